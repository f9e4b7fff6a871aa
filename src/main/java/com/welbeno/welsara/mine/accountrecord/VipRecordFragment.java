/*
 * Shows a paged list of the signed-in user's VIP detail records, with pull-to-refresh and
 * load-more. The initial lazy fetch, refresh and load-more all go through queryVipDetails, which
 * posts the current page with a page size of 10. The mIsRefreshing flag keeps those requests from
 * overlapping, and the callback clears it before handing the body to handleResponseSuccess. That
 * method replaces the adapter's list on page 1, appends on later pages, decides from the item
 * count whether more pages exist, and advances mCurrentPage. setProgress then switches the overlay
 * between the loading, failure and empty states, and the overlay is only visible while the adapter
 * holds no items.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.VipDetailRecordBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.VipRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import app.api.ApiUrls;
import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.LogUtils;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import config.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class VipRecordFragment extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "VipRecordFragment";
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    /**
     * True from the moment a request is posted until its callback passes the activity check; while
     * it is set, new queries are dropped and refreshes are closed early.
     */
    private boolean mIsRefreshing;
    private VipRecordAdapter mAdapter;
    /**
     * Holds only the items of the most recently parsed page, because it is cleared before each
     * page is added.
     */
    private List<VipDetailRecordBean.VipDetail> mVipDetailList = new ArrayList<>();
    /**
     * Page sent with the next request; refresh resets it to 1, and it advances only after a page
     * parses, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1; // 当前页面，从1开始

    // 处理列表信息
    private void handleResponseSuccess(Object response) {
        LogUtils.d(TAG, "handleResponseSuccess start.");
        // 表格申请刷新结果有响应，收起刷新状态。
        mRefreshLayout.finishRefresh();

        final ResultBean resultBean = ComicUtils.parseResultBean(response);
        // A null result or any status other than 0 counts as failure: load-more is closed with no
        // more data and the failure state is shown.
        if (resultBean == null || resultBean.status != 0) {
            LogUtils.e(TAG, "resultBean is null or status error");
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            setProgress(false, true);
            return;
        }
        try {
            final VipDetailRecordBean ticketBean = JSON.parseObject(resultBean.data, VipDetailRecordBean.class);
            if (ticketBean == null) {
                LogUtils.d(TAG, "ticketBean from response is null.");
                // Returning here still runs the finally block, so the overlay still leaves its
                // loading state.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }

            mVipDetailList.clear();
            mVipDetailList.addAll(ticketBean.list);
            // Page 1 (the first load or a refresh) replaces the adapter's items, and any later
            // page is appended to them.
            if (mCurrentPage <= 1) {
                mAdapter.setList(ticketBean.list);
            } else {
                mAdapter.addMoreList(ticketBean.list);
            }

            // The request asks for 10 rows, so a short page means the end: with 10 items load-more
            // stays open and the next request asks for page 2, while with 7 items no more data is
            // offered.
            boolean isAllLoaded = ticketBean.list == null || ticketBean.list.size() < 10;
            if (isAllLoaded) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            mCurrentPage++;
        } catch (Throwable e) {
            LogUtils.e(TAG, e.getMessage());
            mRefreshLayout.finishLoadMore(false);
        } finally {
            // Runs after success, after the null-bean return and after errors, and passes failure
            // as false in every case.
            setProgress(false, false);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        // The adapter must exist before refreshHeader, which sets its header from the current
        // user.
        mAdapter = new VipRecordAdapter(recyclerView);
        refreshHeader();
        recyclerView.setAdapter(mAdapter);
        setItemDecoration();
        // The loading state stays up until the first response or failure arrives.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void setItemDecoration() {
        int verticalSpace = DensityUtils.dp2px(10.0F);
        final int horizontalSpace = DensityUtils.dp2px(13.0F);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .size(verticalSpace)
                .build());

        // The item at position 0 gets no spacing here, and every later position gets 13dp.
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .plainSizeProvider(new FlexibleItemDecoration.PlainSizeProvider() {

                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (position == 0) {
                            return 0;
                        }
                        return horizontalSpace;
                    }
                })
                .build());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry shows the loading state again and re-sends the query for the page held in
        // mCurrentPage.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showState(true, false, "");
                queryVipDetails();
            }
        });

        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the VIP page URL from UrlConstants in the web activity.
               WebActivity.startActivity(getContext(), v, UrlConstants.getPageUrl("vip"));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_account_record);
        // initRecyclerView must run first, because it creates mAdapter, which refreshHeader and
        // setProgress read.
        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_vip_desc_tip);
    }

    /**
     * 开始刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 当前正在刷新，则直接中断刷新
        if (mIsRefreshing) {
            // A refresh that starts while a request is in flight is only closed after a 1000 ms
            // delay, and no second request is sent.
            mRefreshLayout.finishRefresh(1000);
            return;
        }
        // 表示从第一页开始刷新。
        mCurrentPage = 1;
        queryVipDetails();
        // The header is rebuilt from the current user on every refresh, without waiting for the
        // list response.
        refreshHeader();
    }

    /**
     * 查询VIP的明细记录
     */
    public void queryVipDetails() {
        LogUtils.d(TAG, "queryVipDetails start.");
        final UserBean userBean = UserManager.getInstance().getUser();
        // Without a signed-in user nothing is sent and the flag is left unset.
        if (userBean == null) {
            LogUtils.e(TAG, "the user is null.");
            return;
        }
        // 如果正在刷新，则不会再进行后续请求了
        if (mIsRefreshing) {
            return;
        }
        // The flag is set before posting, so refresh and load-more events that fire before the
        // callback are ignored.
        mIsRefreshing = true;
        final String url = ApiUrls.buildSecureUrl("api/v1/vip/get_vip_detail");
        // Posts the user identity, a fixed page size of 10 and the current page number, with cache
        // type 0.
        CanOkHttp.getInstance().url(url)
                .add("type", userBean.type)
                .add("openid", userBean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(userBean))
                .add("rows", "10")
                .add("page", mCurrentPage + "")
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorMsgResid, int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "onFailure start.");
                        super.onFailure(errorMsgResid, errorCode, errorMsg);
                        // Nothing more is done once the activity is gone or finishing, or once the
                        // views have been unbound.
                        if (mActivity == null || mActivity.isFinishing() || mLoadingView == null) {
                            LogUtils.e(TAG, "context or mProgressStatusView is not available.");
                            return;
                        }
                        mIsRefreshing = false;
                        // 无论成功或失败，都要收起刷新状态。
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore(false);
                        // Load-more is finished as failed. The failure view is only visible
                        // when the list is empty.
                        setProgress(false, true);
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (mActivity == null || mActivity.isFinishing() || mLoadingView == null) {
                            LogUtils.e(TAG, "context or mProgressStatusView is not available.");
                            return;
                        }
                        mIsRefreshing = false;
                        handleResponseSuccess(response);
                    }
                });
    }

    public void setProgress(boolean isLoadingView, boolean failure) {
        // The overlay container is shown only when there is no adapter or the adapter has no child
        // items; when items are present the state below is still set but stays hidden.
        boolean empty = mAdapter == null || mAdapter.getChildItemCount() == 0;
        llLoading.setVisibility(empty ? View.VISIBLE : View.GONE);
        // There are three states: loading, failure, or the empty message with the description link
        // made visible.
        if (isLoadingView) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");
        } else if (failure) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.vip_empty);
        }
    }

    private void refreshHeader() {
        mAdapter.setHeader(UserManager.getInstance().getUser());
    }

    @Override
    public void fetchData() {
        // Lazy-load hook; it requests the page held in mCurrentPage, which is 1 on the first load.
        queryVipDetails();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for mCurrentPage, which already points past the last page that parsed.
        queryVipDetails();
    }

}
