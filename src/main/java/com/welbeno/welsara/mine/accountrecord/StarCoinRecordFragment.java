/*
 * Shows a paged list of star coin records under a header with the user's star coin count, driven
 * by a presenter. The fragment asks the presenter for a page through loadRecordPage. The presenter
 * answers through the view interface: setData replaces the rows, loadMoreData appends them, and
 * onError rolls the page back. Both success callbacks end the refresh and open or close load-more
 * from the completion flag. They then update the loading/error/empty panel through setProgress.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.bean.StarCoinBean;
import com.welbeno.welsara.mine.accountrecord.component.StarCoinRecordAdapter;
import com.welbeno.welsara.mine.accountrecord.component.TextHeaderAdapter;
import com.welbeno.welsara.mine.accountrecord.presenter.StarCoinRecordPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import config.UrlConstants;

import java.util.List;

public class StarCoinRecordFragment extends BaseMvpLazyLoadFragment<StarCoinRecordPresenter.StarCoinRecordView,
        StarCoinRecordPresenter> implements StarCoinRecordPresenter.StarCoinRecordView, OnLoadMoreListener,OnRefreshListener {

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

    /**
     * 1-based page of the last request; fetchData and refresh reset it to 1, and load-more raises
     * it before asking the presenter.
     */
    private int mCurrentPage = 1;
    private TextHeaderAdapter mRecordCommonHeader;
    private StarCoinRecordAdapter mAdapter;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; onError lowers it again if the page fails.
        ++mCurrentPage;
        mPresenter.loadRecordPage(mCurrentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        // Reopens load-more after an earlier last page closed it, before fetchData reloads page 1.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setNoMoreData(false);
        fetchData();
    }

    @Override
    protected Class<StarCoinRecordPresenter> getPresenterClass() {
        return StarCoinRecordPresenter.class;
    }

    public static StarCoinRecordFragment getInstance() {
        return new StarCoinRecordFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always restarts from page 1 because fetchData resets the page.
                mLoadingView.showState(true,false,"");
                fetchData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_account_record);
        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_star_coin_desc_tip);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        mAdapter = new StarCoinRecordAdapter(getActivity());
        setItemDecoration();
        recyclerView.setAdapter(mAdapter);
        refreshHeaderView(UserManager.getInstance().getStarCoins());
        // Starts in the loading state, with the panel and spinner shown until the first page or an
        // error arrives.
        llLoading.setVisibility(View.VISIBLE);
        mLoadingView.showState(true,false,"");
        // The loading view is the empty view, so it shows while the list has no rows; header
        // support is on for the header row added above.
        recyclerView.setEmptyView(mLoadingView);
        recyclerView.setHasHeaderView(true);
    }

    @Override
    public void refreshHeaderView(int star) {
        // The header is added once; later calls only replace its text.
        if (mRecordCommonHeader == null) {
            mRecordCommonHeader = new TextHeaderAdapter();
            mAdapter.addHeader(mRecordCommonHeader);
        }
        // The header always shows the star coin count held by the user manager
        String text = getString(R.string.mine_star_coins, UserManager.getInstance().getStarCoins());
        mRecordCommonHeader.setHeaderText(text);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void setItemDecoration() {
        // Position 0, where the header sits, gets 10dp left and right with no bottom gap; every
        // other row gets 13dp left, right and bottom.
        final int firstMargin = DensityUtils.dp2px(10);
        final int defaultMargin = DensityUtils.dp2px(13);
        final Rect defaultRect = new Rect(defaultMargin, 0, defaultMargin, defaultMargin);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                if (position == 0) {
                    return new Rect(firstMargin, 0, firstMargin, 0);
                }
                return defaultRect;
            }
        }));
    }

    /**
     * true closes load-more with the no-more-data state; false only ends the current load-more so
     * it can fire again.
     */
    private void setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void fetchData() {
        // Always loads page 1; the presenter answers with setData or onError.
        mCurrentPage = 1;
        mPresenter.loadRecordPage(mCurrentPage);
    }

    @Override
    public void loadMoreData(List<StarCoinBean> dataList, boolean isLoadCompleted) {
        mRefreshLayout.finishRefresh();
        setNoMoreData(isLoadCompleted);
        // Appends a later page; with isLoadCompleted true, no further load-more fires.
        mAdapter.addItems(dataList);
        setProgress(false,false);
    }

    @Override
    public void setData(List<StarCoinBean> list, boolean isLoadCompleted) {
        mRefreshLayout.finishRefresh();
        // Page 1 replaces the current rows instead of appending to them.
        mAdapter.replaceItems(list);
        setNoMoreData(isLoadCompleted);
        setProgress(false,false);
    }

    @Override
    public void onError() {
        // Undo the load-more increment so the next attempt asks for the same page; page 1 stays at
        // 1. Both refresh and load-more are ended because either may be running.
        if (mCurrentPage > 1) {
            --mCurrentPage;
        }
        setProgress(false,true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    public void setProgress(boolean loading, boolean error) {
        // The panel shows only while the adapter is missing or empty; loading wins over error, and
        // with both false the empty message and tvDesc appear.
        boolean needShowLoading = mAdapter==null?true:mAdapter.getDataCount()==0;
        llLoading.setVisibility(needShowLoading ? View.VISIBLE : View.GONE);
        if (loading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true,false,"");
        } else if (error){
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false,true,"");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false,false,R.string.star_coin_empty);
        }
    }

    @OnClick({R.id.tvDesc})
    public void onViewClicked(View view) {
        // Disabled for a second against repeat taps; tvDesc opens the star coin explanation page.
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tvDesc:
                WebActivity.startActivity(getContext(), view, UrlConstants.getUrl("starCoin"));
                break;
        }
    }
}
