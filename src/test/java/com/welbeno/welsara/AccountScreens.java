package com.welbeno.welsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that an account test opens, as the app opens them: started from the intent that the
 * previous screen sent, tapped as a person would, and closed at the end of the test.
 */
public final class AccountScreens {

    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the screen that the app asked for last (skipping any other started before it). */
    public <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        TestSession.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !type.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return start(type, next[0]);
    }

    /** Closes what the test opened, so no screen of it stays subscribed to the app's events. */
    public void closeAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        TestSession.idle();
    }

    public static void tap(View view) {
        view.performClick();
        TestSession.idle();
    }

    public static void waitForToast(String text) {
        TestSession.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
