package com.welbeno.welsara.wallpaper;

import static com.welbeno.welsara.TestSession.shownId;
import static com.welbeno.welsara.TestSession.shownText;
import static com.welbeno.welsara.TestSession.tapText;
import static com.welbeno.welsara.TestSession.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import appserver.PaidBalances;

/**
 * Wallpapers from the start, through the shelves' wallpaper tab: a list's detail and saving it,
 * and a comic's paid wallpaper, which a user short of diamonds cannot buy and one with enough buys and saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperJobsTest extends WithAppServer {

    /** 图片已保存, the start of the toast after a picture is saved. */
    private static final String SAVED = "\u56fe\u7247\u5df2\u4fdd\u5b58";

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        TestSession.idle();
    }

    @Test
    public void wallpaperListIsOpenedAndSaved() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-list"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000011");
        View wallpapers = openWallpaperTab(main);
        // My wallpapers: none saved yet, the daily lists recommended below.
        TestSession.waitFor(() -> TestSession.shows(wallpapers, "The hoard"));
        start.screenshot(main);
        tapText(wallpapers, "The hoard");
        Activity detail = startNext();
        View page = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "Dragon Ledger"));
        TextView collect = TestSession.find(page, shownId(R.id.tvCollect));
        assertEquals(detail.getString(R.string.opr_collect), collect.getText().toString());
        collect.performClick();
        TestSession.waitFor(() -> detail.getString(R.string.msg_collected).contentEquals(collect.getText()));
        AppStart.idle(1);
        start.screenshot(detail);
        // 保存 keeps the wallpaper in the gallery; the first time the system asks for the storage
        // permissions.
        View save = TestSession.find(page, shownId(R.id.tvSave));
        assertTrue(TestSession.onScreen(save));
        int toasts = ShadowToast.shownToastCount();
        tapSaveAndAgree(save);
        grantStorage(detail);
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(SAVED));
        // Tapped twice in a row (the progress dialog closes before the copy is done), both are saved.
        int before = ShadowToast.shownToastCount();
        tapSaveAndAgree(save);
        tapSaveAndAgree(save);
        TestSession.waitFor(() -> ShadowToast.shownToastCount() >= before + 2);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(SAVED));
        // Back on the shelves, the saved list heads my wallpapers, above the same list recommended.
        detail.finish();
        TestSession.waitFor(() -> TestSession.findAll(wallpapers, shownText("The hoard")).size() == 2);
        start.screenshot(main);
    }

    @Test
    public void visitorSavingAWallpaperListIsAskedToLogIn() throws Exception {
        TestSession.startAsVisitor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        Activity main = controller.get();
        View wallpapers = openWallpaperTab(main);
        TestSession.waitFor(() -> TestSession.shows(wallpapers, "Harbor at dawn"));
        tapText(wallpapers, "Harbor at dawn");
        FragmentActivity detail = startNext();
        View page = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "Harbor at dawn"));
        TextView collect = TestSession.find(page, shownId(R.id.tvCollect));
        collect.performClick();
        TestSession.idle();
        boolean asked = false;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof LoginDialogFragment;
        }
        assertTrue(asked);
        assertEquals(detail.getString(R.string.opr_collect), collect.getText().toString());
    }

    /**
     * On a screen denser than 1x, a saved list's cells in my wallpapers, three to a row with the
     * grid's side padding and gaps, fit across the screen's width.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void savedWallpaperCellsFitThreeToARowOnADenseScreen() throws Exception {
        TestSession.loginByPhone(server, "13900000013");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        List<Boolean> done = new ArrayList<>();
        WallpaperRepository.getInstance().collectWallpaperList("test", 52, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done.add(data);
            }
        });
        TestSession.waitFor(() -> !done.isEmpty());
        View wallpapers = openWallpaperTab(controller.get());
        // The saved list's cell in the grid (the recommended lists below stand in a list of their own).
        Predicate<View> gridImage = shownId(R.id.item_image).and(v -> cellOf(v).getParent() instanceof RecyclerView
                && ((RecyclerView) cellOf(v).getParent()).getLayoutManager() instanceof GridLayoutManager);
        TestSession.waitFor(() -> TestSession.find(wallpapers, gridImage) != null);
        View image = TestSession.find(wallpapers, gridImage);
        View cell = cellOf(image);
        RecyclerView.LayoutManager grid = ((RecyclerView) cell.getParent()).getLayoutManager();
        int row = 3 * (image.getLayoutParams().width + grid.getLeftDecorationWidth(cell) + grid.getRightDecorationWidth(cell));
        assertTrue(row + " > " + ScreenNotchHelper.getInstance().getScreenHeight(), row <= ScreenNotchHelper.getInstance().getScreenHeight());
        UserManager.getInstance().logout();
    }

    @Test
    public void unknownWallpaperListShowsTheLoadError() {
        TestSession.startAsVisitor();
        WallPaperActivity.startActivity(App.getInstance(), 99, "daily");
        WallPaperActivity detail = startNext();
        View root = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, detail.getString(R.string.load_data_fail)));
    }

    @Test
    public void paidWallpaperIsBoughtWithEnoughDiamondsAndSaved() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-buy"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000012");
        giveDiamonds(20);
        // The comic's paid wallpaper that the user collected (the buy screen's collect button).
        List<Boolean> done = new ArrayList<>();
        WallpaperRepository.getInstance().collectWallpaper("test", 502, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done.add(data);
            }
        });
        TestSession.waitFor(() -> !done.isEmpty());
        View wallpapers = openWallpaperTab(main);
        tapText(wallpapers, main.getString(R.string.PayWallpaper));
        Activity buy = openPaidWallpaper(wallpapers);
        View screen = buy.getWindow().getDecorView();
        // The page opens on the saved wallpaper, the second of the comic's two, at 30 diamonds.
        assertEquals("2/2", ((TextView) buy.findViewById(R.id.tv_progress_num)).getText().toString());
        assertTrue(TestSession.shows(screen, buy.getString(R.string.diamonds_num_str, 30)));
        buy.findViewById(R.id.iv_wallpaper_pay_or_download).performClick();
        TestSession.idle();
        // The user's 20 diamonds are not enough: the app's dialog, in a window over the screen, says so.
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSession.shows(prompt, buy.getString(R.string.diamond_not_enough_tips2)));
        AppStart.idle(1);
        start.screenshot(buy);
        TestSession.find(prompt, shownId(R.id.tv_action)).performClick();
        TestSession.idle();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layoutRecharge).getVisibility());
        // The recharge panel stands on its own ground over the page: the second goods, tapped,
        // puts its price on the pay button (立即支付 ¥0.3).
        View panel = buy.findViewById(R.id.rechargeDiamondView);
        TestSession.waitFor(() -> TestSession.findAll(panel, shownId(R.id.price)).size() == 3);
        AppStart.idle(1);
        Finger.tap(TestSession.findAll(panel, shownId(R.id.price)).get(1));
        assertEquals("\u7acb\u5373\u652f\u4ed8 \u00a50.3", ((TextView) buy.findViewById(R.id.tvPayPrice)).getText().toString());
        start.screenshot(buy);
        // Back from the recharge with 40 more (60), the page's list reloads; the user buys it there:
        // 30 are left, the banner drops its lock, and it saves.
        Finger.tap(buy.findViewById(R.id.layoutRecharge));
        View banner = buy.findViewById(R.id.banner_top_wall_paper);
        assertTrue(TestSession.onScreen(TestSession.find(banner, shownId(R.id.viewLock))));
        giveDiamonds(60);
        AppStart.idle(1);
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_pay_or_download));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSession.shows(confirm, buy.getString(R.string.wallpaper_buy_conform_msg, 30)));
        Finger.tap(TestSession.find(confirm, shownId(R.id.tv_action)));
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == 30); // the app loads the user again
        // The purchase's toast says so.
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && TestSession.find(ShadowToast.getLatestToast().getView(), v -> v instanceof TextView && "\u8d2d\u4e70\u6210\u529f".contentEquals(((TextView) v).getText())) != null); // 购买成功
        AppStart.idle(1);
        assertNull(TestSession.find(banner, shownId(R.id.viewLock)));
        start.screenshot(buy);
        int toasts = ShadowToast.shownToastCount();
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_pay_or_download));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        grantStorage(buy);
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(SAVED));
        // The purchased tab lists it.
        buy.finish();
        tapText(wallpapers, main.getString(R.string.PurchasedWallpaper));
        TestSession.waitFor(() -> TestSession.find(wallpapers, shownId(R.id.image)) != null);
        start.screenshot(main);
    }

    /** The user holds the count of diamonds (given as a paid recharge would) once the app loads the user again. */
    private static void giveDiamonds(int count) {
        PaidBalances.diamonds(server, UserManager.getInstance().getUid(), count - UserManager.getInstance().getDiamonds());
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null);
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == count);
    }

    /** Taps the first paid wallpaper shown in the tab; returns its buy page once it shows the comic's wallpapers. */
    private Activity openPaidWallpaper(View wallpapers) throws InterruptedException {
        TestSession.waitFor(() -> TestSession.find(wallpapers, shownId(R.id.image)) != null);
        touch(TestSession.find(wallpapers, shownId(R.id.image)));
        Activity buy = startNext();
        View screen = buy.getWindow().getDecorView();
        // The list shows a moment after it loads (a delayed post): let the main looper's clock run.
        TestSession.waitOnClock(() -> TestSession.shows(screen, "Sky Harbor") && TestSession.shows(screen, "/2"));
        AppStart.idle(1);
        return buy;
    }

    /** Taps 保存 and agrees to the storage permission tips that it shows first. */
    private static void tapSaveAndAgree(View save) {
        touch(save);
        touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSession.idle();
    }

    /** Answers the storage permissions that the page asks the system for (the first time): granted. */
    private static void grantStorage(Activity page) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(page.getApplication()).grantPermissions(storage);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }

    /** Taps the main screen's shelves tab, then the shelves' wallpaper tab; returns the shelves' view. */
    private static View openWallpaperTab(Activity main) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        tapText(root, "书架");
        AppStart.idle(1);
        tapText(root, main.getString(R.string.wallpaper_title));
        AppStart.idle(2);
        return root;
    }

    /** The list's cell that holds the view: its ancestor that a RecyclerView holds. */
    private static View cellOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T startNext() {
        TestSession.idle();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
