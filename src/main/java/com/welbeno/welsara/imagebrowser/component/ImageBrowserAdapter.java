/*
 * Pages a list of cover items in a ViewPager, one full-size image per page. Each page is a new
 * SimpleDraweeView built in instantiateItem and loaded from the URL that ComicUtils builds from
 * the item's coverName; destroyItem removes it again, and the view itself serves as the page key.
 * Taps and long presses go to the listeners set on the adapter. Those listeners are read at the
 * moment of the touch, so they can be set before or after pages exist.
 */
package com.welbeno.welsara.imagebrowser.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面大图浏览的页面，每页一张大图；点击返回，长按弹出菜单
 */
public class ImageBrowserAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(ImageView imageView);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ImageView imageView);
    }

    private final Activity activity;
    private final boolean horizontalType;
    private final List<CoverSelectItemBean> items;
    private OnItemClickListener onClickListener;
    private OnItemLongClickListener onLongClickListener;

    public ImageBrowserAdapter(Activity activity, boolean horizontalType, List<CoverSelectItemBean> items) {
        this.activity = activity;
        this.horizontalType = horizontalType;
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A given list
        // is kept by reference, not copied.
        this.items = items != null ? items : new ArrayList<CoverSelectItemBean>();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key object, so a page matches its key only
        // by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final SimpleDraweeView imageView = new SimpleDraweeView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageURI(ComicUtils.buildComicCoverUrl(items.get(position).coverName, horizontalType, true));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(imageView);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onItemLongClick(imageView);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
