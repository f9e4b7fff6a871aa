package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.horn.bean.DataHornPropBean;
import com.welbeno.welsara.horn.bean.DetailMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import callback.DataCallback;

/**
 * The horn messages that readers sent show one at a time over the main screen, oldest first; a
 * tap on a toast's like sends its like, and a message that goes by without one sends none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HornShowTest extends WithAppServer {

    /** Sends a message with the reader's weekly free horn. */
    static DetailMsg send(String phone, String text) throws Exception {
        TestSession.loginByPhone(server, phone);
        HornApi api = SingletonCache.get(HornApi.class);
        List<Object> got = new ArrayList<>();
        api.fetchHornProp("horn", new Answer<>(got));
        TestSession.waitFor(() -> !got.isEmpty());
        DataHornPropBean props = (DataHornPropBean) got.get(0);
        props.handleHornPropData();
        got.clear();
        api.sendHornMessage("horn", props.getValidHornProp().getId(), text, "10001", "Sky Harbor", "1000101", "Chapter 1", new Answer<>(got));
        TestSession.waitFor(() -> !got.isEmpty());
        return (DetailMsg) got.get(0);
    }

    static int likes(long id) {
        List<Object> got = new ArrayList<>();
        SingletonCache.get(HornApi.class).getDetailMessage("horn", id, new Answer<>(got));
        TestSession.waitFor(() -> !got.isEmpty());
        return ((DetailMsg) got.get(0)).getLike_count();
    }

    @Test
    public void newMessagesShowOneAtATimeOldestFirstAndOnlyTheLikedOneGetsALike() throws Exception {
        DetailMsg earlier = send("13900000040", "Anyone at chapter one of Sky Harbor?");
        TestSession.startAsVisitor();
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "horn"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // The main screen polls at the config's interval (get_horn_message_interval) from its start.
        TestSession.waitFor(() -> AppConstants.hornMessageInterval > 0);
        for (int i = 0; i < 10 && toastShowing(earlier.getMessage()) != null; i++) {
            AppStart.idle(1);
        }
        DetailMsg first = send("13900000041", "Sky Harbor chapter two is out!");
        DetailMsg second = send("13900000042", "Who else is reading Moon Garden?");
        // The reader leaves the main screen and comes back: only the messages sent since show.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);

        // The older message shows first, then the newer one once the first has gone by.
        TestSession.waitFor(() -> toastShowing(first.getMessage()) != null);
        AppStart.idle(1);
        screenshot(main, toastShowing(first.getMessage()), new File(System.getProperty("screens.dir", "target/screens"), "horn/horn-toast.png"));
        for (int i = 0; i < 10 && toastShowing(second.getMessage()) == null; i++) {
            assertNull(toastShowing(earlier.getMessage()));
            AppStart.idle(1);
        }
        assertNull(toastShowing(first.getMessage()));
        View toast = toastShowing(second.getMessage());
        assertNotNull(toast);
        // A tap on the like sends one like for the shown message when its hearts have flown.
        toast.findViewById(R.id.layoutLiked).performClick();
        assertEquals("+1", ((TextView) toast.findViewById(R.id.tv_liked)).getText().toString());
        for (int i = 0; i < 10 && likes(second.getId()) == 0; i++) {
            AppStart.idle(1);
        }
        assertNull(toastShowing(second.getMessage()));
        assertEquals(1, likes(second.getId()));
        assertEquals(0, likes(first.getId()));
    }

    /** Draws the screen with the toast at the bottom, where its window sits, into a PNG. */
    static void screenshot(Activity activity, View toast, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        canvas.translate((root.getWidth() - toast.getWidth()) / 2f, root.getHeight() - toast.getHeight() - DensityUtils.dp2px(67.0F));
        toast.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The horn toast's view over the screen showing the text, or null. */
    @SuppressWarnings("unchecked")
    static View toastShowing(String text) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(instance))) {
                View content = root.findViewById(R.id.tv_content);
                if (content != null && root.findViewById(R.id.layoutLiked) != null && TestSession.shows(content, text)) {
                    return root;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Answer<T> implements DataCallback<T> {
        private final List<Object> got;

        Answer(List<Object> got) {
            this.got = got;
        }

        @Override
        public void onSuccess(T data, int code, String msg) {
            got.add(data);
        }

        @Override
        public void onFailure(int type, int code, String msg) {
            got.add("failed " + code + " " + msg);
        }
    }
}
