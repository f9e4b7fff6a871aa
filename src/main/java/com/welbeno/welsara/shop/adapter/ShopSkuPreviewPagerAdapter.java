/*
 * Pages through the SKUs of a goods item, each page showing a zoomable image with the SKU name and
 * price. Page views are inflated once per position and kept in mCacheView. A page that is
 * destroyed and later instantiated reuses its view, but its image and text are reloaded each time.
 * Images are requested at screen size and set on the UI thread. clear drops the cache and nulls
 * it, after which instantiateItem cannot run, so clear belongs at teardown; removeCacheView
 * forgets one position.
 */
package com.welbeno.welsara.shop.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.luck.picture.lib.photoview.PhotoView;
import com.cytatro.utils.DecimalUtils;

import annotations.NonNullParam;

import java.util.List;

public class ShopSkuPreviewPagerAdapter extends PagerAdapter {

    /**
     * The list is held as given, and getCount treats null as zero pages.
     */
    private final List<ShopGoodsInfoBean.GoodsSKU> goodsSKUList;
    /**
     * Keyed by page position. Entries stay after destroyItem, so a view is reused rather than
     * inflated again.
     */
    private SparseArray<View> mCacheView = new SparseArray<>();
    private final int w_screen;
    private final int h_screen;

    public ShopSkuPreviewPagerAdapter(List<ShopGoodsInfoBean.GoodsSKU> goodsSKUList) {
        this.goodsSKUList = goodsSKUList;
        // The screen size is used as the decode target for the images. getScreenHeight gives the
        // shorter side, the portrait width.
        w_screen = ScreenNotchHelper.getInstance().getScreenHeight();
        h_screen = ScreenNotchHelper.getInstance().getScreenWidth();
    }

    public void clear() {
        if (mCacheView != null) {
            mCacheView.clear();
            mCacheView = null;
        }
    }

    @Override
    public int getCount() {
        return goodsSKUList == null ? 0 : goodsSKUList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull @NonNullParam View view, @NonNull @NonNullParam Object object) {
        return view == object;
    }

    @Override
    @NonNull
    @NonNullParam
    public Object instantiateItem(@NonNull @NonNullParam ViewGroup container, int position) {
        // destroyItem takes the view out of the container, so a cached view can be added again
        // below.
        View contentView = mCacheView.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(container.getContext()).inflate(getContentViewResId(), container, false);
            mCacheView.put(position, contentView);
        }
        //加载图片
        loadImg(position, contentView);
        //加载Sku信息
        loadSkuInfo(position, contentView);
        container.addView(contentView);
        // The view itself is the page key, and isViewFromObject compares it by identity.
        return contentView;
    }

    @Override
    public void destroyItem(@NonNull @NonNullParam ViewGroup container, int position, @NonNull @NonNullParam Object object) {
        // Only the link to the container is broken; the view stays in mCacheView.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private int getContentViewResId() {
        return R.layout.activity_shop_sku_preview_pager_item;
    }

    private void loadImg(int position, View itemView) {
        ShopGoodsInfoBean.GoodsSKU goodsSKU = goodsSKUList.get(position);
        PhotoView photoView = itemView.findViewById(R.id.image);
        // Requests the bitmap at the screen dimensions held in w_screen and h_screen.
        ImageLoader.getInstance().loadBitmap(goodsSKU.getImgUrl(), w_screen, h_screen, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {
                photoView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.place_holder_pci_cache_shape_load_bg_normal));
            }

            @Override
            public void onSuccess(Uri imageUri, Bitmap bitmap) {
                // A null bitmap leaves the page as it was, keeping any earlier image.
                if (bitmap == null) {
                    return ;
                }
                // Posting runs the drawable change on the UI thread, whatever thread delivers the
                // callback.
                photoView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Wrapping the bitmap with the app's resources lets the drawable scale for
                        // the device density.
                        BitmapDrawable drawable = new BitmapDrawable(App.getInstance().getResources(), bitmap);
                        photoView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    private void loadSkuInfo(int position, View itemView) {
        ShopGoodsInfoBean.GoodsSKU goodsSKU = goodsSKUList.get(position);
        TextView tv_sku_title = itemView.findViewById(R.id.tv_sku_title);
        TextView tv_sku_price = itemView.findViewById(R.id.tv_sku_price);
        // The italic typeface is applied only when App has one; otherwise the layout's typeface
        // stays.
        Typeface typeface = App.italicTypeface;
        if (typeface != null) {
            tv_sku_price.setTypeface(typeface);
        }
        tv_sku_title.setText(goodsSKU.getSkuName());
        tv_sku_price.setText(DecimalUtils.formatWithoutGrouping(goodsSKU.getPrice(), 2));
    }

    /**
     * remove takes the position as the key, so sparse keys are handled. An absent key is
     * ignored.
     */
    public void removeCacheView(int position) {
        // Does nothing once clear has nulled the cache.
        if (mCacheView != null) {
            mCacheView.remove(position);
        }
    }
}
