package com.welbeno.welsara.layouts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.comicchase.ComicChaseActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.shop.ShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;


/** Screens whose pager pages, lists and words had to fit their code, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ListedScreensTest extends WithAppServer {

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
        // Once the candidates are in, the unlock button opens the selected comic.
        TestSession.waitFor(() -> TestSession.shows(chase.getWindow().getDecorView(), "还可添加"));
        TestSession.tapText(chase.getWindow().getDecorView(), "立即解锁");
        AccountScreens.started(com.welbeno.welsara.newdetail.ComicDetailActivity.class);
    }

    @Test
    public void shopHomepageShowsItsBanner() throws Exception {
        TestSession.startAsVisitor();
        Activity shop = open(ShopMainActivity::start);
        View root = shop.getWindow().getDecorView();
        // The banner's image shows once loaded.
        TestSession.waitFor(() -> root.findViewById(R.id.sdv_banner_item_img) != null && ((ImageView) root.findViewById(R.id.sdv_banner_item_img)).getDrawable() != null);
        // The banner image fills its page, and the pager fills the 4:3 frame that the code sizes.
        View image = root.findViewById(R.id.sdv_banner_item_img), pager = root.findViewById(R.id.banner_shop_top), frame = root.findViewById(R.id.fl_banner_root);
        assertTrue(image.isShown() && image.getHeight() > 0 && image.getWidth() == pager.getWidth() && image.getHeight() == pager.getHeight());
        assertTrue(pager.getParent() == frame && pager.getWidth() == frame.getWidth() && pager.getHeight() == frame.getHeight());
        new AppStart(new File("target/screens-listed")).screenshot(shop);
    }

    @Test
    public void detailsChapterSheetListsTheChapters() throws Exception {
        TestSession.startAsVisitor();
        Activity detail = new AccountScreens().openDetail("10001");
        // The chapter row shows before the comic's answer; the sheet opens once the comic is loaded.
        com.welbeno.welsara.newdetail.ComicDetailFragment fragment = (com.welbeno.welsara.newdetail.ComicDetailFragment) ((androidx.fragment.app.FragmentActivity) detail)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.welbeno.welsara.newdetail.ComicDetailFragment).findFirst().get();
        TestSession.waitFor(() -> fragment.getDetailLogic().getComic() != null && detail.findViewById(R.id.layout_item_chapter).isShown());
        detail.findViewById(R.id.layout_item_chapter).performClick();
        TestSession.idle();
        // The sheet among the shown dialogs: the main screen may have shown its teenager-mode notice too.
        TestSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(sheet -> {
            androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0 && list.getHeight() > 0;
        }));
        new AppStart(new File("target/screens-listed")).screenshot(detail);
    }
}
