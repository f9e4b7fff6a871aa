/*
 * Shows the content feed of teenager mode: a paged recommendation stream loaded through
 * HomePageLoader into a six-column grid with pull-to-refresh and load-more. The page field is
 * shared by onRefresh, onLoadMore and the load callbacks. Refresh resets it to 0, each load
 * increments it before requesting, and a failed load steps it back so that the same page is asked
 * for again. Each load outcome that reaches either callback restarts TeenagerTimeLimiter's check.
 * An event posted after a limit is unlocked reschedules that check. The exit entry opens the
 * teenager settings activity.
 */
package com.welbeno.welsara.teenager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelStreamDataPresenter;
import com.welbeno.welsara.teenager.presenter.TeenagerTimeLimiter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import annotations.NonNullParam;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistics.TeenagerStatistics;
import callback.DataCallback;

public class TeenagerModelStreamDataFragment extends BaseMvpFragment<TeenagerModelStreamDataPresenter.TeenagerModelStreamDataView,
        TeenagerModelStreamDataPresenter> implements View.OnClickListener, TeenagerModelStreamDataPresenter.TeenagerModelStreamDataView,
        OnRefreshListener, OnLoadMoreListener {
    private HomeAdapter adapter;
    /**
     * Last page requested. A value of 0 means nothing has been requested since the last refresh.
     */
    private int page = 0;
    /**
     * Number of items asked for in each request.
     */
    private int pageSize = 8;
    RecyclerViewEmpty mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    ProgressLoadingView mLoadingView;

    private void findViews() {
        findViewById(R.id.ll_exit_teenager).setOnClickListener(this);
        mRecyclerView = (RecyclerViewEmpty) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mLoadingView = (ProgressLoadingView) findViewById(R.id.loadingView);

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    //加载推荐信息流
    private void getRecommendStream() {
        // Pre-increment: the first call after onRefresh asks for page 1. The counter advances
        // before the request and steps back if that request fails.
        if (1 == ++page) {
            // The full-screen loading state appears only for page 1 with an empty list. A
            // pull-to-refresh over existing items keeps them visible.
            if (adapter.getItemCount() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(true, false, "");
            }
        }
        // Captured so that the failure handler rolls back only while page still holds this
        // request's value. For example, if page 3 fails, page returns to 2, and the next load-more
        // asks for 3 again.
        final int requestPage = page;
        ServiceLocator.get(HomePageLoader.class).loadInfoStream("", page, pageSize, getScreenName(), new DataCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> data, int count, String msg) {
                // A result that arrives while the activity is gone or finishing, or before the
                // views exist, is dropped, and page stays advanced.
                if (mActivity == null || mActivity.isFinishing() || mRefreshLayout == null)
                    return;
                refreshComplete();
                mLoadingView.showState(false, false, "");
                mLoadingView.setVisibility(View.GONE);
                // Reads the shared page field, not requestPage. Page 1 or an empty adapter
                // replaces the items, and any other page appends them at the end.
                if (1 == page || adapter.getItemCount() == 0) {
                    adapter.setItems(data);
                } else {
                    adapter.addItems(adapter.getItemCount(), data);
                }
                TeenagerTimeLimiter.getInstance().startCheck();
            }

            @Override
            public void onFailure(int code, int code1, String msg) {
                refreshComplete();
                if (page == requestPage) {
                    page = requestPage - 1;
                }
                TeenagerTimeLimiter.getInstance().startCheck();
                // The error state with its retry button appears only when nothing is on screen.
                // Existing items stay visible after a failed load-more.
                if (adapter.getItemCount() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(false, true, "");
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new HomeAdapter(getActivity(), -1, "", getScreenName());
        adapter.setHasStableIds(true);
        // A span count of 6 lets one row hold 1, 2, 3 or 6 items.
        final int spanCount = 6;
        GridLayoutManager gridLayoutManager = new GridLayoutManagerFix(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MulItem data = adapter.getItem(position);
                // Span equals 6 divided by the item's getSpanSize2 value. A value of 2 takes 3
                // spans (half a row), 3 takes 2 spans, and 1 fills the row. Values that do not
                // divide 6 round down, and 0 would throw ArithmeticException.
                return spanCount / data.getSpanSize2();
            }
        });
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(0)
                .size(getResources().getDimensionPixelSize(R.dimen.dimen_24))
                .showFirstDivider()
                .showLastDivider()
                .build());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The loading view also serves as the empty view, and its retry button is routed to
        // onClick through btn_try_again.
        mRecyclerView.setEmptyView(mLoadingView);
        mLoadingView.setOnTryAgainOnClickListener(this);
    }

    /**
     * Both finish calls are needed because the same callbacks serve refresh and load-more.
     */
    private void refreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    public static TeenagerModelStreamDataFragment newInstance() {
        return new TeenagerModelStreamDataFragment();
    }


    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.teenager_page);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the first load. It needs the adapter and views that initView creates.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_teenager_model_data_stream);
        findViews();
        initRecyclerView();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {

    }

    @Override
    public boolean isRegisterEventBus() {
        // Registration is what lets onCanBus receive the unlock event.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // LimitTeenagerModelFragment posts this action after a limit is unlocked.
        if ("action_goon_check_teenager_time".equals(intent.getAction()))
            TeenagerTimeLimiter.getInstance().scheduleCheck();
    }

    @Override
    public void onClick(View view) {
        ChannelUtils.disableViewBriefly(view);
        // Retry reloads from page 1 and returns before the click is tracked.
        if (R.id.btn_try_again == view.getId()) {//重新加载
            onRefresh(mRefreshLayout);
            return;
        }
        TeenagerStatistics.trackStreamPageClick(getScreenName());
        if (R.id.ll_exit_teenager == view.getId()) {//退出
            // Opens the settings activity with page code 3.
            TeenagerSettingActivity.start(view.getContext(), 3);
        }
    }

    @Override
    public void onLoadMore(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        getRecommendStream();
    }

    @Override
    public void onRefresh(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // Resetting page to 0 makes the following pre-increment request page 1, which replaces the
        // adapter's items on success.
        page = 0;
        getRecommendStream();
    }

    @Override
    protected Class<TeenagerModelStreamDataPresenter> getPresenterClass() {
        return TeenagerModelStreamDataPresenter.class;
    }

    @Override
    protected TeenagerModelStreamDataPresenter.TeenagerModelStreamDataView getPresenterView() {
        return super.getPresenterView();
    }
}
