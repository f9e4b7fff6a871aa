/*
 * Pages through a list of goods image URLs, one zoomable photo view per page. instantiateItem
 * inflates a page view once per position, keeps it in a cache, and reloads the image each time the
 * page is shown. destroyItem only detaches the view, so a page that comes back reuses its cached
 * view. clear drops the cache for good, and instantiateItem must not be called after it.
 */
package com.welbeno.welsara.shop.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.luck.picture.lib.photoview.PhotoView;

import annotations.NonNullParam;

import java.util.List;

/**
 * 商品图片预览的翻页适配器
 */
public class ShopGoodsPreviewPagerAdapter extends PagerAdapter {

    private final int w_screen;
    private final int h_screen;
    private final List<String> allGoodsImg;

    /**
     * Keyed by pager position. Entries outlive destroyItem and are removed only by removeCacheView
     * or clear.
     */
    private SparseArray<View> mCacheView = new SparseArray<>();//缓存的视图

    public ShopGoodsPreviewPagerAdapter(List<String> allGoodsImg) {
        this.allGoodsImg = allGoodsImg;
        w_screen = ScreenNotchHelper.getInstance().getScreenHeight();
        h_screen = ScreenNotchHelper.getInstance().getScreenWidth();
    }

    private void loadImg(final int index, final View view) {
        final PhotoView photoView = view.findViewById(R.id.image);
        // Both size arguments are set in the constructor and are the same for every page.
        ImageLoader.getInstance().loadBitmap(allGoodsImg.get(index), w_screen, h_screen,
                new ImageLoader.ResultCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Uri uri, final Bitmap bitmap) {
                        // A null bitmap leaves the view's current drawable unchanged.
                        if (null == bitmap) {
                            return;
                        }
                        // Posted so the drawable is set on the view's UI thread, whatever thread
                        // delivered the callback.
                        photoView.post(new Runnable() {
                            @Override
                            public void run() {
                                BitmapDrawable drawable = new BitmapDrawable(App.getInstance().getResources(), bitmap);
                                photoView.setImageDrawable(drawable);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Uri uri, Throwable throwable) {
                        // On failure the placeholder shape replaces the photo.
                        photoView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.place_holder_pci_cache_shape_load_bg_normal));
                    }
                });
    }

    public void clear() {
        if (mCacheView != null) {
            mCacheView.clear();
            mCacheView = null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return allGoodsImg == null ? 0 : allGoodsImg.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull @NonNullParam View view, @NonNull @NonNullParam Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself as
        // the key object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull @NonNullParam ViewGroup container, int position, @NonNull @NonNullParam Object object) {
        // The view stays in mCacheView, so the next instantiateItem for this position reuses it.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    @NonNull
    @NonNullParam
    public Object instantiateItem(@NonNull @NonNullParam ViewGroup container, final int position) {
        // Dereferences mCacheView, which clear sets to null.
        View pagerView = mCacheView.get(position);
        if (pagerView == null) {
            pagerView = LayoutInflater.from(container.getContext()).inflate(getContentViewResId(), container, false);

            mCacheView.put(position, pagerView);
        }
        // Runs for cached views too, so the image is requested again on each instantiation.
        loadImg(position, pagerView);
        container.addView(pagerView);
        return pagerView;
    }

    private int getContentViewResId() {
        return R.layout.activity_shop_goods_preview_pager_item;
    }

    /**
     * Positions with no cached view are ignored, as is a cleared cache.
     */
    public void removeCacheView(int position) {
        if (mCacheView != null) {
            mCacheView.remove(position);
        }
    }
}
