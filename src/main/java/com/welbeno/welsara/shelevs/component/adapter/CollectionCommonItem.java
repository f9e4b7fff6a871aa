/*
 * Binds one collected comic into a grid cell sized from the display width, and serves as the base
 * that CollectionCommonBItem extends. The constructor computes the cover width from the display
 * width minus one dimen, divided by the span count, minus a small dimen. It computes the height at
 * a 145:110 ratio and sets the collection's section order to 1. bindViewHolder sizes the mask and
 * cover, loads the cover, and fills name, tag, subtitle and pin controls. The pin controls depend
 * on the id given to setSelectedComicId.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;

import com.cytatro.utils.DensityUtils;

public class CollectionCommonItem extends StatefulItem {

    /**
     * Both values start in dp and are converted to pixels in the constructor; getLeft and getRight
     * return the converted values.
     */
    private int spacing = 6;
    private int padding = 14;

    private final int itemWidth;
    private final int itemHeight;
    protected ComicCollection collection;

    public CollectionCommonItem(ComicCollection collection) {
        this.collection = collection;
        // getSpanSize2 runs inside the constructor, so a subclass override executes before the
        // subclass fields exist. Example: width 1080, dimen_80 at 240 px, dimen_2 at 6 px gives
        // (1080 - 240) / 3 - 6 = 274.
        itemWidth = (App.getInstance().getResources().getDisplayMetrics().widthPixels
                - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_80)) / getSpanSize2() - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        // Integer math. Example: 274 * 145 / 110 = 361 after truncation, and minus 6 gives 355.
        itemHeight = itemWidth * 145 / 110 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        padding = DensityUtils.dpToPx(padding);
        spacing = DensityUtils.dpToPx(spacing);
        // Section order 1 is written into the shared collection object when this item is built.
        if (this.collection != null) {
            this.collection.setSectionOrder(1);
        }
    }

    private void setCoverSize(final SimpleDraweeView simpleDraweeView) {
        // The cast requires the cover's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            simpleDraweeView.setLayoutParams(params);
        }
    }

    private void setItemSize(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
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
        TextView tvSetTop = holder.findView(R.id.tvSetTop);
        View vMask = holder.findView(R.id.vMask);
        // Re-applied on each bind because recycled views may carry another item's size.
        setItemSize(vMask);
        setCoverSize(iv_item_image);
        ComicCoverRequest request = ComicCoverHelper.createRequestWithInfo(iv_item_image, itemWidth, itemHeight,
                collection.comic_id, collection.getComicCoverABInfoBean());
        request.setStyleFirstIf(false).load();
        tv_item_name.setText(collection.comic_name);
        // Subscribe beats update; recommended collections hide the tag but keep its space.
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
        if (collection.isRecommendCollection()) {
            tv_item_sub_title.setText(tv_item_sub_title.getContext().getString(R.string.collect_num, ChannelUtils.formatLargeLong(collection.collect_num)));
        } else {
            tv_item_sub_title.setText(buildChapterText(collection));
        }
        // Only the selected comic shows the mask and the pin or unpin toggle. The text and icon
        // reflect is_top.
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
    }

    @Override
    public int getLeft() {
        return padding;
    }

    @Override
    public int getRight() {
        return spacing;
    }

    @Override
    public int getSpanSize2() {
        if (PadUtils.isPad()) {
            return 4;
        }
        return 3;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_common;
    }

    /**
     * Produces "read/last" from the chapter numbers that StringUtils extracts, with "未读/" when
     * nothing was read and "(完结)" appended when isLast is set. Example: empty read name, a last
     * chapter yielding 30, and isLast gives "未读/30(完结)".
     */
    protected String buildChapterText(ComicCollection collection) {
        final StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(collection.read_chapter_name)) {
            stringBuilder.append("未读/");
        } else {
            stringBuilder.append(StringUtils.extractChapterNumber(collection.read_chapter_name)).append("/");
        }
        stringBuilder.append(StringUtils.extractChapterNumber(collection.last_chapter_name));
        if (collection.isLast) {
            stringBuilder.append("(完结)");
        }
        return stringBuilder.toString();
    }

    public ComicCollection getCollection() {
        return collection;
    }

    /**
     * The default "-1" matches no comic unless a comic's id is literally "-1".
     */
    private String selectedComicId = "-1";

    public boolean isSelectedComic() {
        // TextUtils.equals is null-aware, so two null ids also count as a match.
        return TextUtils.equals(selectedComicId, collection.comic_id);
    }

    /**
     * Takes effect on the next bind of this item.
     */
    public void setSelectedComicId(String selectedComicId) {
        this.selectedComicId = selectedComicId;
    }
}
