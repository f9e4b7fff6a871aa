/*
 * Binds reading-ticket use records as header rows and entry rows. The header type chooses the
 * layout for each row. Entry rows show the use time with dots in place of hyphens, the number of
 * tickets used, the use description and an icon picked from ticket_type.
 */
package com.welbeno.welsara.mine.readticket.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils3;

public class ReadTicketUseAdapter extends CommonAdapter<ReadTicketBean> {

    private static final int TYPE_HEADER = 1;

    /**
     * Maps type codes to icons: 1, 3 and 4 get the common icon, 2, 5 and 6 the exclusive icon, 7
     * and 8 the rent icon. Any other code leaves the image as it was.
     */
    private void setTicketIcon(ImageView imageView, int ticket_type) {
        switch (ticket_type) {
            case 1:
            case 3:
            case 4:
                imageView.setImageResource(R.mipmap.ic_detail_use_common);
                break;
            case 2:
            case 5:
            case 6:
                imageView.setImageResource(R.mipmap.ic_detail_use_exclusive);
                break;
            case 7:
            case 8:
                imageView.setImageResource(R.mipmap.ic_detail_use_rent);
                break;
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, ReadTicketBean item, int position) {
        if (item == null) {
            return;
        }
        if (item.isHeader) {
            holder.setText(R.id.tv_time, item.getHeaderString());
        } else {
            TextView tv_right = (TextView) holder.findView(R.id.tv_right);
            TextView tv_des = (TextView) holder.findView(R.id.tv_des);
            TextView tv_time = (TextView) holder.findView(R.id.tv_time);
            ImageView image = (ImageView) holder.findView(R.id.iv_image);
            // Each hyphen in the formatted date is replaced by a dot.
            tv_time.setText(DateUtils3.formatTime(item.getUse_time(), DateUtils3.getDateFormat()).replace("-", "."));
            tv_right.setText(getFormattedString(R.string.txt_read_ticket_use, item.getNumber()));
            tv_des.setText(item.getUse_desc());
            setTicketIcon(image, item.getTicket_type());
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

    public ReadTicketUseAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Header rows share their layout with the expiry adapter; every other view type uses the
        // use-entry layout.
        return viewType == TYPE_HEADER ? R.layout.item_read_ticket_detail_header : R.layout.item_read_ticket_detail_use;
    }
}
