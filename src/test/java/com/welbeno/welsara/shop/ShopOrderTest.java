package com.welbeno.welsara.shop;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.shop.adapter.CityAdapter;
import com.welbeno.welsara.shop.adapter.DistrictAdapter;
import com.welbeno.welsara.shop.adapter.ProvinceAdapter;
import com.welbeno.welsara.shop.adapter.StreetAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/**
 * Shop, from the mine tab's shop entry: goods on sale, two of a style picked on the SKU sheet, an
 * address added with the area picker, the order sent and left unpaid, and the order list showing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ShopOrderTest extends WithAppServer {

    @Test
    public void goodsOrderedToAnAreaPickedAddressStayUnpaidInTheOrderList() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000041");
        TestSession.openMineTab(main);
        View entry = AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 9);
        // The entry is titled as the shop it opens.
        assertEquals(main.getString(R.string.hint_shop_tile), ((TextView) entry.findViewById(R.id.item_title)).getText().toString());
        entry.performClick();
        ShopMainActivity shop = open(ShopMainActivity.class, shadowOf(main).getNextStartedActivity());
        View shopRoot = shop.getWindow().getDecorView();
        // On sale until a week on: the poster can be bought, the mug (none in stock) is sold out.
        waitOnClock(() -> TestSession.shows(shopRoot, "Sky Harbor poster") && TestSession.shows(shopRoot, "\u7acb\u5373\u8d2d\u4e70"));
        RecyclerView goods = TestSession.find(shopRoot, v -> v instanceof RecyclerView && TestSession.shows(v, "Sky Harbor poster"));
        assertTrue(TestSession.scrolledTexts(goods, R.id.tv_action).contains("\u5df2\u552e\u7f44")); // 已售罄
        goods.scrollToPosition(0);
        TestSession.idle();
        start.screenshot(shop);
        // The goods card stands below the banner: its button shows once scrolled to, its cover fills its page.
        for (int pos = 1; !TestSession.shows(goods, "\u7acb\u5373\u8d2d\u4e70"); pos++) {
            goods.scrollToPosition(pos);
            TestSession.idle();
        }
        View cover = shopRoot.findViewById(R.id.sdv_goods_cover);
        assertTrue(cover.getWidth() == ((View) cover.getParent()).getWidth() && cover.getHeight() == ((View) cover.getParent()).getHeight());
        start.screenshot(shop);
        TestSession.tapText(shopRoot, "\u7acb\u5373\u8d2d\u4e70");
        TestSession.idle();
        View sheet = sheet(shop);
        // A tap above its panel closes the sheet, as a bottom sheet's outside; the button opens it again.
        tapAt(sheet, sheet.getWidth() / 2f, sheet.getHeight() / 8f);
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("ShopGoodsSKUSelectorBottomSheet"));
        AppStart.idle(1);
        TestSession.tapText(shopRoot, "\u7acb\u5373\u8d2d\u4e70");
        TestSession.idle();
        sheet = sheet(shop);
        // Nothing picked yet: the sheet says so and goes nowhere.
        Finger.tap(sheet.findViewById(R.id.tv_next_step));
        assertEquals(shop.getString(R.string.hint_none_goods_selected), ShadowToast.getTextOfLatestToast());
        // Two glossy ones (the second style).
        for (int i = 0; i < 2; i++) {
            Finger.tap(TestSession.findAll(sheet, TestSession.shownId(R.id.iv_sku_jia)).get(1));
            AppStart.idle(1);
        }
        start.screenshot(shop, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        Finger.tap(sheet.findViewById(R.id.tv_next_step));
        ShopGoodsCreateOrderActivity order = open(ShopGoodsCreateOrderActivity.class, AccountScreens.started(ShopGoodsCreateOrderActivity.class));
        View orderRoot = order.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(orderRoot, order.getString(R.string.shop_add_receiving_address)));
        // The goods row's price reads as one line; its + and - change the count and the total.
        TextView price = order.findViewById(R.id.tv_main_price), cents = order.findViewById(R.id.tv_sub_price);
        assertEquals("35.00", price.getText() + "" + cents.getText());
        assertTrue(price.getBottom() > cents.getTop() && cents.getBottom() > price.getTop() && price.getRight() <= cents.getLeft());
        TextView count = order.findViewById(R.id.tv_sku_num), total = order.findViewById(R.id.tv_price_start);
        AppStart.idle(1);
        Finger.tap(order.findViewById(R.id.iv_inc_num));
        assertEquals("3 105", count.getText() + " " + total.getText());
        AppStart.idle(1);
        Finger.tap(order.findViewById(R.id.iv_dec_num));
        assertEquals("2 70", count.getText() + " " + total.getText());
        // No address yet: the order is not sent.
        order.findViewById(R.id.tv_pay_sure_btn).performClick();
        assertEquals("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740", ShadowToast.getTextOfLatestToast());

        // The address row opens the editor; its area picker fills the region level by level.
        AppStart.idle(1); // a tap is taken once the one before it has run its course
        TestSession.tapText(orderRoot, order.getString(R.string.shop_add_receiving_address));
        Intent asked = AccountScreens.started(ShopAddressActivity.class);
        ShopAddressActivity editor = open(ShopAddressActivity.class, asked);
        editor.findViewById(R.id.et_location).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShopAddressAreaTest.tapFirstRow(picker, ProvinceAdapter.class);
        ShopAddressAreaTest.tapFirstRow(picker, CityAdapter.class);
        ShopAddressAreaTest.tapFirstRow(picker, DistrictAdapter.class);
        ShopAddressAreaTest.tapFirstRow(picker, StreetAdapter.class);
        ((EditText) editor.findViewById(R.id.et_consignee)).setText("Li Lei");
        ((EditText) editor.findViewById(R.id.et_tel)).setText("13700000041");
        ((EditText) editor.findViewById(R.id.et_detail_address)).setText("1 Harbor Road");
        start.screenshot(editor);
        editor.findViewById(R.id.tv_save).performClick();
        waitOnClock(editor::isFinishing);
        shadowOf(order).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitOnClock(() -> TestSession.shows(orderRoot, "1 Harbor Road"));

        // Alipay chosen by its row; the agreement not yet ticked stops the order.
        View payWays = ((RecyclerView) order.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(2).itemView;
        Finger.tap(payWays.findViewById(R.id.rl_zhifubao));
        assertTrue(payWays.findViewById(R.id.iv_zhifubao_selector).isSelected());
        assertFalse(payWays.findViewById(R.id.iv_weixin_selector).isSelected());
        assertFalse(order.findViewById(R.id.iv_agree_policy).isSelected());
        Finger.tap(order.findViewById(R.id.tv_pay_sure_btn));
        assertEquals("\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u540c\u610f\u793a\u4f8b\u5e94\u7528\u6f6e\u73a9\u5546\u57ce\u670d\u52a1\u534f\u8bae", ShadowToast.getTextOfLatestToast());
        Finger.tap(order.findViewById(R.id.ll_read_pay_policy));
        assertTrue(order.findViewById(R.id.iv_agree_policy).isSelected());
        start.screenshot(order);
        Finger.tap(order.findViewById(R.id.tv_pay_sure_btn));
        // The order is kept, the payment is not made.
        String unpaid = order.getString(R.string.hint_pay_fail);
        waitOnClock(() -> ShadowToast.getLatestToast() != null && holds(ShadowToast.getLatestToast().getView(), unpaid));
        start.screenshot(order);

        // The shop's order button lists it: two glossy posters, 70.00, to the picked street, today.
        Finger.tap(shop.findViewById(R.id.iv_dingdan_btn));
        Activity orders = open(ShopMyOrderActivity.class, AccountScreens.started(ShopMyOrderActivity.class));
        View list = orders.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(list, java.time.LocalDate.now().toString()));
        start.screenshot(orders);
        assertTrue(TestSession.shows(list, "70"));
        // The order's row lists its goods.
        View goodsOfOrder = orders.findViewById(R.id.rv_child);
        assertTrue(TestSession.onScreen(goodsOfOrder) && TestSession.shows(goodsOfOrder, "Glossy") && TestSession.shows(goodsOfOrder, "x 2"));
        // Its price reads on one line: 35 and its cents side by side.
        TextView each = goodsOfOrder.findViewById(R.id.tv_total_price_start), eachCents = goodsOfOrder.findViewById(R.id.tv_total_price_end);
        assertEquals("35.00", each.getText() + "" + eachCents.getText());
        assertTrue(each.getBottom() > eachCents.getTop() && eachCents.getBottom() > each.getTop() && each.getRight() <= eachCents.getLeft());
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void skuSheetShownWhileTheShopIsRebuiltClosesAndOpensAgain() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.startAsVisitor();
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 9).performClick();
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        tapBuy(controller.get());
        sheet(controller.get());
        // The system rebuilds the shop with its sheet (a turn of the phone): the sheet, which lost its goods, closes.
        controller.recreate();
        TestSession.idle();
        ShopMainActivity shop = controller.get();
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("ShopGoodsSKUSelectorBottomSheet"));
        tapBuy(shop);
        assertTrue(TestSession.shows(sheet(shop), "Glossy"));
        controller.pause().stop().destroy();
        AccountScreens.close(main);
    }

    /** Taps the goods card's 立即购买 once the shop lists it. */
    private static void tapBuy(ShopMainActivity shop) {
        View shopRoot = shop.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(shopRoot, "Sky Harbor poster"));
        RecyclerView goods = TestSession.find(shopRoot, v -> v instanceof RecyclerView && TestSession.shows(v, "Sky Harbor poster"));
        for (int pos = 1; !TestSession.shows(goods, "\u7acb\u5373\u8d2d\u4e70"); pos++) {
            goods.scrollToPosition(pos);
            TestSession.idle();
        }
        TestSession.tapText(shopRoot, "\u7acb\u5373\u8d2d\u4e70");
        TestSession.idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSession.idle();
        return activity;
    }

    /** A person's tap at the point of the window that root shows in. */
    private static void tapAt(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSession.idle();
    }

    /** The SKU sheet's view, once the goods card's button has shown it. */
    private static View sheet(ShopMainActivity shop) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopGoodsSKUSelectorBottomSheet) {
                ShopGoodsSKUSelectorBottomSheet s = (ShopGoodsSKUSelectorBottomSheet) f;
                return s.getDialog() != null ? s.getDialog().getWindow().getDecorView() : s.getView();
            }
        }
        throw new AssertionError("no SKU sheet");
    }

    /** Whether a TextView under the view (shown or not: a toast's view is never attached here) holds the text. */
    private static boolean holds(View root, String text) {
        return TestSession.find(root, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) != null;
    }
}
