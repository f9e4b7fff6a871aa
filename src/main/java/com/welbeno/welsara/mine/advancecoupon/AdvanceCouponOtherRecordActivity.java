/*
 * Shows the other advance-coupon records as a paged list with pull-to-refresh and auto load-more.
 * Page numbers start at 0: the first load, a refresh and a retry all ask for page 0, and load-more
 * asks for currentPage + 1. The presenter answers through showRecords or onLoadError. showRecords
 * stores the page that came back, replaces the list on page 0 and appends otherwise, and ends
 * paging when a page has fewer than pageSize rows.
 */
package com.welbeno.welsara.mine.advancecoupon;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.advancecoupon.adapter.AdvanceCouponOtherRecordAdapter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecord;
import com.welbeno.welsara.mine.advancecoupon.presenter.AdvanceCouponOtherRecordPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

public class AdvanceCouponOtherRecordActivity extends BaseMvpSwipeBackActivity<AdvanceCouponOtherRecordActivity, AdvanceCouponOtherRecordPresenter>
        implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private AdvanceCouponOtherRecordAdapter adapter;

    /**
     * Rows per request, and also the size a page must reach for more pages to be allowed.
     */
    private final int pageSize = 20;
    /**
     * Last page that was shown, or 0 before any reply; load-more adds one to it.
     */
    private int currentPage = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Retry shows the loading state again and starts over from page 0.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            currentPage = 0;
            presenter.loadRecords(pageSize, currentPage);
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout is set and bound here, so the views exist before the recycler and refresh
        // setup below use them.
        setContentView(R.layout.activity_advance_coupon_other_record);
        ButterKnife.bind(this);
        initToolBar();
        initRecycler();
        initRefresh();
        // The loading view starts visible in its loading state until the first reply arrives.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
    }

    private void initToolBar() {
        toolBar.setTextCenter(R.string.advance_coupon_get_record_title);
        setMyToolBar(toolBar);
        setStatusBarStyle(mStatusBar);
    }

    private void initRecycler() {
        adapter = new AdvanceCouponOtherRecordAdapter(this);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        // Each item gets a 3dp spacer of color 0; showLastDivider adds one after the last item
        // too.
        int dividerSize = DensityUtils.dp2px(3f);
        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(this)
                .color(0)
                .showLastDivider()
                .sizeProvider((position, parent) -> new int[]{dividerSize, 0})
                .build());
        // The loading view doubles as the recycler's empty view, so the retry and no-data states
        // show through it.
        recycler.setEmptyView(loadingView);
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Auto load-more asks for the next page when the list scrolls to the end, without an extra
        // pull.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * Both refresh and load-more are finished because a failure may answer either kind of request;
     * the loading view then switches to its error state, which offers retry.
     */
    public void onLoadError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar colors and flag are applied once the window is attached.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The initial request for page 0 is made here, once the listeners are in place.
        presenter.loadRecords(pageSize, currentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh resets the page and clears the no-more-data flag that a short page may have
        // set, so load-more works again.
        currentPage = 0;
        mRefreshLayout.setNoMoreData(false);
        presenter.loadRecords(pageSize, currentPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested without advancing currentPage. showRecords then sets it to
        // the page that came back.
        presenter.loadRecords(pageSize, currentPage + 1);
    }

    @Override
    protected Class<AdvanceCouponOtherRecordPresenter> getPresenterClass() {
        return AdvanceCouponOtherRecordPresenter.class;
    }

    /**
     * For example, page 2 with 20 records appends them and allows more; with 13 records it appends
     * and ends paging.
     */
    public void showRecords(List<AdvanceCouponOtherRecord> records, int page) {
        loadingView.stopLoading();
        // currentPage moves only when a reply arrives, so a failed load-more leaves it unchanged
        // and the same page is asked for next time.
        currentPage = page;
        mRefreshLayout.finishRefresh();
        if (page == 0) {
            adapter.setItems(records);
        } else {
            adapter.appendItems(records);
        }
        // An empty page shows the no-data message in the loading view.
        if (CollectionUtils.isEmpty(records)) {
            loadingView.showState(false, false, getString(R.string.msg_no_data));
        }
        // A page shorter than pageSize, or an empty one, is taken as the last page.
        if (CollectionUtils.isEmpty(records) || records.size() < pageSize) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }
}
