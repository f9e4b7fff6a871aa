/*
 * Shows one recommended comic as a wide-cover card whose width and height are worked out once from
 * the screen width. The constructor converts the margin and spacing from dp to pixels and derives
 * the card size. bind then applies that size to the image, shadow and content views before loading
 * the wide cover and setting the name and feature text. The margin and spacing are returned as the
 * item's left, right and bottom values.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.DensityUtils;

public class RecommendComicItem extends StatefulItem {

    //item 横向上外边距
    private int horizontalMargin = 16;
    //纵向间距
    private int spacing = 15;

    //根据屏幕计算后的 宽、高
    private final int itemWidth;
    private final int itemHeight;

    private CollectionComicInfo comicInfo;

    public RecommendComicItem(CollectionComicInfo comicInfo) {
        this.comicInfo = comicInfo;
        horizontalMargin = DensityUtils.dp2px(horizontalMargin);
        spacing = DensityUtils.dp2px(spacing);
        int screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080 px screen where 16 dp becomes 48 px, a phone card is (1080 - 96) / 1
        // = 984 px wide; a pad's span size of 2 halves that to 492. Height uses integer division:
        // 984 * 200 / 343 = 573.
        this.itemWidth = (screenWidth - horizontalMargin * 2) / getSpanSize2();
        this.itemHeight = itemWidth * 200 / 343;
    }

    /**
     * Expects FrameLayout.LayoutParams; a 0 width or height keeps the existing dimension.
     */
    private void setViewSize(View view, int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            if (width != 0) {
                layoutParams.width = width;
            }
            if (height != 0) {
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }

    }

    @Override
    public int getItemType() {
        return R.layout.component_recommend_comic_item_layout;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.item_image);
        View shadowView = holder.findView(R.id.shadow);
        View contentLayoutView = holder.findView(R.id.content_layout);
        TextView titleTextView = (TextView) holder.findView(R.id.tv_comic_title);
        TextView desTextView = (TextView) holder.findView(R.id.tv_comic_des);

        setViewSize(imageView, itemWidth, itemHeight);
        // The shadow and content views take the card width but pass their current height, so a 0
        // height read before layout keeps the height from the layout.
        setViewSize(shadowView, itemWidth, shadowView.getHeight());
        setViewSize(contentLayoutView, itemWidth, contentLayoutView.getHeight());

        ComicCoverHelper.createRequestForViewWithInfo(imageView, comicInfo.comicId, comicInfo.getComicCoverABInfoBean())
                .withWideCover().withDefaultOptions().load();

        titleTextView.setText(comicInfo.comicName);

        desTextView.setText(comicInfo.comicFeature);

    }

    @Override
    public int getLeft() {
        return horizontalMargin;
    }

    @Override
    public int getRight() {
        return horizontalMargin;
    }

    @Override
    public int getSpanSize2() {
        return PadUtils.isPad() ? 2 : 1;
    }

    @Override
    public int getBottom() {
        return spacing;
    }

    public CollectionComicInfo getComicInfo() {
        return comicInfo;
    }
}
