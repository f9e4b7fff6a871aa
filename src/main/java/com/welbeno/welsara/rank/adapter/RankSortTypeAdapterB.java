/*
 * Shows rank types as tabs. A selected tab gets a background image and bold text; an unselected
 * one gets a transparent background and normal weight. The selection flag lives on each
 * RankTypeBean, and selectItem and deselectItem change it one row at a time, so the caller handles
 * moving the selection between rows.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

/**
 * @desc:漫画分类筛选B版
 */
public class RankSortTypeAdapterB extends CommonAdapter<RankTypeBean> {

    public RankSortTypeAdapterB(Context context) {
        super(context);
    }

    @Override
    public void convert(ViewHolder holder, RankTypeBean item, int position) {
        // A null item or holder returns early and leaves the recycled view showing its previous
        // content.
        if (item == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        TextView tabName = (TextView) holder.findView(R.id.tab_name);
        tabName.setText(item.getName());
        // Setting the view's selected state also lets any state-based drawables or colors in the
        // layout follow the selection.
        tabName.setSelected(item.isSelected());
        if (item.isSelected()) {
            tabName.setBackgroundResource(R.mipmap.ic_classify_tab_bg);
            ComicUtils.setBoldText(tabName);
        } else {
            tabName.setBackgroundResource(R.drawable.transparent_bg);
            ComicUtils.setNormalWeight(tabName);
        }
    }

    /**
     * Positions outside the list are ignored; a valid position has its flag cleared and only that
     * row redrawn.
     */
    public void deselectItem(int position) {
        if (isSafePosition(position)) {
            getItem(position).setSelected(false);
            notifyItemChanged(position);
        }
    }

    public void selectItem(int position) {
        if (isSafePosition(position)) {
            getItem(position).setSelected(true);
            notifyItemChanged(position);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_rank_sort_type_b;
    }
}
