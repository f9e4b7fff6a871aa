/*
 * Lists month-ticket history under a header showing the user's ticket count. Each row shows the
 * content, the formatted operate time and the change amount. The footer binder is empty, and the
 * constructor passes 0 for its layout.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RecordBean;
import com.welbeno.welsara.icartoon.model.UserBean;

import utils.DateUtils3;

public class MonthTicketRecordAdapter extends CanRVHeaderFooterAdapter<RecordBean, UserBean, Object> {

    public MonthTicketRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_record_common_layout, R.layout.item_record_common_header_layout, 0);
    }

    @Override
    protected void setHeaderView(CanHolderHelper item, int position, UserBean userBean) {
        // A null user shows 0 tickets.
        item.setText(R.id.item_record_common_header, mContext.getString(R.string.mine_month_ticket, userBean == null ? 0 : userBean.Cticket));
    }

    @Override
    protected void setChildView(CanHolderHelper item, int position, RecordBean bean) {
        item.setText(R.id.item_title, bean.content);
        item.setText(R.id.item_time, DateUtils3.formatDate(bean.operatetime, DateUtils3.getDateFormat()));
        item.setText(R.id.item_right, bean.change);
    }

    @Override
    protected void setFooterView(CanHolderHelper canHolderHelper, int i, Object o) {
    }
}
