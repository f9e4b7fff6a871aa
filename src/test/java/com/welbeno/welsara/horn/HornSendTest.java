/*
 * Tests the horn end to end against the test app server: the first test calls HornApi directly,
 * and the second drives the message dialog and the send dialog on screen. The answer helper turns
 * each callback-based HornApi call into a blocking one. It keeps the first callback result in a
 * list, waits until the list fills, and returns a failure as a "failed CODE MSG" string, so a test
 * can compare the failure as text. Each test logs in, fetches the horn props and calls
 * handleHornPropData before taking getValidHornProp's id.
 */
package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.horn.bean.DataHornPropBean;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.horn.bean.HornPropBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/**
 * The horn: a user's weekly free horn sends one message to everyone, also from a message's horn
 * button; a spent horn sends no more.
 */
@RunWith(RobolectricTestRunner.class)
public class HornSendTest extends WithAppServer {

    /** Runs one HornApi call and returns its answer, or "failed CODE MSG". */
    private static <T> Object answer(java.util.function.Consumer<DataCallback<T>> call) {
        // The lambda cannot assign a local variable, so the callback writes its result into this
        // list and only the first entry is ever read.
        List<Object> got = new ArrayList<>();
        call.accept(new DataCallback<T>() {
            @Override
            public void onSuccess(T data, int code, String msg) {
                got.add(data);
            }

            @Override
            public void onFailure(int type, int code, String msg) {
                got.add("failed " + code + " " + msg);
            }
        });
        // Waits until either callback fires. The caller casts the Object it gets back, so an
        // unexpected failure string surfaces as a ClassCastException.
        TestSession.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void freeHornSendsOneMessage() throws Exception {
        TestSession.loginByPhone(server, "13900000031");
        HornApi api = SingletonCache.get(HornApi.class);
        // The explicit type argument is needed because the implicitly typed lambda gives no way to
        // infer T, and the callback must match fetchHornProp's parameter type.
        DataHornPropBean props = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        props.handleHornPropData();
        HornPropBean horn = props.getValidHornProp();

        DetailMsg sent = (DetailMsg) HornSendTest.<DetailMsg>answer(cb -> api.sendHornMessage("horn", horn.getId(),
                "Everyone should read Sky Harbor today!", "10001", "Sky Harbor", "1000101", "Chapter 1", cb));
        assertEquals("Everyone should read Sky Harbor today!", sent.getMessage());
        assertEquals("Sky Harbor", sent.getCartoon_name());

        // This sends again with the horn id already spent, so the answer is the failure string,
        // checked whole against its code and message.
        assertEquals("failed 3 No horn to send with.", HornSendTest.<DetailMsg>answer(cb -> api.sendHornMessage("horn", horn.getId(),
                "A second message with the same horn.", "10001", "Sky Harbor", "1000101", "Chapter 1", cb)));
        DataHornPropBean left = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        // Refetched after the send, the props list is empty because the single free horn was used.
        assertEquals(0, left.getItems().size());
    }

    @Test
    public void hornButtonOfAMessageSendsTheReadersOwn() throws Exception {
        TestSession.loginByPhone(server, "13900000032");
        HornApi api = SingletonCache.get(HornApi.class);
        DataHornPropBean props = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        props.handleHornPropData();
        // The first reader sends this message so that the second reader has one to open.
        DetailMsg first = (DetailMsg) HornSendTest.<DetailMsg>answer(cb -> api.sendHornMessage("horn", props.getValidHornProp().getId(),
                "The dragon's audit chapter is out now!", "10005", "Dragon Ledger", "1000501", "Chapter 1", cb));

        // Another reader opens that message and sends one of their own with its horn button.
        TestSession.loginByPhone(server, "13900000033");
        // The activity is built after the second login, so it runs as that reader.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HornMessageDialog message = new HornMessageDialog(main, first.getId());
        message.show();
        // The dialog gets only an id, so the test waits until the window shows the message text.
        TestSession.waitFor(() -> message.isShowing() && TestSession.shows(message.getWindow().getDecorView(), "The dragon's audit chapter is out now!"));
        message.findViewById(R.id.tvSendHorn).performClick();
        // Both checks are needed because the fragment can be attached before it has created its
        // Dialog, and getDialog would still be null.
        TestSession.waitFor(() -> sendDialog(main) != null && sendDialog(main).getDialog() != null);
        View sendView = sendDialog(main).getDialog().getWindow().getDecorView();
        // The publish button and the counter lie on the screen.
        assertTrue(TestSession.onScreen(sendView.findViewById(R.id.ivPublish)) && TestSession.onScreen(sendView.findViewById(R.id.tv_limit_num)));
        // A message under 10 characters is refused, and says so.
        ((EditText) sendView.findViewById(R.id.editText)).setText("Me too");
        // "Me too" has 6 characters, which is under the 10-character minimum, so the publish is
        // refused with a toast and the dialog stays open.
        sendView.findViewById(R.id.ivPublish).performClick();
        assertEquals("\u5587\u53ed\u5185\u5bb9\u4e0d\u80fd\u5c11\u4e8e10\u4e2a\u5b57", ShadowToast.getTextOfLatestToast()); // 喇叭内容不能少于10个字
        TestSession.idle();
        ((EditText) sendView.findViewById(R.id.editText)).setText("Count me in for the dragon audit too!");
        sendView.findViewById(R.id.ivPublish).performClick();
        // The fragment leaving the fragment manager is how the test sees that the send went
        // through.
        TestSession.waitFor(() -> sendDialog(main) == null);
        DataHornPropBean left = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        assertEquals(0, left.getItems().size());
    }

    /**
     * Returns the first attached HornSendDialogFragment, or null when there is none. The waits
     * call it repeatedly, so each call scans the fragments afresh.
     */
    private static HornSendDialogFragment sendDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HornSendDialogFragment) {
                return (HornSendDialogFragment) f;
            }
        }
        return null;
    }
}
