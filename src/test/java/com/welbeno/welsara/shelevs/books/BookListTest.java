/*
 * Exercises book lists through PersonalBookHelper, the create, detail and add-comic screens, and
 * the shelf's books tab, against the app server. The first test creates a list, adds two comics
 * through the helper and checks the detail screen and the own lists. It then sees a repeated title
 * refused and reads the list back as another reader's recommendation. The other two tests check
 * the five-list cap: one with six helper creates, the other with the shelf's create buttons plus
 * three server-side creates. books and done turn the helper's callbacks into values the tests wait
 * for.
 */
package com.welbeno.welsara.shelevs.books;

import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatro.utils.SingletonCache;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import org.robolectric.shadows.ShadowDialog;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.bean.ShelfBookMoreResultBean;
import com.welbeno.welsara.shelevs.component.helper.ItemCallback;
import com.welbeno.welsara.shelevs.component.helper.ListCallback;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;


import callback.DataCallback;

/**
 * Book lists: one created on the create screen, filled with two comics, shown on its detail page
 * and in the own list; a repeated title refused; and the list recommended to another reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookListTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    /**
     * The helper instance the cache hands out, used for direct calls that skip the screens.
     */
    private final PersonalBookHelper helper = SingletonCache.get(PersonalBookHelper.class);

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void createdBookListHoldsItsComicsAndIsRecommendedToOthers() throws Exception {
        TestSession.loginByPhone(server, "13900000061");
        create("Weekend reads");
        PersonalBookDetailActivity detail = screens.follow(PersonalBookDetailActivity.class);
        // The new list's id is read from the bean the create flow passed to the detail screen, so
        // later calls address that same list.
        long bookId = ((PersonalBookBean) detail.getIntent()
                .getSerializableExtra("data_book_bean")).getBook_id();
        // The toolbar's more button opens the list's menu, whose 添加漫画 opens the add screen for it.
        View more = detail.findViewById(R.id.tool_bar).findViewById(R.id.iv_1);
        assertTrue(TestSession.onScreen(more));
        more.performClick();
        TestSession.idle();
        // The menu is taken as the latest dialog, which is the one the more button just opened.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Weekend reads", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());
        for (int row : new int[]{R.id.ll_add_comic, R.id.ll_delete_comic, R.id.ll_edit_book, R.id.iv_close}) {
            assertTrue(TestSession.onScreen(menu.findViewById(row)));
        }
        AppStart shots = new AppStart(new File("target/screens"));
        shots.screenshot(detail);
        menu.findViewById(R.id.ll_add_comic).performClick();
        TestSession.idle();
        // Only the intent is checked: the add screen's id extra must equal the list's id, with 0
        // as the fallback when the extra is missing.
        assertEquals(bookId, AccountScreens.started(PersonalBookAddComicActivity.class).getLongExtra("intent_bean", 0));
        Object[] added = new Object[1];
        // The comics are added through the helper, not the add screen; done puts "ok" or the
        // failure message into added.
        helper.addComic(done(added), "10001,10002", String.valueOf(bookId), null);
        TestSession.waitFor(() -> added[0] != null);
        assertEquals("ok", added[0]);
        // Reloaded by hand, so the detail's list picks up the two comics just added.
        detail.loadData();
        // The detail screen's list holds and shows what the stand-in keeps.
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // A positive height means the list is laid out before the screenshot is taken.
        TestSession.waitFor(() -> list.getChildCount() == 2 && list.getHeight() > 0);
        shots.screenshot(detail);

        // The list just made is expected first among the own lists, with its comic count now 2.
        List<BookBean> mine = books(100);
        assertEquals("Weekend reads", mine.get(0).book_name);
        assertEquals(2, mine.get(0).comic_num);

        // The same reader tries the same title again; the refusal is read from the toast.
        create("Weekend reads");
        waitForToast("You already have a book list with this title.");

        // A second reader sees the first reader's list first among the recommended ones.
        TestSession.loginByPhone(server, "13900000062");
        List<BookBean> recommended = books(-1);
        assertEquals("Weekend reads", recommended.get(0).book_name);
        ShelfBookMoreResultBean[] comics = new ShelfBookMoreResultBean[1];
        // Only onEmpty stores the result, so the wait below ends only if the comics arrive through
        // that path.
        helper.loadBookComics(recommended.get(0).book_id, new ItemCallback<ShelfBookMoreResultBean>() {
            @Override
            public void onSuccess(ShelfBookMoreResultBean result) {
            }

            @Override
            public void onPartialSuccess(ShelfBookMoreResultBean result, int statusCode) {
            }

            @Override
            public void onFailure(int statusCode, int subCode, String error) {
            }

            @Override
            public void onEmpty(ShelfBookMoreResultBean result) {
                comics[0] = result;
            }
        });
        TestSession.waitFor(() -> comics[0] != null);
        assertEquals("Sky Harbor", comics[0].comic_lists.get(0).getComic_name());
    }

    @Test
    public void aReaderWhoHasNotPaidKeepsFiveBookLists() throws Exception {
        TestSession.loginByPhone(server, "13900000063");
        int[] failure = new int[1];
        // Six creates in turn, each waited on before the next; failure keeps the status of a
        // refused create, so after the loop it holds the sixth one's status.
        for (int i = 1; i <= 6; i++) {
            boolean[] done = new boolean[1];
            helper.createBookWithTitle("List " + i, new DataCallback<PersonalBookBean>() {
                @Override
                public void onSuccess(PersonalBookBean book, int status, String msg) {
                    done[0] = true;
                }

                @Override
                public void onFailure(int type, int status, String msg) {
                    failure[0] = status;
                    done[0] = true;
                }
            });
            TestSession.waitFor(() -> done[0]);
        }
        // 4008 is the status on which the create screen offers the VIP upgrade.
        assertEquals(4008, failure[0]);
        // Five remain because the sixth was refused, and the helper reports the cap as reached.
        assertEquals(5, books(100).size());
        assertTrue(helper.isReachBookListLimit());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void twoBookListsMadeFromTheShelfAndOnePastTheLimitRefused() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000064");
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6"); // 书架, by its label: the quick-read tab may stand before it
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "\u4e66\u7c4d");
        AppStart.idle(1);
        // The own lists' tab takes the tap once the recommended lists have come.
        View own = TestSession.find(root, TestSession.shownId(R.id.tab_personal_book));
        TestSession.waitOnClock(() -> {
            own.performClick();
            return own.isSelected();
        });
        // The empty list's create button, then the floating one once a list is there.
        for (String title : new String[]{"Harbor stories", "Dragon reads"}) {
            // The predicate also requires isShown, so only the create button of the current state
            // matches; the one-second idle comes before each search.
            java.util.function.Predicate<View> createButton = v -> (v.getId() == R.id.tv_create_personal_book || v.getId() == R.id.tv_float_create_book_btn) && v.isShown();
            AppStart.idle(1);
            TestSession.waitOnClock(() -> TestSession.find(root, createButton) != null);
            TestSession.<View>find(root, createButton).performClick();
            CreatePersonalBookActivity create = screens.follow(CreatePersonalBookActivity.class);
            ((EditText) create.findViewById(R.id.et_edit_book_name)).setText(title);
            tap(create.findViewById(R.id.tv_finish));
            // Finishing opens the new list's detail screen; backing out of it returns to the
            // shelf, where the title must then show.
            screens.follow(PersonalBookDetailActivity.class).onBackPressed();
            TestSession.waitOnClock(() -> TestSession.shows(root, title));
        }
        start.screenshot(main);
        assertEquals(2, books(100).size());

        // Three more made on another device reach the five a reader who has not paid keeps: the next is refused.
        for (int i = 3; i <= 5; i++) {
            // Made by direct posts with the current uid, so the shelf shows them only after a
            // refresh.
            post("api/v1/comics/book_create", "uid=" + UserManager.getInstance().getUid() + "&book_title=List+" + i);
        }
        // The refresh layout chosen is the shown one holding the first list's title, so the own
        // lists reload until List 5 appears.
        TestSession.<SmartRefreshLayout>find(root, v -> v instanceof SmartRefreshLayout && v.isShown() && TestSession.shows(v, "Harbor stories")).autoRefresh();
        TestSession.waitOnClock(() -> TestSession.shows(root, "List 5"));
        AppStart.idle(1);
        // Tapped after a one-second idle; the latest dialog must then be showing the refusal text.
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.tv_float_create_book_btn)));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u521b\u5efa\u4e66\u5355\u8d85\u91cf\u5566"));
        start.screenshot(main);
        // The server still holds five lists, so the refused tap made none.
        assertEquals(5, books(100).size());
    }

    /**
     * Opens a fresh create screen on each call, types the title and taps finish; the caller
     * handles what follows, the detail screen or a toast.
     */
    private void create(String title) {
        CreatePersonalBookActivity create = screens.start(CreatePersonalBookActivity.class, null);
        ((EditText) create.findViewById(R.id.et_edit_book_name)).setText(title);
        tap(create.findViewById(R.id.tv_finish));
    }

    /** The own book lists (type 100, as the shelf's book tab asks) or, for -1, the recommended ones. */
    private List<BookBean> books(int type) {
        // Holds the list on success or empty, or the failure message as a String; the wait ends on
        // whichever arrives first.
        Object[] result = new Object[1];
        ListCallback<BookBean> callback = new ListCallback<BookBean>() {
            @Override
            public void onSuccess(List<BookBean> datas) {
                result[0] = datas;
            }

            @Override
            public void onEmpty(List<BookBean> datas) {
                result[0] = datas;
            }

            @Override
            public void onPartialSuccess(List<BookBean> datas, int successCount) {
            }

            @Override
            public void onFailure(int status, int state, String msg) {
                result[0] = msg;
            }
        };
        // Any type but 100 loads the recommended lists; the other arguments are passed as they
        // stand.
        if (type == 100) {
            helper.loadShelfBooks("test", 1, 20, type, callback);
        } else {
            helper.loadRecommendBooks("test", callback);
        }
        TestSession.waitFor(() -> result[0] != null);
        // A failure leaves a String in result, so this cast then throws ClassCastException and the
        // test fails there.
        @SuppressWarnings("unchecked")
        List<BookBean> list = (List<BookBean>) result[0];
        return list;
    }

    /**
     * Puts "ok" on success, or the failure message on failure, into the one-slot array, so a
     * waiter sees a non-null value either way.
     */
    private static DataCallback<Object> done(Object[] into) {
        return new DataCallback<Object>() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                into[0] = "ok";
            }

            @Override
            public void onFailure(int type, int status, String msg) {
                into[0] = msg;
            }
        };
    }
}
