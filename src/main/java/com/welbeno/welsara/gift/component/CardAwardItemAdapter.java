/*
 * Feeds the tipping grid by binding each CardAwardBean to a fixed-size cell that shows its present
 * amount. It tracks one selected cell by position, with -1 meaning none. CardAwardWidget owns the
 * adapter, receives root_layout clicks through setItemListener and reads the choice back with
 * getSelectedItem.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.gift.model.CardAwardBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

import com.cytatro.utils.DensityUtils;

public class CardAwardItemAdapter extends CanRVAdapter<CardAwardBean> {
    int spanCount;
    int itemWidth;
    int itemHeight;
    /**
     * -1 is the no-selection marker that hasNoSelection tests; any other value is an adapter
     * position.
     */
    int selectedPosition = -1;

    public CardAwardItemAdapter(RecyclerView recyclerView, int spanCount) {
        super(recyclerView, R.layout.card_award_item);
        this.spanCount = spanCount;
        // Width is the screen height from ScreenNotchHelper split by the column count, minus a
        // 12dp margin. For example, 1080 px over 3 columns at density 3 gives 360 - 36 = 324 px,
        // and the height is 324 * 72 / 104 = 224 px after integer division.
        itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() / spanCount - DensityUtils.dp2px(12.0F);
        itemHeight = itemWidth * 72 / 104;
    }

    private void setItemSize(View view) {
        ViewGroup.LayoutParams item_params = view.getLayoutParams();
        // Cells are recycled, so a view that already has itemWidth keeps its params and skips
        // another layout pass.
        if (item_params.width == itemWidth) return;
        item_params.width = itemWidth;
        item_params.height = itemHeight;
        view.setLayoutParams(item_params);
    }

    public void clearSelection() {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(oldSelectedPosition);
    }

    public CardAwardBean getSelectedItem() {
        if (hasNoSelection()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        // Notifies the whole list because the previously selected cell must also redraw as
        // unselected.
        notifyDataSetChanged();
    }


    @Override
    protected void setView(CanHolderHelper canHolderHelper, int position, CardAwardBean cardAwardBean) {
        canHolderHelper.setText(R.id.amount, String.valueOf(cardAwardBean.present));
        View view = canHolderHelper.getView(R.id.root_layout);
        view.setSelected(position == selectedPosition);
        setItemSize(view);
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    public boolean hasNoSelection() {
        return selectedPosition == -1;
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        helper.setItemChildClickListener(R.id.root_layout);
    }
}
