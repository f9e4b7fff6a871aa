/*
 * Shows the signed-in user's discount-card records as a paged list with a header about the current
 * card. fetchData and the retry button show the loading state and call queryDiscountCard, which
 * sends one request at a time for a page of 10 rows. handleResponseSuccess either replaces the
 * adapter's rows (page 1) or appends them, turns off load-more when a page is short, and advances
 * mCurrentPage. The header is rebuilt after page 1 and whenever the app-init data observed in
 * initListener changes. setProgress picks between the loading, failed and empty states.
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
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.bean.DiscountCardRecord;
import com.welbeno.welsara.mine.accountrecord.bean.DiscountCardResult;
import com.welbeno.welsara.mine.accountrecord.component.DiscountCardRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.SingletonCache;

import com.cytatro.utils.DensityUtils;

import utils.DateUtils2;

import com.cytatro.utils.LogUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import app.api.ApiUrls;

import config.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class DiscountCardRecordFragment extends BaseLazyLoadFragment implements OnRefreshListener,
        OnLoadMoreListener {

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
     * Holds only the most recently parsed page: it is cleared before each parse, then handed to
     * the adapter's setList or addMoreList.
     */
    private List<DiscountCardRecord> mDiscountCardRecordList = new ArrayList<>();
    private DiscountCardRecordAdapter mAdapter;
    /**
     * 展示页数
     */
    private int mCurrentPage = 1;
    /**
     * True while a request is in flight; queryDiscountCard returns early while it is set, and both
     * callbacks clear it before updating the views.
     */
    private boolean mIsRefreshing;


    /**
     * Shows the loading state first, so the spinner is visible while the first page request runs.
     */
    @Override
    public void fetchData() {
        setProgress(true, false);
        queryDiscountCard();
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry goes through the same path as the first load, restarting at whatever page
        // mCurrentPage currently holds.
        mLoadingView.setOnTryAgainOnClickListener(v -> {
            setProgress(true, false);
            queryDiscountCard();
        });


        tvDesc.setOnClickListener(v -> WebActivity.startActivity(getContext(), v, UrlConstants.getUrl("discountCard")));

        // Bound to the view lifecycle so the observer stops with the view; each new app-init value
        // rebuilds the header from the latest discount card.
        StateEventModel.getInstance().getAppInitData().observe(getViewLifecycleOwner(), appInitBean -> {
            addHeader();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_account_record);

        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_discount_desc_tip);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A request is already running, so this pull only closes the refresh animation after a
        // 1000 ms delay and starts no second request.
        if (mIsRefreshing) {
            mRefreshLayout.finishRefresh(1000);
            return;
        }
        // Restarts at page 1 and re-enables load-more, which a short page may have turned off, so
        // the next response replaces the list.
        mCurrentPage = 1;
        mRefreshLayout.setEnableLoadMore(true);
        queryDiscountCard();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        queryDiscountCard();
    }


    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        mAdapter = new DiscountCardRecordAdapter(mRecyclerViewEmpty);
        // The adapter takes a header row, which addHeader sets or clears.
        mRecyclerViewEmpty.setHasHeaderView(true);
        mRecyclerViewEmpty.setAdapter(mAdapter);
        mRecyclerViewEmpty.setHideOrShowRV(true);
        setItemDecoration();
        // Shows the loading state before fetchData runs, so the list area is not blank while the
        // view is set up.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void setItemDecoration() {
        // Worked sizes: position 0 gets 10dp on its left and right with no bottom gap; every other
        // position gets 13dp on its left, right and bottom.
        int firstItemSide = DensityUtils.dp2px(10.0F);
        int otherItemSide = DensityUtils.dp2px(13.0F);
        Rect defaultRect = new Rect(otherItemSide, 0, otherItemSide, otherItemSide);
        mRecyclerViewEmpty.addItemDecoration(new ItemDecoration()
                .setOffsetProvider(new RectOffsetProvider() {
                    @Override
                    public Rect computeRect(int position, RecyclerView parent) {
                        if (position == 0) {
                            return new Rect(firstItemSide, 0, firstItemSide, 0);
                        }
                        // One shared Rect is returned for all positions after the first, so it
                        // must not be changed by a caller.
                        return defaultRect;
                    }
                }));
    }


    public void queryDiscountCard() {
        //查询折扣卡
        UserBean userBean = UserManager.getInstance().getUser();
        // With no signed-in user nothing is sent, and the loading state set by the caller stays on
        // screen.
        if (userBean == null) {
            return;
        }
        if (mIsRefreshing) {
            return;
        }
        // Set before the request is built, so a second pull or load-more that arrives while this
        // one is pending is ignored.
        mIsRefreshing = true;
        //刷新折扣信息
        SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getContext());
        //查询折扣明细
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/vip/get_diamond_discount_card_detail"))
                .add("type", userBean.type)
                .add("openid", userBean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(userBean))
                .add("rows", "10")
                .add("page", "" + mCurrentPage)
                .setTag(mActivity)
                .setCacheType(0)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int statusCode, int errorCode, String err) {
                        LogUtils.info(TAG, "onFailure start.");
                        super.onFailure(statusCode, errorCode, err);
                        // If the activity is gone or the loading view is unbound, no view is
                        // touched and the request flag stays set.
                        if (mActivity == null || mActivity.isFinishing() || mLoadingView == null || mActivity == null || mActivity.isFinishing()) {
                            LogUtils.warn(TAG, "context or mProgressStatusView is not available.");
                            return;
                        }
                        mIsRefreshing = false;
                        // Shows the failed state. Both refresh and load-more are finished, because
                        // the failed request could have come from either gesture.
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
                        // Cleared before parsing so that a pull or retry can start a new request
                        // even if parsing throws.
                        mIsRefreshing = false;
                        handleResponseSuccess(response);
                    }
                });
    }

    private void handleResponseSuccess(Object response) {
        LogUtils.info(TAG, "handleResponseSuccess start.");
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Closes a pull-to-refresh animation whether or not the body turns out to be usable.
        mRefreshLayout.finishRefresh();
        ResultBean resultBean = ComicUtils.parseResultBean(response);
        // A missing result or a non-zero status counts as a failure: the failed state is shown and
        // mCurrentPage is not advanced.
        if (resultBean == null || resultBean.status != 0) {
            LogUtils.warn(TAG, "resultBean is null or status error");
            mRefreshLayout.finishLoadMore();
            setProgress(false, true);
            return;
        }
        try {
            DiscountCardResult diamondResult = JSON.parseObject(resultBean.data, DiscountCardResult.class);
            mDiscountCardRecordList.clear();
            if (diamondResult.diamond_discount_card_detail_arr != null) {
                mDiscountCardRecordList.addAll(diamondResult.diamond_discount_card_detail_arr);
            }
            // Page 1 replaces the adapter's rows and rebuilds the header, whose visibility depends
            // on the row count; later pages append.
            if (mCurrentPage <= 1) {
                ((DiscountCardRecordAdapter) mRecyclerViewEmpty.getAdapter()).setList(mDiscountCardRecordList);
                addHeader();
            } else {
                ((DiscountCardRecordAdapter) mRecyclerViewEmpty.getAdapter()).addMoreList(mDiscountCardRecordList);
            }
            boolean easterEggListEmpty;
            List<DiscountCardRecord> resultList = diamondResult.diamond_discount_card_detail_arr;
            // A page shorter than the requested 10 rows means the server has nothing further. For
            // example, a page of 7 rows turns load-more off, while a page of exactly 10 leaves it
            // on for one more request.
            if (resultList == null || resultList.size() < 10) {
                easterEggListEmpty = true;
            } else {
                easterEggListEmpty = false;
            }
            if (easterEggListEmpty) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.finishLoadMore();
            }
            // Advanced only after a parsed page, so a failed or unparsable page is requested again
            // at the same number.
            mCurrentPage++;
        } catch (Throwable e) {
            LogUtils.warn(TAG, e.getMessage());
        } finally {
            // Runs on both the parsed and the thrown path and shows the non-loading, non-failed
            // state. setProgress hides that state's container when the adapter already has rows.
            setProgress(false, false);
        }

    }

    private void addHeader() {
        DiscountCardBean discountCard = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        // The rows checked are the whole adapter's, not only the last received page. No header is
        // shown with no rows, no card, or an expire_time of 0 or less.
        if (mAdapter == null || mAdapter.getChildItemCount() == 0 || discountCard == null || discountCard.expire_time <= 0) {
            ((DiscountCardRecordAdapter) mRecyclerViewEmpty.getAdapter()).setHeader(null);
        } else {
            if (discountCard.hasDiscountCard()) {
                // expire_time is in seconds and is multiplied by 1000L to get milliseconds; the
                // long literal keeps the product from overflowing int.
                String expireDate = DateUtils2.formatDate(1000L * discountCard.expire_time, "yyyy.MM.dd HH:mm");
                ((DiscountCardRecordAdapter) mRecyclerViewEmpty.getAdapter()).setHeader(getString(R.string.mine_discount_card, expireDate));
            } else {
                ((DiscountCardRecordAdapter) mRecyclerViewEmpty.getAdapter()).setHeader(getString(R.string.discount_card_invalid));
            }
        }
    }

    public void setProgress(boolean isLoading, boolean isFailed) {
        // The loading container is only shown when the adapter has no rows, so a refresh or
        // failure over existing rows leaves the list visible.
        boolean isEmptyList = mAdapter == null || mAdapter.getChildItemCount() == 0;
        llLoading.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        if (isLoading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");

        } else if (isFailed) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.discount_card_empty);
        }
    }


}
