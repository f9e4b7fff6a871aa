/*
 * Header item showing the exclusive, rent and common ticket counts in a short form. The counts are
 * kept in fields so bind can draw them. The bound TextViews are kept too, so setCounts can update
 * them in place once they are bound.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

import java.math.BigDecimal;

public class TicketCountHeaderAdapter extends DefaultMulItem {

    @Override
    public int getItemType() {
        return R.layout.item_record_ticket_header_layout;
    }

    private TextView exclusiveTicketView;

    private TextView rentTicketView;

    private TextView commonTicketView;

    private int exclusiveCount;

    private int rentCount;

    private int commonCount;

    /**
     * Zero or a negative count shows "0", and a count below 10000 shows the number itself. Larger
     * counts are divided by 10000, rounded half up to one decimal and given 万 at the end; for
     * example, 12500 gives 1.25, which becomes 1.3万, and 20000 gives 2.0万.
     */
    private String formatCount(int ticketCount) {
        if (ticketCount <= 0) {
            return "0";
        } else if (ticketCount < 10000) {
            return String.valueOf(ticketCount);
        } else {
            return new BigDecimal(ticketCount / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        }
    }

    @Override
    public void bind(ViewHolder holder, int currentPosition) {
        if (holder == null) {
            return;
        }
        exclusiveTicketView = (TextView) holder.getView(R.id.tv_exclusive_ticket_number);
        rentTicketView = (TextView) holder.getView(R.id.tv_rent_ticket_number);
        commonTicketView = (TextView) holder.getView(R.id.tv_common_ticket_number);

        exclusiveTicketView.setText(formatCount(exclusiveCount));
        rentTicketView.setText(formatCount(rentCount));
        commonTicketView.setText(formatCount(commonCount));
    }

    public void setCounts(int exclusiveCount, int rentCount, int commonCount) {
        this.exclusiveCount = exclusiveCount;
        this.rentCount = rentCount;
        this.commonCount = commonCount;
        // The views are updated only when all three are bound; otherwise the values wait for the
        // next bind.
        if (exclusiveTicketView != null && rentTicketView != null && commonTicketView != null) {
            exclusiveTicketView.setText(formatCount(exclusiveCount));
            rentTicketView.setText(formatCount(rentCount));
            commonTicketView.setText(formatCount(commonCount));
        }
    }
}
