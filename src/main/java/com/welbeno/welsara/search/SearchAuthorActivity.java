/*
 * Shows a paged list of authors matching a search keyword that arrives through the intent.
 * startActivity puts the keyword in the intent, and initParams reads it back, binds the views and
 * builds the adapter with it. bindListeners issues the first load, while pull-to-refresh and
 * load-more both go through loadAuthors after resetting or advancing pageIndex. pageIndex and
 * pageSize are shared state: the callback uses pageIndex to choose between replacing and
 * appending, and compares the page length with pageSize to stop load-more. The loading view also
 * serves as the list's empty view, showing a loading or retry state.
 */
package com.welbeno.welsara.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.DataCallback;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.model.AuthorSearchBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.search.adapter.SearchAuthorAdapter;
import com.welbeno.welsara.search.helper.SearchHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

/**
 *  搜索关键字对应的作者列表
 */
public class SearchAuthorActivity extends SwipeBackActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Stays empty when the intent has no such extra, so the adapter and the requests get an empty
     * keyword rather than null.
     */
    private String keyword = "";
    private static final String SEARCH_KEY = "search_key";
    /**
     * Callers pass the keyword this way; initParams reads it back under SEARCH_KEY.
     */
    public static void startActivity(Context context, String key) {
        Intent intent = new Intent(context, SearchAuthorActivity.class);
        intent.putExtra(SEARCH_KEY, key);
        ComicUtils.startActivity(null, context, intent);
    }


    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private SearchAuthorAdapter adapter;
    /**
     * One-based page counter: onRefresh resets it to 1, and onLoadMore advances it before each
     * request, so two load-more pulls request pages 2 and 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Auto load-more lets the layout call onLoadMore as the list nears its end, without an
        // explicit pull.
        refresh.setEnableLoadMore(true);
        refresh.setEnableAutoLoadMore(true);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the view back into its loading state and then reloads page 1, as a
                // pull-to-refresh would.
                loadingView.showState(true, false, "");
                onRefresh(refresh);
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Layout and binding come first, because every later line here uses the bound fields.
        setContentView(R.layout.activity_kind_search_author);
        ButterKnife.bind(this);
        setToolbar(toolBar);
        toolBar.setTextCenter(R.string.search_author_title);
        setMyToolBar(toolBar);
        setStatusBarStyle(mStatusBar);
        Intent intent = this.getIntent();
        if (intent.hasExtra(SEARCH_KEY)) {
            keyword = intent.getStringExtra(SEARCH_KEY);
        }

        loadingView.showState(true, false, "");
        // Registered as the list's empty view, so its loading or error state shows in place of the
        // list while the adapter has no items.
        recyclerView.setEmptyView(loadingView);
        LinearLayoutManagerFix linearLayoutManager = new LinearLayoutManagerFix(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchAuthorAdapter(activity, keyword);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advancing first makes loadAuthors request the next page, and makes the callback append
        // the result instead of replacing the list.
        pageIndex++;
        loadAuthors();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadAuthors();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // First fetch; pageIndex still holds its initial value of 1 here.
        loadAuthors();
    }

    private void loadAuthors() {
        ServiceLocator.get(SearchHelper.class).fetchRelatedAuthors(tag, pageIndex, pageSize, keyword, null, new DataCallback<List<AuthorSearchBean>>() {
            @Override
            public void onSuccess(List<AuthorSearchBean> data, int statesCode, String msg) {
                // Both callbacks finish the refresh and load-more indicators, whichever of the two
                // started the request.
                refresh.finishRefresh();
                // Leaves the loading state once data arrives.
                loadingView.showState(false, false, "");
                refresh.finishLoadMore();
                // A page shorter than pageSize is the last one, so load-more stops there.
                refresh.setNoMoreData(data == null || data.size() < pageSize);
                // The first page replaces the list; later pages are appended to it.
                if (pageIndex > 1) {
                    adapter.appendItems(data);
                } else {
                    adapter.setItems(data);
                }
            }

            @Override
            public void onFailure(int statesCode, int errorCode, String msg) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Error state with retry, whose listener from initViews reloads page 1.
                loadingView.showState(false, true, "");
                recyclerView.onChanged();
            }
        });
    }
}
