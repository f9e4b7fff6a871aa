package com.welbeno.welsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.welbeno.welsara.dialog.UserAgreementDialogFragment;
import com.welbeno.welsara.icartoon.ui.CoverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Starts the app as the host would: the launcher activity from the manifest, the main looper run,
 * each activity it starts followed, and a person's taps on the first-start prompts (the user
 * agreement, the sex choice). Writes a PNG of each screen it shows to the given folder.
 */
public class AppStart {

    /** What a person taps at first start, by view id name, in this order. */
    private static final String[] FIRST_START_TAPS = {"bt_agree", "iv_girl"};

    private final File screens;
    private int shots;

    public AppStart(File screens) {
        this.screens = screens;
        screens.mkdirs();
    }

    /**
     * Runs from the launch intent, following each activity it starts, until nothing more starts
     * or maxSteps have passed. Returns the activity showing last.
     */
    public Activity launch(int maxSteps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent), maxSteps);
    }

    /**
     * Begins behind the launcher's signature check, which stays in force: takes the steps that
     * CoverActivity takes once the check lets it through (the user agreement, whose close
     * continues the launch), then follows the activities that start, as launch does.
     */
    public Activity beginBehindSignCheck(final Activity cover, int maxSteps) throws Exception {
        final Method continueLaunch = CoverActivity.class.getDeclaredMethod("continueLaunch");
        continueLaunch.setAccessible(true);
        boolean shown = UserAgreementDialogFragment.start(cover, new UserAgreementDialogFragment.OnCloseListener() {
            @Override
            public void onExit() {
                cover.finish();
            }

            @Override
            public void onClose(boolean isAgreement) {
                try {
                    continueLaunch.invoke(cover);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        if (!shown) {
            continueLaunch.invoke(cover);
        }
        return follow(cover, maxSteps);
    }

    private Activity follow(Activity current, int maxSteps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int step = 0; step < maxSteps; step++) {
            idle(2);
            tapFirstStartPrompts(current);
            idle(2);
            screenshot(current);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given seconds of its clock, letting the app's network threads answer meanwhile. */
    public static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    private void tapFirstStartPrompts(Activity activity) throws InterruptedException {
        for (String name : FIRST_START_TAPS) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = activity.getWindow().getDecorView().findViewById(id);
            }
            if (view != null && view.isShown()) {
                view.performClick();
                idle(1);
            }
        }
    }

    /** Draws the activity's window, and a dialog that it owns showing over it, with the native graphics into a PNG. */
    public File screenshot(Activity activity) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return screenshot(activity, dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity ? dialog : null);
    }

    /** Draws the activity's window and the dialog (or none) over it into a PNG. */
    public File screenshot(Activity activity, Dialog dialog) throws IOException {
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawn(activity, dialog).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The activity's window drawn with the native graphics, and the dialog (or none) over it where its
     * window lies: at the bottom for a window held to the bottom, else centred.
     */
    public static Bitmap drawn(Activity activity, Dialog dialog) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f,
                    bottom ? bitmap.getHeight() - top.getHeight() : (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        return bitmap;
    }
}
