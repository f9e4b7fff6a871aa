/*
 * Binds a list of reading tickets that mixes header rows with ticket entries. getItemViewType
 * marks the header rows and getLayoutRes picks the layout for each type. Header rows show their
 * header string. Entry rows show the time the ticket was obtained, its expiry time and a
 * description that depends on the ticket kind.
 */
package com.welbeno.welsara.mine.readticket.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import utils.DateUtils3;

public class ReadTicketOverAdapter extends CommonAdapter<ReadTicketBean> {

    /**
     * View type for header rows; every other row keeps the view type from the base class.
     */
    private static final int TYPE_HEADER = 1;

    @Override
    public void onBindItem(ViewHolder holder, ReadTicketBean item, int position) {
        if (item == null) {
            return;
        }
        if (item.isHeader) {
            holder.setText(R.id.tv_time, item.getHeaderString());
        } else {
            // DateUtils3 formats the time, and each hyphen in the result is then replaced by a
            // dot. The expiry time on the next line is shown the same way.
            holder.setText(R.id.tv_get_time, getFormattedString(R.string.txt_get_card_time, DateUtils3.formatTime(item.getGet_time(), DateUtils3.getDateFormat()).replace("-", ".")));
            holder.setText(R.id.tv_over_time, getFormattedString(R.string.txt_read_ticket_over, DateUtils3.formatTime(item.getOverdue_time(), DateUtils3.getDateFormat()).replace("-", ".")));
            TextView deTv = (TextView) holder.findView(R.id.tv_des);
            // use_desc is only the default text. The ticket-kind checks below are tried in order,
            // and the first match replaces the text with a formatted name. When none matches,
            // use_desc stays and the padding is not set.
            deTv.setText(item.getUse_desc());
            if(item.isCommonReadTicket()) {
                deTv.setText(getFormattedString(R.string.txt_read_ticket_name1,item.getNumber()));
                // Common tickets get 14dp of left padding; exclusive and rent tickets get 8dp.
                deTv.setPadding(DensityUtils.dp2px(14.0F), 0, 0, 0);
            } else if(item.isExclusiveReadTicket()) {
                deTv.setText(getFormattedString(R.string.txt_read_ticket_name2, item.getComic_name(), item.getNumber()));
                deTv.setPadding(DensityUtils.dp2px(8.0F),0,0,0);
            } else if(item.isRentReadTicket()) {
                deTv.setText(getFormattedString(R.string.txt_read_ticket_name4,item.getComic_name(),item.getNumber()));
                deTv.setPadding(DensityUtils.dp2px(8.0F), 0, 0, 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ReadTicketBean item = getItem(position);
        if (item != null && item.isHeader) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    public ReadTicketOverAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Any view type other than the header type uses the expiry-entry layout.
        return viewType == TYPE_HEADER ? R.layout.item_read_ticket_detail_header : R.layout.item_read_ticket_detail_over;
    }
}
