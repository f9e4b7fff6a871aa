/*
 * Binds star-coin records into the shared record row layout with the title, formatted time and
 * change amount.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.accountrecord.bean.StarCoinBean;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils3;

public class StarCoinRecordAdapter extends HeaderFooterAdapter<StarCoinBean> {

    public StarCoinRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_record_common_layout;
    }

    @Override
    public void onBindItem(ViewHolder holder, StarCoinBean bean, int currentPosition) {
        TextView tv_title = (TextView) holder.getView(R.id.item_title);
        TextView tv_time = (TextView) holder.getView(R.id.item_time);
        TextView tv_value = (TextView) holder.getView(R.id.item_right);
        // The three views are enabled on each bind. The coin adapter uses the same row layout and
        // disables them for overdue items, so this keeps star-coin rows in the enabled state.
        tv_title.setEnabled(true);
        tv_time.setEnabled(true);
        tv_value.setEnabled(true);

        tv_title.setText(bean.getContent());
        tv_time.setText(DateUtils3.formatDate(bean.getTime(), DateUtils3.getDateFormat()));
        tv_value.setText(bean.getChange());
    }
}
