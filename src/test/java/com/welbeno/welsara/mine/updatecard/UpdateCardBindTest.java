package com.welbeno.welsara.mine.updatecard;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.chasing.ui.ChasingSelectActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.wallet.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import appserver.PaidBalances;

/**
 * The update card page from the wallet's 追更卡 row (the mine tab's 我的钱包): the user shares the invitation link, a
 * friend signs in through it on their own phone, the invitation counted is exchanged for a chase
 * card, and the card is bound to a comic chosen in the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class UpdateCardBindTest extends WithAppServer {

    @Test
    public void invitedFriendEarnsACardThatIsBoundToAComic() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000081");
        TestSession.openMineTab(main);
        AccountScreens screens = new AccountScreens();
        View root = main.getWindow().getDecorView();
        // The mine tab's wallet, its 追更卡 row scrolled to, and the row's 去使用.
        tap(AccountScreens.magicBoxEntry(root, 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        RecyclerView rows = wallet.findViewById(R.id.can_scroll_view);
        waitOnClock(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View chaseRow = null;
        for (int pos = 0; chaseRow == null && pos < rows.getAdapter().getItemCount(); pos++) {
            rows.scrollToPosition(pos);
            TestSession.idle();
            for (View title : TestSession.findAll(rows, TestSession.shownText("追更卡"))) {
                View row = title;
                while (row.getParent() != rows) {
                    row = (View) row.getParent();
                }
                chaseRow = row;
            }
        }
        rows.smoothScrollBy(0, chaseRow.getTop());
        TestSession.idle();
        start.screenshot(wallet);
        tap(chaseRow.findViewById(R.id.bt));
        UpdateCardActivity page = screens.follow(UpdateCardActivity.class);
        View pageRoot = page.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(pageRoot, "已成功邀请0人"));
        start.screenshot(page);

        // 立即邀请, then the share sheet's 复制链接: the link that the friend opens.
        tap(page.findViewById(R.id.invite_action));
        waitOnClock(() -> ShadowDialog.getLatestDialog() != null && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"));
        TestSession.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        TestSession.idle();
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        String shareToken = Uri.parse(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText())).getQueryParameter("token");

        // The friend signs in on their phone through the link, which completes the invitation.
        String friend = "13700000082";
        post("userapi/user/v1/sendsms", "mobile=" + friend);
        JSONObject login = JSON.parseObject(JSON.parseObject(post("userapi/user/v1/mobilevclogin",
                "mobile=" + friend + "&vcode=" + server.issuedCode(friend))).getString("data")).getJSONObject("user");
        post("socialapi/v1/invitation/complete_invitation", "uid=" + login.getString("uid") + "&type=mkxq&openid=mkxq_" + login.getString("uid")
                + "&mobile=" + friend + "&username=" + login.getString("username") + "&share_token=" + shareToken);

        // The record: one friend invited, enough for the first card, which is exchanged.
        tap(page.findViewById(R.id.update_cart_my_record));
        waitOnClock(() -> ShadowDialog.getLatestDialog() != null && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已成功邀请1人"));
        Dialog record = ShadowDialog.getLatestDialog();
        View receive = record.findViewById(R.id.receive_card_left);
        waitOnClock(receive::isEnabled);
        tap(receive);
        waitOnClock(() -> TestSession.shows(record.getWindow().getDecorView(), "领取1张"));
        start.screenshot(page);
        // The record's 立即使用 opens the card records.
        tap(record.findViewById(R.id.use_now));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View recordsRoot = records.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(recordsRoot, "去使用"));
        tap(TestSession.find(recordsRoot, TestSession.shownText("去使用")));
        ChasingSelectActivity picker = screens.follow(ChasingSelectActivity.class);
        RecyclerView comics = picker.findViewById(R.id.recyclerView);
        waitOnClock(() -> comics.getAdapter().getItemCount() > 0 && TestSession.shows(comics, "选择"));
        start.screenshot(picker);
        View choose = TestSession.find(comics, TestSession.shownText("选择"));
        View comicRow = choose;
        while (comicRow.getParent() != comics) {
            comicRow = (View) comicRow.getParent();
        }
        String comicName = String.valueOf(((TextView) comicRow.findViewById(R.id.item_title)).getText());
        tap(choose);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestSession.shows(confirm.getWindow().getDecorView(), "绑定后更换漫画需花费钻石"));
        start.screenshot(picker, confirm);
        tap(TestSession.find(confirm.getWindow().getDecorView(), TestSession.shownText("确定绑定")));
        waitOnClock(() -> TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已成功绑定《"));
        start.screenshot(picker);

        // The records list the card in use, its comic now only to be changed.
        waitOnClock(() -> TestSession.shows(recordsRoot, "使用中") && TestSession.shows(recordsRoot, "去更换"));
        waitOnClock(() -> TestSession.shows(recordsRoot, "已用于《" + comicName + "》"));
        start.screenshot(records);

        // 去更换, with the 100 diamonds that a change costs (as a paid recharge gives them), changes the card's comic.
        PaidBalances.diamonds(server, UserManager.getInstance().getUid(), 100);
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null);
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == 100);
        tap(TestSession.find(recordsRoot, TestSession.shownText("去更换")));
        ChasingSelectActivity other = screens.follow(ChasingSelectActivity.class);
        RecyclerView others = other.findViewById(R.id.recyclerView);
        waitOnClock(() -> others.getAdapter().getItemCount() > 0 && TestSession.shows(others, "选择"));
        tap(TestSession.find(others, TestSession.shownText("选择")));
        Dialog change = ShadowDialog.getLatestDialog();
        start.screenshot(other, change);
        tap(TestSession.find(change.getWindow().getDecorView(), TestSession.shownText("花费100钻石更换")));
        waitOnClock(() -> TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换成功"));
    }

    @Test
    public void pickerSearchLeavesTheKeyboardDownOverTheComicsFound() throws Exception {
        TestSession.loginByPhone(server, "13700000083");
        String uid = UserManager.getInstance().getUid();
        chasingCardEarned(uid, "13700000084");

        // The card records' 去使用 opens the picker, whose search bar opens the search with the keyboard up.
        AccountScreens screens = new AccountScreens();
        AccountRecordActivity.startActivity(App.getInstance(), "chaseUpdateCard");
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View recordsRoot = records.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(recordsRoot, "去使用"));
        tap(TestSession.find(recordsRoot, TestSession.shownText("去使用")));
        ChasingSelectActivity picker = screens.follow(ChasingSelectActivity.class);
        tap(picker.findViewById(R.id.flSearch));
        Fragment search = picker.getSupportFragmentManager().findFragmentByTag(ChasingSelectActivity.SEARCH_FRAGMENT_TAG);
        InputMethodManager keyboard = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
        waitOnClock(() -> shadowOf(keyboard).isSoftInputVisible());

        // The key searched with the keyboard's search key: the keyboard goes down and stays down over the result.
        EditText key = search.getView().findViewById(R.id.editText);
        key.setText("Sky");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(found, "Sky Harbor"));
        AppStart.idle(1);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /** A person's tap: the view shows with a size, lies in the window, and takes the click. */
    private static void tap(View view) {
        assertTrue(TestSession.onScreen(view));
        view.performClick();
        TestSession.idle();
    }
}
