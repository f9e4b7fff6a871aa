/*
 * Binds one collected comic into a grid cell whose sizes come from the screen height and whose
 * background and root are taller than the cover. The constructor turns padding and spacing from dp
 * into pixels. It then derives the cover width from the screen height, minus two paddings and the
 * gaps between columns, and a cover height at a 145:111 ratio. A tall height is the cover height
 * scaled by 1.6 on pads and 1.4 elsewhere. bindViewHolder applies these sizes before loading the
 * cover and filling tags, subtitle, selection mask and pin marker, using buildChapterText and
 * isSelectedComic from the parent.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;

import com.cytatro.utils.DensityUtils;

public class CollectionCommonBItem extends CollectionCommonItem {
    /**
     * Starts in dp and is replaced by its pixel value in the constructor; from then on it is the
     * gap that getRight returns.
     */
    private int spacing2 = 6;
    /**
     * Overwritten in the constructor with dpToPx(14); the initial 14 is never used as pixels.
     */
    private int padding2 = 14;
    private final int itemWidth3;
    private final int itemHeight3;

    private final int tallItemHeight;

    public CollectionCommonBItem(ComicCollection collection) {
        super(collection);
        padding2 = DensityUtils.dpToPx(14);
        spacing2 = DensityUtils.dpToPx(spacing2);
        // Integer division drops the remainder. Example: height 2400, padding 42 px, spacing 18
        // px, 3 columns gives (2400 - 84 - 36) / 3 = 760.
        itemWidth3 = (ScreenNotchHelper.getInstance().getScreenHeight() - padding2 * 2 - (getSpanSize2() - 1) * spacing2) / getSpanSize2();
        // The 111f literal forces float math, and the cast truncates. Example: 760 * 145 / 111 =
        // 992.79, which becomes 992.
        itemHeight3 = (int) (itemWidth3 * 145 / 111f);
        // Example on a phone: 992 * 1.4 = 1388.8, which truncates to 1388.
        tallItemHeight = (int) (itemHeight3 * (PadUtils.isPad() ? 1.6f : 1.4f));
    }

    /**
     * Uses the generic ViewGroup.LayoutParams, so any parent type works. If the view has no params
     * yet, its size is left unchanged.
     */
    private void setCoverSize(final SimpleDraweeView simpleDraweeView) {
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        if (params != null) {
            params.width = itemWidth3;
            params.height = itemHeight3;
            simpleDraweeView.setLayoutParams(params);
        }
    }

    private void setItemSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = itemWidth3;
            params.height = itemHeight3;
            view.setLayoutParams(params);
        }
    }

    private void setTallItemSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = itemWidth3;
            params.height = tallItemHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Changes only the width; the height from the layout stays.
     */
    private void setItemWidth(View vShadow) {
        ViewGroup.LayoutParams layoutParams = vShadow.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth3;
            vShadow.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        SimpleDraweeView iv_item_image = holder.findView(R.id.item_image);
        TextView tv_item_name = holder.findView(R.id.item_title);
        TextView tv_item_sub_title = holder.findView(R.id.item_sub_title);
        ImageView iv_item_update_tag = holder.findView(R.id.item_update_tag);
        ImageView iv_item_select_image = holder.findView(R.id.item_select_image);
        ImageView imgTop = holder.findView(R.id.imgTop);
        ImageView videoMark = holder.findView(R.id.videoMark);
        TextView tvSetTop = holder.findView(R.id.tvSetTop);
        View vMask = holder.findView(R.id.vMask);
        View vShadow = holder.findView(R.id.vShadow);
        View vBg = holder.findView(R.id.vBg);
        View rootView = holder.findView(R.id.root_v);
        // Sizes are re-applied on every bind because holders are reused. The mask gets the exact
        // cover size, and the background and root get the tall height.
        setItemSize(vMask);
        setItemWidth(vShadow);
        setTallItemSize(vBg);
        setTallItemSize(rootView);
        setCoverSize(iv_item_image);
        // The load is sized to the computed cover dimensions, not to a measured view size.
        ComicCoverRequest request = ComicCoverHelper.createRequestWithInfo(iv_item_image, itemWidth3, itemHeight3,
                collection.comic_id, collection.getComicCoverABInfoBean());
        request.setStyleFirstIf(false).load();
        tv_item_name.setText(collection.comic_name);
        // Subscribe takes precedence over update. Recommended collections show neither tag.
        // INVISIBLE keeps the tag's space in the layout.
        if (collection.isSubscribe() && !collection.isRecommendCollection()) {
            iv_item_update_tag.setImageResource(R.mipmap.ic_subscribe);
            iv_item_update_tag.setVisibility(View.VISIBLE);
        } else if (collection.isUpdate && !collection.isRecommendCollection()) {
            iv_item_update_tag.setImageResource(R.mipmap.ic_update_collection);
            iv_item_update_tag.setVisibility(View.VISIBLE);
        } else {
            iv_item_update_tag.setVisibility(View.INVISIBLE);
        }
        tv_item_sub_title.setVisibility(View.VISIBLE);
        iv_item_select_image.setVisibility(View.GONE);
        // Recommended collections show their collect count; all others show chapter progress.
        if (collection.isRecommendCollection()) {
            tv_item_sub_title.setText(tv_item_sub_title.getContext().getString(R.string.collect_num, ChannelUtils.formatLargeLong(collection.collect_num)));
        } else {
            tv_item_sub_title.setText(buildChapterText(collection));
        }
        // The pin and unpin control and the mask appear only on the comic whose id was passed to
        // setSelectedComicId.
        if (isSelectedComic()) {
            tvSetTop.setVisibility(View.VISIBLE);
            vMask.setVisibility(View.VISIBLE);
            tvSetTop.setText(collection.is_top ? R.string.comic_cancel_top : R.string.comic_set_top);
            tvSetTop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, collection.is_top ? R.mipmap.icon_cancel_top : R.mipmap.icon_set_top, 0, 0);
        } else {
            tvSetTop.setVisibility(View.GONE);
            vMask.setVisibility(View.GONE);
        }
        imgTop.setVisibility(collection.is_top ? View.VISIBLE : View.INVISIBLE);
        // Unlike the parent, this cell also shows a video mark for video comics.
        videoMark.setVisibility(collection.isVideoComic() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLeft() {
        return padding2;
    }

    @Override
    public int getRight() {
        return spacing2;
    }

    /**
     * Called from the parent constructor before this class's fields are set, so it must not read
     * instance state. It reads only PadUtils.
     */
    @Override
    public int getSpanSize2() {
        if (PadUtils.isPad()) {
            return 4;
        }
        return 3;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_common_b;
    }

}
