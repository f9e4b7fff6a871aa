// Stand-in for SmartRefreshLayout's RefreshLayout: the calls a refresh layout answers (listeners
// get it back in onRefresh/onLoadMore).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.listener.MultiRefreshListener;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import refresh.listener.OnRefreshLoadMoreListener;

/**
 * Declares only part of the library's RefreshLayout calls, and its listener types come from the
 * refresh.listener package instead of the library's own listener package.
 */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setOnMultiPurposeListener(MultiRefreshListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    boolean autoLoadMore();

    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();
}
