/*
 * Shows rank types as a list of names with a selection icon. A selected entry gets the primary
 * color and a visible icon; other entries get a theme color and an invisible icon. The selection
 * flag lives on each RankTypeBean. selectItem and deselectItem change it and refresh only that
 * row, so the caller must deselect the old position and select the new one itself.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

/**
 * @desc:漫画分类筛选
 */
public class RankSortTypeAdapter extends CommonAdapter<RankTypeBean> {
    /**
     * Both colors are resolved once in the constructor rather than on every bind.
     */
    private int unselectedColor;
    private int selectedColor;

    public RankSortTypeAdapter(Context context) {
        super(context);
        unselectedColor = context.getResources().getColor(R.color.themeBlack3);
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void convert(ViewHolder holder, RankTypeBean item, int position) {
        ImageView imgSelect = (ImageView) holder.findView(R.id.iv_rank_icon);
        TextView rankName = (TextView) holder.findView(R.id.tv_rank_sort_type);
        rankName.setText(item.getName());
        if (item.isSelected()) {
            rankName.setTextColor(selectedColor);
            imgSelect.setVisibility(View.VISIBLE);
        } else {
            rankName.setTextColor(unselectedColor);
            // INVISIBLE rather than GONE keeps the icon's space, so names stay in place when the
            // selection changes.
            imgSelect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positions outside the list are ignored through isSafePosition; the row is redrawn only when
     * its flag is changed.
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
        return R.layout.ism_item_rank_sort_type;
    }
}
