/*
 * Tests a reader's own book list from end to end. A two-comic list is created on the server,
 * opened from the shelf's own-lists tab, and reduced to one comic through the organize dialog; the
 * list is then renamed, and the shelf card's count and cover are checked. The steps go through the
 * screens in the order a user would: the detail activity, its toolbar's action dialog, the
 * organize fragment's dialog, back to the detail, the edit activity whose result is handed to the
 * detail by hand, and finally the shelf. colour and near compare covers by one sampled pixel, and
 * find waits for a fragment of a given type.
 */
package com.welbeno.welsara.shelevs.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.shelevs.component.multiselect.PersonalBookComicMultiSelectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * 整理漫画 on an own book list, opened from the shelf: a comic picked shows its mark, 删除 takes it
 * off the list, and 完成, readable on its title bar, closes the page; renamed then, the list's shelf
 * card shows it as it now stands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PersonalBookOrganizeTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void comicPickedInOrganizeShowsItsMarkAndIsDeleted() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000066");
        // A list of two comics, made on another device.
        post("api/v1/comics/book_create", "uid=" + UserManager.getInstance().getUid() + "&book_title=Sea+tales&comic_id_list=10001,10002");
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6"); // 书架
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "\u4e66\u7c4d"); // 书籍
        AppStart.idle(1);
        // The own-lists tab is looked up by id because the shelf shows it among other tabs.
        View own = TestSession.find(root, TestSession.shownId(R.id.tab_personal_book));
        // The click is retried on each poll until the tab reports itself selected.
        TestSession.waitOnClock(() -> {
            own.performClick();
            return own.isSelected();
        });
        TestSession.waitOnClock(() -> TestSession.shows(root, "Sea tales"));
        // Matching both the card id and the title picks the whole card, not just the title's text
        // view.
        Finger.tap(TestSession.find(root, v -> v.getId() == R.id.root_book_personal_item && TestSession.shows(v, "Sea tales")));
        PersonalBookDetailActivity detail = screens.follow(PersonalBookDetailActivity.class);
        RecyclerView comics = detail.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> comics.getChildCount() == 2 && comics.getHeight() > 0);
        // The toolbar's iv_1 shows a dialog of actions, which ShadowDialog.getLatestDialog reaches
        // on the next line.
        Finger.tap(detail.findViewById(R.id.tool_bar).findViewById(R.id.iv_1));
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_delete_comic)); // 整理漫画
        PersonalBookComicMultiSelectFragment organize = find(detail, PersonalBookComicMultiSelectFragment.class);
        // The organize page is a fragment shown as a dialog, so its views live under the dialog's
        // window rather than the activity's.
        View page = organize.getDialog().getWindow().getDecorView();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> rows.getChildCount() == 2);

        // Row 1 is picked so that row 0 can show that only the tapped row gets marked. Its name is
        // kept to prove later which comic went.
        View picked = rows.getChildAt(1);
        String name = ((TextView) picked.findViewById(R.id.tvBookName)).getText().toString();
        Finger.tap(picked);
        ImageView mark = picked.findViewById(R.id.item_select_image);
        // All three checks together: a mark that is selected but hidden, or has no image, would
        // pass a selection check on its own.
        assertTrue(TestSession.onScreen(mark) && mark.isSelected() && mark.getDrawable() != null);
        assertFalse(((ImageView) rows.getChildAt(0).findViewById(R.id.item_select_image)).isSelected());
        // With one comic picked, the delete control must be enabled.
        assertTrue(page.findViewById(R.id.delete).isEnabled());
        start.screenshot(detail);
        Finger.tap(page.findViewById(R.id.fl_delete));
        // One row left, and not the picked name: the delete removed exactly the picked comic.
        TestSession.waitFor(() -> rows.getChildCount() == 1 && !TestSession.shows(rows, name));

        // 完成 stands on the title's ground, in another colour, and closes the page.
        TextView done = page.findViewById(R.id.action_view);
        TestSession.assertStandsOn(done, page.findViewById(R.id.title));
        Finger.tap(done);
        // isAdded turns false once the fragment has been dismissed.
        TestSession.waitFor(() -> !organize.isAdded());
        // The list page, told of the delete, keeps the other comic only.
        TestSession.waitFor(() -> comics.getChildCount() == 1 && !TestSession.shows(comics, name));

        // Renamed then, the list's card on the shelf shows it as it now stands: one comic, and its cover.
        SimpleDraweeView left = comics.getChildAt(0).findViewById(R.id.iv_item);
        // The cover is sampled only after the drawee has an image set; reading earlier could catch
        // the view before its image is drawn.
        TestSession.waitOnClock(() -> left.getHierarchy().getImage() != null);
        // This pixel from the detail's remaining comic is the colour the shelf card's cover must
        // match later.
        int cover = colour(detail, left);
        Finger.tap(detail.findViewById(R.id.tool_bar).findViewById(R.id.iv_1));
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_edit_book)); // 编辑书单
        CreatePersonalBookActivity edit = screens.follow(CreatePersonalBookActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit_book_name)).setText("Sea stories");
        Finger.tap(edit.findViewById(R.id.tv_finish));
        TestSession.waitFor(edit::isFinishing);
        // The edit page's result code and intent are handed to the detail through its shadow, so
        // the detail receives them as it would from a returning activity.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Finger.tap(TestSession.find(detail.findViewById(R.id.tool_bar), v -> v instanceof ImageButton)); // back
        // Finding the card by its new title at all proves the rename reached the shelf.
        View card = TestSession.find(root, v -> v.getId() == R.id.root_book_personal_item && TestSession.shows(v, "Sea stories"));
        assertEquals("1\u90e8\u6f2b\u753b", ((TextView) card.findViewById(R.id.tv_book_num)).getText().toString()); // 1部漫画
        // Polled because the card's cover may be drawn after the shelf comes back.
        TestSession.waitOnClock(() -> near(cover, colour(main, card.findViewById(R.id.sdv_image))));
        start.screenshot(main);
    }

    /** The colour drawn a fifth down the view's middle (a cover's ground, above its label). */
    private static int colour(Activity activity, View view) {
        // Filled with the view's x and y within its window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Reads one pixel of the bitmap that AppStart.drawn gives for the activity, at the view's
        // window position plus half its width and a fifth of its height. For a 200x300 view at
        // (40, 100), the pixel read is (140, 160).
        return AppStart.drawn(activity, null).getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 5);
    }

    private static boolean near(int a, int b) {
        // Sums the absolute red, green and blue differences, ignoring alpha, and counts under 30
        // as near. For example, 0xFF808080 against 0xFF8A8A80 differs by 10 + 10 + 0 = 20, which
        // is near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    private static <T extends Fragment> T find(PersonalBookDetailActivity detail, Class<T> type) {
        // Waits until a fragment of the type is attached, then returns the first such fragment in
        // the manager's list.
        TestSession.waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(detail.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }
}
