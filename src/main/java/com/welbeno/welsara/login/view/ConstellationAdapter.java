/*
 * Fills a list with every Constellation from Constellation.getAll and shows each one's icon, name
 * and date range. At most one item is marked selected. selectPosition moves the selected flag and
 * notifies the old and new rows, so convert redraws them with the matching icon.
 */
package com.welbeno.welsara.login.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class ConstellationAdapter extends CommonAdapter<Constellation> {

    /**
     * -1 until the first selectPosition call.
     */
    private int selectedPosition = -1;

    public ConstellationAdapter(Context context) {
        super(context, Constellation.getAll());
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_user_constellation_pick;
    }

    @Override
    public void convert(ViewHolder holder, Constellation item, int position) {
        ImageView iconImageView = (ImageView) holder.getView(R.id.iv_constellation);
        TextView nameTextView = (TextView) holder.getView(R.id.tv_constellation);
        TextView dateTextView = (TextView) holder.getView(R.id.tv_constellation_date);

        if (item.selected) {
            iconImageView.setImageResource(item.selectedIconResId);
        } else {
            iconImageView.setImageResource(item.iconResId);
        }
        nameTextView.setText(item.name);
        dateTextView.setText(item.dateRange);
    }

    /**
     * The position is not range-checked, so an out-of-range index fails in List.get; re-selecting
     * the current row clears and then sets the same flag.
     */
    public void selectPosition(int position) {
        if (this.selectedPosition >= 0) {
            getItems().get(this.selectedPosition).selected = false;
            this.notifyItemChanged(this.selectedPosition);
        }

        getItems().get(position).selected = true;
        this.notifyItemChanged(position);
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
