package com.welbeno.welsara.personal.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The account sync panel of the profile editor: an account signed in with QQ or WeChat offers the
 * phone bind on its own side, and the other side still opens the other sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncSidesTest {

    @Test
    public void ownSideOffersPhoneBindTheOtherSideItsSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();

        LinearLayout panels = new LinearLayout(activity);
        panels.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(panels);

        AccountSyncView qq = new AccountSyncView(activity);
        qq.setAccountSyncListener(taps::add);
        qq.showQqSynced();
        panels.addView(qq);
        AccountSyncView weixin = new AccountSyncView(activity);
        weixin.setAccountSyncListener(taps::add);
        weixin.showWeixinSynced();
        panels.addView(weixin);
        TestSession.idle();

        assertEquals(activity.getString(R.string.person_bind_phone), ((TextView) qq.findViewById(R.id.tvRight)).getText().toString());
        assertTrue(TestSession.shows(qq.findViewById(R.id.llLeft), "微信"));
        assertTrue(TestSession.shows(weixin.findViewById(R.id.llRight), "QQ"));
        tap(qq.findViewById(R.id.llRight));
        tap(qq.findViewById(R.id.llLeft));
        tap(weixin.findViewById(R.id.llLeft));
        tap(weixin.findViewById(R.id.llRight));

        // Bound opens the phone bind; init opens the WeChat sign-in, pending the QQ one.
        assertEquals(List.of(AccountSyncView.SyncSide.STATE_BOUND, AccountSyncView.SyncSide.STATE_INIT,
                AccountSyncView.SyncSide.STATE_BOUND, AccountSyncView.SyncSide.STATE_PENDING), taps);
    }

    /** A person's tap: the side shows with a size, lies in the window, and takes the click. */
    private static void tap(View side) {
        assertTrue(TestSession.onScreen(side));
        side.performClick();
        TestSession.idle();
    }
}
