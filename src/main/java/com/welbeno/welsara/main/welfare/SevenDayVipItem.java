/*
 * Renders one seven-day VIP reward card from a WelfareVipDayBean and answers whether it can be
 * claimed. bind fills the card's image, award-day count, description and button, choosing the
 * button text and background from canReceive first and then from the bean's status. markReceived
 * changes that status in place, so a later bind shows the claim. A null bean makes bind do nothing
 * and makes the title and index fall back to defaults.
 */
package com.welbeno.welsara.main.welfare;

import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.main.welfare.bean.WelfareVipDayBean;
import com.cytatro.adapter.ViewHolder;

/**
 * 七日VIP
 */
public class SevenDayVipItem extends WelfareBenefitItem {
    private WelfareVipDayBean vipDay;

    public SevenDayVipItem(WelfareVipDayBean vipDay) {
        this.vipDay = vipDay;
    }

    @Override
    public void bind(ViewHolder holder, int layoutPosition) {
        // With no bean there is nothing to show, and the views keep whatever an earlier bind put
        // in them.
        if (vipDay == null) {
            return;
        }
        ImageView image = (ImageView) holder.getView(R.id.image);
        TextView tvNum = (TextView) holder.getView(R.id.tvNum);
        TextView tvDesc = (TextView) holder.getView(R.id.tvDesc);
        TextView tvReceive = (TextView) holder.getView(R.id.tvReceive);
        image.setImageResource(R.mipmap.ic_welfare_vip);
        tvNum.setText(String.valueOf(vipDay.getVipAwardDay()));
        tvDesc.setText(R.string.text_welfare_newbie_tips);
        // canReceive is tested before isReceived, so a logged-out user sees the claim button even
        // when the bean's status is 2.
        if (canReceive()) {
            tvReceive.setText(R.string.txt_receive);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
        } else if (vipDay.isReceived()) {
            tvReceive.setText(R.string.card_item_receive_status);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
        } else {
            tvReceive.setText(R.string.txt_can_not_receive);
            tvReceive.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
        }
    }

    @Override
    public void markReceived() {
        if (vipDay != null) {
            // Status 2 is the "received" code of WelfareVipDayBean, so isReceived becomes true and
            // canReceiveVip false afterwards.
            vipDay.setStatus(2);
        }
    }

    @Override
    public boolean canReceive() {
        // 未登录时也显示为可领取
        return vipDay != null && vipDay.canReceiveVip() || !UserManager.getInstance().isLoggedIn();
    }

    @Override
    public String getKey() {
        return "notice";
    }


    @Override
    public int getItemType() {
        return R.layout.layout_new_user_welfare;
    }

    @Override
    public String getTitle() {
        // An award of 7 days yields "7天会员-立即领取".
        return vipDay != null ? String.format("%s天会员-立即领取", vipDay.getVipAwardDay()) : "立即领取";
    }

    @Override
    public int getIndex() {
        return vipDay != null ? vipDay.getIndex() : 0;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public WelfareVipDayBean getVipDay() {
        return vipDay;
    }
}
