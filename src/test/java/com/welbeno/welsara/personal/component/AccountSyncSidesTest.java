package com.welbeno.welsara.personal.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

        AccountSyncView qq = new AccountSyncView(activity);
        qq.setAccountSyncListener(taps::add);
        qq.showQqSynced();
        assertEquals(activity.getString(R.string.person_bind_phone), ((TextView) qq.findViewById(R.id.tvRight)).getText().toString());
        qq.findViewById(R.id.llRight).performClick();
        TestSession.idle();
        qq.findViewById(R.id.llLeft).performClick();
        TestSession.idle();

        AccountSyncView weixin = new AccountSyncView(activity);
        weixin.setAccountSyncListener(taps::add);
        weixin.showWeixinSynced();
        weixin.findViewById(R.id.llLeft).performClick();
        TestSession.idle();
        weixin.findViewById(R.id.llRight).performClick();
        TestSession.idle();

        // Bound opens the phone bind; init opens the WeChat sign-in, pending the QQ one.
        assertEquals(List.of(AccountSyncView.SyncSide.STATE_BOUND, AccountSyncView.SyncSide.STATE_INIT,
                AccountSyncView.SyncSide.STATE_BOUND, AccountSyncView.SyncSide.STATE_PENDING), taps);
    }
}
