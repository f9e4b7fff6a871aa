/*
 * Declares callbacks for a recharge selector: it takes its coupon adapter, a selected position,
 * success and cancel notices, and coupon tip text with a link.
 */
package com.welbeno.welsara.mine.vip;

import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;

public interface VipRechargeCallback {

    void setRechargeAdapter(RechargeVipCouponAdapter rechargeAdapter);

    void onRechargeSelected(int position);

    void onRechargeSuccess();

    void showTips(String couponDesc, String couponUrl);

    void onRechargeCancel();

}
