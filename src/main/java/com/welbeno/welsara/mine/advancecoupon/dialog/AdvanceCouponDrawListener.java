/*
 * Callbacks the coupon draw views use to send shop or comic taps to their host.
 */
package com.welbeno.welsara.mine.advancecoupon.dialog;

public interface AdvanceCouponDrawListener {

    void goShop();

    void goComicDetails(int cid, String name);
}
