/*
 * Callbacks from the recharge header and footer: pay with a type, or convert a count.
 */
package com.welbeno.welsara.recharge.adapter;

public interface RechargeListener {

    void onPay(String payType);

    void onConvert(int number);
}
