/*
 * Binds diamond records into the shared record row layout, filling the title, formatted time and
 * change amount for each item. This class supplies only the row layout and the item binding.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.content.Context;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.DiamondDetailBean;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils3;

public class DiamondsRecordAdapter extends HeaderFooterAdapter<DiamondDetailBean.DiamondRecord> {

    public DiamondsRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_record_common_layout;
    }

    @Override
    public void onBindItem(ViewHolder holder, DiamondDetailBean.DiamondRecord diamondRecord, int position) {
        holder.setText(R.id.item_title, diamondRecord.content);
        // The time is formatted with the shared date pattern from DateUtils3, the same one the
        // other record adapters here use.
        holder.setText(R.id.item_time, DateUtils3.formatDate(diamondRecord.time, DateUtils3.getDateFormat()));
        holder.setText(R.id.item_right, diamondRecord.change);
    }
}
