package com.welbeno.welsara.mine.base;

import static com.welbeno.welsara.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytatro.utils.SingletonCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.updatecard.UpdateCardActivity;
import com.welbeno.welsara.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * The mine tab of the main screen shows who is signed in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MineFragmentTest extends WithAppServer {

    private static final String PHONE = "13900139000";
    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Before
    public void startAppAsVisitor() {
        TestSession.startAsVisitor();
    }

    @Test
    public void mineTabShowsTheSignedInUser() throws IOException {
        View mine = screens.mineTab();
        // A visitor is asked to log in and no name shows.
        waitFor(() -> mine.findViewById(R.id.ll_login_tips).isShown());
        assertFalse(mine.findViewById(R.id.tv_name).isShown());

        // The user logs in with the code the server sent; the app loads the account by its token.
        post("userapi/user/v1/sendsms", "mobile=" + PHONE);
        String answer = post("userapi/user/v1/mobilevclogin", "mobile=" + PHONE + "&vcode=" + server.issuedCode(PHONE));
        String token = JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("appToken");
        // The helper drops a request while the main screen's own user refresh is in flight: ask again.
        waitFor(() -> {
            if (UserManager.getInstance().isLoggedIn()) {
                return true;
            }
            SingletonCache.get(UserLoginHelper.class).requestUserInfo(App.getInstance(), "mkxq", token,
                    UserLoginHelper.LoginType2.TYPE_LOGIN, false, null);
            return false;
        });

        TextView name = mine.findViewById(R.id.tv_name);
        waitFor(name::isShown);
        assertFalse(mine.findViewById(R.id.ll_login_tips).isShown());
        // The server names its users "Reader <uid>"; a name longer than 10 characters is cut to 10 and "...".
        String full = UserManager.getInstance().getUser().Uname;
        assertEquals(13, full.length());
        assertEquals(full.substring(0, 10) + "...", name.getText().toString());
        // The 阅读券 count is the server's: nothing was paid, so none.
        TextView tickets = mine.findViewById(R.id.tv_count_ticket);
        waitFor(() -> "0".equals(tickets.getText().toString()));
        assertTrue(tickets.isShown());
    }

    @Test
    public void entriesShowInsideTheWindowAndOpenTheirScreens() {
        View mine = screens.mineTab();
        // The entries list is the server's (four entries; the bundled one has three). The tab's first
        // load fills it from the cache too (empty on a first start, so the bundled list), in whichever
        // order the two come; a person who sees the bundled list pulls the tab down for the server's, and reads on once it is back.
        SmartRefreshLayout refresh = mine.findViewById(R.id.refresh);
        waitFor(() -> {
            if (refresh.isRefreshing()) {
                return false;
            }
            if (TestSession.find(mine, TestSession.shownText("个性装扮")) != null) {
                return true;
            }
            if (TestSession.find(mine, TestSession.shownText("设置")) != null) {
                refresh.autoRefresh();
            }
            return false;
        });
        // The header, the account, the recharge entrance, the entries and the rows, each readable
        // within the window once the tab is scrolled to it.
        for (String text : new String[]{"点击登录", "钻石", "阅读券", "充值钻石", "任务中心", "开通会员", "更新提醒", "个性装扮", "意见反馈", "设置"}) {
            View view = TestSession.find(mine, TestSession.shownText(text));
            assertNotNull(text, view);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            TestSession.idle();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= mine.getRootView().getHeight());
        }
        TestSession.tapText(mine, "充值钻石");
        AccountScreens.started(RechargeActivity.class);
        TestSession.tapText(mine, "设置");
        AccountScreens.started(SettingActivity.class);
        TestSession.tapText(mine, "更新提醒");
        AccountScreens.started(UpdateCardActivity.class);
    }
}
