/*
 * Loads the signed-in user's gold coin records page by page with a POST request and shows them
 * below a user header in a refreshable list. fetchData, the retry button, pull-to-refresh and
 * load-more all go through queryGoldCoinDetails, which sends the current page and page size. These
 * paths share mCurrentPage and mIsRefreshing: refresh resets the page to 1, load-more advances it,
 * and the flag stops a second request from starting while one is in flight. Each response ends in
 * handleResponseSuccess or the failure branch, which close the indicators and update the overlay
 * through setProgress. An event-bus broadcast reloads the header.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.GoldCoinDetailBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.CoinRecordAdapter;
import com.welbeno.welsara.task.TaskActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.AppConstants;
import app.api.ApiUrls;
import config.UrlConstants;

public class CoinRecordFragment extends BaseLazyLoadFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Attached to every request as its tag.
     */
    private final static String TAG = "CoinRecordFragment";
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    /**
     * Page index starting at 1 that is sent with each request; page 1 replaces the list and higher
     * pages append to it.
     */
    private int mCurrentPage = 1;
    /**
     * Rows per request; a response with fewer details than this marks the end of the data.
     */
    private int mPageSize = 10;

    private CoinRecordAdapter mAdapter;
    /**
     * True from sending a request until its callback runs on a live screen; every load entry point
     * checks it.
     */
    private boolean mIsRefreshing;

    @Override
    public void fetchData() {
        queryGoldCoinDetails();
    }

    /**
     * 查询金币详情
     */
    public void queryGoldCoinDetails() {
        UserBean userBean = UserManager.getInstance().getUser();
        // With no signed-in user nothing is requested and the overlay keeps its current state.
        if (userBean == null) {
            return;
        }
        // Ignores the call while a request is in flight; onLoadMore and onRefresh check the same
        // flag first so they can close their own indicators.
        if (mIsRefreshing){
            return;
        }
        mIsRefreshing = true;
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/vip/gold/info_detail"))
                .add("type", userBean.type)
                .add("openid", userBean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(userBean))
                .add("rows", mPageSize)
                .add("page", "" + mCurrentPage)
                .setTag(TAG)
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<GoldCoinDetailBean>>() {

                    @Override
                    public void onFailure(int errCode, int errType, String errMsg) {
                        super.onFailure(errCode, errType, errMsg);
                        // The activity and the view fields may be gone when the callback arrives;
                        // in that case nothing is touched, including mIsRefreshing.
                        if (mActivity != null && !mActivity.isFinishing() && mLoadingView != null) {
                            mIsRefreshing = false;
                            // Steps the page back so the next load-more asks for the same page
                            // again. For example, page 3 fails and becomes 2, and onLoadMore
                            // raises it back to 3 on the next try. Page 1 is never lowered.
                            if (mCurrentPage > 1) {
                                mCurrentPage--;
                            }
                            setProgress(false, true);
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<GoldCoinDetailBean> result) {
                        if (mActivity != null && !mActivity.isFinishing() && mLoadingView != null) {
                            mIsRefreshing = false;
                            // A null result is passed on as null data, which ends paging and
                            // leaves the list unchanged.
                            handleResponseSuccess(result != null ? result.data : null);
                        }
                    }
                });
    }

    /**
     * 处理响应数据
     */
    private void handleResponseSuccess(GoldCoinDetailBean data) {
        mRefreshLayout.finishRefresh();
        mLoadingView.showStateRes(false, false, R.string.gold_coin_empty);
        // With mPageSize 10, a page of 10 details keeps load-more enabled. A page of 7 details, or
        // no data, calls finishLoadMoreWithNoMoreData, and load-more stays off until onRefresh
        // clears it.
        if (data == null || CollectionUtils.sizeOfList(data.details) < mPageSize) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (data != null) {
            // Page 1 replaces the list; any later page is appended to what is already shown.
            if (mCurrentPage <= 1) {//第一页
                mAdapter.setList(data.details);
            } else {
                mAdapter.addMoreList(data.details);
            }
        }
        setProgress(false, false);
    }

    /**
     * 初始化点击监听器
     */
    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry shows the spinner and repeats the request for the current page, which has already
        // been stepped back if a load-more failed.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingView.showState(true, false, "");
                queryGoldCoinDetails();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_refresh_coin);
        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_gold_desc_tip);
    }

    /**
     * 初始化适配器
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        mAdapter = new CoinRecordAdapter(recyclerView);
        // The header is filled from the current user before the adapter is attached.
        refreshHeader();
        setItemDecoration();
        recyclerView.setAdapter(mAdapter);
        // The overlay starts visible with the spinner so the screen shows progress before
        // fetchData runs.
        llLoading.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
    }

    /**
     * 初始化刷新组件
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        // Auto load-more calls onLoadMore when the list nears its end, without a pull gesture.
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * 设置条目之间的间距
     */
    private void setItemDecoration() {
        int topOffset = DensityUtils.dpToPx(10f);
        final int sideOffset = DensityUtils.dpToPx(13f);
        // One shared rect serves every row after the first: 13 dp on the left, right and bottom,
        // and nothing on top.
        final Rect rect = new Rect(sideOffset, 0, sideOffset, sideOffset);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // Position 0 uses topOffset (10 dp) as its left and right inset, with nothing
                // above or below.
                if (position == 0) {
                    return new Rect(topOffset, 0, topOffset, 0);
                }
                return rect;
            }
        }));
    }

    @OnClick({R.id.tvDesc, R.id.tv_bottom_left, R.id.tv_bottom})
    public void onViewClicked(View view) {
        // Calls ComicUtils.disableViewForSecond on the clicked view before acting on it.
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tvDesc:
                // tvDesc opens the gold coin help page, tv_bottom opens a web page titled with the
                // card_for_energy string, and tv_bottom_left opens the task screen.
                WebActivity.startActivity(getContext(), view, UrlConstants.getUrl("goldCoin"));
                break;
            case R.id.tv_bottom:
                WebActivity.startActivity(getActivity(), view, AppConstants.readVoucherSupplyUrl, getString(R.string.card_for_energy));
                break;
            case R.id.tv_bottom_left:
                TaskActivity.start(getContext());
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opts this fragment in to event-bus delivery, which onCanBus depends on.
        return true;
    }

    /**
     * Runs on the main thread. Null intents or actions are ignored, and only
     * ACTION_AUTO_REGISTER_REFRESH_INFO does anything: it reloads the header from the current
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                refreshHeader();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新头部
     */
    private void refreshHeader() {
        // Passes the current user to the adapter header; getUser can return null, as the check in
        // queryGoldCoinDetails shows.
        mAdapter.setHeader(UserManager.getInstance().getUser());
    }

    /**
     * 加载更多监听器
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // While a request is running, the load-more indicator is closed at once and the page
        // number is not advanced, so no page is skipped.
        if (mIsRefreshing) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        mCurrentPage++;
        queryGoldCoinDetails();
    }

    /**
     * 刷新监听器
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // While a request is running, the pull header closes after 1000 ms and no new request is
        // sent.
        if (mIsRefreshing) {
            mRefreshLayout.finishRefresh(1000);
        } else {
            mCurrentPage = 1;
            // Turns paging back on and clears the no-more-data state left by a short page, so
            // load-more works again after the reload.
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setNoMoreData(false);
            queryGoldCoinDetails();
            refreshHeader();
        }
    }

    public void setProgress(boolean isLoading, boolean isError) {
        // Emptiness comes from getChildItemCount. With 0 records, llLoading shows the spinner, the
        // error view or the empty text; with any records it is hidden whatever state is set.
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
            mLoadingView.showStateRes(false, false, R.string.gold_coin_empty);
        }
    }

    /**
     * Returns a new fragment on every call, not a shared one.
     */
    public static CoinRecordFragment getInstance() {
        return new CoinRecordFragment();
    }

}
