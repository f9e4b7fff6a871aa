/*
 * Two-column variant of CommonCollectAdapter using the B edit layout. Its constructor overwrites
 * the three-column size that the superclass computed. Binding follows the parent with these
 * additions: the shadow is hidden, the bottom bar and cover mask are sized to the cover, and the
 * cover is requested at an explicit size with cover options. Selection and subtitles work as in
 * the parent.
 */
package com.welbeno.welsara.shelevs.component.adapter;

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
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonCollectBAdapter extends CommonCollectAdapter {


    public CommonCollectBAdapter(RecyclerView recyclerView, int displayType) {
        super(recyclerView, R.layout.item_collect_common_edit_b, R.layout.item_collect_book_header, R.layout.item_collect_add, displayType);
        App app = App.getInstance();
        // Two columns fit into the screen width minus dimen_68, at a 163:89 width-to-height ratio.
        // Example: with 1000 px of space, width = 500 and height = 89 * 500 / 163 = 273. Resources
        // come from App rather than mContext.
        int space = app.getResources().getDisplayMetrics().widthPixels - app.getResources().getDimensionPixelSize(R.dimen.dimen_68);
        itemWidth = space / 2;
        itemHeight = 89 * itemWidth / 163;
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, ComicCollection item) {
        SimpleDraweeView ivCover = (SimpleDraweeView) helper.getView(R.id.item_image);
        TextView tvTitle = helper.getTextView(R.id.item_title);
        TextView tvSubTitle = helper.getTextView(R.id.item_sub_title);
        ImageView ivTag = helper.getImageView(R.id.item_update_tag);
        ImageView ivSelect = helper.getImageView(R.id.item_select_image);
        View vCoverMask = helper.getView(R.id.vMask);

        setCoverSize(ivCover);
        // The bottom bar and the mask take the cover's size so that text and overlay line up with
        // it.
        View llBottom = helper.getView(R.id.llBottom);
        //隐藏阴影
        helper.setVisibility(R.id.vShadow,View.GONE);
        //底部宽度处理
        setBottomWidth(llBottom);
        //封面mask 宽高处理
        setBookCoverSize(vCoverMask);

        // Unlike the parent, the request is given the cell size explicitly.
        ComicCoverHelper.createRequestWithInfo(ivCover, itemWidth, itemHeight, item.comic_id, item.getComicCoverABInfoBean())
                .applyCoverOptions()
                .applyPlaceholder()
                .load();
        tvTitle.setText(item.comic_name);
        //右上角tag
        // 订阅》更新
        if (item.isSubscribe() && !item.isRecommendCollection()) {
            ivTag.setImageResource(R.mipmap.ic_subscribe);
            ivTag.setVisibility(View.VISIBLE);
        } else if (item.isUpdate && !item.isRecommendCollection()) {
            ivTag.setImageResource(R.mipmap.ic_update_collection);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.INVISIBLE);
        }

        if (displayType == 1) {
            tvSubTitle.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.GONE);
            if (item.isRecommendCollection()) {
                String text = tvSubTitle.getContext().getString(R.string.collect_num, ComicUtils.formatLargeLong(item.collect_num));
                tvSubTitle.setText(text);
            } else {
                tvSubTitle.setText(getSubTitle(item));
            }
        } else {
            tvSubTitle.setVisibility(View.GONE);
            ivSelect.setVisibility(View.VISIBLE);
            ivCover.setColorFilter(mContext.getResources().getColor(R.color.colorBlackAlpha5));
            setSelectState(ivSelect, position);
        }
    }

    /**
     * 封面宽高处理
     *
     * @param mask
     */
    private void setBookCoverSize(View mask) {
        // The cast assumes the mask sits in a FrameLayout. With no params nothing is changed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mask.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = itemWidth;
        params.height = itemHeight;
        mask.setLayoutParams(params);
    }

    /**
     * 底部宽度
     * @param view
     */
    private void setBottomWidth(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = itemWidth;
        view.setLayoutParams(params);
    }

    /**
     * Behaves like the parent: it only stores the caller's map for setSelectState.
     */
    @Override
    public void setSelectedMap(SparseBooleanArray selectedMap) {
        this.selectedMap = selectedMap;
    }
}
