package com.welbeno.welsara.mine.lingfu;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.accountrecord.AdvanceCouponTransActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import appserver.PaidBalances;

/**
 * Luck in the lingfu store: the store's 幸运值 leads to the advance coupons, the chosen ones turn
 * into luck at the price shown (refused while the coins don't cover it), and the luck buys a spell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LuckConversionTest extends WithAppServer {

    @Test
    public void couponsTurnIntoLuckThatBuysASpell() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000071");
        // Five coupons drawn with 45 star coins once paid (5 given back): 1-star ones of the group's three comics, then 2-star ones.
        String uid = UserManager.getInstance().getUid();
        PaidBalances.starCoins(server, uid, 45);
        post("api/v1/comics/advance_coupon/draw", "uid=" + uid + "&group_id=1&penta_draw=1");
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null); // the app loads the user again
        waitOnClock(() -> UserManager.getInstance().getUser().starCoins == 5);
        TestSession.openMineTab(main);
        // The mine tab's advance coupon entry, its lingfu row, the store, and the store's 幸运值.
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 6).performClick();
        AdvanceCouponActivity page = open(AdvanceCouponActivity.class).get();
        RecyclerView groups = page.findViewById(R.id.recyclerGroup);
        waitOnClock(() -> groups.getChildCount() > 0); // the user taps once the screen shows its groups
        page.findViewById(R.id.llAdvanceMagicFigureUse).performClick();
        open(LingFuUserOwnedActivity.class).get().findViewById(R.id.tv_go_to_ling_fu_store).performClick();
        ActivityController<LingFuStoreActivity> store = open(LingFuStoreActivity.class);
        TextView luck = store.get().findViewById(R.id.tv_user_xing_yun_zhi);
        assertEquals("0", luck.getText().toString());
        View luckEntry = store.get().findViewById(R.id.rl_root_luck_value);
        assertTrue(TestSession.onScreen(luckEntry));
        luckEntry.performClick();
        // The coupon records, then 转换为幸运值.
        ActivityController<AccountRecordActivity> records = open(AccountRecordActivity.class);
        View recordsRoot = records.get().getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(recordsRoot, "Sky Harbor"));
        start.screenshot(records.get());
        TestSession.tapText(recordsRoot, "\u8f6c\u6362\u4e3a\u5e78\u8fd0\u503c");
        AdvanceCouponTransActivity trans = open(AdvanceCouponTransActivity.class).get();
        RecyclerView coupons = trans.findViewById(R.id.rv_advance_coupon_content);
        waitOnClock(() -> coupons.getChildCount() == 5);
        // The three 1-star coupons are chosen by taps.
        for (View row : TestSession.<View>findAll(coupons, v -> v.getParent() == coupons)) {
            if (TestSession.shows(row, "1-star")) {
                assertTrue(TestSession.onScreen(row));
                row.performClick();
                TestSession.idle();
            }
        }
        TextView count = trans.findViewById(R.id.tv_advance_coupon_count), cost = trans.findViewById(R.id.tv_advance_coupon_cost);
        String range = ((TextView) trans.findViewById(R.id.tv_trans_count)).getText().toString().trim();
        assertEquals("3", count.getText().toString().trim());
        assertTrue(range, range.matches("\\d+~\\d+") && Integer.parseInt(cost.getText().toString().trim()) > 0);
        start.screenshot(trans);
        // In coins, which the user has none of: the screen offers to earn them and converts nothing.
        View convert = trans.findViewById(R.id.tv_start_trans);
        assertTrue(TestSession.onScreen(convert));
        convert.performClick();
        Dialog noCoins = ShadowDialog.getLatestDialog();
        assertTrue(noCoins.isShowing() && TestSession.shows(noCoins.getWindow().getDecorView(), trans.getString(R.string.gold_coin_not_enough)));
        noCoins.dismiss();
        assertEquals(0, UserManager.getInstance().getUser().luckValue);
        // In star coins: the price shown is charged, and the least luck of the range comes.
        View starCoins = trans.findViewById(R.id.tv_start_coin);
        assertTrue(TestSession.onScreen(starCoins));
        starCoins.performClick();
        TestSession.idle();
        int price = Integer.parseInt(cost.getText().toString().trim()), gained = Integer.parseInt(range.split("~")[0]);
        assertTrue(price > 0 && price <= 5);
        convert.performClick();
        waitOnClock(() -> ShadowDialog.getLatestDialog() != noCoins && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(TestSession.shows(done.getWindow().getDecorView(), String.valueOf(gained)));
        start.screenshot(trans, done);
        Finger.tap(done.findViewById(R.id.tvGotIt));
        assertFalse(done.isShowing());
        assertTrue(trans.isFinishing());
        // Back at the store, which shows the luck that the app loaded again.
        waitOnClock(() -> UserManager.getInstance().getUser().luckValue == gained);
        assertEquals(5 - price, UserManager.getInstance().getUser().starCoins);
        records.get().finish();
        store.pause().resume();
        TestSession.idle();
        assertEquals(String.valueOf(gained), luck.getText().toString());
        start.screenshot(store.get());

        // The luck buys the cheapest spell that it covers.
        RecyclerView spells = store.get().findViewById(R.id.rv_ling_fu_list);
        LingFuStoreAdapter adapter = (LingFuStoreAdapter) spells.getAdapter();
        int pick = 0;
        for (int i = 1; i < adapter.getItemCount(); i++) {
            pick = adapter.getItem(i).getPrice_point() < adapter.getItem(pick).getPrice_point() ? i : pick;
        }
        int spellPrice = adapter.getItem(pick).getPrice_point();
        assertTrue(spellPrice <= gained);
        View spell = spells.findViewHolderForAdapterPosition(pick).itemView;
        assertTrue(TestSession.onScreen(spell));
        spell.performClick();
        TestSession.idle();
        Dialog buy = ShadowDialog.getLatestDialog();
        View byLuck = buy.findViewById(R.id.root_buy_by_luck_value);
        assertTrue(TestSession.onScreen(byLuck));
        byLuck.performClick();
        waitOnClock(() -> String.valueOf(gained - spellPrice).equals(luck.getText().toString()));
        assertEquals(gained - spellPrice, UserManager.getInstance().getUser().luckValue);
        start.screenshot(store.get());
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, AccountScreens.started(type)).setup();
        TestSession.idle();
        return controller;
    }
}
