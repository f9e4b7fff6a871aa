/*
 * String ids for payment ways, kept only at source level. PayTypeBean.payType holds one of them,
 * so compare them with equals rather than ==.
 */
package com.welbeno.pay.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef
@Retention(RetentionPolicy.SOURCE)
public @interface PayWayType {
    /**
     * 支付宝
     */
    String pay_ali = "3";
    /**
     * 微信支付
     */
    String pay_weixin = "9";
    /**
     * QQ支付
     */
    String pay_qq = "16";

    /**
     * 华为支付
     */
    String pay_huawei = "17";

    String pay_none = "";

    /**
     * Paypal支付
     */
    String pay_paypal = "18";
}
