/*
 * A benefit card for extra VIP days granted after a number of login days. bind shows the award
 * days and the login-day requirement, then sets the button to claim, received, days left until the
 * next claim, or unavailable. canReceive is also true for a logged-out user, so that user sees an
 * active claim button.
 */
package com.welbeno.welsara.main.welfare;

import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.main.welfare.bean.WelfareLoginVip;
import com.cytatro.adapter.ViewHolder;

/**
 * Welfare登录赠送会员
 */
public class WelfareLoginVipItem extends WelfareBenefitItem {
    private WelfareLoginVip loginVip;

    public WelfareLoginVipItem(WelfareLoginVip loginVip) {
        this.loginVip = loginVip;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (loginVip == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.image);
        TextView tvNum = holder.getView(R.id.tvNum);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        TextView tvReceive = holder.getView(R.id.tvReceive);
        imageView.setImageResource(R.mipmap.ic_welfare_vip);
        tvNum.setText(String.valueOf(loginVip.getVipAwardDay()));
        String tvDescString = holder.formatString(R.string.txt_welfare_login_days, loginVip.getLoginDayLimit());
        tvDesc.setText(tvDescString);
        if (canReceive()) {
            tvReceive.setText(R.string.txt_receive);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
        } else {
            if (loginVip.isReceived()) {
                tvReceive.setText(R.string.card_item_receive_status);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else if (loginVip.isNextReceived()) {
                // The days left come straight from the bean and are used only when a later claim
                // is possible.
                tvReceive.setText(holder.formatString(R.string.txt_receive_rest_day, loginVip.getRestDay()));
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            } else {
                tvReceive.setText(R.string.txt_can_not_receive);
                tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
            }
        }
    }

    @Override
    public void markReceived() {
        if (loginVip != null) {
            // Status 2 marks the bean received locally, so the next bind shows the received label.
            loginVip.setStatus(2);
        }
    }

    @Override
    public boolean canReceive() {
        return (loginVip != null && loginVip.canReceiveVip()) || !UserManager.getInstance().isLoggedIn();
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
        // Sent as the click report's element text, built from the award days.
        return loginVip != null ? String.format("再送%s天会员-立即领取", loginVip.getVipAwardDay()) : "立即领取";
    }

    @Override
    public int getIndex() {
        return loginVip != null ? loginVip.getIndex() : 0;
    }

    public WelfareLoginVip getLoginVip() {
        return loginVip;
    }
}
