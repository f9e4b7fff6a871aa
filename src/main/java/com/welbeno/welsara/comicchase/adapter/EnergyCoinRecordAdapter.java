/*
 * Fills one energy coin record row with its title, creation time and amount. Rows with a positive
 * quantity use accent colours; zero or negative rows are grey. Layout inflation and view recycling
 * come from HeaderFooterAdapter, and this class only binds views and picks the single row layout.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.EnergyCoinRecordBean;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils3;

public class EnergyCoinRecordAdapter extends HeaderFooterAdapter<EnergyCoinRecordBean> {
    /**
     * These fields hold the views of whichever row was bound last; bindItem looks them up again on
     * every call, so they are never reused across rows.
     */
    private TextView titleView, timeView, rightView;
    private RelativeLayout itemLayout;

    public EnergyCoinRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewHolder vh, EnergyCoinRecordBean mulItem, int position) {
        itemLayout = vh.findView(R.id.item_layout);
        titleView = vh.findView(R.id.item_title);
        timeView = vh.findView(R.id.item_time);
        rightView = vh.findView(R.id.item_right);

        int quantity = mulItem.getQuantity();

        // Zero counts as a spend here: a quantity of 0 is printed as "0" and drawn in grey, like a
        // negative amount.
        boolean isAdd = quantity > 0;

        titleView.setText(mulItem.getContent());
        // The creation time is multiplied by 1000 to get milliseconds before formatting; the 1000L
        // literal makes the product a long, so large values do not wrap as int arithmetic would.
        timeView.setText(formatDate(DateUtils3.formatMillis(mulItem.getCreate_time() * 1000L, DateUtils3.getDefaultFormat())));
        // Positive amounts go through the add_num format string; non-positive amounts print as the
        // raw number, e.g. -3 shows "-3".
        rightView.setText(isAdd ? getFormattedString(R.string.add_num, quantity) : String.valueOf(quantity));

        // The colour is resolved from the row layout's own context, so no stored adapter context
        // is needed.
        titleView.setTextColor(ContextCompat.getColor(itemLayout.getContext(), isAdd ? R.color.color_333333 : R.color.color_999999));
        timeView.setTextColor(ContextCompat.getColor(itemLayout.getContext(), isAdd ? R.color.color_818181 : R.color.color_999999));
        rightView.setTextColor(ContextCompat.getColor(itemLayout.getContext(), isAdd ? R.color.color_ff8576 : R.color.color_999999));
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_record_common_layout;
    }

    // Swaps the date separator "-" for "."
    private String formatDate(String timeStr) {
        return timeStr.replaceAll("-", ".");
    }
}
