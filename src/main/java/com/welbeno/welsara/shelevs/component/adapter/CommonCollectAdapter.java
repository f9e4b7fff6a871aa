/*
 * Grid adapter for collected comics with an optional book-list header, comic cells and an "add"
 * footer. The constructor works out a cell size from the screen width, and that size is applied to
 * covers and to the footer. displayType picks between a subtitle (1) and a selection circle. The
 * circle's state comes from a SparseBooleanArray owned by the caller and keyed by adapter
 * position. A subscribe tag takes precedence over an update tag, and recommended collections show
 * neither.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommonCollectAdapter extends CanRVHeaderFooterAdapter<ComicCollection, BookBean, Object> {
    protected int itemWidth;
    protected int itemHeight;
    protected int displayType;//1：展示副标题，否则展示选择框

    /**
     * Only the reference is stored, so the caller's later changes appear on the next bind. A null
     * map shows every cell as unselected.
     */
    protected SparseBooleanArray selectedMap;

    public CommonCollectAdapter(RecyclerView recyclerView, int displayType) {
        this(recyclerView, R.layout.item_collect_common, R.layout.item_collect_book_header, R.layout.item_collect_add, displayType);
    }


    public CommonCollectAdapter(RecyclerView recyclerView, int childRes, int headerRes, int footerRes, int displayType) {
        super(recyclerView, childRes, headerRes, footerRes);
        this.displayType = displayType;
        // Three columns fit into the screen width minus dimen_80, and the height keeps a 110:145
        // ratio. Example: with 840 px of space, width = 280 and height = 145 * 280 / 110 = 369.
        // Multiplying before dividing keeps the integer result close.
        int space = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80);
        itemWidth = space / 3;
        itemHeight = 145 * itemWidth / 110;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the hashCode of the header, the footer or the item. A child's list index is one
        // less than its position when a header exists.
        return isHeaderPosition(position) ? getHeader().hashCode()
                : (isFooterPosition(position) ? getFooter().hashCode() :
                (getHeader() == null ? getList().get(position).hashCode() : getList().get(position - 1).hashCode()));
    }

    /**
     * 展示封面及右上角标识
     */
    @Override
    protected void setChildView(CanHolderHelper helper, int position, ComicCollection item) {

        SimpleDraweeView ivCover = (SimpleDraweeView) helper.getView(R.id.item_image);
        TextView tvTitle = helper.getTextView(R.id.item_title);
        TextView tvSubTitle = helper.getTextView(R.id.item_sub_title);
        ImageView ivTag = helper.getImageView(R.id.item_update_tag);
        ImageView ivSelect = helper.getImageView(R.id.item_select_image);

        setCoverSize(ivCover);
        ComicCoverHelper.createRequestForViewWithInfo(ivCover, item.comic_id, item.getComicCoverABInfoBean())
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
            // In selection mode the cover gets a colorBlackAlpha5 color filter and the circle
            // shows the state for this position.
            ivCover.setColorFilter(mContext.getResources().getColor(R.color.colorBlackAlpha5));
            setSelectState(ivSelect, position);
        }

    }

    protected String getSubTitle(ComicCollection item) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(item.read_chapter_name)) {
            builder.append("未读/");
        } else {
            builder.append(StringUtils.extractChapterNumber(item.read_chapter_name)).append("/");
        }
        builder.append(StringUtils.extractChapterNumber(item.last_chapter_name));
        if (item.isLast) {
            builder.append("(完结)");
        }
        return builder.toString();
    }

    protected void setCoverSize(SimpleDraweeView simpleDraweeView) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = itemWidth;
        params.height = itemHeight;
        simpleDraweeView.setLayoutParams(params);
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, BookBean data) {
        //没有数据不处理
        if (data == null) {
            return;
        }
        helper.setText(R.id.tvBookName, data.book_name);
        TextView tvContent = (TextView) helper.getView(R.id.tvContent);
        // reason is preferred over content. If both are empty, the text view keeps whatever it
        // already showed.
        if (!TextUtils.isEmpty(data.reason)) {
            tvContent.setText(data.reason);
        } else if (!TextUtils.isEmpty(data.content)) {
            tvContent.setText(data.content);
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.cover);
        loadCover(simpleDraweeView, data.img_urls);
        ImageView more = (ImageView) helper.getView(R.id.book_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // The more button does not navigate directly. It posts an Intent with this action
                // on the default EventBus for a subscriber to handle, then reports the click.
                Intent intentGotoBookList = new Intent("ACTION_GOTO_BOOK_LIST");
                EventBus.getDefault().post(intentGotoBookList);
                ReportHelper.getInstance().reportClick("更多书单", "shelves-收藏", "");
            }
        });
    }

    /**
     * Only the first URL is loaded; a null or empty list leaves the header cover unloaded.
     */
    private void loadCover(SimpleDraweeView simpleDraweeView, List<String> covers) {
        if (covers == null || covers.isEmpty()) {
            return;
        }
        String cover = covers.get(0);
        ComicCoverHelper.createRequestForView(simpleDraweeView, cover)
                .applyCoverOptions()
                .load();
    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, Object data) {
        FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.item_collect_add_bg);
        // The footer background is given the same size as a comic cell, so the "add" tile lines up
        // with the grid.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = itemWidth;
        params.height = itemHeight;
        frameLayout.setLayoutParams(params);
    }

    protected void setSelectState(ImageView ivSelectIcon, int position) {
        // A position missing from the map reads as false, which shows the unselected circle.
        if (selectedMap != null && selectedMap.get(position)) {
            ivSelectIcon.setImageResource(R.mipmap.icon_circle_selected);
        } else {
            ivSelectIcon.setImageResource(R.mipmap.icon_circle_un_select);
        }
    }

    public void setSelectedMap(SparseBooleanArray selectedMap) {
        this.selectedMap = selectedMap;
    }
}
