/*
 * Shows the signed-in user's monthly-ticket records as a paged list whose header is built from the
 * current user. fetchData and the retry button show the loading state and call queryTicketDetails,
 * which posts one request at a time for a page of 10 rows. handleResponseSuccess replaces the rows
 * on page 1 and appends them on later pages. It compares mCurrentPage with the server's
 * total_pages to end paging, then advances the page. setProgress picks between the loading, failed
 * and empty states.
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

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.BaseTicketBean;
import com.welbeno.welsara.icartoon.model.MonthTicketBean;
import com.welbeno.welsara.icartoon.model.RecordBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.MonthTicketRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;

import com.cytatro.utils.DensityUtils;

import com.cytatro.utils.LogUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import app.api.ApiUrls;

import config.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class MonthTicketRecordFragment extends BaseLazyLoadFragment implements OnLoadMoreListener,
        OnRefreshListener {

    private static final String TAG = "DiamondsRecordFragment";
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.tvDesc)
    TextView tvDesc;


    /**
     * Holds only the latest parsed page: it is cleared before each parse and handed to the
     * adapter's setList or addMoreList.
     */
    private List<RecordBean> mMonthTicketDataList = new ArrayList<>();
    private MonthTicketRecordAdapter mAdapter;
    /**
     * 展示页数
     */
    private int mCurrentPage = 1;
    /**
     * Guards against overlapping requests; set in queryTicketDetails and cleared by either
     * callback once the view is still usable.
     */
    private boolean mIsRefreshing;


    @Override
    public void fetchData() {
        // The loading state is shown before the first request so the empty list is not displayed
        // while it runs.
        setProgress(true, false);
        queryTicketDetails();
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        mLoadingView.setOnTryAgainOnClickListener(v -> {
            setProgress(true, false);
            queryTicketDetails();
        });
        tvDesc.setOnClickListener(v -> WebActivity.startActivity(getContext(), v, UrlConstants.getUrl("monthTicket")));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_account_record);
        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_ticket_desc_tip);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A pull during a pending request only closes the animation after a 1000 ms delay.
        if (mIsRefreshing) {
            mRefreshLayout.finishRefresh(1000);
            return;
        }
        mCurrentPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        // Clears the no-more-data mark left by finishLoadMoreWithNoMoreData, so paging works again
        // after the reload.
        mRefreshLayout.setNoMoreData(false);
        queryTicketDetails();
        // Refreshes the header from the current user at once, without waiting for the list
        // response.
        refreshHeader();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        queryTicketDetails();
    }


    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        // The header is set right after the adapter is created and before it is attached, so the
        // first layout already includes it.
        mAdapter = new MonthTicketRecordAdapter(mRecyclerViewEmpty);
        refreshHeader();
        mRecyclerViewEmpty.setHasHeaderView(true);
        mRecyclerViewEmpty.setAdapter(mAdapter);
        setItemDecoration();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void setItemDecoration() {
        int firstItemSide = DensityUtils.dp2px(10.0F);
        int otherItemSide = DensityUtils.dp2px(13.0F);
        Rect defaultRect = new Rect(otherItemSide, 0, otherItemSide, otherItemSide);
        mRecyclerViewEmpty.addItemDecoration(new ItemDecoration()
                .setOffsetProvider(new RectOffsetProvider() {
                    @Override
                    public Rect computeRect(int position, RecyclerView parent) {
                        // Position 0 gets 10dp side margins and no bottom gap; later positions
                        // share one Rect with 13dp on the sides and bottom.
                        if (position == 0) {
                            return new Rect(firstItemSide, 0, firstItemSide, 0);
                        }
                        return defaultRect;
                    }
                }));
    }


    public void queryTicketDetails() {
        //查询月票明细
        LogUtils.info(TAG, "queryRecommendTicketDetails start.");
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            LogUtils.warn(TAG, "the user is null.");
            return;
        }
        // Set flag means a request is pending; this call is dropped and the pending response will
        // update the list.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/monthly_ticket/detail"))
                .setTag(TAG)
                .add("type", user.type)
                .add("openid", user.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(user))
                .add("rows", "10")
                .add("page", "" + mCurrentPage)
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int statusCode, int errorCode, String err) {
                        LogUtils.info(TAG, "onFailure start.");
                        super.onFailure(statusCode, errorCode, err);
                        // Returns without clearing mIsRefreshing when the activity is gone or the
                        // loading view is unbound.
                        if (mActivity == null || mActivity.isFinishing() || mLoadingView == null) {
                            LogUtils.warn(TAG, "context or mProgressStatusView is not available.");
                            return;
                        }
                        tvDesc.setVisibility(View.GONE);
                        mIsRefreshing = false;
                        // Shows the failed state and finishes both refresh and load-more, since
                        // either gesture may have started the request.
                        setProgress(false, true);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (mActivity == null || mActivity.isFinishing() || mLoadingView == null) {
                            LogUtils.warn(TAG, "context or mProgressStatusView is not available.");
                            return;
                        }
                        mIsRefreshing = false;
                        handleResponseSuccess(response);
                    }
                });
    }

    private void handleResponseSuccess(Object response) {
        LogUtils.info(TAG, "handleResponseSuccess start.");
        // Ends a pull-to-refresh animation before the body is checked.
        mRefreshLayout.finishRefresh();
        ResultBean resultBean = ComicUtils.parseResultBean(response);
        // A missing result or a non-zero status shows the empty state rather than the failed
        // state, and the page number is left unchanged.
        if (resultBean == null || resultBean.status != 0) {
            LogUtils.warn(TAG, "resultBean is null or status error");
            mRefreshLayout.finishLoadMore();
            setProgress(false, false);
            return;
        }
        boolean parseFailed = false;
        try {
            BaseTicketBean ticketBean = JSON.parseObject(resultBean.data, MonthTicketBean.class);
            tvDesc.setVisibility(View.VISIBLE);
            // If the data parses to null, this returns. The finally block still shows the empty
            // state, but load-more is not finished and the page is not advanced.
            if (ticketBean == null) {
                LogUtils.info(TAG, "ticketBean from response is null.");
                return;
            }
            mMonthTicketDataList.clear();
            if (ticketBean.record != null && !ticketBean.record.isEmpty()) {
                mMonthTicketDataList.addAll(ticketBean.record);
            }
            // Page 1 (the first load or after a pull) replaces the rows; any later page is
            // appended.
            if (mCurrentPage <= 1) {
                mAdapter.setList(mMonthTicketDataList);
            } else {
                mAdapter.addMoreList(mMonthTicketDataList);
            }
            boolean easterEggListEmpty;
            // Worked case: with total_pages = 3, pages 1 and 2 finish normally. Page 3 satisfies 3
            // >= 3, so load-more ends with no more data until onRefresh clears that mark.
            if (mCurrentPage >= ticketBean.total_pages) {
                easterEggListEmpty = true;
            } else {
                easterEggListEmpty = false;
            }
            if (easterEggListEmpty) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            // Incremented only after a parsed page, so the next load-more asks for the following
            // page.
            mCurrentPage++;
        } catch (Throwable e) {
            LogUtils.warn(TAG, e.getMessage());
            // A parse error marks the load as failed, so the finally block shows the failed state
            // instead of the empty state.
            parseFailed = true;
            mRefreshLayout.finishLoadMore();
        } finally {
            setProgress(false, parseFailed);
        }
    }


    public void setProgress(boolean isLoading, boolean isFailed) {
        boolean isEmptyList = mAdapter == null || mAdapter.getChildItemCount() == 0;
        // The container only appears when the adapter has no rows, so the states below are visible
        // only over an empty list.
        llLoading.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        if (isLoading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");

        } else if (isFailed) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.month_ticket_empty);
        }
    }

    private void refreshHeader() {
        // The header is built from the user object itself, so a change of user shows up only when
        // this runs again (at view setup or on pull-to-refresh).
        mAdapter.setHeader(UserManager.getInstance().getUser());
    }
}
