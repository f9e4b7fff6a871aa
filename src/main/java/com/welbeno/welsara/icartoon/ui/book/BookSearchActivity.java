/*
 * Shows a paged grid of comics matching a keyword passed in the launching intent, fetched from the
 * sort-list endpoint ordered by clicks. initParams binds the views, reads the keyword and builds
 * the grid; initViews wires pull-to-refresh, load-more and the retry button; bindListeners issues
 * the first request. Every request goes through loadComics, whose callbacks either feed showComics
 * or roll back the page counter. mPage decides whether results replace or extend the list, so
 * onRefresh and onLoadMore adjust it before calling.
 */
package com.welbeno.welsara.icartoon.ui.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.adapter.SearchComicAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiUrls;

public class BookSearchActivity extends SwipeBackActivity implements OnRefreshListener,
        OnLoadMoreListener, ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    private SearchComicAdapter mAdapter;
    /**
     * Empty unless the intent carries "intent_keywords"; it is sent as search_key and also used as
     * the toolbar title and in the no-result messages.
     */
    private String mKeyword = "";
    private String mPageName = "BookSearch";
    /**
     * One-based page number sent with each request; 1 means the results replace the list instead
     * of being appended.
     */
    private int mPage = 1;
    /**
     * Also the threshold showComics uses to decide that the last page has been reached.
     */
    private int mPageSize = 15;

    /**
     * The keyword travels under the "intent_keywords" extra, which initParams reads back.
     */
    public static void startActivity(View view, Context context, String keyword) {
        Intent intent = new Intent(context, BookSearchActivity.class);
        intent.putExtra("intent_keywords", keyword);
        ComicUtils.startActivity(view, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // This activity receives the refresh and load-more callbacks
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Retry puts the loading view back into its loading state and re-requests the current page
        // without the refresh toasts.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showState(true, false, "");
                loadComics(false);
            }
        });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        loadComics(false);
    }

    @Override
    public boolean needsCleanup() {
        return true;
    }

    /**
     * isRefresh only changes failure handling: a failed pull-to-refresh shows a toast, while a
     * failed first load, retry or load-more does not.
     */
    private void loadComics(boolean isRefresh) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .add("page", mPage)
                .add("pageSize", mPageSize)
                .add("orderby", "click")
                .add("search_key", mKeyword);

        // VIP users add isvip=1 to the query.
        if (UserManager.getInstance().isVip()) {
            canOkHttp.add("isvip", "1");
        }
        canOkHttp.url(ApiUrls.buildUrl("api/v1/comics/getsortlist"));
        canOkHttp.setCacheType(0)
                .setTag(activity)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<ComicInfoBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<ComicInfoBean>> result) {
                        // The response can arrive while the screen is finishing, so the views are
                        // not touched then.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (result != null) {
                            showComics(result.data);
                        } else {
                            // A null result is treated like an empty page, so the empty-state and
                            // no-more-data handling still run.
                            showComics(Collections.emptyList());
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // A failed load-more undoes the increment made in onLoadMore, so the next
                        // attempt asks for the same page: failing on page 3 sets mPage back to 2,
                        // and the next load-more requests 3 again. Page 1 is never decremented.
                        if (mPage > 1) {
                            mPage--;
                        }
                        if (isRefresh) {
                            if (errorType == 2) {
                                ToastHelper.getInstance().showToast(R.string.msg_network_error);
                            } else {
                                ToastHelper.getInstance().showToast(R.string.msg_refresh_failed);
                            }
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        // Cancelled or closed requests do not switch the loading view to its error
                        // state.
                        if (!"Socket closed".equals(errorMsg)
                                && !"Canceled".equals(errorMsg)) {
                            mLoadingView.showState(false, true, null);
                        }
                    }
                });
    }

    private void initRecyclerView() {
        // Pads get four columns and other devices three; the same count drives the layout manager
        // and the first-row check in the decoration.
        final int spanCount = PadUtils.isPad() ? 4 : 3;
        mAdapter = new SearchComicAdapter(this, spanCount);
        mAdapter.setExposureParams(mKeyword, mPageName);
        // The loading view starts in its loading state and is registered as the recycler's empty
        // view until results arrive.
        mLoadingView.showState(true, false, "");
        mRecyclerView.setEmptyView(mLoadingView);
        GridLayoutManagerFix manager = new GridLayoutManagerFix(activity, spanCount);
        mRecyclerView.setLayoutManager(manager);
        final int topMargin = DensityUtils.dpToPx(10.0F);
        final int sideMargin = DensityUtils.dpToPx(14.0F);
        final int innerMargin = DensityUtils.dpToPx(7.0F);
        // Every item gets 14dp on the left, 7dp on the right and 10dp below; with three columns,
        // positions 0 to 2 also get 10dp above.
        mRecyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // The first row also gets a top offset
                if (position < spanCount) {
                    return new Rect(sideMargin, topMargin, innerMargin, topMargin);
                }
                return new Rect(sideMargin, 0, innerMargin, topMargin);
            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showComics(List<ComicInfoBean> comicSortItems) {
        if (activity == null || activity.isFinishing()
                || mLoadingView == null) {
            return;
        }
        dismissLoadingDialog();
        // The loading view is switched to its empty state with a no-result message naming the
        // keyword, or a generic one when the keyword is longer than 10 characters; an empty
        // keyword gets an empty message.
        if (TextUtils.isEmpty(mKeyword) || mKeyword.length() <= 10) {
            mLoadingView.showState(false, false, TextUtils.isEmpty(mKeyword) ? "" : activity.getString(R.string.no_comic, mKeyword));
        } else {
            mLoadingView.showState(false, false, TextUtils.isEmpty(mKeyword) ? "" : activity.getString(R.string.no_comic_max));
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            // A page shorter than the page size is the last one
            if (CollectionUtils.sizeOfList(comicSortItems) < mPageSize) {
                // With a page size of 15, a page of 12 items ends load-more, while exactly 15
                // leaves it enabled even if the next page turns out empty.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
        if (mPage == 1) {
            mAdapter.setItems(comicSortItems);
        } else {
            mAdapter.appendItems(comicSortItems);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes showComics replace the list, and clearing the no-more-data
        // flag re-enables load-more after an earlier short final page.
        mPage = 1;
        mRefreshLayout.setNoMoreData(false);
        loadComics(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; onFailure decrements it again if the request fails.
        mPage++;
        loadComics(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setBarColors(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarTextMode(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", mKeyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        // Binding must happen before the bound views are used below by setStatusBarStyle, the
        // toolbar title and initRecyclerView.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("intent_keywords")) {
            mKeyword = intent.getStringExtra("intent_keywords");
        }
        setStatusBarStyle(mStatusBar);
        toolBar.setTextCenter(mKeyword);
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComicUtils.clearFrescoMemory();
    }
}
