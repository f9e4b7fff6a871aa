package com.welbeno.welsara.shelevs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.shelevs.component.multiselect.BuyHistoryMultiSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The shelf's buy records, on the second (pink) style: 编辑 with no purchase is refused, and the
 * buy-history multi-select page shows 完成 on its title's ground, where it closes the page.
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
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6"); // 书架
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.tab_buy_record)));
        TestSession.waitFor(() -> TestSession.shows(root, "\u6682\u65e0\u6570\u636e")); // 暂无数据
        // No purchase (the stand-in serves none): 编辑 is refused.
        AppStart.idle(1);
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.tv_edit)));
        assertEquals(main.getString(R.string.no_buy_history_to_edit), ShadowToast.getTextOfLatestToast());
        // So the page is opened as 编辑 opens it once there are records.
        BuyHistoryMultiSelectFragment page = BuyHistoryMultiSelectFragment.getInstance(main.getString(R.string.deal_with_buy_history), null);
        page.show(main.getSupportFragmentManager(), "HistoryMultiSelectFragment");
        TestSession.waitFor(() -> page.getDialog() != null && page.getDialog().isShowing());
        View window = page.getDialog().getWindow().getDecorView();
        TextView done = window.findViewById(R.id.action_view), title = window.findViewById(R.id.title);
        TestSession.waitFor(() -> done.isShown() && TestSession.shows(title, main.getString(R.string.deal_with_buy_history)));
        start.screenshot(main);
        // 完成 stands on the title's ground (pink here), in another colour (white).
        TestSession.assertStandsOn(done, title);
        Finger.tap(done);
        TestSession.waitFor(() -> !page.isAdded());
    }
}
