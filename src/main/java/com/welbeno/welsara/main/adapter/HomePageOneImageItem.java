/*
 * Holds one single-column home-page cover image, sized once from a display config and then loaded
 * into the item's SimpleDraweeView on each bind. The constructor looks up the PlaceholderConfig
 * for the bean's display type and derives a fixed width and height from it. bind sizes the view,
 * then asks ComicCoverHelper to load the comic cover at that size. getTop, getLeft and getRight
 * pass the config's padding and margin values to the list layout.
 */
package com.welbeno.welsara.main.adapter;

import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

public class HomePageOneImageItem extends DataItem<HomePageItemBean> {

    private int itemWidth;
    private int itemHeight;
    private int spanCount;
    private PlaceholderConfig displayConfig;

    public HomePageOneImageItem(HomePageItemBean dataBean) {
        super(dataBean);
        this.data = dataBean;
        this.spanCount = 1;
        this.displayConfig = VideoPlayerCache.getInstance().getConfig(dataBean.getDisplayType(), 1);
        // Width is the ScreenNotchHelper getScreenHeight value minus the gaps between columns and
        // both side margins, split across the columns; with one column the gap term is 0, so 1080
        // with a margin of 24 gives 1032.
        itemWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenHeight() - displayConfig.getSpacing() * (getSpanSize2() - 1) - displayConfig.getMarginLeft() * 2) / getSpanSize2());
        // Height follows from the configured aspect ratio, e.g. 1032 / 1.5 = 688, truncated to
        // int.
        itemHeight = (int) (itemWidth / displayConfig.getAspectRatio());
    }

    /**
     * 调整封面的尺寸
     */
    private void bindCoverLayout(SimpleDraweeView simpleDraweeView) {

        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            // Only the height is compared, so a height mismatch rewrites both sizes, and a
            // matching height leaves the width untouched.
            if (layoutParams.height != itemHeight) {
                layoutParams.height = itemHeight;
                layoutParams.width = itemWidth;
                simpleDraweeView.setLayoutParams(layoutParams);
            }
        } else {
            simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        }
        // The view's top padding is set from the config's bottom padding value, and it is written
        // only when it differs.
        if (simpleDraweeView.getPaddingTop() != displayConfig.getPaddingBottom()) {
            simpleDraweeView.setPadding(simpleDraweeView.getPaddingLeft(), displayConfig.getPaddingBottom(), simpleDraweeView.getPaddingRight(), simpleDraweeView.getPaddingBottom());
        }
    }


    private void bindImage(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.image);
        bindCoverLayout(simpleDraweeView);
        // The request uses the same precomputed size as the layout params, and singleColumn is
        // true here because the span count is 1.
        ComicCoverHelper.createRequestWithInfo(simpleDraweeView, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .aspectRatio(displayConfig.getAspectRatio())
                .singleColumn(getSpanSize2() == 1)
                .prepare()
                .load();
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A null bean skips both the base bind and the image load.
        if (data == null) {
            return;
        }
        super.bind(holder, position);
        bindImage(holder);
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_one_image;
    }

    @Override
    public int getSpanSize2() {
        return spanCount;
    }

    @Override
    public int getTop() {
        return displayConfig.getPaddingBottom();
    }

    @Override
    public int getLeft() {
        return displayConfig.getMarginLeft();
    }

    @Override
    public int getRight() {
        return displayConfig.getSpacing();
    }

    @Override
    public String getKey() {
        // The section id is the item's key, or null when there is no bean.
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
