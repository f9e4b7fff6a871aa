/*
 * Turns a VipUserInfo into VIP time text for TextViews. The first overload fills a diamond view
 * and a gold view together, and the second fills one view for whichever card is shown. Both get
 * day counts from DateUtils2 by passing expiry seconds times 1000, and both show plain no-VIP text
 * instead of a day count once that count is above 500.
 */
package com.welbeno.welsara.mine.vip.bean;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import utils.DateUtils2;

public class VipUserInfoHelper {


    /**
     * 设置会员时间文案
     */
    public static void setUserVipTime(TextView tvVipTimeDiamond,TextView tvVipTimeGold, VipUserInfo vipUserInfo) {
        // Both views start hidden, so only the branches below decide what is shown.
        tvVipTimeDiamond.setVisibility(View.GONE);
        tvVipTimeGold.setVisibility(View.GONE);

        // With no info or no valid membership, only the diamond view is used, for either no-VIP
        // text or expired-days text.
        if(vipUserInfo == null || (!vipUserInfo.isValidGoldVip() && !vipUserInfo.isValidDiamondVip())){
            if(UserManager.getInstance().isLoggedIn()) {
                tvVipTimeDiamond.setVisibility(View.VISIBLE);
                // Starting above 500 makes no-VIP the default when info or expire_time is missing;
                // for example, expire_time 0 keeps the value at 501.
                long expiredDays = 501;
                if(vipUserInfo !=null && vipUserInfo.getExpire_time() > 0){
                    expiredDays = DateUtils2.getDayDiff(vipUserInfo.getExpire_time() * 1000,
                            System.currentTimeMillis());
                }
                // Counts above 500 fall back to the same no-VIP text.
                if(expiredDays > 500){
                    tvVipTimeDiamond.setText(R.string.txt_user_no_vip);
                }else {
                    tvVipTimeDiamond.setText(tvVipTimeDiamond.getContext().getString(R.string.txt_vip_expire_time,expiredDays));
                }
            }else {
                tvVipTimeDiamond.setVisibility(View.VISIBLE);
                tvVipTimeDiamond.setText(R.string.txt_user_no_vip);
            }
            return;
        }

        // Diamond and gold are checked separately, so both views can be visible, each showing its
        // own yyyy-MM-dd expiry date.
        if(vipUserInfo.isValidDiamondVip()){
            tvVipTimeDiamond.setVisibility(View.VISIBLE);
            tvVipTimeDiamond.setText(tvVipTimeDiamond.getContext().getString(R.string.diamonds_vip_time, DateUtils2.formatTime(vipUserInfo.getDiamond_expire_time(),"yyyy-MM-dd")));
        }

        if(vipUserInfo.isValidGoldVip()){
            tvVipTimeGold.setVisibility(View.VISIBLE);
            tvVipTimeGold.setText(tvVipTimeGold.getContext().getString(R.string.gold_vip_time, DateUtils2.formatTime(vipUserInfo.getGold_expire_time(),"yyyy-MM-dd")));
        }

    }


    /**
     * Fills one view for either the gold card or the diamond card; every path leaves the view
     * visible, including the path for null info.
     */
    public static void setUserVipTime(TextView tvVipTime, boolean isGoldViPCard, VipUserInfo vipUserInfo){
        if (tvVipTime.getVisibility()!=View.VISIBLE) {
            tvVipTime.setVisibility(View.VISIBLE);
        }
        if(vipUserInfo ==null){
            tvVipTime.setVisibility(View.VISIBLE);
            tvVipTime.setText(R.string.txt_user_no_vip);
            return;
        }

        if(isGoldViPCard){
            long diffDay = DateUtils2.getDayDiff(vipUserInfo.getGold_expire_time() * 1000,
                    System.currentTimeMillis());

            if (vipUserInfo.isValidGoldVip()) {
                // Within 7 days the day count is shown, so 3 gives the expire-day text; 8 or more
                // shows the expiry date instead.
                if(diffDay <= 7){
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.user_gold_vip_expire_day, diffDay));
                }else {
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.gold_vip_time, DateUtils2.formatTime(vipUserInfo.getGold_expire_time(),"yyyy-MM-dd")));
                }
            } else {
                // Once the gold membership has lapsed, counts up to 500 show expired-days text,
                // and counts above 500 show the no-gold-VIP text.
                if(diffDay<=500){
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.txt_gold_vip_expire_time,diffDay));
                }else {
                    tvVipTime.setText(R.string.user_no_gold_vip);
                }
            }
        }else {
            // Same branching as the gold card, using the diamond expiry and the diamond strings.
            long diffDay = DateUtils2.getDayDiff(vipUserInfo.getDiamond_expire_time() * 1000,
                    System.currentTimeMillis());

            if (vipUserInfo.isValidDiamondVip()) {
                if(diffDay <= 7){
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.user_diamond_vip_expire_day, diffDay));
                }else {
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.diamonds_vip_time, DateUtils2.formatTime(vipUserInfo.getDiamond_expire_time(),"yyyy-MM-dd")));
                }
            } else {
                if(diffDay<=500){
                    tvVipTime.setText(tvVipTime.getContext().getString(R.string.txt_diamonds_vip_expire_time,diffDay));
                }else {
                    tvVipTime.setText(R.string.user_no_diamond_vip);
                }
            }
        }
    }
}
