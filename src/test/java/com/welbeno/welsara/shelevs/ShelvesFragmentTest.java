package com.welbeno.welsara.shelevs;

import static com.welbeno.welsara.TestSession.idle;
import static com.welbeno.welsara.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterReadRecorder;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.books.BooksFragment;
import com.welbeno.welsara.shelevs.comic.BuyRecordComicFragment;
import com.welbeno.welsara.shelevs.comic.MineCollectComicFragment;
import com.welbeno.welsara.shelevs.component.multiselect.CollectionMultiSelectFragment;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;

import callback.DataCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * The shelves tab of the main screen: what the user collected and read shows there, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the default 320x470 leaves the nested lists no height
public class ShelvesFragmentTest extends WithAppServer {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes what the test opened, so no screen of it stays subscribed to the app's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @Before
    public void startAppAsVisitor() {
        TestSession.startAsVisitor();
    }

    /**
     * A comic uncollected leaves the shelf; the shelf's 编辑 opens the multi-select screen, whose
     * 全选 and 删除 take the rest off it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uncollectedComicLeavesTheShelf() throws Exception {
        ReadCollectionHelper helper = new ReadCollectionHelper();
        helper.collectComic("10001", true, false);
        waitFor(() -> CollectionSync.getCollection("10001") != null);
        helper.collectComic("10004", true, false);
        waitFor(() -> CollectionSync.getCollection("10004") != null);
        helper.collectComic("10004", false, false);
        waitFor(() -> CollectionSync.getCollection("10004") == null);

        View shelves = openShelvesTab();
        waitFor(() -> texts(shelves).contains("Sky Harbor"));
        assertFalse(texts(shelves).contains("Laugh Track"));

        View edit = shelves.findViewById(R.id.tv_edit);
        assertTrue(TestSession.onScreen(edit));
        edit.performClick();
        idle();
        CollectionMultiSelectFragment select = find(CollectionMultiSelectFragment.class);
        View page = select.getDialog().getWindow().getDecorView();
        View selectAll = page.findViewById(R.id.fl_select_all);
        View delete = page.findViewById(R.id.fl_delete);
        assertTrue(TestSession.onScreen(selectAll) && TestSession.onScreen(delete));
        assertFalse(page.findViewById(R.id.delete).isEnabled()); // nothing selected yet
        selectAll.performClick();
        idle();
        assertTrue(page.findViewById(R.id.delete).isEnabled());
        new AppStart(new File("target/screens")).screenshot((Activity) shelves.getContext());
        delete.performClick();
        waitFor(() -> CollectionSync.getCollection("10001") == null && !select.isAdded());
    }

    @Test
    public void shelfRecommendsThePopularComicsNotOnIt() {
        new ReadCollectionHelper().collectComic("10001", true, false);
        waitFor(() -> CollectionSync.getCollection("10001") != null);
        View shelves = openShelvesTab();
        // Below the shelf, the server's picks: the most popular comics other than the one collected.
        RecyclerView list = TestSession.find(find(MineCollectComicFragment.class).getView(), v -> v instanceof RecyclerView);
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        List<String> popular = Arrays.asList("Dragon Ledger", "The Last Courier", "Paper Moon Cafe", "Moon Garden", "Laugh Track");
        // The picks may come in over more than one pass, so the list is read until all have shown.
        TestSession.waitOnClock(() -> {
            for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                list.scrollToPosition(pos);
                idle();
                seen.addAll(texts(list));
            }
            return seen.containsAll(popular);
        });
        List<String> picks = new ArrayList<>(seen).subList(new ArrayList<>(seen).indexOf("为你推荐") + 1, seen.size());
        assertTrue(picks.toString(), picks.containsAll(popular));
        assertFalse(picks.contains("Sky Harbor"));
    }

    @Test
    public void readChapterShowsInTheHistory() {
        new ChapterReadRecorder("10003").setComicInfo("The Last Courier", "1000303", "Chapter 3")
                .onChapterPageRead("1000301", "Chapter 1", 2);
        waitFor(() -> CollectionSync.getHistory("10003") != null);

        View shelves = openShelvesTab();
        // The comic shelf's second tab is the reading history.
        shelves.findViewById(R.id.tab_history).performClick();
        waitFor(() -> texts(shelves).contains("The Last Courier"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyUpdatedFilterLeavesOutTheComicReadSinceItsUpdate() throws Exception {
        View shelves = openShelvesTab();
        // The top strip names the shelf's four kinds, on the bar that the header style colours
        // (white titles on the second style's pink).
        assertSame(shelves.findViewById(R.id.fl_main_up_tool_bar), shelves.findViewById(R.id.tab_pager).getParent());
        for (String title : new String[]{"漫画", "短视频", "书籍", "壁纸"}) {
            assertTrue(title, TestSession.shows(shelves.findViewById(R.id.tab_pager), title));
        }
        ReadCollectionHelper helper = new ReadCollectionHelper();
        helper.collectComic("10001", true, false);
        helper.collectComic("10003", true, false);
        waitFor(() -> texts(shelves).contains("Sky Harbor") && texts(shelves).contains("The Last Courier"));
        // The user reads Sky Harbor's newest chapter; a second later its next chapter comes out.
        new ChapterReadRecorder("10001").setComicInfo("Sky Harbor", "1000103", "第3话 Harbor Lights")
                .onChapterPageRead("1000103", "第3话 Harbor Lights", 1);
        // The server dates the read when its report comes in, which may be after the local history.
        String uid = UserManager.getInstance().getUid();
        long[] read = new long[1];
        waitFor(() -> {
            for (Object comic : shelfRecord(uid)) {
                if ("10001".equals(((JSONObject) comic).getString("comic_id"))) {
                    read[0] = ((JSONObject) comic).getLongValue("read_time");
                }
            }
            return read[0] > 0;
        });
        waitFor(() -> System.currentTimeMillis() / 1000 > read[0]);
        server.publishChapter("10001");
        // Pulled down, the shelf has only the comic updated since the user read or collected it.
        SmartRefreshLayout refresh = find(MineCollectComicFragment.class).getView().findViewById(R.id.refresh);
        // A pull while an earlier refresh (the collects') still runs or closes is not taken.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing() && updated("10001") && !updated("10003"));

        TextView onlyUpdated = pickFilter(shelves, R.id.tv_only_look_update);
        waitFor(() -> texts(shelves).contains("Sky Harbor") && !texts(shelves).contains("The Last Courier"));
        new AppStart(new File("target/screens")).screenshot((Activity) shelves.getContext());
        // Opened again, the popup marks the choice in force; the other choice brings both back.
        TextView all = pickFilter(shelves, R.id.tv_all_work);
        assertEquals(shelves.getContext().getColor(R.color.color_FF8576), onlyUpdated.getCurrentTextColor());
        assertEquals(shelves.getContext().getColor(R.color.color_999999), all.getCurrentTextColor());
        waitFor(() -> texts(shelves).contains("Sky Harbor") && texts(shelves).contains("The Last Courier"));
    }

    @Test
    public void bookTabsLabelsSwitchToTheOwnBookLists() throws Exception {
        TestSession.loginByPhone(server, "13900000271");
        boolean[] made = new boolean[1];
        SingletonCache.get(PersonalBookHelper.class).createBookWithTitle("Rainy day reads", new DataCallback<PersonalBookBean>() {
            @Override
            public void onSuccess(PersonalBookBean book, int status, String msg) {
                made[0] = true;
            }

            @Override
            public void onFailure(int type, int status, String msg) {
            }
        });
        waitFor(() -> made[0]);
        View shelves = openShelvesTab();
        TestSession.tapText(shelves, "书籍");
        idle();
        View books = find(BooksFragment.class).getView();
        // The recommended lists load first; then the 书单 label, in the row above the list, is tapped.
        waitFor(() -> TestSession.shows(books, "暂无推荐书单") || TestSession.shows(books, "Rainy day reads"));
        View own = books.findViewById(R.id.tab_personal_book);
        assertTrue(TestSession.onScreen(books.findViewById(R.id.tab_recommend_book)) && TestSession.onScreen(own));
        own.performClick();
        waitFor(() -> own.isSelected() && TestSession.shows(books, "Rainy day reads") && books.findViewById(R.id.tv_float_create_book_btn).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyTabWithoutPurchasesShowsItsEmptyStateAndComicsNotOnTheShelf() throws Exception {
        TestSession.loginByPhone(server, "13900000272");
        new ReadCollectionHelper().collectComic("10001", true, false);
        waitFor(() -> CollectionSync.getCollection("10001") != null);
        View shelves = openShelvesTab();
        shelves.findViewById(R.id.tab_buy_record).performClick();
        idle();
        View buy = find(BuyRecordComicFragment.class).getView();
        waitFor(() -> TestSession.shows(buy, "暂无数据") && TestSession.shows(buy, "猜你喜欢") && TestSession.shows(buy, "Dragon Ledger"));
        assertFalse(TestSession.shows(buy, "Sky Harbor"));
        new AppStart(new File("target/screens")).screenshot((Activity) shelves.getContext());
    }

    /** The user's shelf as the server holds it. */
    private JSONArray shelfRecord(String uid) {
        try {
            return JSON.parseObject(TestSession.post(server, "api/v1/comics/get_collect_record", "myuid=" + uid))
                    .getJSONObject("data").getJSONArray("user_collect");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean updated(String comicId) {
        return CollectionSync.getCollection(comicId).isUpdate;
    }

    /** Taps the shelf's 筛选 and, in the popup that it shows, the choice with the given id. */
    private static TextView pickFilter(View shelves, int choice) {
        shelves.findViewById(R.id.ll_screen).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView view = popup.getContentView().findViewById(choice);
        assertTrue(view.isShown());
        view.performClick();
        idle();
        assertFalse(popup.isShowing());
        return view;
    }

    private View openShelvesTab() {
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        TestSession.tapText(tabs, "书架"); // by its label: the quick-read tab may stand before it
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelvesFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no shelves tab");
    }

    /** The fragment of the given type that the main screen shows, however deep in its pages. */
    private <T extends Fragment> T find(Class<T> type) {
        for (ActivityController<?> controller : started) {
            if (controller.get() instanceof MainActivity) {
                T found = find(((MainActivity) controller.get()).getSupportFragmentManager().getFragments(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        return TestSession.texts(view, v -> true);
    }
}
