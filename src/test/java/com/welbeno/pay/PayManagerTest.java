package com.welbeno.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.recharge.bean.GemstoneCashCouponInfo;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay rules behind the recharge and VIP screens: how the wallets' answers are handled, and
 * which coupon a diamond goods item pays with.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final List<String> events = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onEvent(Intent intent) {
        events.add(intent.getAction());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private PayManager payManager(String productType) {
        PayManager payManager = new PayManager(activity, productType);
        payManager.setResultListener((info, success, code) -> results.add(new Object[]{info, success, code}));
        return payManager;
    }

    @Test
    public void walletAnswersOtherThanPaidGrantNothing() {
        // Alipay answers cancelled (6001): reported as a failed payment, with no success event.
        PayManager alipay = payManager("vip");
        RechargeInfo vip = new RechargeInfo();
        vip.id = 7;
        vip.price = 1500;
        vip.pay_type = "3";
        vip.recharge_product_type = "vip";
        vip.orderInfo = "{\"orderId\":\"A-1\",\"url\":\"biz_content=vip\"}";
        alipay.pay(vip);
        TestSession.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(vip, results.get(0)[0]);
        assertEquals(false, results.get(0)[1]);
        assertEquals(PayManager.PAY_TYPE_FAILURE, results.get(0)[2]);
        assertFalse(events.contains("ACTION_PAY_SUCCESS"));
        alipay.release();

        // WeChat is not installed: the user is told so, no order is made and nothing is reported.
        PayManager wechat = payManager("diamonds");
        RechargeInfo diamonds = new RechargeInfo();
        diamonds.id = 2;
        diamonds.price = 30;
        diamonds.recharge_product_type = "diamonds";
        wechat.payWithType("9", diamonds);
        TestSession.idle();
        assertEquals(App.getInstance().getString(R.string.install_wei_xin), ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
        wechat.release();
    }

    private static CashCouponBean coupon(long id, int totalPrice, int subPrice) {
        CashCouponBean bean = new CashCouponBean();
        bean.user_vip_voucher_id = id;
        bean.total_price = totalPrice;
        bean.sub_price = subPrice;
        return bean;
    }

    private static GemstoneGoods goods(int price, CashCouponBean... coupons) {
        GemstoneGoods goods = new GemstoneGoods();
        goods.id = 1;
        goods.price = price;
        GemstoneCashCouponInfo info = new GemstoneCashCouponInfo();
        info.setCouponBeans(Arrays.asList(coupons));
        info.resetData(goods);
        goods.setItemGemstoneCashCouponInfo(info);
        return goods;
    }

    @Test
    public void diamondGoodsPayWithTheBiggestUsableCoupon() {
        PayManager payManager = payManager("diamonds");
        CashCouponBean five = coupon(11, 30, 5);
        CashCouponBean ten = coupon(12, 30, 10);
        CashCouponBean fifty = coupon(13, 100, 50);

        // Price 30: the 50 coupon needs 100, so the 10 coupon is used and 20 is paid.
        RechargeInfo info = payManager.buildGemstoneInfoWithCoupon(goods(30, five, ten, fifty));
        assertEquals(12, info.user_vip_voucher_id);
        assertEquals(20, info.price_after_use_cash_coupon);
        assertEquals(20, info.getPriceForPay());

        // Price 20: no coupon reaches it, the full price is paid with no voucher.
        info = payManager.buildGemstoneInfoWithCoupon(goods(20, five, ten, fifty));
        assertEquals(0, info.user_vip_voucher_id);
        assertEquals(20, info.price_after_use_cash_coupon);

        // A coupon worth more than the price pays 0, never less.
        info = payManager.buildGemstoneInfoWithCoupon(goods(100, coupon(14, 100, 150)));
        assertEquals(14, info.user_vip_voucher_id);
        assertEquals(0, info.price_after_use_cash_coupon);
        assertTrue(payManager.isDiamondGoods(info));
        payManager.release();
    }
}
