package com.welbeno.welsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.widget.verificationview.VerificationCodeView;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.base.MineFragment;
import com.welbeno.welsara.mine.base.component.MagicBoxItemView;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;
import com.welbeno.welsara.wallet.MyWalletActivity;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.WallpaperRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The screens that a test opens, as the app opens them: started from the intent that the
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
        return start(type, started(type));
    }

    /** The intent of the screen of the type that the app asked for (skipping any other started before it). */
    public static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        TestSession.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !type.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    /** A comic's detail, opened as a list item opens it (no title: the name shown is the server's), its chapters loaded. */
    public ComicDetailActivity openDetail(String comicId) {
        ComicUtils.startComicDetail(null, App.getInstance(), comicId, "");
        ComicDetailActivity detail = follow(ComicDetailActivity.class);
        ComicDirectoryView chapters = detail.findViewById(R.id.comicDirectoryView);
        TestSession.waitOnClock(() -> chapters.getDataSize() > 0);
        return detail;
    }

    /** The SMS code input of the code login screen (VerificCodeLoginActivity): the code typed there logs in. */
    public static EditText codeInput(Activity codePage) {
        VerificationCodeView view = codePage.findViewById(R.id.verification_code);
        return TestSession.find(view, v -> v instanceof EditText);
    }

    /** The main screen's mine tab, selected as a person taps it; answers the tab's view. */
    public View mineTab() {
        MainActivity main = start(MainActivity.class, null);
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的"); // by its label: the quick-read tab may stand before it
        TestSession.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The mine tab's entry of the type (2 wallet, 3 tasks, 4 messages) under the view. */
    public static MagicBoxItemView magicBoxEntry(View root, int type) {
        return TestSession.find(root, v -> v instanceof MagicBoxItemView && ((MagicBoxItemView) v).getMagicBoxItemBean().type == type);
    }

    /** The wallet's card with this title (its flContent), once the wallet lists it. */
    public static View walletCard(MyWalletActivity wallet, int title) {
        RecyclerView rows = wallet.findViewById(R.id.can_scroll_view);
        Predicate<View> titled = v -> v.getId() == R.id.tvTitle && TestSession.shownText(wallet.getString(title)).test(v);
        TestSession.waitOnClock(() -> TestSession.find(rows, titled) != null);
        View card = TestSession.find(rows, titled);
        while (card.getId() != R.id.flContent) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Closes a screen that no controller here started (the start's main screen), as the system would. */
    public static void close(Activity activity) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        host.callActivityOnDestroy(activity);
    }

    /**
     * The buy page of a paid wallpaper that the signed-in user collected (the buy page's collect
     * button), opened from the shelves' paid wallpapers as a person would.
     */
    public WallPaperBuyActivity openCollectedWallpaper(Activity main, long wallpaperId) throws InterruptedException {
        List<Boolean> done = new ArrayList<>();
        WallpaperRepository.getInstance().collectWallpaper("test", wallpaperId, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done.add(data);
            }
        });
        TestSession.waitFor(() -> !done.isEmpty());
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "书架");
        AppStart.idle(1);
        TestSession.tapText(root, main.getString(R.string.wallpaper_title));
        AppStart.idle(2);
        TestSession.tapText(root, main.getString(R.string.PayWallpaper));
        TestSession.waitFor(() -> TestSession.find(root, TestSession.shownId(R.id.image)) != null);
        TestSession.touch(TestSession.find(root, TestSession.shownId(R.id.image)));
        WallPaperBuyActivity buy = follow(WallPaperBuyActivity.class);
        TestSession.waitOnClock(() -> TestSession.shows(buy.getWindow().getDecorView(), "/2"));
        AppStart.idle(1);
        return buy;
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
