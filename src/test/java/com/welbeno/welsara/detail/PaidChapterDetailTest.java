package com.welbeno.welsara.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.login.PhoneQuickLoginActivity;
import com.welbeno.welsara.login.VerificCodeLoginActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.newdetail.ComicDetailFragment;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.intercept.PurchaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;



/**
 * A comic with a paid chapter: the detail takes the chapter the server priced, and only it, as one
 * to pay for, and none as unlocked, since the user has bought nothing. The diamonds a user holds buy
 * it, where they cover its price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PaidChapterDetailTest extends WithAppServer {

    @Test
    public void detailLoadsThePricedChapterAsOneToPayFor() throws Exception {
        ComicDetailActivity detail = detail("13700000051", "10006", 0);

        // The chapter list marks paid chapters from what the detail loaded (its bottom sheet is not
        // laid out here): the priced chapter needs buying and is not unlocked, the other is free.
        ComicBean comic = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComicDetailFragment) {
                comic = ((ComicDetailFragment) f).getDetailLogic().getComic();
            }
        }
        assertNotNull(comic);
        new AppStart(new File("target/screens")).screenshot(detail);
        for (ChapterListItemBean chapter : comic.comic_chapter) {
            boolean priced = "1000602".equals(chapter.chapter_topic_id);
            assertEquals(priced, chapter.isNeedBuy());
            assertEquals(priced ? 50 : 0, chapter.price);
            assertFalse(PurchaseController.isChapterUnlockedPaid(comic, chapter));
        }
    }

    @Test
    public void readerAsksToPayForThePricedChapterAndPayingUnlocksNothing() throws Exception {
        // Another user has bought the chapter (on another device) with 30 diamonds.
        TestSession.loginByPhone(server, "13700000710");
        TestSession.rechargedDiamonds(server, 30);
        post("api/v1/comics/purchase_chapters_diamonds_coin", "myuid=" + UserManager.getInstance().getUid() + "&comic_id=10002&chapter_ids=1000202&gandc=1");
        ReadActivity reader = readPricedChapter(detail("13700000052", "10002", 20));

        // The reader stops at one purchase prompt for the chapter's 30 diamonds, over a balance of 20.
        Dialog prompt = prompt();
        assertEquals(1, reader.getSupportFragmentManager().getFragments().size());
        View content = prompt.getWindow().getDecorView();
        assertTrue(TestSession.shows(content, "\u82b1\u8d3930"));
        assertTrue(TestSession.shows(content, "\u4f59\u989d\u4e0d\u8db3"));
        // Too few diamonds: buying offers a recharge, and paying for it answers unpaid.
        View buy = prompt.findViewById(R.id.layoutAction);
        new AppStart(new File("target/screens/purchase")).screenshot(reader, prompt);
        assertTrue(buy.isShown() && buy.getHeight() > 0);
        // The prompt's top bar names the chapter at the top of the screen, the prompt below it.
        View chapterLine = prompt.findViewById(R.id.tv_title);
        assertEquals("第2话 Last Order", ((TextView) chapterLine).getText().toString());
        assertTrue(top(prompt.findViewById(R.id.itvChapterInfo)) == 0 && top(chapterLine) < top(buy));
        buy.performClick();
        waitFor(() -> TestSession.shows(content, "\u7acb\u5373\u652f\u4ed8 \u00a50.06")); // 立即支付 ¥0.06, the diamonds' price
        new AppStart(new File("target/screens/recharge")).screenshot(reader, prompt);
        assertPayRowsApart(prompt);
        prompt.findViewById(R.id.tvPayPrice).performClick();
        waitFor(() -> "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1".equals(ShadowToast.getTextOfLatestToast()));
        new AppStart(new File("target/screens")).screenshot(reader, prompt);
        assertNull(reader.getCurrentReadBean());
        assertEquals(20, UserManager.getInstance().getUser().diamonds);
        // The reader's prompt offers the comic's detail at the top bar's right.
        Finger.tap(prompt.findViewById(R.id.iv_right));
        assertEquals(ComicDetailActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // That user signs in while the reader waits for the chapter: it shows the pages, and no prompt.
        PhoneQuickLoginActivity login = new AccountScreens().start(PhoneQuickLoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_phone)).setText("13700000710");
        Finger.tap(login.findViewById(R.id.iv_selector_btn));
        Finger.tap(login.findViewById(R.id.tv_action));
        AccountScreens.codeInput(new AccountScreens().follow(VerificCodeLoginActivity.class)).setText(server.issuedCode("13700000710"));
        waitFor(() -> "1000202".equals(reader.getCurrentChapterTopicId()));
        assertTrue(reader.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void pricedChapterBoughtWithHeldDiamondsIsReadAndTheRestKept() throws Exception {
        AppStart start = new AppStart(new File("target/screens/bought"));
        start.beginBehindSignCheck(start.launch(6), 8);
        ReadActivity reader = readPricedChapter(detail("13700000054", "10002", 0));
        Dialog prompt = prompt();
        assertTrue(TestSession.shows(prompt.getWindow().getDecorView(), "\u82b1\u8d3930")); // 花费30
        // 100 diamonds recharged while it is up: the user loaded again leaves the one prompt.
        TestSession.rechargedDiamonds(server, 100);
        TestSession.idle();
        assertEquals(1, reader.getSupportFragmentManager().getFragments().size());
        start.screenshot(reader, prompt);
        // 100 diamonds cover its 30: buying unlocks it, the reader shows its pages, and 70 are left.
        Finger.tap(prompt.findViewById(R.id.layoutAction));
        waitFor(() -> reader.getCurrentReadBean() != null && !prompt.isShowing());
        start.screenshot(reader);
        assertEquals("1000202", reader.getCurrentChapterTopicId());
        assertEquals(70, UserManager.getInstance().getUser().diamonds);
    }

    @Test
    public void wholeBookHintOpensTheSaleAtItsPriceAndBuyingUnlocksNothing() throws Exception {
        // The comic's one priced chapter costs 50: the detail tags a whole-book sale at 80%.
        ComicDetailActivity detail = detail("13700000053", "10006", 0);
        assertTrue(TestSession.shows(detail.findViewById(R.id.comicDirectoryView), "\u5168\u672c\u8d2d\u4e708"));
        ReadActivity reader = readPricedChapter(detail);
        Dialog prompt = prompt();
        View content = prompt.getWindow().getDecorView();

        // The prompt's whole-book hint opens the panel: 40 diamonds instead of 50, over a balance of 0.
        prompt.findViewById(R.id.rl_buy_whole_comic_hint).performClick();
        waitFor(() -> TestSession.shows(content, "\u539f\u4ef750"));
        assertEquals("40", ((TextView) prompt.findViewById(R.id.tv_discount_price)).getText().toString());
        new AppStart(new File("target/screens/whole-book")).screenshot(reader, prompt);
        // The panel takes the base prompt's place: its buy button is shown, the prompt's is not.
        View buyWhole = prompt.findViewById(R.id.tv_cation);
        assertTrue(buyWhole.isShown() && buyWhole.getHeight() > 0);
        assertFalse(prompt.findViewById(R.id.layoutAction).isShown());
        // Too few diamonds: buying offers a recharge, and paying for it answers unpaid: nothing unlocks.
        prompt.findViewById(R.id.tv_cation).performClick();
        waitFor(() -> TestSession.shows(content, "\u7acb\u5373\u652f\u4ed8 \u00a50.06")); // 立即支付 ¥0.06, the diamonds' price
        assertPayRowsApart(prompt);
        prompt.findViewById(R.id.tvPayPrice).performClick();
        waitFor(() -> "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(reader.getCurrentReadBean());
        assertEquals(0, UserManager.getInstance().getUser().diamonds);
    }

    @Test
    public void wholeBookBoughtWithHeldDiamondsIsReadAtTheSalePrice() throws Exception {
        AppStart shots = new AppStart(new File("target/screens/whole-book-bought"));
        ReadActivity reader = readPricedChapter(detail("13700000055", "10006", 45));
        Dialog prompt = prompt();
        Finger.tap(prompt.findViewById(R.id.rl_buy_whole_comic_hint));
        waitFor(() -> TestSession.shows(prompt.getWindow().getDecorView(), "\u539f\u4ef750")); // 原价50
        shots.screenshot(reader, prompt);
        // 45 diamonds cover the sale's 40: buying unlocks the priced chapter, the reader shows it, and 5 are left.
        Finger.tap(prompt.findViewById(R.id.tv_cation));
        waitFor(() -> reader.getCurrentReadBean() != null && !prompt.isShowing());
        shots.screenshot(reader);
        assertEquals("1000602", reader.getCurrentChapterTopicId());
        assertEquals(5, UserManager.getInstance().getUser().diamonds);
    }

    /** Logs a new user in, with the diamonds a paid recharge would give, and opens the comic's detail, its two chapters loaded. */
    private static ComicDetailActivity detail(String phone, String comicId, int diamonds) throws Exception {
        TestSession.loginByPhone(server, phone);
        TestSession.rechargedDiamonds(server, diamonds);
        ComicDetailActivity detail = new AccountScreens().openDetail(comicId);
        assertEquals(2, ((ComicDirectoryView) detail.findViewById(R.id.comicDirectoryView)).getDataSize());
        return detail;
    }

    private static ReadActivity readPricedChapter(ComicDetailActivity detail) {
        ComicDirectoryView strip = detail.findViewById(R.id.comicDirectoryView);
        // Tap the priced chapter in the detail's chapter strip: the reader opens on it.
        // The strip's items are narrower than the strip: both chapters stand side by side.
        RecyclerView chapters = strip.findViewById(R.id.recycler);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        assertEquals(2, chapters.getChildCount());
        View paid = chapters.getChildAt(1);
        assertTrue(TestSession.shows(paid, "第2话"));
        paid.performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        return Robolectric.buildActivity(ReadActivity.class, read).setup().get();
    }

    /** The reader's purchase prompt, the dialog that holds the PurchaseView, once it shows. */
    private static Dialog prompt() {
        TestSession.idle();
        return ReadActivityTest.shownDialog(d -> d.findViewById(R.id.purchaseView) instanceof PurchaseView);
    }

    /** The recharge panel's goods and pay rows are laid out one below the other, none overlapping. */
    private static void assertPayRowsApart(Dialog prompt) {
        View goods = prompt.findViewById(R.id.recyclerView);
        ViewGroup payRows = prompt.findViewById(R.id.pay_select_layout);
        assertTrue(goods.isShown() && goods.getHeight() > 0 && payRows.getChildCount() > 1);
        int bottom = top(goods) + goods.getHeight();
        for (int i = 0; i < payRows.getChildCount(); i++) {
            View row = payRows.getChildAt(i);
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getWidth() == payRows.getWidth());
            assertTrue("pay row " + i + " overlaps the one above", top(row) >= bottom);
            bottom = top(row) + row.getHeight();
        }
        assertTrue(top(prompt.findViewById(R.id.tvPayPrice)) >= bottom);
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /** What a tap posted runs first (the click debouncer enables clicks again), then the clock runs on until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        TestSession.idle();
        TestSession.waitOnClock(condition);
    }
}
