package com.welbeno.welsara.mine.accountrecord.presenter;

import com.welbeno.welsara.mine.accountrecord.bean.CostType;

/**
 * Actions the bottom bar of the advance coupon conversion page hands to its page.
 */
public interface AdvanceCouponConvertView {

    /**
     * 用所选货币兑换已选的预告券
     */
    void convertAdvanceCoupon(@CostType int costType);

    /**
     * 兑换货币切换后刷新选择
     */
    void onCostTypeChanged();
}
