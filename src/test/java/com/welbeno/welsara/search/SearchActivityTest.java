package com.welbeno.welsara.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Searching a keyword on the search screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes what the test opened, so no screen of it stays subscribed to the app's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** As the app starts once the agreement is accepted: SDKs, HTTP client, then the visitor user. */
    @Before
    public void startAppAsVisitor() {
        App app = App.getInstance();
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitFor(() -> UserManager.getInstance().getUser() != null);
    }

    @Test
    public void searchingAKeywordShowsTheMatchingComics() {
        SearchActivity activity = start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        input.setText("moon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> names = new ArrayList<>();
        waitFor(() -> {
            names.clear();
            View results = resultsView(activity);
            if (results != null) {
                collectTexts(results, R.id.tv_comic_name, names);
            }
            return !names.isEmpty();
        });
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.contains("Moon Garden") && names.contains("Paper Moon Cafe"));
    }

    @Test
    public void emptyInputSearchesTheHintAndNoMatchShowsTheEmptyState() {
        SearchActivity activity = start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        // The server's suggestion (its most popular comic) becomes the hint; blank input opens it.
        waitFor(() -> "Sky Harbor".contentEquals(input.getHint()));
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("intent_id"));
        assertNull(resultsView(activity));

        // A keyword nothing matches lists no comics and shows the no-data state, not a load error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the field is briefly disabled after a tap
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> resultsView(activity) != null);
        ProgressLoadingView state = resultsView(activity).findViewById(R.id.loadingView);
        waitFor(() -> !state.isLoading());
        List<String> names = new ArrayList<>();
        collectTexts(resultsView(activity), R.id.tv_comic_name, names);
        assertEquals(new ArrayList<String>(), names);
        assertTrue(state.isShown());
        assertFalse(state.isTryAgainVisible());
    }

    private static View resultsView(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultDialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private static void collectTexts(View view, int id, List<String> into) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    /** Background HTTP answers are posted to the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
