/*
 * A benefit card in the welfare list that shows a daily ticket count, how many days of claims are
 * left, and a claim button whose text and background follow the ticket's state. canReceive decides
 * whether the button looks active and whether a logged-in tap in WelfareBenefitsItem leads to a
 * claim. After a successful claim, markReceived updates the bean locally so the next bind shows
 * the new state.
 */
package com.welbeno.welsara.main.welfare;

import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.main.welfare.bean.WelfareDailyTicketBean;
import com.cytatro.adapter.ViewHolder;

/**
 * Welfare每日通用劵
 */
public class WelfareDailyTicketItem extends WelfareBenefitItem {
    private WelfareDailyTicketBean dailyTicket;

    public WelfareDailyTicketItem(WelfareDailyTicketBean dailyTicket) {
        this.dailyTicket = dailyTicket;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (dailyTicket == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.image);
        TextView tvNum = holder.getView(R.id.tvNum);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        TextView tvReceive = holder.getView(R.id.tvReceive);
        imageView.setImageResource(R.mipmap.ic_welfare_daily_ticket);
        tvNum.setText(String.valueOf(dailyTicket.getDailyTicketCount()));
        // remainNum is the number of claims left. With 7 in total: none claimed gives 7 and the
        // limit wording with 7; 3 claimed gives 4 and the remaining wording with 4; all claimed
        // gives 0 and the limit wording with 7 again.
        int remainNum = dailyTicket.getAllReceiveCount() - dailyTicket.getAlreadyReceiveCount();
        boolean needLongText = remainNum == dailyTicket.getAllReceiveCount() || remainNum == 0;
        String tvDescString = holder.formatString(needLongText ? R.string.txt_receive_limit_days : R.string.txt_receive_remain_days, remainNum == 0 ? dailyTicket.getAllReceiveCount() : remainNum);
        tvDesc.setText(tvDescString);
        // canReceive is true for any logged-out user, so the active button shows whatever the
        // ticket's own state is.
        if (canReceive()) {
            tvReceive.setText(R.string.txt_receive);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
        } else {
            if (dailyTicket.isAllReceived()) {
                tvReceive.setText(R.string.receive_all);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else if (dailyTicket.canReceiveNext()) {//是否是明天可以领取
                tvReceive.setText(R.string.vip_gift_receive_tomorrow);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else {
                tvReceive.setText(R.string.txt_can_not_receive);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            }
        }
    }

    @Override
    public void markReceived() {
        if (dailyTicket != null) {
            dailyTicket.setStatus(2);
            // Setting status 2 and raising the count updates the bean locally, so the next bind
            // shows the claimed state and a smaller remainder without a reload.
            dailyTicket.setAlreadyReceiveCount(dailyTicket.getAlreadyReceiveCount() + 1);
        }
    }

    @Override
    public boolean canReceive() {
        return (dailyTicket != null && dailyTicket.canReceiveVip()) || !UserManager.getInstance().isLoggedIn();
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
        // The title uses the total ticket count, not the daily count shown on the card;
        // WelfareBenefitsItem sends it as the click report's element text.
        return dailyTicket != null ? String.format("%s张通用券-立即领取", dailyTicket.getTotalTicketCount()) : "立即领取";
    }

    @Override
    public int getIndex() {
        // This index is sent with the claim request, and 0 is used when there is no bean.
        return dailyTicket != null ? dailyTicket.getIndex() : 0;
    }

    public WelfareDailyTicketBean getDailyTicket() {
        return dailyTicket;
    }

}
