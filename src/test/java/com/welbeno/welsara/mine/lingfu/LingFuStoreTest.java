package com.welbeno.welsara.mine.lingfu;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.dialog.StarCoinNotEnoughDialog;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * The lingfu store of a group: the server's spells, and what star coins never paid for leave the
 * user: the group change leads to recharging, and a spell bought anyway is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LingFuStoreTest extends WithAppServer {

    @Test
    public void storesRechargeListsTheStarCoinCombosAndItsPaymentStaysUnpaid() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000064");
        TestSession.openMineTab(main);
        // The mine tab's advance coupon entry, its lingfu row (the user owns none), then the store.
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 6).performClick();
        AdvanceCouponActivity page = open(AdvanceCouponActivity.class);
        RecyclerView groups = page.findViewById(R.id.recyclerAdvanceCoupons);
        waitOnClock(() -> groups.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.llAdvanceMagicFigureUse).performClick();
        LingFuUserOwnedActivity owned = open(LingFuUserOwnedActivity.class);
        TestSession.idle();
        owned.findViewById(R.id.tv_go_to_ling_fu_store).performClick();
        LingFuStoreActivity store = open(LingFuStoreActivity.class);
        // The store's balances are labelled; the star coin one opens its recharge.
        View starCoins = store.findViewById(R.id.rl_root_star_coin);
        assertTrue(TestSession.shows(starCoins, "\u661f\u5e01") && TestSession.shows(store.findViewById(R.id.rl_root_luck_value), store.getString(R.string.hint_lucky_value)));
        start.screenshot(store);
        assertTrue(TestSession.onScreen(starCoins));
        starCoins.performClick();
        RechargeStarCoinActivity recharge = open(RechargeStarCoinActivity.class);
        View root = recharge.getWindow().getDecorView();
        // The server's three combos, by their star coins.
        waitOnClock(() -> TestSession.shows(root, "60\u661f\u5e01") && TestSession.shows(root, "1000\u661f\u5e01"));
        // Under them, what star coins are.
        waitOnClock(() -> TestSession.shows(root, "10 star coins a yuan. Star coins draw advance coupons and buy spells."));
        start.screenshot(recharge);
        TestSession.tapText(root, "300\u661f\u5e01");
        TestSession.idle();
        TestSession.tapText(root, recharge.getString(R.string.pay_alipay));
        TestSession.idle();
        TestSession.<View>find(root, TestSession.shownId(R.id.pay_btn_view)).performClick();
        // The server answers the 30.00 order unpaid: no star coins come.
        waitOnClock(() -> TestSession.shows(root, "the order is not paid")
                || ShadowDialog.getLatestDialog() != null && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "the order is not paid"));
        start.screenshot(recharge);
        assertEquals(0, UserManager.getInstance().getUser().starCoins);
    }

    private static <T extends android.app.Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, AccountScreens.started(type)).setup().get();
        TestSession.idle();
        return activity;
    }

    @Test
    public void storeListsSpellsAndTooFewStarCoinsBuyNothing() throws Exception {
        TestSession.loginByPhone(server, "13700000061");
        AdvanceCouponAreaGroupBean group = new AdvanceCouponAreaGroupBean();
        group.group_id = 1;
        group.group_name = "Summer";
        Intent intent = new Intent(App.getInstance(), LingFuStoreActivity.class).putExtra("intent_bean", group);
        LingFuStoreActivity store = Robolectric.buildActivity(LingFuStoreActivity.class, intent).setup().get();
        RecyclerView spells = store.findViewById(R.id.rv_ling_fu_list);
        waitOnClock(() -> spells.getAdapter() != null && spells.getAdapter().getItemCount() == 3);
        assertEquals("0", String.valueOf(((TextView) store.findViewById(R.id.tv_star_coin_num)).getText()));
        new AppStart(new File("target/screens")).screenshot(store);

        // Changing the group costs star coins the user does not have: the dialog leads to recharging.
        store.findViewById(R.id.tv_ling_fu_change_btn).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change.isShowing());
        TestSession.idle();
        assertTrue(TestSession.onScreen(change.findViewById(R.id.root_buy_now)));
        TestSession.tapText(change.getWindow().getDecorView(), store.getString(R.string.not_enough_go_to_buy));
        assertEquals(RechargeStarCoinActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());

        // A spell bought with star coins all the same (as its buy button asks): the server refuses it.
        LingFuInfo spell = ((LingFuStoreAdapter) spells.getAdapter()).getItem(0);
        List<Object> bought = new ArrayList<>();
        LingFuApi.getInstance().buyLingFu(1, spell, bought::add);
        waitOnClock(() -> "Not enough star coins.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bought.isEmpty());
    }

    @Test
    public void advanceCouponPageShowsTheGroupCouponsAndTooFewStarCoinsLeadToRecharging() throws Exception {
        TestSession.loginByPhone(server, "13700000062");
        // The mine tab's advance coupon entry starts the page with no source comic.
        AdvanceCouponActivity.startActivity(App.getInstance(), 0, 0);
        AdvanceCouponActivity page = Robolectric.buildActivity(AdvanceCouponActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        RecyclerView coupons = page.findViewById(R.id.recyclerAdvanceCoupons);
        TextView stars = page.findViewById(R.id.tvStarCoinCount);
        waitOnClock(() -> coupons.getAdapter().getItemCount() == 3 && String.valueOf(stars.getText()).endsWith("0"));
        waitOnClock(() -> coupons.isShown() && coupons.getHeight() > 0 && coupons.getChildCount() > 0);
        assertTrue(TestSession.shows(coupons, "Sky Harbor"));
        new AppStart(new File("target/screens")).screenshot(page);

        // Five draws cost 45 star coins, and the user has none: the page offers recharging instead.
        page.findViewById(R.id.llMultiDraw).performClick();
        waitOnClock(() -> ShadowDialog.getLatestDialog() instanceof StarCoinNotEnoughDialog && ShadowDialog.getLatestDialog().isShowing());
        TestSession.idle(); // the click debouncer enables clicks again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals(RechargeStarCoinActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownedLingFuFromTheStoreIsEmptyWhileNothingIsPaid() throws Exception {
        TestSession.loginByPhone(server, "13700000063");
        AdvanceCouponAreaGroupBean group = new AdvanceCouponAreaGroupBean();
        group.group_id = 1;
        LingFuStoreActivity store = Robolectric.buildActivity(LingFuStoreActivity.class,
                new Intent(App.getInstance(), LingFuStoreActivity.class).putExtra("intent_bean", group)).setup().get();
        store.findViewById(R.id.tv_user_owned_ling_fu_entrance).performClick();
        LingFuUserOwnedActivity owned = new AccountScreens().follow(LingFuUserOwnedActivity.class);
        // The star coins a spell costs were never paid, so the user owns none: the sheet says so.
        TestSession.waitFor(() -> TestSession.shows(owned.getWindow().getDecorView(), owned.getString(R.string.hint_empty_ling_fu)));
        new AppStart(new File("target/screens")).screenshot(owned);
    }
}
