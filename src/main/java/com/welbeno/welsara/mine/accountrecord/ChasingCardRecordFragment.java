/*
 * Lists the user's chasing cards under a count header, opens a selection screen when a card is
 * tapped, and links two texts to web pages. Loading starts in fetchData, on pull-to-refresh or
 * from retry, and each asks the presenter to loadChasingCards. Results arrive through
 * getDataSuccess, getDataError and setCount. setProgress uses the adapter to decide whether the
 * loading/empty overlay shows, and tvDesc is visible only after a load ends without error.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.presenter.ChasingCardRecordPresenter;
import com.welbeno.welsara.mine.chasing.adapter.ChasingDetailsAdapter;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.ui.ChasingSelectActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import refresh.listener.OnRefreshListener;

import java.util.List;

import config.UrlConstants;

public class ChasingCardRecordFragment extends BaseMvpLazyLoadFragment<ChasingCardRecordFragment, ChasingCardRecordPresenter> implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    /**
     * Created in initRecycler, which initView calls; setCount dereferences it directly, so
     * setCount must come after initView.
     */
    private ChasingDetailsAdapter mAdapter;

    @Override
    protected Class<ChasingCardRecordPresenter> getPresenterClass() {
        return ChasingCardRecordPresenter.class;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chasing_details);
        initRecycler();
        tvDesc.setText(R.string.wallet_chasing_desc_tip);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getActivity()));
        // llLoading is handed to the list as its empty view and is also switched directly by
        // setProgress.
        recyclerView.setEmptyView(llLoading);
        mAdapter = new ChasingDetailsAdapter(recyclerView);
        // Set before setAdapter because RecyclerView does not allow changing stable-id mode once
        // the adapter has observers.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        mLoadingView.setOnTryAgainOnClickListener(v -> {
            setProgress(true, false);
            mPresenter.loadChasingCards();
        });
        // The selection screen receives the tapped card together with the ids returned by
        // mAdapter.getComicIds().
        mAdapter.setListener(chasingBean -> ChasingSelectActivity.startActivity(getActivity(), chasingBean, mAdapter.getComicIds()));
    }

    @Override
    public void fetchData() {
        setProgress(true, false);
        mPresenter.loadChasingCards();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadChasingCards();
    }

    public void getDataSuccess(List<ChasingBean> chasingBeans) {
        // Closes the pull header at once, then replaces the list and recomputes the overlay from
        // the new item count.
        refreshLayout.finishRefresh();
        mAdapter.setList(chasingBeans);
        setProgress(false, false);
    }

    public void getDataError() {
        refreshLayout.finishRefresh();
        setProgress(false, true);
    }

    public void setProgress(boolean isLoading, boolean isError) {
        // Emptiness is read from getChildItemCount. With no adapter or a count of 0, llLoading
        // shows the spinner, the error view or the empty text; otherwise it is hidden whichever
        // state is chosen.
        boolean isEmpty = mAdapter == null || mAdapter.getChildItemCount() == 0;
        llLoading.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isLoading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");
        } else if (isError) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.chasing_card_empty);
        }
    }

    @OnClick({R.id.tvDesc, R.id.tv_bottom})
    public void onViewClicked(View view) {
        // Calls ComicUtils.disableViewForSecond on the clicked view before opening the page, on
        // top of the click filtering added where the listeners are attached.
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tvDesc:
                // tvDesc opens the help page found under "chaseUpdateCard"; tv_bottom opens a
                // fixed app-scheme link through the same WebActivity.
                WebActivity.startActivity(getContext(), view, UrlConstants.getUrl("chaseUpdateCard"));
                break;
            case R.id.tv_bottom:
                WebActivity.startActivity(getContext(), view, "tisamanapp://goto?page=updatecard");
                break;
        }
    }

    /**
     * Only forwards the card count to the adapter header; the overlay is left as it is because
     * setProgress is not called here.
     */
    public void setCount(int cardCount) {
        mAdapter.setHeader(cardCount);
    }
}
