/*
 * Shows appreciation options as a single-choice list. selectedPosition picks which row gets the
 * selected background, and -1 means none is selected. Clicks on rl_root go to the adapter's
 * child-click callback, so the caller must call setSelectedPosition itself to move the highlight.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.AppreciateOptionBean;

public class AppreciateOptionAdapter extends CanRVAdapter<AppreciateOptionBean> {

    private int selectedPosition = -1;

    public AppreciateOptionAdapter(RecyclerView rv) {
        super(rv, R.layout.item_appreciate_option);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the same position again, or clearing when nothing is selected, returns early and
        // skips a full refresh.
        if (this.selectedPosition == selectedPosition) return;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedPosition == -1) return;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {
        cc.setItemChildClickListener(R.id.rl_root);
    }

    @Override
    protected void setView(CanHolderHelper cc, int position, AppreciateOptionBean item) {
        cc.setText(R.id.tv_appreciate_count, "" + item.Present);
        View llItem = cc.getView(R.id.ll_item);
        if (position == selectedPosition) {
            llItem.setBackgroundResource(R.drawable.shape_item_gift_selected_bg);
        } else {
            llItem.setBackgroundResource(R.drawable.shape_item_gift_bg);
        }
    }
}
