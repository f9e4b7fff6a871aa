package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.api.AppConstants;
import appserver.PaidBalances;

/**
 * The horn message panel, opened from a shown message: its 举报 and 评论Ta reach the message (a report
 * counted, a reply kept with its reply count up), and its 我也要发 revives the reader's expired horn for 5
 * diamonds, which a reader short of them is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HornMessageRepliesTest extends WithAppServer {

    private Activity main;

    @Test
    public void aReportAndAReplyFromThePanelAreTakenByTheMessage() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "horn-reply"));
        DetailMsg sent = sendThenSignIn(start, "13700000313", "Salt and Iron has the best storms", "13700000311");
        HornMessageDialog panel = open(start, sent);

        // 举报 in the panel's menu, then a reason of the list: answered, and counted on the message. The panel and the
        // horn dialogs ask for the screen's longer side as their width, which a device's window manager cuts to the
        // screen and Robolectric doesn't: their buttons are clicked in place of a finger's tap.
        TestSession.touch(panel.findViewById(R.id.ivMore));
        View menu = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        TestSession.touch(menu.findViewById(R.id.report)); // the menu drops beside the panel's menu button, off the screen with it
        TestSession.waitFor(() -> TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "剧透"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Finger.tap(TestSession.find(sheet, TestSession.shownText("剧透")));
        Finger.tap(sheet.findViewById(R.id.btSubmit));
        AccountScreens.waitForToast(App.getInstance().getString(R.string.danmaku_report_success));
        assertEquals(1, message(sent).getIntValue("report_count"));

        // 评论Ta: the reply is sent, the panel closes, and the message holds it.
        TestSession.touch(panel.findViewById(R.id.tvComment));
        TestSession.waitFor(() -> shown(ReplyCommentDialogFragment.class) != null);
        AlertDialog reply = (AlertDialog) shown(ReplyCommentDialogFragment.class);
        ((EditText) TestSession.find(reply.getWindow().getDecorView(), v -> v instanceof EditText)).setText("The second storm got me too");
        start.screenshot(main, reply);
        Finger.tap(reply.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSession.waitFor(() -> shown(ReplyCommentDialogFragment.class) == null && !panel.isShowing());
        assertEquals(1, message(sent).getIntValue("reply_count"));
    }

    @Test
    public void anExpiredHornIsRevivedForFiveDiamondsAndRefusedWhenShort() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "horn-revive"));
        DetailMsg sent = sendThenSignIn(start, "13700000314", "Night Bus 42 is out tonight", "13700000312");
        String uid = UserManager.getInstance().getUid();
        // A week went by: the reader's free horn ran out unused. They hold 3 diamonds, as a paid recharge gives them.
        server.hornsRunOut(uid);
        TestSession.rechargedDiamonds(server, 3);
        HornMessageDialog panel = open(start, sent);

        // 我也要发 (the panel and the horn dialogs are clicked, as above): only the expired horn, so the horn dialog;
        // 5宝石复活 with 3 diamonds opens the recharge page.
        TestSession.touch(panel.findViewById(R.id.tvSendHorn));
        TestSession.waitFor(() -> shown(HornOverDialogFragment.class) != null);
        Dialog over = shown(HornOverDialogFragment.class);
        AppStart.idle(1);
        start.screenshot(main, over);
        TestSession.touch(over.findViewById(R.id.ivRevive));
        AccountScreens.started(RechargeActivity.class);
        // The stand-in refuses the short reader as well, and takes nothing.
        long horn = SingletonCache.get(HornApi.class).getPropData().getItems().get(0).getId();
        assertEquals(3, JSON.parseObject(post("socialapi/v1/loudspeaker/handle_overdue_loudspeaker", "uid=" + uid + "&id=" + horn)).getIntValue("status"));
        assertEquals(3, diamonds(uid));

        // With 4 more diamonds, the same tap revives it for 5: the send dialog opens with it, and 2 are left.
        PaidBalances.diamonds(server, uid, 4);
        TestSession.sendUntil(() -> UserManager.getInstance().getDiamonds() == 7,
                () -> SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null));
        TestSession.touch(over.findViewById(R.id.ivRevive));
        TestSession.waitFor(() -> shown(HornSendDialogFragment.class) != null);
        assertEquals(2, diamonds(uid));
        // It lives a week again: the horn sends.
        Dialog send = shown(HornSendDialogFragment.class);
        ((EditText) send.findViewById(R.id.editText)).setText("Revived my horn for Night Bus 42!");
        TestSession.touch(send.findViewById(R.id.ivPublish));
        TestSession.waitFor(() -> shown(HornSendDialogFragment.class) == null);
        assertTrue(post("socialapi/v1/loudspeaker/get_show_message", "last_msg_id=" + sent.getId()).contains("Revived my horn"));
        assertFalse(ShadowToast.showedToast(App.getInstance().getString(R.string.horn_revive_fail)));
    }

    /** The main screen started; a sender's message goes out with their free horn, then the reader signs in. */
    private DetailMsg sendThenSignIn(AppStart start, String sender, String text, String reader) throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.waitFor(() -> AppConstants.hornMessageInterval > 0);
        DetailMsg sent = HornShowTest.send(sender, text);
        TestSession.loginByPhone(server, reader);
        return sent;
    }

    /** Back on the main screen, the message sent shows, and its link opens the message panel. */
    private HornMessageDialog open(AppStart start, DetailMsg sent) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestSession.waitFor(() -> HornShowTest.toastShowing(sent.getMessage()) != null);
        TextView line = HornShowTest.toastShowing(sent.getMessage()).findViewById(R.id.tv_content);
        TestSession.waitFor(() -> ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class).length == 2);
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        links[links.length - 1].onClick(line);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HornMessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent.getMessage()));
        HornMessageDialog panel = (HornMessageDialog) ShadowDialog.getLatestDialog();
        AppStart.idle(1);
        start.screenshot(main, panel);
        return panel;
    }

    /** The message as the stand-in keeps it. */
    private static JSONObject message(DetailMsg sent) throws Exception {
        return JSON.parseObject(JSON.parseObject(post("socialapi/v1/loudspeaker/get_detail_message", "id=" + sent.getId())).getString("data"))
                .getJSONObject("msg");
    }

    /** The diamonds the stand-in holds for the user. */
    private static int diamonds(String uid) throws Exception {
        return JSON.parseObject(post("api/v1/vip/diamond/info_detail", "myuid=" + uid)).getJSONObject("data").getIntValue("diamonds");
    }

    /** The shown dialog of the dialog fragment of the type, or null. */
    private Dialog shown(Class<? extends DialogFragment> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            Dialog dialog = type.isInstance(f) ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @After
    public void closeScreens() {
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
