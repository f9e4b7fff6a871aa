/*
 * A variant grid cell for a collected cartoon. It keeps the parent's bean and buildSubTitle but
 * uses its own layout and its own cell size, computed from the screen width minus both side
 * margins and the gaps between columns. The parent constructor runs first and computes the
 * parent's size fields; this class then computes itemWidth2 and itemHeight2 for its own bind and
 * sizing methods. bind sets the full size on the mask and cover, sets only the width on the shadow
 * and background, and loads the cover at that size.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;

public class CollectCommonBItem extends CartoonCollectItem {
    /**
     * Starts in dp and is converted to px in the constructor before the width is computed from it.
     */
    private int verticalSpacing2 = 6;
    private int horizontalSpacing2 = 14;
    private final int itemWidth2; // 宽
    private final int itemHeight2; // 长
    public CollectCommonBItem(CartoonNetCollectBean bean) {
        super(bean);
        horizontalSpacing2 = com.cytatro.utils.DensityUtils.dpToPx(horizontalSpacing2);
        verticalSpacing2 = com.cytatro.utils.DensityUtils.dpToPx(verticalSpacing2);
        // Example at 3x density: 14 dp becomes 42 px and 6 dp becomes 18 px. With a 1080 px screen
        // and 3 columns: (1080 - 84 - 36) / 3 = 320.
        itemWidth2 = (ScreenNotchHelper.getInstance().getScreenWidth() - horizontalSpacing2 * 2
                - verticalSpacing2 * (getSpanSize2() - 1)) / getSpanSize2(); // (屏幕宽 - 左右各14 - 列间距) / 按列数平分
        // itemWidth2 * 145 is computed in int, then divided by 111f and truncated. For 320: 46400
        // / 111 = 418.01, so the height is 418.
        itemHeight2 = (int) (itemWidth2 * 145 / 111f);// 计算出宽后 根据UI给设计的比例,重新计算高度
    }


    @Override
    public int getItemType() {
        return R.layout.item_collect_common_b;
    }

    @Override
    public int getSpanSize2() {
        return PadUtils.isPad() ? 4 : 3;
    }

    @Override
    public int getLeft() {
        return horizontalSpacing2;
    }

    @Override
    public int getRight() {
        // Returns the converted 6 dp gap, the same value used between columns in the width
        // formula.
        return verticalSpacing2;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        SimpleDraweeView itemImage = (SimpleDraweeView) viewHolder.findView(R.id.item_image);
        TextView itemTitle = (TextView) viewHolder.findView(R.id.item_title);
        TextView itemSubTitle = (TextView) viewHolder.findView(R.id.item_sub_title);
        ImageView itemUpdate = (ImageView) viewHolder.findView(R.id.item_update_tag);
        ImageView itemSelect = (ImageView) viewHolder.findView(R.id.item_select_image);
        ImageView topImg = (ImageView) viewHolder.findView(R.id.imgTop);
        ImageView videoMark = (ImageView) viewHolder.findView(R.id.videoMark);

        TextView tvSetTop = (TextView) viewHolder.findView(R.id.tvSetTop);
        View vMask = viewHolder.findView(R.id.vMask);
        View vShadow = viewHolder.findView(R.id.vShadow);
        View vBg = viewHolder.findView(R.id.vBg);
        // Mask and cover get both dimensions. Shadow and background get only the width, so their
        // layout heights stay as inflated.
        setMaskSize(vMask);
        setWidthOnly(vShadow);
        setWidthOnly(vBg);
        setCoverSize(itemImage);
        ComicCoverHelper.createRequestWithInfo(itemImage, itemWidth2, itemHeight2,
                bean.anim_cover_image.cover_3_4, bean.getComicCoverABInfoBean())
                .setOption(false)
                .load();
        itemTitle.setText(bean.anim_name);
        if (bean.isUpdate()) {
            itemUpdate.setImageResource(R.mipmap.ic_update_collection_cartoon);
            itemUpdate.setVisibility(View.VISIBLE);
        } else {
            itemUpdate.setVisibility(View.INVISIBLE);
        }
        itemSubTitle.setVisibility(View.VISIBLE);

        itemSelect.setVisibility(View.GONE);
        itemSubTitle.setText(buildSubTitle(bean));
    }

    /**
     * Private, so it does not override the parent's method of the same name. This class's bind
     * calls this version, which uses itemWidth2 and itemHeight2.
     */
    private void setCoverSize(SimpleDraweeView itemImage) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemImage.getLayoutParams();
        if (params != null) {
            params.width = itemWidth2;
            params.height = itemHeight2;
            itemImage.setLayoutParams(params);
        }
    }

    private void setMaskSize(View itemImage) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemImage.getLayoutParams();
        if (params != null) {
            params.width = itemWidth2;
            params.height = itemHeight2;
            itemImage.setLayoutParams(params);
        }
    }

    private void setWidthOnly(View view) {
        // Uses the base ViewGroup.LayoutParams, so this works under any parent type. Only the
        // width is changed.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = itemWidth2;
            view.setLayoutParams(params);
        }
    }
}
