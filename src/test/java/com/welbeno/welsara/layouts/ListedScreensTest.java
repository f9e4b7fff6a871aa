package com.welbeno.welsara.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.comicchase.ComicChaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.main.ComicMoreActivity;
import com.welbeno.welsara.personal.PersonalEditActivity;
import com.welbeno.welsara.shop.ShopMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/** Screens whose pager pages, lists and words had to fit their code, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ListedScreensTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the activity that the step starts from the main screen, and draws it into target/screens-listed. */
    private static Activity open(java.util.function.Consumer<Activity> step) throws Exception {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        step.accept(main);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TestSession.idle();
        new AppStart(new File("target/screens-listed")).screenshot(screen);
        return screen;
    }

    @Test
    public void comicChaseScreenShowsItsBanner() throws Exception {
        TestSession.startAsVisitor();
        Activity chase = open(ComicChaseActivity::start);
        assertTrue(chase.findViewById(R.id.recharge_energy_coin_view).isShown());
        assertTrue(chase.findViewById(R.id.viewpager).getHeight() > 0);
    }

    @Test
    public void shopHomepageShowsItsBanner() throws Exception {
        TestSession.startAsVisitor();
        Activity shop = open(ShopMainActivity::start);
        View root = shop.getWindow().getDecorView();
        TestSession.waitFor(() -> root.findViewById(R.id.sdv_banner_item_img) != null);
        assertTrue(root.findViewById(R.id.sdv_banner_item_img).getHeight() > 0);
    }

    @Test
    public void moreListOfAHomeSectionShowsItsComics() throws Exception {
        TestSession.startAsVisitor();
        Activity more = open(main -> ComicMoreActivity.launch(main, "Popular", "comic", 3, "2", 0, 1, 0, "main"));
        androidx.recyclerview.widget.RecyclerView list = more.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() > 0 && list.getHeight() > 0);
        new AppStart(new File("target/screens-listed")).screenshot(more);
    }

    @Test
    public void detailsChapterSheetListsTheChapters() throws Exception {
        TestSession.startAsVisitor();
        Activity detail = open(main -> ComicUtils.startComicDetail(null, main, "10001", ""));
        TestSession.waitFor(() -> detail.findViewById(R.id.layout_item_chapter) != null && detail.findViewById(R.id.layout_item_chapter).isShown());
        detail.findViewById(R.id.layout_item_chapter).performClick();
        TestSession.idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() > 0 && list.getHeight() > 0);
        new AppStart(new File("target/screens-listed")).screenshot(detail);
    }

    /** Types the nickname on the edit profile screen and taps save; returns the name the user then has. */
    private static String saveNickname(String phone, String name) throws Exception {
        TestSession.loginByPhone(server, phone);
        Activity edit = open(main -> main.startActivity(new Intent(main, PersonalEditActivity.class)));
        EditText nickname = edit.findViewById(R.id.edNickname);
        assertEquals("请输入昵称", String.valueOf(nickname.getHint()));
        nickname.setText(name);
        edit.findViewById(R.id.tvSave).performClick();
        TestSession.idle();
        TestSession.loginByPhone(server, phone);
        return UserManager.getInstance().getUser().Uname;
    }

    @Test
    public void editProfileSavesANicknameNotTakenByOthers() throws Exception {
        assertEquals("Star Keeper", saveNickname("13900000061", "Star Keeper"));
        assertNotEquals("Star Keeper", saveNickname("13900000062", "Star Keeper"));
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG " + indent + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() != View.VISIBLE ? " vis=" + v.getVisibility() : "")
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup && indent.length() < 30) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
