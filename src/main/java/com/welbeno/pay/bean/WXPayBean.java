/*
 * Serializable order id plus a nested Param holding app, partner and prepay ids, packag, nonce,
 * timestamp and sign strings.
 */
package com.welbeno.pay.bean;

import java.io.Serializable;

public class WXPayBean implements Serializable {
    public String orderId;
    public Param param;

    public class Param implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packag;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

}
