/*
 * Opens the recharge-problem feedback screen with the feedback type preset and a prefilled text
 * built from the order id and the recharge tips. A null context makes startActivity return without
 * launching anything.
 */
package com.welbeno.welsara.recharge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

/**
 * 充值问题反馈：用户反馈页，类型固定为充值问题，并带上订单信息。
 * 在此页时不再弹出未完成订单提示。
 */
public class RechargeFedBackActivity extends UserFeedBackActivity {

    /**
     * @param productType 商品类型，如 "vip"、"diamonds"
     */
    public static void startActivity(Context context, String orderId, RechargeInfo rechargeInfo, String productType,
                                     SourcePageInfo sourcePageInfo) {
        if (context == null) {
            return;
        }
        // Example: order id "A1" with tips "x" gives "订单号：A1 x". With no order id, the text starts
        // with the space before the tips. With neither, the text is empty.
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(orderId)) {
            content.append("订单号：").append(orderId);
        }
        if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.tips)) {
            content.append(' ').append(rechargeInfo.tips);
        }
        // The order text goes into the form but is not kept as the general feedback draft.
        Intent intent = new Intent(context, RechargeFedBackActivity.class)
                .putExtra("intent_type", UserFeedBackActivity.FeedbackType.RECHARGE)
                .putExtra("intent_other", content.toString())
                .putExtra("intent_other_1", false);
        ComicUtils.startActivity(null, context, intent);
    }
}
