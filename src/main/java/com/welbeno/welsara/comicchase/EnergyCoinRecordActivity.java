/*
 * Shows the user's energy-coin balance in a list header above a paged list of coin records loaded
 * through EnergyCoinRecordPresenter. initParams inflates the layout, binds views and sets up the
 * list and refresh layout, and bindListeners starts the first load of the balance and page 1.
 * Pull-to-refresh and the retry button restart at page 1, while load-more advances pageIndex and
 * fetches the next page. Results come back through onLoadSuccess, showLoadError and
 * refreshHeaderView. pageIndex is the shared cursor: page 1 replaces the list and any later page
 * appends to it.
 */
package com.welbeno.welsara.comicchase;

import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NonNullParam;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comicchase.adapter.EnergyCoinRecordAdapter;
import com.welbeno.welsara.comicchase.bean.EnergyCoinRecordBean;
import com.welbeno.welsara.comicchase.presenter.EnergyCoinRecordPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class EnergyCoinRecordActivity extends BaseMvpSwipeBackActivity<EnergyCoinRecordActivity, EnergyCoinRecordPresenter> implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Filled by ButterKnife.bind in initParams and cleared again by the unbinder; these fields are
     * null outside that span.
     */
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    private EnergyCoinRecordAdapter adapter;
    /**
     * Page to request next; starts at 1 and is reset to 1 by refresh and retry.
     */
    private int pageIndex = 1;
    /**
     * Records per page, passed unchanged to every loadRecordList call.
     */
    private final int pageSize = 20;
    /**
     * Created on the first refreshHeaderView call and reused afterwards, so the header is added to
     * the adapter only once.
     */
    private EnergyCoinRecordHeaderItem headerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, EnergyCoinRecordActivity.class);
        ChannelUtils.startActivity(null, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        toolBar.setLeftOnClickListener(this::onBackClicked);
        // Retry shows the loading state and reloads both the balance and page 1, the same requests
        // bindListeners makes.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showState(true, false, "");
                pageIndex = 1;
                presenter.loadAssets();
                presenter.loadRecordList(pageIndex, pageSize);
            }
        });
    }

    @Override
    protected Class<EnergyCoinRecordPresenter> getPresenterClass() {
        return EnergyCoinRecordPresenter.class;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_energy_coin_record);
        ButterKnife.bind(this);
        initToolBar();
        // Runs after ButterKnife.bind because it uses the bound recyclerView, llLoading and
        // mLoadingView; it also creates the adapter that refreshHeaderView needs.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    private void initToolBar() {
        applyStatusBarHeight(mStatusBar);
        toolBar.setTextCenter(getString(R.string.energy_coin_record));
        setStatusBarStyle(mStatusBar);
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
    }

    /**
     * Adds the header with the balance cached in UserManager before any record loads; the loading
     * view doubles as the list's empty view.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(this));
        adapter = new EnergyCoinRecordAdapter(this);
        initItemDecoration();
        recyclerView.setAdapter(adapter);
        refreshHeaderView(UserManager.getInstance().getEnergyCoins());
        llLoading.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
        recyclerView.setEmptyView(mLoadingView);
        recyclerView.setHasHeaderView(true);
    }


    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }


    /**
     * Position 0, the header, gets 10dp left and right insets and no bottom gap; every record row
     * gets 13dp left, right and bottom.
     */
    private void initItemDecoration() {
        int gap = DensityUtils.dp2px(10.0F);
        int headerGap = DensityUtils.dp2px(13.0F);
        final Rect headerRect = new Rect(headerGap, 0, headerGap, headerGap);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                if (position == 0) {
                    return new Rect(gap, 0, gap, 0);
                }
                return headerRect;
            }
        }));
    }


    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The header text is set to 0 coins, then the balance and page 1 are requested.
        refreshHeaderView(0);
        pageIndex = 1;
        presenter.loadAssets();
        presenter.loadRecordList(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // Re-enables load-more and clears the no-more-data state a previous last page may have
        // set, so paging works again from page 1.
        pageIndex = 1;
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.resetNoMoreData();
        presenter.loadAssets();
        presenter.loadRecordList(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // pageIndex is raised before the request, so after pages 1 and 2 the next call asks for
        // page 3.
        pageIndex++;
        presenter.loadRecordList(pageIndex, pageSize);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 加载失败
     */
    public void showLoadError() {
        // Ends both the refresh and load-more indicators and switches the loading view to its
        // error state; llLoading stays visible only while the list is empty.
        updateEmptyState(false, true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 刷新头部额度显示
     *
     * @param coinCount 需要显示的金额
     */
    public void refreshHeaderView(int coinCount) {
        if (headerView == null) {
            headerView = new EnergyCoinRecordHeaderItem();
            adapter.addHeader(headerView);
        }
        // The header text is the energy_coin_have string formatted with coinCount.
        final String text = getString(R.string.energy_coin_have, coinCount);
        headerView.setTitle(text);
    }

    /**
     * pageIndex is the page the data belongs to: 1, as after a refresh, replaces the list, while 2
     * or more appends. A true loadMore ends load-more in the no-more-data state, which onRefresh
     * resets.
     */
    public void onLoadSuccess(List<EnergyCoinRecordBean> list, int pageIndex, boolean loadMore) {
        mRefreshLayout.finishRefresh();
        if (pageIndex == 1) {
            adapter.replaceItems(list);
        } else {
            adapter.addItems(list);
        }
        finishRefreshAndLoad(loadMore);
        updateEmptyState(false, false);
    }

    private void finishRefreshAndLoad(boolean loadMore) {
        if (loadMore) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * llLoading is shown only when there are no records, and the flags pick what it draws: loading
     * wins over loadFault, and with neither set it shows the energy_coin_empty message.
     */
    public void updateEmptyState(boolean loading, boolean loadFault) {
        // A missing adapter counts as no data, so this works even before initRecyclerView has run.
        final boolean listNoData = adapter == null || adapter.getDataCount() == 0;
        llLoading.setVisibility(listNoData ? View.VISIBLE : View.GONE);
        if (loading) {
            mLoadingView.showState(true, false, "");
        } else if (loadFault) {
            mLoadingView.showState(false, true, "");
        } else {
            mLoadingView.showStateRes(false, false, R.string.energy_coin_empty);
        }
    }
}
