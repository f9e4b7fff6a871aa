/*
 * Robolectric tests of PayManager. Each PayManager is built on a live activity through the
 * payManager helper, which records every result-listener call in results. Any Intent posted on the
 * default EventBus while the test is registered has its action recorded in events. The tests check
 * how wallet answers are reported, and the RechargeInfo that buildVipInfo and
 * buildGemstoneInfoWithCoupon derive. setUp registers the instance on EventBus and tearDown
 * unregisters it, so a finished test no longer receives events.
 */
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
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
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
 * The pay rules behind the recharge and VIP screens: how the wallets' answers are handled, which
 * coupon a diamond goods item pays with, and what a VIP order carries.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * One entry per listener call: index 0 is the info, 1 the success flag, 2 the code.
     */
    private final List<Object[]> results = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onEvent(Intent intent) {
        events.add(intent.getAction());
    }

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume before PayManager receives
        // it.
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
        // The listener fires after pay returns, so the test waits until results has an entry.
        TestSession.waitFor(() -> !results.isEmpty());
        // Exactly one callback is expected for the cancelled answer.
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
        // Drains the main looper so the toast is shown before it is read.
        TestSession.idle();
        assertEquals(App.getInstance().getString(R.string.install_wei_xin), ShadowToast.getTextOfLatestToast());
        // Still only the Alipay entry: the WeChat attempt added no result.
        assertEquals(1, results.size());
        wechat.release();
    }

    @Test
    public void vipOrderCarriesTheChosenDiamondPackage() {
        PayManager payManager = payManager("vip");
        RechargeVIPBean combo = new RechargeVIPBean();
        combo.setVip_combo_id(3);
        combo.setProduct_id(30);
        combo.setPrice(2500);
        // The coupon-reduced price, 2000, is what pay_vip_money takes below, not the list price
        // 2500.
        combo.price_after_use_cash_coupon = 2000;
        combo.user_vip_voucher_id = 9;

        // No package chosen: the combo's own product, no package id, VIP money only.
        RechargeInfo info = payManager.buildVipInfo(combo);
        assertEquals(30, info.product_id);
        // -1 marks an order with no diamond package.
        assertEquals(-1, info.vip_packaging_diamond_combo_id);
        assertEquals(2000, info.pay_vip_money);
        assertEquals(0, info.pay_diamond_money);
        // With no package the pay price equals the VIP money alone, 2000.
        assertEquals(2000, info.getPriceForPay());

        // A chosen package: its product and id go with the order, its price as diamond money.
        PackagingCommodityItem pack = new PackagingCommodityItem();
        pack.setId(44);
        pack.setProduct_id(440);
        pack.setReal_price(600);
        pack.setSelect(true);
        combo.setVip_packaging_diamond_combo(pack);
        info = payManager.buildVipInfo(combo);
        assertEquals(440, info.product_id);
        assertEquals(44, info.vip_packaging_diamond_combo_id);
        assertEquals(600, info.pay_diamond_money);
        // The combo's voucher id 9 is carried into the order.
        assertEquals(9, info.user_vip_voucher_id);
        payManager.release();
    }

    /**
     * total_price is the price a coupon needs before it applies, and sub_price the amount it takes
     * off.
     */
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
        // The coupon list is set first, then resetData is given the goods before the info is
        // attached to it.
        info.resetData(goods);
        goods.setItemGemstoneCashCouponInfo(info);
        return goods;
    }

    @Test
    public void diamondGoodsPayWithTheBiggestUsableCoupon() {
        PayManager payManager = payManager("diamonds");
        // At price 30, five (needs 30, takes 5) and ten (needs 30, takes 10) apply and fifty
        // (needs 100) does not. The larger, ten, wins: 30 - 10 = 20.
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
        // Info built from gemstone goods is recognised as a diamond goods order.
        assertTrue(payManager.isDiamondGoods(info));
        payManager.release();
    }
}
