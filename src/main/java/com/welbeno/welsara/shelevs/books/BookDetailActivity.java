/*
 * Shows one book list's comics with pull-to-refresh and a follow toggle in the toolbar. Callers
 * start it through the static helpers, which pack a SimpleBookBean, page source and optional
 * trigger comic id into the intent; readIntentExtras unpacks them, falling back to an empty book.
 * Loading goes through the shared PersonalBookHelper, and the list callback updates the toolbar
 * from the returned book info, numbers the comics from 1 and hands them to HomeMoreAdapter.
 * Following goes through the same helper, and the latest follow state is returned to the caller on
 * back.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.main.adapter.HomeMoreAdapter;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.ShelfBookMoreResultBean;
import com.welbeno.welsara.shelevs.bean.SimpleBookBean;
import com.welbeno.welsara.shelevs.component.helper.ItemCallback;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.welbeno.welsara.shelevs.component.helper.StatusCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书单详情
 */
public class BookDetailActivity extends SwipeBackActivity implements OnRefreshListener, ScreenAutoTracker {

    private static final String EXTRA_TRIGGER_CID = "intent_trigger_cid";// 触发的漫画id
    /**
     * Public so callers of startActivityForResult can read the boolean follow state put in
     * onBackPressed.
     */
    public static final String EXTRA_IS_FOLLOW = "intent_is_follow";
    private static final String EXTRA_SIMPLE_BOOK_INFO = "intent_simple_book_info";
    private static final String EXTRA_PAGE_SOURCE = "intent_key_page_source";
    /**
     * Load-more threshold: a response shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView canContentView;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;
    @BindView(R.id.header_line)
    View mHeaderLine;
    private String triggerCid;// 触发跳转的漫画id
    /**
     * Never null after readIntentExtras; replaced wholesale by updateBookInfo when a response
     * carries book data.
     */
    private SimpleBookBean bookInfo;
    private HomeMoreAdapter adapter;
    /**
     * Both callbacks are created lazily once and reused, so every request from this activity
     * reports to the same instance.
     */
    private ItemCallback<ShelfBookMoreResultBean> bookListCallback;
    private StatusCallback followCallback;
    private String pageSource;

    /**
     * Builds the book from separate values; a null id or name becomes an empty string via
     * SimpleBookBean.item.
     */
    public static void startActivity(Context mActivity, String bookId, String triggerId, String pageSource, boolean isFollow, String bookName) {
        ComicUtils.startActivity(null, mActivity, createIntentFromParams(mActivity, bookId, triggerId, pageSource, isFollow, bookName));
    }

    public static void startActivity(Context mActivity, String triggerId, String pageSource, SimpleBookBean bookInfo) {
        ComicUtils.startActivity(null, mActivity, createIntent(mActivity, triggerId, pageSource, bookInfo));
    }

    /**
     * The result comes back to the fragment with EXTRA_IS_FOLLOW and result code 1, set in
     * onBackPressed.
     */
    public static void startActivityForResult(Fragment fragment,
                                              String bookId, String triggerCid, String pageSource, boolean isFollow, String bookName, int requestCode) {
        fragment.startActivityForResult(createIntentFromParams(fragment.getContext(), bookId, triggerCid, pageSource, isFollow, bookName), requestCode);
    }

    private static Intent createIntentFromParams(Context context, String bookId, String triggerCid, String pageSource, boolean isFollow, String bookName) {
        SimpleBookBean bookInfo = createSimpleBook(bookId, bookName, isFollow);
        return createIntent(context, triggerCid, pageSource, bookInfo);
    }

