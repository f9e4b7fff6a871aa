package com.welbeno.welsara.shelevs;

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
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.icartoon.ui.shelves.MineBuyHistoryChildActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The shelf's buy records, on the second (pink) style: the 购买 tab, already loaded, lists the comic
 * a chapter is then bought of, without a pull down, and its 编辑 opens the buy-history multi-select
 * page, which shows 完成 on its title's ground, where it closes the page; the comic's 购买观看 lists
 * the chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BuyHistoryMultiSelectTest extends WithAppServer {

    @Test
    public void buyHistoryPageShowsDoneOnItsTitleBar() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000273");
        // 100 diamonds held, as a paid recharge gives them.
        TestSession.rechargedDiamonds(server, 100);
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6"); // 书架
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.tab_buy_record)));
        TestSession.waitFor(() -> TestSession.shows(root, main.getString(R.string.empty_data)));
        // With the tab loaded, a chapter of 30 is bought in the reader's prompt; the tab lists it without a pull down.
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10002");
        RecyclerView strip = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        strip.getChildAt(1).performClick();
        ReadActivity reader = screens.follow(ReadActivity.class);
        Dialog prompt = ReadActivityTest.shownDialog(d -> d.findViewById(R.id.layoutAction) != null);
        Finger.tap(prompt.findViewById(R.id.layoutAction));
        TestSession.waitOnClock(() -> reader.getCurrentReadBean() != null && !prompt.isShowing());
        screens.closeAll();
        TestSession.waitFor(() -> TestSession.shows(root, "Paper Moon Cafe") && TestSession.shows(root, "\u51711\u8bdd")); // 共1话
        start.screenshot(main);
        AppStart.idle(1);
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.tv_edit)));
        Dialog page = ReadActivityTest.shownDialog(d -> d.findViewById(R.id.action_view) != null);
        View window = page.getWindow().getDecorView();
        TextView done = window.findViewById(R.id.action_view), title = window.findViewById(R.id.title);
        TestSession.waitFor(() -> done.isShown() && TestSession.shows(title, main.getString(R.string.deal_with_buy_history))
                && TestSession.shows(window, "Paper Moon Cafe"));
        start.screenshot(main, page);
        // 完成 stands on the title's ground (pink here), in another colour (white).
        TestSession.assertStandsOn(done, title);
        Finger.tap(done);
        TestSession.waitFor(() -> !page.isShowing());
        // Its 购买观看 lists the chapter bought.
        Finger.tap(TestSession.find(root, TestSession.shownText(main.getString(R.string.buy_look))));
        MineBuyHistoryChildActivity chapters = new AccountScreens().follow(MineBuyHistoryChildActivity.class);
        TestSession.waitFor(() -> TestSession.shows(chapters.getWindow().getDecorView(), "Last Order")
                && TestSession.shows(chapters.getWindow().getDecorView(), "\u8d2d\u4e701\u8bdd\uff0c\u514d\u8d390\u8bdd")); // 购买1话，免费0话
        start.screenshot(chapters);
    }
}
