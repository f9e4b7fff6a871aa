/*
 * Draws one collected cartoon as a grid cell. The constructor computes the cell's pixel width and
 * height once, from the screen width and the column count, and converts the spacing fields from dp
 * to px. bind resizes the cover and mask to that size, loads the cover at the same size, shows the
 * update tag and sets a "current/latest" subtitle. animId is set by the caller through setAnimId,
 * and isSameAnim compares it with the bean's anim_id.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;

public class CartoonCollectItem extends StatefulItem {

    /**
     * Width is (screen width - dimen_80) / getSpanSize2() - dimen_2. For example, with a 1080 px
     * screen, dimen_80 = 240 px, dimen_2 = 6 px and 3 columns: (1080 - 240) / 3 - 6 = 274.
     */
    private final int itemWidth; // 宽
    /**
     * Height is width * 145 / 110 - dimen_2, in integer math. With width 274: 39730 / 110 = 361,
     * and 361 - 6 = 355.
     */
    private final int itemHeight; // 长
    /**
     * Holds dp until the constructor overwrites it with the pixel value. After construction, both
     * spacing fields are in px.
     */
    private int verticalSpacing = 6;
    private int horizontalSpacing = 14;
    //是否是同一条 动漫的
    private String animId = "-1";

    protected CartoonNetCollectBean bean;

    public CartoonCollectItem(CartoonNetCollectBean bean) {
        this.bean = bean;
        // 网格动漫封面单元格宽度
        itemWidth = (App.getInstance().getResources().getDisplayMetrics().widthPixels
                - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_80)) / getSpanSize2()
                - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        itemHeight = itemWidth * 145 / 110 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);

        horizontalSpacing = com.cytatro.utils.DensityUtils.dpToPx(horizontalSpacing);
        verticalSpacing = com.cytatro.utils.DensityUtils.dpToPx(verticalSpacing);
    }


    @Override
    public int getItemType() {
        return R.layout.item_cartoon_collect_common;
    }

    @Override
    public int getSpanSize2() {
        // 4 columns on a pad and 3 otherwise; this value also divides the cell width.
        return PadUtils.isPad() ? 4 : 3;
    }

    @Override
    public int getLeft() {
        return horizontalSpacing;
    }

    @Override
    public int getRight() {
        // Returns the converted 6 dp value held in verticalSpacing.
        return verticalSpacing;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        SimpleDraweeView itemImage = (SimpleDraweeView) viewHolder.findView(R.id.item_image);
        TextView itemTitle = (TextView) viewHolder.findView(R.id.item_title);
        TextView itemSubTitle = (TextView) viewHolder.findView(R.id.item_sub_title);
        ImageView itemUpdate = (ImageView) viewHolder.findView(R.id.item_update_tag);
        ImageView itemSelect = (ImageView) viewHolder.findView(R.id.item_select_image);
        ImageView topImg = (ImageView) viewHolder.findView(R.id.imgTop);
        TextView tvSetTop = (TextView) viewHolder.findView(R.id.tvSetTop);
        View vMask = viewHolder.findView(R.id.vMask);
        // Mask and cover are resized before the image request, so the view and the request use the
        // same width and height.
        setMaskSize(vMask);
        setCoverSize(itemImage);
        ComicCoverHelper.createRequestWithInfo(itemImage, itemWidth, itemHeight,
                bean.anim_cover_image.cover_3_4, bean.getComicCoverABInfoBean())
                .setOption(false)
                .load();
        itemTitle.setText(bean.anim_name);
        if (bean.isUpdate()) {
            itemUpdate.setImageResource(R.mipmap.ic_update_collection_cartoon);
            itemUpdate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the tag's space, so the cell layout does not shift
            // between updated and non-updated items.
            itemUpdate.setVisibility(View.INVISIBLE);
        }
        itemSubTitle.setVisibility(View.VISIBLE);

        itemSelect.setVisibility(View.GONE);
        itemSubTitle.setText(buildSubTitle(bean));
    }

    private void setCoverSize(SimpleDraweeView itemImage) {
        // The cast needs the cover's parent to be a FrameLayout, otherwise it throws
        // ClassCastException. When the view has no layout params yet, resizing is skipped.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemImage.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            itemImage.setLayoutParams(params);
        }
    }

    private void setMaskSize(View itemImage) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemImage.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            itemImage.setLayoutParams(params);
        }
    }

    /**
     * Builds "<current chapter>/<extracted number of the latest chapter>". For example, current
     * "12" gives "12/" followed by extractChapterNumber(last_chapter_title). When the current
     * chapter title is null or empty, "未看/" is used instead. Subclasses reuse this method.
     */
    protected String buildSubTitle(CartoonNetCollectBean bean) {
        StringBuilder sBuilder = new StringBuilder();
        if (TextUtils.isEmpty(bean.current_chapter_title)) {
            sBuilder.append("未看/");
        } else {
            sBuilder.append(bean.current_chapter_title).append("/");
        }
        sBuilder.append(StringUtils.extractChapterNumber(bean.last_chapter_title));
        return sBuilder.toString();
    }

    public CartoonNetCollectBean getBean() {
        return bean;
    }

    public boolean isSameAnim() {
        // TextUtils.equals treats two nulls as equal, so a null animId matches a bean whose
        // anim_id is null.
        return TextUtils.equals(animId, bean.anim_id);
    }

    public void setAnimId(String animId) {
        this.animId = animId;
    }
}
