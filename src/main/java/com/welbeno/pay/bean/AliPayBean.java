/*
 * Serializable holder for an order id and its url string.
 */
package com.welbeno.pay.bean;

import java.io.Serializable;

public class AliPayBean implements Serializable {
    public String orderId;
    public String url;
}
