/*
 * Shows one tab of the fan ranking: a list with a loading and failure view as its empty view, and
 * a load-more footer. The activity pushes results in through setRanksData and setRankFailureView,
 * and these can arrive before the views are bound. For that case the failure flag and the first
 * page are stored in fields and applied by initData once the adapter exists. The retry button
 * calls reloadAll on the presenter that the activity hands over through setPresenter.
 */
package com.welbeno.welsara.fansrank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.component.FansRankListAdapter;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.view.progress.LoadMoreView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class FansRankFragment extends BaseFragment {
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.loadMoreView)
    LoadMoreView mLoadMoreView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    private FansRankListAdapter mFansRankListAdapter;
    private FansRankPresenter mPresenter;
    /**
     * Stored so that a failure reported before the views exist can still be shown in initData.
     */
    private boolean isNetError;
    /** A first page that arrived before the views were bound, shown by initData. */
    private List<FansRankBean> pendingRanks;
    /**
     * The hasMore value that goes with pendingRanks; the reload flag is not stored, because
     * initData always applies pending data as a reload.
     */
    private boolean pendingHasMore;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts in the loading state; as the list's empty view, the loading view stays visible
        // until rows arrive.
        loadingView.showState(true, false, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(loadingView);
        mLoadMoreView.attachTo(recyclerView, false);
        mFansRankListAdapter = new FansRankListAdapter(getContext());
        recyclerView.setAdapter(mFansRankListAdapter);
        // A recorded network error wins over pending data, so a page stored earlier is not shown
        // in that case.
        if (isNetError) {
            loadingView.showState(false, true, "");
        } else if (pendingRanks != null) {
            setRanksData(pendingRanks, true, pendingHasMore);
            // Cleared so a later initData does not apply the same page again.
            pendingRanks = null;
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing until the activity has set the presenter.
                if (loadingView != null && mPresenter != null) {
                    loadingView.showState(true, false, "");
                    mPresenter.reloadAll();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.refresh_layout);
    }

    public void setRankFailureView(boolean isNetError) {
        // The flag is stored even when the views are not ready yet, so initData can show it later.
        this.isNetError = isNetError;
        if (loadingView != null) {
            loadingView.showState(false, isNetError, "");
        }
    }

    /**
     * Data that arrives before the views are bound is kept and shown by initData (the pager creates
     * its pages at its first layout, which a fast answer can beat). An empty list still clears
     * loading and updates no-more but leaves the rows unchanged. reload replaces the rows; otherwise
     * new rows are appended.
     */
    public void setRanksData(List<FansRankBean> fansRankBeanList, boolean reload, boolean hasMore) {
        if (mFansRankListAdapter == null) {
            // Only the latest early page is kept; an earlier one is simply replaced.
            pendingRanks = fansRankBeanList;
            pendingHasMore = hasMore;
            return;
        }
        // If either view is missing, the data is dropped here rather than stored.
        if (loadingView != null && mLoadMoreView != null) {
            loadingView.showState(false, false, "");
            mLoadMoreView.loadMoreComplete();
            mLoadMoreView.setNoMore(!hasMore);
            if (mFansRankListAdapter != null && CollectionUtils.isListNotEmpty(fansRankBeanList)) {
                if (reload) {
                    mFansRankListAdapter.setItems(fansRankBeanList);
                } else {
                    mFansRankListAdapter.appendItems(fansRankBeanList);
                }
            }
        }
    }

    /**
     * The activity calls this after starting the first load; until then the retry button has no
     * presenter to call.
     */
    public void setPresenter(FansRankPresenter presenter) {
        this.mPresenter = presenter;
    }

}