    private static Intent createIntent(Context context, String triggerCid, String pageSource, SimpleBookBean bookInfo) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        // The trigger id is added only when present; the book info is serialized into the intent
        // and the page source is stored even when null.
        if (triggerCid != null) intent.putExtra(EXTRA_TRIGGER_CID, triggerCid);
        intent.putExtra(EXTRA_SIMPLE_BOOK_INFO, bookInfo);
        intent.putExtra(EXTRA_PAGE_SOURCE, pageSource);
        return intent;
    }

    private static SimpleBookBean createSimpleBook(String bookId, String bookName, boolean isFollow) {
        return SimpleBookBean.item(bookId, bookName, isFollow);
    }

    /**
     * Uses views bound by ButterKnife in initParams, so it must run after that binding or the
     * fields are null.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        mRefresh.setEnableLoadMore(false);// 初始不展示加载更多
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
        // Retry puts the loading view back into the same loading state set in initRecyclerView
        // before reloading.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            loadData();
        });
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
        toolBar.imageRight.setOnClickListener(v -> {
            // Requests the opposite of the current follow state, passing -1 through to the helper
            // unchanged; bookInfo itself changes only in onStatusChanged.
            SingletonCache.get(PersonalBookHelper.class).changeBookFollow(bookInfo.book_id, !bookInfo.is_follow, -1, getFollowCallback());
            // The label is chosen from is_follow as it stands at this line, so it names the
            // requested action: a followed list reports 取消关注 followed by the list name.
            String eventLabel = bookInfo.is_follow ? "取消关注-%s" : "关注-%s";
            ReportHelper.getInstance().reportClick(String.format(eventLabel, bookInfo.book_name), "书单详情", "");
        });
    }

    private StatusCallback getFollowCallback() {
        if (followCallback == null) {
            followCallback = new StatusCallback() {

                @Override
                public void onFailure(int statusCode, int subCode, String error) {
                    // Failure only shows the error text; follow state and icon stay as they were.
                    ToastHelper.getInstance().showToastText(error);
                }

                @Override
                public void onStatusChanged(String bookId, boolean isFollow, int whoTrigged, String error) {
                    // Takes the reported state as given and ignores bookId, then redraws the icon
                    // from it.
                    bookInfo.is_follow = isFollow;
                    updateFollowIcon();
                    ToastHelper.getInstance().showToast(isFollow ? R.string.msg_follow_success : R.string.msg_unfollow_success);
                }
            };
        }
        return followCallback;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.ism_activity_list);
        ButterKnife.bind(this);
        // Extras must be read before setupToolBar and initRecyclerView, which both use bookInfo;
        // the bound views they use come from the bind call just above.
        readIntentExtras();
        setupToolBar();
        initRecyclerView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            bookInfo = (SimpleBookBean) intent.getSerializableExtra(EXTRA_SIMPLE_BOOK_INFO);
            triggerCid = intent.getStringExtra(EXTRA_TRIGGER_CID);
            pageSource = intent.getStringExtra(EXTRA_PAGE_SOURCE);
        }
        // A missing extra leaves an unfollowed book with empty id and name, so later code reads
        // bookInfo without null checks, though loadData then requests an empty id.
        if (bookInfo == null) {
            bookInfo = createSimpleBook("", "", false);
        }
    }

    /**
     * Also called from updateBookInfo, so it must tolerate repeating: each call re-applies title,
     * follow icon, status bar style and toolbar.
     */
    private void setupToolBar() {
        mHeaderLine.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTextCenter(bookInfo.book_name);
        updateFollowIcon();
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
    }

    /**
     * 更新关注按钮icon
     */
    private void updateFollowIcon() {
        // Each style has its own followed and unfollowed icon pair.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            toolBar.setImageRight(bookInfo.is_follow ? R.mipmap.icon_book_followed_girl : R.mipmap.icon_book_follow_girl);
        } else {
            toolBar.setImageRight(bookInfo.is_follow ? R.mipmap.icon_book_followed : R.mipmap.icon_book_follow);
        }
    }

    private void initRecyclerView() {
        mRefresh.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
        canContentView.setHasFixedSize(true);
        canContentView.setLayoutManager(new LinearLayoutManagerFix(activity));
        adapter = new HomeMoreAdapter(BookDetailActivity.this);
        adapter.setReadReferrer(pageSource);
        adapter.setChannelName("BookDetail");
        // Section info is taken from the intent's book info here; updateBookInfo does not pass
        // refreshed values to the adapter.
        adapter.setSectionInfo(bookInfo.book_id, bookInfo.book_name, "书单详情");
        canContentView.setAdapter(adapter);
        // Starts in the loading state; the list callback stops it.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Exceptions from put are caught and printed, so a partial object is returned instead of
        // throwing; with the fallback book both values are empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sectionId", bookInfo.book_id);
            jsonObject.put("sectionName", bookInfo.book_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The third argument is true except in the second style.
        StatusBarUtils.setStatusBarMode(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * The first load starts here, after initParams has bound views and set up the adapter.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_FOLLOW, bookInfo.is_follow);
        // Result code 1 differs from Activity.RESULT_OK (-1), so callers must compare with 1; the
        // toolbar back arrow also routes here, so both exits set the result.
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Null only if initRecyclerView never ran.
            adapter.release();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    public void loadData() {
        // Only the book id is sent, with no page or offset, so each call, including
        // pull-to-refresh, fetches the list from the start.
        SingletonCache.get(PersonalBookHelper.class).loadBookComics(bookInfo.book_id, getBookListCallback());
    }

    private ItemCallback<ShelfBookMoreResultBean> getBookListCallback() {
        if (bookListCallback == null) {
            bookListCallback = new ItemCallback<ShelfBookMoreResultBean>() {

                @Override
                public void onSuccess(ShelfBookMoreResultBean result) {
                }

                @Override
                public void onPartialSuccess(ShelfBookMoreResultBean result, int statusCode) {
                }

                @Override
                public void onFailure(int statusCode, int subCode, String error) {
                    // Skips view updates once the activity is finishing.
                    if (activity != null && !activity.isFinishing()) {
                        loadingView.stopLoading();
                        finishRefreshing();
                        showLoadError();
                    }
                }

                @Override
                public void onEmpty(ShelfBookMoreResultBean result) {
                    // All list rendering happens here: stop loading, show the no-data message or
                    // the list, update book info, end refresh, check paging, number the items and
                    // set them on the adapter. result itself must be non-null, since comic_lists
                    // is read before the finishing check.
                    List<HomePageItemBean> comic_lists = result.comic_lists;
                    if (activity == null || activity.isFinishing()) return;
                    if (loadingView == null) return;
                    loadingView.stopLoading();
                    if (comic_lists == null || comic_lists.isEmpty()) {
                        loadingView.showState(false, false, getString(R.string.msg_no_data));
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    updateBookInfo(result);
                    finishRefreshing();
                    checkLoadMore(comic_lists);
                    // Numbers are set before setItems so the adapter receives positions starting
                    // at 1.
                    assignPositions(comic_lists);
                    adapter.setItems(comic_lists);
                }
            };
        }
        return bookListCallback;
    }

    /**
     * 用返回的书单信息更新当前书单，保留原有的数据来源
     */
    private void updateBookInfo(ShelfBookMoreResultBean result) {
        // Only the first book in the response is used; further entries are ignored.
        List<BookBean> booklist = result.booklist;
        BookBean bookBean;
        SimpleBookBean bookInfo = null;
        if (CollectionUtils.isListNotEmpty(booklist)) {
            bookBean = booklist.get(0);
            if (bookBean != null) {
                bookInfo = SimpleBookBean.transFromBookBean(bookBean);
            }
        }
        if (bookInfo != null) {
            if (this.bookInfo != null) {
                // transFromBookBean builds with the default source, so the old dataSource is
                // copied over; a book opened with source 2 that comes back followed ends up
                // followed with source 2 still.
                bookInfo.dataSource = this.bookInfo.dataSource;
            }
            this.bookInfo = bookInfo;
            // Refreshes the title and follow icon from the response's values.
            setupToolBar();
        }
    }

    /**
     * 停止刷新
     */
    private void finishRefreshing() {
        if (mRefresh != null) {
            // Both are called because either gesture may have started its indicator.
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void assignPositions(List<HomePageItemBean> result) {
        if (result == null) return;
        for (int i = 0; i < result.size(); i++) {
            // One-based: the first comic gets position 1, the tenth position 10.
            result.get(i).position = i + 1;
        }
    }

    private void checkLoadMore(List<HomePageItemBean> result) {
        // Example: 7 items is fewer than PAGE_SIZE, so load-more is turned off; with 10 or more
        // the setting is left as it was, and nothing in this class turns it back on.
        if (result == null || result.size() < PAGE_SIZE) disableLoadMore();
    }

    private void disableLoadMore() {
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(false);
        }
    }

    private void showLoadError() {
        // Switches to the failure state; the try-again listener set in initViews returns to
        // loading and calls loadData.
        loadingView.showState(false, true, null);
    }
}
