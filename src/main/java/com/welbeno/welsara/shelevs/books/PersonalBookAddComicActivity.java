/*
 * Screen for adding comics to a reading list whose id comes from the launching intent. On start it
 * asks PersonalBookHelper for a shelf list through createSearchCallback. Once the user submits
 * text from the search icon, the keyboard action or pull-to-refresh, searchComic fetches result
 * pages with callbacks from createLoadMoreCallback, and load-more reuses the stored query. The
 * fields currentPage, lastSearchText, searchGeneration and searchStarted tie these paths together:
 * a new search resets the page and bumps the generation, so late replies from older requests are
 * dropped. Tapping an item adds it through the adapter's callback, and leaving after a successful
 * add returns RESULT_OK.
 */
package com.welbeno.welsara.shelevs.books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.RecordTrackEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shelevs.bean.PersonalBookAddComicBean;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import callback.DataCallback;

import java.util.List;

import org.json.JSONObject;

public class PersonalBookAddComicActivity extends SwipeBackActivity {
    /**
     * Search pages are numbered from 1. A load callback whose captured page equals this value
     * replaces the list instead of appending to it.
     */
    private static final int INITIAL_PAGE = 1;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.editText)
    AppCompatEditText editText;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private StaggeredGridLayoutManager layoutManager;
    private PersonalBookAddComicAdapter adapter;
    // 阅读书单的id
    private long bookId;
    // 是否已经触发搜索
    private boolean searchStarted = false;
    // 页码
    private int currentPage = INITIAL_PAGE;
    // 每页拉取的item数量
    private int pageSize = 20;
    // 最近一次从第一页开始的搜索词
    private String lastSearchText = "";
    // 搜索序号，每次从第一页开始搜索时递增
    private int searchGeneration = 0;

    /**
     * Every search path ends here: the icon tap itself, the keyboard action, pull-to-refresh and
     * retry all call ivSearch.callOnClick(), so they share the empty-text check and the analytics
     * report. A valid click turns on refresh and load-more, which stay off until the first search,
     * and then restarts from page one.
     */
    private DebouncedClickListener searchClickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            // Only the search icon's id goes on, in case the listener is attached to another view.
            if (R.id.iv_search != v.getId()) return;

            String text = getSearchText();
            // An empty box only shows a toast; nothing is requested and the current list stays as
            // it is.
            if (TextUtils.isEmpty(text)) {
                ToastHelper.getInstance().showToast(R.string.search_toast);
                return;
            }
            softInputHelper.setSoftInputVisible(false, editText);
            loadingView.showState(true, false, "");
            loadingView.setVisibility(View.VISIBLE);
            refresh.setEnableLoadMore(true);
            refresh.setEnableRefresh(true);
            searchComic(text, true);

            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .setTname(Tname.shelves_button_click)
                    .setElementText(getString(R.string.ism_search))
                    .setScreenName(getScreenName())
                    .build());
        }
    });

    /**
     * Returns an empty string when the editable is null, so callers can use TextUtils.isEmpty
     * without their own null check.
     */
    private String getSearchText() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }


    /**
     * Builds a three-column vertical staggered grid; GAP_HANDLING_NONE stops the manager from
     * moving items between columns to fill gaps. The adapter receives the add callback, book id
     * and screen name it uses when a comic is tapped, so bookId must already be parsed before this
     * runs.
     */
    private void initRecyclerView() {
        adapter = new PersonalBookAddComicAdapter(this);
        adapter.setCallback(createAddCallback());
        adapter.setBookId(bookId);
        adapter.setScreenName(getScreenName());
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        final int spacing = DensityUtils.dp(14.0F);
        final int gap = DensityUtils.dp(7.0F);
        //item的间距
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //每行第一个spanSize为0,每行第二个spanSize为1 ....
                outRect.top = spacing;
                // The cast holds because every child is laid out by the staggered grid manager set
                // below.
                final int spanSize = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                //outRect.right : 本个itemView的右边偏移
                float itemWidth = (spacing * 2 + gap * 2) / 3F;
                // itemWidth is each item's share of horizontal padding, so left plus right is the
                // same for every column and the columns keep equal widths. With spacing 14 and gap
                // 7 (in dp), itemWidth = (28 + 14) / 3 = 14. Span 0 gets left 14 and right 0, span
                // 1 gets 7 and 7, and span 2 gets 0 and 14. That leaves 14 at the outer edges and
                // 7 between neighbouring columns.
                outRect.left = (int) (spacing + spanSize * (itemWidth - spacing - spacing) / 2);
                outRect.right = (int) (itemWidth - outRect.left);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The loading view is shown while the shelf list loads. Refresh and load-more are switched off
     * at the end, so neither gesture fires until a search click turns them on.
     */
    private void initListeners() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                // Retry reloads the shelf list only when no search has run and the box is empty.
                // Otherwise it repeats the search from page one with whatever text the box now
                // holds.
                if (!searchStarted && TextUtils.isEmpty(getSearchText())) {
                    subscribeData();
                } else {
                    ivSearch.callOnClick();
                }
            }
        });
        // 下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With an empty box the click below only shows a toast and never ends the refresh,
                // so the spinner is finished here first.
                if (TextUtils.isEmpty(getSearchText())) {
                    refresh.finishRefresh();
                }
                ivSearch.callOnClick();
            }
        });
        // 加载更多
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more reuses the query of the last search from page one, and continues
                // from currentPage.
                searchComic(lastSearchText, false);
            }
        });
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(false);
    }


    /**
     * Reads the reading-list id from the "intent_bean" extra. A negative id, or an extra that
     * holds no long (getLongExtra then returns -1), closes the screen. Without the extra, bookId
     * stays 0 and the screen carries on. finish() only schedules closing, so the rest of
     * initParams still runs.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        if (intent.hasExtra("intent_bean")) {
            bookId = intent.getLongExtra("intent_bean", -1L);
        }

        if (bookId < 0L) {
            finish();
        }
    }

    /**
     * The right-hand complete text goes through onBackPressed, so it sets the same result as the
     * back key.
     */
    private void initToolBar() {
        toolBar.setTextCenter("添加漫画到书单");
        toolBar.setTextRight(getString(R.string.complete));
        toolBar.setTextRightOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        toolBar.setVisibility(View.VISIBLE);
        setStatusBarStyle(viewStatusBar);
        setMyToolBar(toolBar);
    }

    /**
     * Requests one page for searchText. With searchFromBegin the page resets to 1, the query is
     * stored for later load-more calls, and searchGeneration increments, which makes every
     * callback created for earlier requests drop its reply. The callback is created after these
     * updates, so it captures the new page and generation. Setting searchStarted also silences the
     * shelf-list callback and switches the empty state to the search hint.
     */
    private void searchComic(String searchText, boolean searchFromBegin) {
        // Load-more before any search passes the initial empty lastSearchText and so returns here
        // without a request.
        if (TextUtils.isEmpty(searchText)) return;

        if (searchFromBegin) {
            currentPage = INITIAL_PAGE;
            lastSearchText = searchText;
            searchGeneration++;
            // Ends any load-more spinner still running from the previous query.
            refresh.finishLoadMore();
        }
        searchStarted = true;
        SingletonCache.get(PersonalBookHelper.class).searchComics(activity, currentPage, pageSize, searchText, createLoadMoreCallback());
    }

    private SoftInputAdjuster softInputHelper;

    /**
     * Views must be bound before any init step touches them. parseIntent must also fill bookId
     * before initRecyclerView hands it to the adapter.
     */
    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.ism_activity_add_comic_into_personal_book);
        ButterKnife.bind(this);
        softInputHelper = new SoftInputAdjuster(this);
        parseIntent();
        initListeners();
        initToolBar();
        initRecyclerView();
        ivSearch.setOnClickListener(searchClickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !(DataSourceManager.getInstance().isStyleSecond()));
    }

    /**
     * hasAdded is set by the add callback. Without it setResult is never called, so the caller
     * gets the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (hasAdded) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (softInputHelper != null) {
            softInputHelper.setSoftInputVisible(false, editText);
            softInputHelper.release();
        }
    }


    /**
     * IME actions usually arrive with a null event, while a hardware Enter carries one. Any
     * accepted action runs the search icon click (a hardware Enter on its key-down only) and
     * consumes the event by returning true.
     */
    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                ivSearch.callOnClick();
                EggManager.getInstance().triggerEgg(13);
            }
            return true;
        }
        return false;
    }

    /**
     * The shelf list is requested here, after initParams has bound the views and built the
     * adapter, so its callback can use them.
     */
    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        subscribeData();
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    private boolean hasAdded = false;

    /**
     * One instance is shared by every item tap through the adapter. On success it sets hasAdded so
     * that leaving returns RESULT_OK. When the reply is a JSONObject, that object becomes the
     * properties of the custom analytics event.
     */
    private DataCallback<Object> createAddCallback() {
        return new DataCallback<Object>() {
            @Override
            public void onSuccess(Object object, int resultCode, String message) {
                ToastHelper.getInstance().showToast("已添加到书单");
                hasAdded = true;
                if (object instanceof JSONObject) {
                    RecordTrackEventType eventType = RecordTrackEventType.ReportEventAddBookComic;
                    SensorsDataAPI.sharedInstance().trackCustom(
                            null,
                            eventType.getEventCode(),
                            eventType.getEventName(),
                            eventType.getTrackName(),
                            (JSONObject) object
                    );
                }
            }

            @Override
            public void onFailure(int httpCode, int resultCode, String message) {
                // Result code 4008 opens the helper's recharge dialog and passes whether the user
                // has paid. Any other failure only shows the server message.
                if (4008 == resultCode) {
                    PersonalBookHelper personalBookHelper = SingletonCache.get(PersonalBookHelper.class);
                    personalBookHelper.showRechargeDialog(PersonalBookAddComicActivity.this, personalBookHelper.isPayed(), 2);
                } else {
                    ToastHelper.getInstance().showToast(message);
                }
            }
        };
    }


    /**
     * Callback for the initial shelf list. Each branch runs only while no search has started, so a
     * shelf reply that arrives after the user searched cannot overwrite search results or the
     * loading view. A non-empty list replaces the adapter items; an empty list or a failure shows
     * the no-recommendation empty state.
     */
    private DataCallback<List<PersonalBookAddComicBean>> createSearchCallback() {
        return new DataCallback<List<PersonalBookAddComicBean>>() {

            @Override
            public void onSuccess(List<PersonalBookAddComicBean> beans, int code, String msg) {
                // 是否有数据
                boolean hasData = CollectionUtils.isListNotEmpty(beans);
                // 若已开始搜索，不需要再展示收藏，历史记录
                if (!searchStarted) {
                    loadingView.stopLoading();
                    if (hasData) {
                        loadingView.setVisibility(View.GONE);
                        adapter.setItems(beans);
                        refresh.finishLoadMore();
                    } else {
                        showEmptyState(false);
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, int resultCode, String msg) {
                if (!searchStarted) {
                    loadingView.stopLoading();
                    showEmptyState(true);
                }
            }
        };
    }

    /**
     * Callback for every search page. The requested page and search are captured when the request
     * is made; responses of an older search are ignored.
     */
    private DataCallback<List<PersonalBookAddComicBean>> createLoadMoreCallback() {
        // The page and generation are read now, at request time, because currentPage and
        // searchGeneration may change before the reply arrives.
        final int requestPage = currentPage;
        final int generation = searchGeneration;
        return new DataCallback<List<PersonalBookAddComicBean>>() {

            @Override
            public void onSuccess(List<PersonalBookAddComicBean> beans, int code, String msg) {
                // 是否有数据
                boolean hasData = CollectionUtils.isListNotEmpty(beans);
                // Replies from a search replaced by a newer one stop here, before any view is
                // touched.
                if (generation != searchGeneration) return;
                // The page this request asked for.
                boolean isInitialPage = INITIAL_PAGE == requestPage;
                // The first page ends the pull-to-refresh spinner and later pages end the
                // load-more spinner.
                if (isInitialPage) {
                    loadingView.stopLoading();
                    if (hasData) {
                        loadingView.setVisibility(View.GONE);
                    } else {
                        showEmptyState(false);
                    }
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
                if (hasData) {
                    // The first page scrolls to the top and replaces the list; later pages append
                    // to it.
                    if (isInitialPage) {
                        recyclerView.scrollToPosition(0);
                        adapter.setItems(beans);
                    } else {
                        adapter.appendItems(beans);
                    }
                    // The page advances only on a non-empty reply, so the next load-more asks for
                    // the following page. For example, after pages 1 and 2 succeed, currentPage is
                    // 3.
                    currentPage++;
                } else {
                    // An empty page means there are no more results. Load-more stays off until the
                    // next search click turns it back on.
                    refresh.setEnableLoadMore(false);
                    refresh.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int resultCode, int code, String msg) {
                // A failure leaves currentPage unchanged, so the next load-more retries the same
                // page.
                if (generation != searchGeneration) return;
                if (INITIAL_PAGE == requestPage) {
                    loadingView.stopLoading();
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
                showEmptyState(true);
            }
        };
    }


    /**
     * After a search, the empty-search hint is shown whatever isFailed is. Before any search,
     * isFailed goes to the loading view together with the recommendation message.
     */
    private void showEmptyState(boolean isFailed) {
        String hintString = getString(R.string.hint_empty_search_content);
        if (searchStarted) {
            loadingView.showState(false, true, hintString);
        } else {
            loadingView.showState(false, isFailed, "暂无相关推荐\n殿下可以通过搜索添加相关漫画");
        }
        // 若列表不为空，此时点击搜索，刷新无结果，需要Toast提示
        if (!CollectionUtils.isListEmpty(adapter.getItems())) {
            // Hiding the loading view keeps the earlier list visible under the toast.
            loadingView.setVisibility(View.GONE);
            ToastHelper.getInstance().showToast(hintString);
        }
    }


    /**
     * The callback ignores this reply once a search has started.
     */
    private void subscribeData() {
        SingletonCache.get(PersonalBookHelper.class).loadShelfList(createSearchCallback());
    }

    /**
     * The caller receives this requestCode with RESULT_OK when at least one comic was added.
     * bookId travels under the same "intent_bean" key that parseIntent reads.
     */
    public static void start(@Nullable Context context, long bookId, int requestCode) {
        Intent intent = new Intent(context, PersonalBookAddComicActivity.class);
        intent.putExtra("intent_bean", bookId);
        ComicUtils.startActivityForResult(null, context, intent, requestCode);
    }
}
