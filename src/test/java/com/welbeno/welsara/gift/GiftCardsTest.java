package com.welbeno.welsara.gift;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.fansrank.FansRankActivity;
import com.welbeno.welsara.gift.component.CardAwardWidget;
import com.welbeno.welsara.gift.component.CardGiftWidget;
import com.welbeno.welsara.gift.component.CardMonthTicketWidget;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;



/**
 * The gift screen of a comic: the server's gifts, appreciation amounts and monthly tickets; a gift
 * paid with coins earned by a task counts toward the fan level, a tip with held diamonds counts the
 * fan points it shows, an amount out of range or none is refused, and what the screen does once the
 * coins or diamonds fall short.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class GiftCardsTest extends WithAppServer {

    private static final String PHONE = "13700000011";

    @Test
    public void giftPaidWithTaskCoinsThenTooFewCoinsLeadsToTasks() throws Exception {
        TestSession.loginByPhone(server, PHONE);
        // The comment task (15 coins) is done; the app loads the user again and holds the coins.
        post("taskapi/v2/task/finishtask", "Tid=4&uid=" + UserManager.getInstance().getUid());
        TestSession.loginByPhone(server, PHONE);
        assertEquals(15, UserManager.getInstance().getUser().coins);

        Activity gifts = open(1);
        CardGiftWidget gift = TestSession.find(gifts.getWindow().getDecorView(), CardGiftWidget.class::isInstance);
        RecyclerView grid = gift.findViewById(R.id.recycler_view_empty);
        TestSession.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(TestSession.shows(gift, "Flower"));
        assertTrue(TestSession.shows(gift, "Crown"));
        // Each card shows its name and cost inside the card, and 确定 lies on the screen.
        View card = grid.findViewHolderForAdapterPosition(2).itemView;
        for (int id : new int[]{R.id.gift_name, R.id.gift_cost}) {
            View text = card.findViewById(id);
            Rect seen = new Rect();
            assertTrue(text.getHeight() > 0 && text.getGlobalVisibleRect(seen) && seen.height() == text.getHeight());
        }
        assertTrue(TestSession.onScreen(card) && TestSession.onScreen(gift.findViewById(R.id.btn_confirm)));
        new AppStart(new File("target/screens")).screenshot(gifts);

        // One flower (10 coins) is given: the balance the server answers is shown.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        gift.findViewById(R.id.btn_confirm).performClick();
        TextView balance = gift.findViewById(R.id.tv_account_balance);
        waitOnClock(() -> "5".equals(String.valueOf(balance.getText())));
        assertEquals(5, UserManager.getInstance().getUser().coins);
        // The flower's fan points (+50) count on the comic: the fan level line, asked again, needs 50 more.
        TextView rank = gifts.findViewById(R.id.rank_info);
        String need = gifts.getString(R.string.fans_rank_next_upgrade_need, "50");
        waitOnClock(() -> String.valueOf(rank.getText()).endsWith(need));

        // A second flower costs more than the 5 coins left: the screen sends the user to the tasks.
        shadowOf(App.getInstance()).clearNextStartedActivities();
        AppStart.idle(3); // the confirm button takes taps again two seconds after the last
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        gift.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(gifts).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void appreciationAndMonthlyTicketsShowWhatTheUserHolds() throws Exception {
        TestSession.loginByPhone(server, "13700000012");
        Activity gifts = open(0);
        CardAwardWidget award = TestSession.find(gifts.getWindow().getDecorView(), CardAwardWidget.class::isInstance);
        RecyclerView amounts = award.findViewById(R.id.recycler_view_empty);
        TestSession.waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 4);
        assertTrue(TestSession.shows(award, "500"));
        // No diamonds were ever paid for: the user holds none, and the monthly ticket card shows none.
        assertEquals("0", String.valueOf(((TextView) award.findViewById(R.id.tv_account_balance)).getText()));
        CardMonthTicketWidget tickets = TestSession.find(open(2).getWindow().getDecorView(), CardMonthTicketWidget.class::isInstance);
        assertEquals(tickets.getContext().getString(R.string.month_ticket_info, 0),
                String.valueOf(((TextView) tickets.findViewById(R.id.ticket_info)).getText()));
        // With none to give, the card takes no vote.
        assertFalse(tickets.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void tipFromTheFansRankAddsItsFanPointsAndWrongAmountsAreRefused() throws Exception {
        AppStart start = new AppStart(new File("target/screens/tip"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000013");
        TestSession.rechargedDiamonds(server, 27);
        // The fans rank of a comic Ann commented on, from its detail; the own line's upgrade button opens the tip card.
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10005");
        TestSession.waitFor(() -> detail.findViewById(R.id.fans_rank_item_layout) != null);
        Finger.tap(detail.findViewById(R.id.fans_rank_item_layout));
        FansRankActivity fans = screens.follow(FansRankActivity.class);
        TestSession.waitFor(() -> fans.findViewById(R.id.tv_upgrade).isShown());
        Finger.tap(fans.findViewById(R.id.tv_upgrade));
        GiftActivity gifts = screens.follow(GiftActivity.class);
        CardAwardWidget award = TestSession.find(gifts.getWindow().getDecorView(), CardAwardWidget.class::isInstance);
        RecyclerView amounts = award.findViewById(R.id.recycler_view_empty);
        TestSession.waitFor(() -> amounts.getAdapter().getItemCount() == 4);
        start.screenshot(gifts);

        // 5 diamonds typed, then none: each is refused with why, and nothing is spent.
        EditText amount = award.findViewById(R.id.et_appreciate_count);
        View confirm = award.findViewById(R.id.btn_confirm);
        amount.setText("5");
        Finger.tap(confirm);
        AccountScreens.waitForToast("打赏钻石数需在10到99999之间");
        amount.setText("");
        Finger.tap(confirm);
        AccountScreens.waitForToast("请选择或输入打赏钻石数");
        assertEquals("27", String.valueOf(((TextView) award.findViewById(R.id.tv_account_balance)).getText()));

        // A tip of 10: 17 diamonds are left, and the 500 fan points the app announces count on the fans rank.
        Finger.tap(amounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        Finger.tap(confirm);
        TextView balance = award.findViewById(R.id.tv_account_balance);
        waitOnClock(() -> "17".equals(String.valueOf(balance.getText())));
        View root = fans.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, fans.getString(R.string.fans_rank_value, "500"))
                && TestSession.shows(fans.findViewById(R.id.tv_user_info), "500"));
        start.screenshot(fans);

        // A tip of 12 typed (1,100 points) passes the top: the rank and the gift page show Lv10 reached, no Lv11 anywhere.
        AppStart.idle(3); // the confirm button takes taps again two seconds after the last
        amount.setText("12");
        Finger.tap(confirm);
        waitOnClock(() -> "5".equals(String.valueOf(balance.getText())));
        TextView rank = gifts.findViewById(R.id.rank_info);
        waitOnClock(() -> TestSession.shows(root, fans.getString(R.string.fans_rank_value, "1,100"))
                && gifts.getString(R.string.fans_rank_highest_level_str).equals(String.valueOf(rank.getText()))
                && TestSession.shows(root, "Lv10") && TestSession.shows(root, fans.getString(R.string.fans_rank_highest_level_str)));
        assertFalse(TestSession.shows(root, "Lv11") || TestSession.shows(gifts.getWindow().getDecorView(), "Lv11"));
        start.screenshot(fans);
        start.screenshot(gifts);
        screens.closeAll();
        // The start's main screen, signed in, would reload the user's data on the next test's sign-in: closed too.
        AccountScreens.close(main);
    }

    private static Activity open(int tab) {
        Bundle args = new Bundle();
        args.putString(GiftActivity.EXTRA_COMIC_ID, "10001");
        args.putString(GiftActivity.EXTRA_COMIC_NAME, "Sky Harbor");
        args.putInt(GiftActivity.EXTRA_GIFT_TYPE, tab);
        GiftActivity.startActivity(App.getInstance(), args);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        TestSession.idle();
        return activity;
    }
}
