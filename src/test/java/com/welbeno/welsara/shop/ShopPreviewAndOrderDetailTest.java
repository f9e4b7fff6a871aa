/*
 * Robolectric tests that sign in, open the shop from the mine tab, and follow the shop's taps into
 * its preview, order-list and order-detail screens. Each test first reloads the user settings,
 * then launches the app, then signs in. After that it reaches the shop through shopFromMineTab.
 * The field main holds the launched home screen, and screens tracks each activity that a tap
 * starts. Both are closed by closeScreens after each test. posterCard drags the goods list until
 * the poster's picture and its buy button both lie on the screen, because the first two tests tap
 * one or the other.
 */
package com.welbeno.welsara.shop;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;

/**
 * The shop's pictures and orders, from the mine tab's shop entry: the goods card's picture and a
 * style's picture open full size; an order's goods open the order's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ShopPreviewAndOrderDetailTest extends WithAppServer {

    /**
     * Each follow call in the tests goes through this object, and closeScreens closes every
     * activity it followed.
     */
    private final AccountScreens screens = new AccountScreens();
    /**
     * Screenshots go to the folder named by the screens.dir system property, or to target/screens
     * when that property is unset.
     */
    private final AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
    /**
     * Set only once a test launches the app. It stays null if a test fails before that, which is
     * why closeScreens checks it.
     */
    private MainActivity main;

    @Test
    public void goodsPictureOpensFullSize() throws Exception {
        View card = posterCard(openShop("13700000195"));
        Finger.tap(card.findViewById(R.id.sdv_goods_cover));
        // follow turns the intent started by the tap into the running preview activity.
        ShopGoodsPreviewActivity preview = screens.follow(ShopGoodsPreviewActivity.class);
        // Lets the preview finish loading before the screenshot and the size check.
        TestSession.idle();
        start.screenshot(preview);
        assertFillsItsPage(preview.findViewById(R.id.vp_preview));
    }

    @Test
    public void stylePictureOpensAtThatStyleFullSize() throws Exception {
        ShopMainActivity shop = openShop("13700000196");
        Finger.tap(TestSession.find(posterCard(shop), TestSession.shownText("\u7acb\u5373\u8d2d\u4e70"))); // 立即购买
        // The buy button opens the style sheet, which is then the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        start.screenshot(shop, sheet);
        // The second style's picture: Glossy, 35 yuan.
        Finger.tap(TestSession.findAll(sheet.getWindow().getDecorView(), TestSession.shownId(R.id.sdv_sku_img)).get(1));
        ShopSkuPreviewActivity preview = screens.follow(ShopSkuPreviewActivity.class);
        View root = preview.getWindow().getDecorView();
        // The pager scrolls to that style as its frames are drawn.
        waitOnClock(() -> AppStart.drawn(preview, null) != null && "2".contentEquals(((TextView) preview.findViewById(R.id.tv_index)).getText()));
        start.screenshot(preview);
        // The index and the count are joined, so 2/2 means the second of two styles.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_index)).getText() + "/" + ((TextView) preview.findViewById(R.id.tv_count)).getText());
        TextView name = TestSession.find(root, TestSession.shownText("Glossy"));
        // The price is looked up in the name's own parent row, so 35 must belong to Glossy and not
        // to another style.
        assertTrue(TestSession.onScreen(name) && "35".contentEquals(((TextView) ((View) name.getParent()).findViewById(R.id.tv_sku_price)).getText()));
        // The tapped style's name is drawn in a colour other than black.
        assertTrue(name.getCurrentTextColor() != preview.getColor(R.color.colorBlack));
        assertFillsItsPage(preview.findViewById(R.id.vp_preview));
    }

    @Test
    public void orderGoodsOpenTheOrderDetails() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000197");
        // From another device of the user: an address, then a matte poster ordered to it and left unpaid.
        String uid = UserManager.getInstance().getUid();
        // post returns the response body. The new address's id is read from data.id and then used
        // in the order.
        String address = post("m_api/v1/address_edit", "uid=" + uid + "&u_name=Li Lei&phone=13700000197&province=P&city=C&address=1 Harbor Road");
        String id = com.alibaba.fastjson.JSON.parseObject(address).getJSONObject("data").getString("id");
        // g_list carries JSON characters such as brackets, braces and quotes, so it is URL-encoded
        // to fit the form body. It holds one line: goods 1, type 11, quantity 1.
        post("m_api/v1/mall_pay", "uid=" + uid + "&address_id=" + id + "&g_list="
                + URLEncoder.encode("[{\"gid\":\"1\",\"good_type\":[{\"tid\":11,\"number\":1}]}]", "UTF-8"));
        ShopMainActivity shop = shopFromMineTab();
        Finger.tap(shop.findViewById(R.id.iv_dingdan_btn));
        ShopMyOrderActivity orders = screens.follow(ShopMyOrderActivity.class);
        View list = orders.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(list, "Matte"));
        // The order's goods, in the middle of its row.
        View goods = TestSession.find(orders.findViewById(R.id.rv_child), v -> v.getParent() instanceof RecyclerView);
        Finger.tap(goods);
        ShopOrderDetailActivity detail = screens.follow(ShopOrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // All three texts must show: the address, the style and the quantity.
        waitOnClock(() -> TestSession.shows(root, "1 Harbor Road") && TestSession.shows(root, "Matte") && TestSession.shows(root, "x 1"));
        start.screenshot(detail);
    }

    private ShopMainActivity openShop(String phone) throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, phone);
        return shopFromMineTab();
    }

    private ShopMainActivity shopFromMineTab() {
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 9).performClick();
        ShopMainActivity shop = screens.follow(ShopMainActivity.class);
        // Returns only once the poster's name shows, so callers can search the goods list.
        waitOnClock(() -> TestSession.shows(shop.getWindow().getDecorView(), "Sky Harbor poster"));
        return shop;
    }

    /** The poster's card, dragged up from under the banner until its picture lies wholly on the screen. */
    private View posterCard(ShopMainActivity shop) throws InterruptedException {
        View root = shop.getWindow().getDecorView();
        // Picks the list that shows the poster, not some other RecyclerView on the page.
        RecyclerView goods = TestSession.find(root, v -> v instanceof RecyclerView && TestSession.shows(v, "Sky Harbor poster"));
        for (int i = 0; i < 10; i++) {
            // The card is found again on each pass because a drag can recycle and rebind the
            // list's children. The direct-child test picks the card itself rather than a view
            // nested inside it.
            View card = TestSession.find(goods, v -> v.getParent() == goods && TestSession.shows(v, "Sky Harbor poster"));
            View cover = card == null ? null : TestSession.find(card, TestSession.shownId(R.id.sdv_goods_cover));
            if (cover != null && TestSession.onScreen(cover) && TestSession.find(card, TestSession.shownText("\u7acb\u5373\u8d2d\u4e70")) != null
                    && TestSession.onScreen(TestSession.find(card, TestSession.shownText("\u7acb\u5373\u8d2d\u4e70")))) {
                // Lets the drag's scroll settle before the caller taps.
                AppStart.idle(1);
                return card;
            }
            // After 10 passes of -150 each without success, the loop gives up with the
            // AssertionError below.
            Finger.drag(root, goods, -150);
        }
        throw new AssertionError("the poster's card never lay on the screen");
    }

    /** The pager's shown page holds a picture as wide as the page and most of its height. */
    private static void assertFillsItsPage(View pager) {
        // Example: on a pager 1000 pixels tall, the picture must be exactly as wide as the pager
        // and taller than 500 pixels.
        View picture = TestSession.find(pager, v -> v.getId() == R.id.image && v.isShown());
        assertTrue(picture.getWidth() == pager.getWidth() && picture.getHeight() > pager.getHeight() / 2);
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
