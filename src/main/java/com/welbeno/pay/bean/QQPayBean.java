/*
 * Serializable order id plus a nested Param of timestamp, sign, bargainorId, token, app id and
 * nonce strings.
 */
package com.welbeno.pay.bean;

import java.io.Serializable;

public class QQPayBean implements Serializable {
    public String orderId;
    public Param param;

    public class Param {
        public String timeStamp;
        public String sign;
        public String bargainorId;
        public String tokenId;
        public String appId;
        public String nonce;
    }
}
