/*
 * Two-column variant that reuses the parent's header, footer, subtitle and selection logic but
 * uses its own item layout and wider, shorter cells. The constructor lets the parent compute its
 * sizes, then overwrites itemWidth and itemHeight with half the screen width minus dimen_68 at an
 * 89:163 ratio. setChildView repeats the parent's binding. It also hides the shadow, sizes the
 * mask to the full cell and the bottom bar to the cell width, and requests a center-cropped image
 * at the cell size.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的收藏通用Adapter(2)
 */
public class CommonCollectCartoonBAdapter extends CommonCollectCartoonAdapter {
    public CommonCollectCartoonBAdapter(RecyclerView recyclerView, int displayMode) {
        super(recyclerView, R.layout.item_collect_common_edit_b, R.layout.item_collect_book_header, R.layout.item_collect_add, displayMode);
        // The parent's values are discarded. Example: a 1080 px screen with dimen_68 at 204 px
        // gives itemWidth (1080 - 204) / 2 = 438 and itemHeight 438 * 89 / 163 = 239, truncated by
        // integer division.
        int screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        int recyclerViewPaddingLeft = App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_68);
        itemWidth = (screenWidth - recyclerViewPaddingLeft) / 2;
        itemHeight = ((itemWidth * 89) / 163);
    }

    @Override
    public void setSelectedMap(SparseBooleanArray selectedMap) {
        // Behaves the same as the parent's setter: the caller's map is stored and only read during
        // binding.
        this.selectedMap = selectedMap;
    }

    @Override
    protected void setChildView(CanHolderHelper canHolderHelper, int position, final CartoonNetCollectBean collectBean) {
        SimpleDraweeView cover = (SimpleDraweeView) canHolderHelper.getView(R.id.item_image);
        TextView title = canHolderHelper.getTextView(R.id.item_title);
        TextView subTitle = canHolderHelper.getTextView(R.id.item_sub_title);
        ImageView updateTag = canHolderHelper.getImageView(R.id.item_update_tag);
        ImageView selectIcon = canHolderHelper.getImageView(R.id.item_select_image);
        View mask = canHolderHelper.getView(R.id.vMask);

        resizeCover(cover);
        View llBottom = canHolderHelper.getView(R.id.llBottom);
        // The shadow is hidden on every bind, so no row of this layout shows it.
        canHolderHelper.setVisibility(R.id.vShadow, View.GONE);
        resizeBottom(llBottom);
        resizeMask(mask);

        // Unlike the parent, the request is given the explicit cell size and center-crops, so
        // images of another aspect ratio fill the landscape cell.
        ComicCoverHelper.createRequestWithInfo(cover, itemWidth, itemHeight, collectBean.anim_cover_image.cover_3_4,
                collectBean.getComicCoverABInfoBean())
                .centerCrop()
                .roundCorner()
                .load();
        title.setText(collectBean.anim_name);
        if (collectBean.isUpdate()) {
            updateTag.setImageResource(R.mipmap.ic_update_collection_cartoon);
            updateTag.setVisibility(View.VISIBLE);
        } else {
            updateTag.setVisibility(View.INVISIBLE);
        }

        // Same mode switch as the parent: 1 shows the subtitle, and any other value shows the
        // selection icon and darkens the cover.
        if (displayMode == 1) { // 非编辑模式
            subTitle.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);
            subTitle.setText(buildSubTitle(collectBean));
        } else { // 编辑模式
            subTitle.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            cover.setColorFilter(mContext.getResources().getColor(R.color.colorBlackAlpha5));
            updateSelectIcon(selectIcon, position);
        }
    }

    private void resizeMask(View mask) {
        // The cast requires the mask to sit in a FrameLayout; it gets the full cell size so it
        // covers the whole image.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mask.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            mask.setLayoutParams(params);
        }
    }

    private void resizeBottom(View llBottom) {
        // 非固定尺寸View，仅变更宽度
        ViewGroup.LayoutParams params = llBottom.getLayoutParams();
        // Params may be null before the view has a parent, in which case the width is left alone.
        if (params != null) {
            params.width = itemWidth;
            llBottom.setLayoutParams(params);
        }
    }
}
