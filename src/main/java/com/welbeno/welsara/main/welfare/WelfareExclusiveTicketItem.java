/*
 * A benefit card for an exclusive ticket that unlocks after enough reading time. bind turns the
 * stored total reading time into whole minutes and keeps them in readMinutes, which canReceive
 * compares with the ticket's limit. The button then shows claim, received, the minutes still
 * needed, or unavailable. A claim made through WelfareBenefitsItem also collects the ticket's
 * comics.
 */
package com.welbeno.welsara.main.welfare;

import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.main.welfare.bean.WelfareExclusiveReadTicket;
import com.cytatro.adapter.ViewHolder;

/**
 * Welfare专属劵
 */
public class WelfareExclusiveTicketItem extends WelfareBenefitItem {
    private WelfareExclusiveReadTicket exclusiveTicket;
    /**
     * Zero until the first bind, so before then a logged-in user can claim only when the limit is
     * zero or less.
     */
    private int readMinutes;//用户阅读的总时长

    public WelfareExclusiveTicketItem(WelfareExclusiveReadTicket exclusiveTicket) {
        this.exclusiveTicket = exclusiveTicket;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (exclusiveTicket == null) {
            return;
        }
        // Division by 60 truncates, so 1530 becomes 25; the value is refreshed on each bind before
        // canReceive runs.
        readMinutes = (int) (SetConfigBean.getTotalReadTime() / 60);
        ImageView imageView = holder.getView(R.id.image);
        TextView tvNum = holder.getView(R.id.tvNum);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        TextView tvReceive = holder.getView(R.id.tvReceive);
        imageView.setImageResource(R.mipmap.ic_welfare_exclusive_ticket);
        tvNum.setText(String.valueOf(exclusiveTicket.getTotalTicketCount()));
        String tvDescString = holder.formatString(R.string.txt_welfare_exclusive_ticket, exclusiveTicket.getReadTimeLimit());
        tvDesc.setText(tvDescString);
        if (canReceive()) {
            tvReceive.setText(R.string.receive_collect);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
        } else {
            if (exclusiveTicket.isReceived()) {
                tvReceive.setText(R.string.card_item_receive_status);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else if (!exclusiveTicket.isInvalid()) {
                // Example: a 30-minute limit with 25 minutes read shows 5 minutes still needed.
                tvReceive.setText(holder.formatString(R.string.txt_welfare_need_time, exclusiveTicket.getReadTimeLimit() - readMinutes));
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else {
                tvReceive.setText(R.string.txt_can_not_receive);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            }
        }
    }

    @Override
    public void markReceived() {
        if (exclusiveTicket != null) {
            // Only the status changes; readMinutes and the ticket count stay as they were.
            exclusiveTicket.setStatus(2);
        }
    }

    @Override
    public boolean canReceive() {
        return (exclusiveTicket != null && exclusiveTicket.canReceiveVip() && exclusiveTicket.getReadTimeLimit() <= readMinutes) || !UserManager.getInstance().isLoggedIn();
    }

    @Override
    public String getKey() {
        return "notice";
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_new_user_welfare;
    }

    @Override
    public String getTitle() {
        return exclusiveTicket != null ? String.format("%s张专属券-立即领取", exclusiveTicket.getTotalTicketCount()) : "立即领取";
    }

    @Override
    public int getIndex() {
        return exclusiveTicket != null ? exclusiveTicket.getIndex() : 0;
    }

    public WelfareExclusiveReadTicket getExclusiveTicket() {
        return exclusiveTicket;
    }
}
