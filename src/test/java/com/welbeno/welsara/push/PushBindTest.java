/*
 * Checks that a push registration token leads to a server binding, read through PushLogic's
 * private isDeviceBound flag. One case passes a registration message straight to the app's
 * PushMessageReceiver. Another sends it through BaseMessageReceiver.sendMessage while a second
 * installed package has a receiver for the same broadcast action. A third sends an empty token as
 * a visitor and expects no binding. The first two poll the flag until it is true; the third idles
 * once and asserts it is false.
 */
package com.welbeno.welsara.push;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.cytatro.utils.ServiceLocator;
import com.welbeno.welsara.App;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.PushConstants;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;


/** Push: the token that a push platform registers with is bound to the user on the server. */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest extends WithAppServer {

    /**
     * Reflection reads the private flag on the PushLogic instance held by ServiceLocator; a
     * missing method or a failed call surfaces as an exception.
     */
    private static boolean bound() throws Exception {
        Method m = PushLogic.class.getDeclaredMethod("isDeviceBound");
        m.setAccessible(true);
        return (boolean) m.invoke(ServiceLocator.get(PushLogic.class));
    }

    /** What the push platform reports after registering. */
    private static PushCommandMessage registered(String token) {
        // A successful register command; only the token differs between the cases.
        PushCommandMessage m = new PushCommandMessage();
        m.command = PushCommandMessage.COMMAND_REGISTER;
        m.resultCode = PushCommandMessage.COMMAND_SUCCESS;
        m.platform = "XIAOMI";
        m.token = token;
        return m;
    }

    @Test
    public void tokenFromThePushPlatformIsBound() throws Exception {
        TestSession.loginByPhone(server, "13900000021");
        new PushMessageReceiver().onCommandMessage(App.getInstance(), registered("xiaomi-token-1"));
        TestSession.waitFor(() -> {
            try {
                return bound();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Another installed app built with the same push library listens for the same action, and is listed first. */
    @Test
    public void tokenIsBoundWhileAnotherAppListensForTheSameAction() throws Exception {
        TestSession.loginByPhone(server, "13900000023");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.another.comics";
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = other.packageName;
        receiver.name = "com.another.comics.push.PushMessageReceiver";
        ShadowPackageManager pm = shadowOf(App.getInstance().getPackageManager());
        // The foreign package, its receiver and an intent filter on
        // PushConstants.msgReceiverAction are registered with the shadow package manager, so a
        // query for that action also finds the other app's receiver.
        pm.installPackage(other);
        pm.addOrUpdateReceiver(receiver);
        pm.addIntentFilterForReceiver(new ComponentName(other.packageName, receiver.name), new IntentFilter(PushConstants.msgReceiverAction));
        BaseMessageReceiver.sendMessage(App.getInstance(), registered("xiaomi-token-2"), 3);
        TestSession.waitFor(() -> {
            try {
                return bound();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Returns the session to a visitor, since this case logged a user in.
        TestSession.startAsVisitor();
    }

    @Test
    public void withoutATokenNothingIsBound() throws Exception {
        TestSession.startAsVisitor();
        // An empty token string; after idling, the flag must still be false.
        new PushMessageReceiver().onCommandMessage(App.getInstance(), registered(""));
        TestSession.idle();
        assertFalse(bound());
    }
}
