/*
 * Shows a paged list of the current user's diamond records under a header row that shows the
 * diamond count, with pull-to-refresh and automatic load-more. fetchData, refresh, load-more and
 * the retry button all request data through queryDiamondsDetails. Refresh resets the page to 1,
 * and load-more moves to the next page. The flag mIsRefreshing is shared by these paths so that
 * only one request runs at a time. The success path clears the flag, then replaces the items for
 * page 1 or appends them for later pages. The failure path clears the flag, rolls back the page
 * and shows the error state. An EventBus Intent with the auto-register action re-reads the header
 * count.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.DiamondDetailBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.DiamondsRecordAdapter;
import com.welbeno.welsara.mine.accountrecord.component.TextHeaderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;

import app.api.ApiUrls;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.UrlConstants;

/**
 * 钻石记录
 */
public class DiamondsRecordFragment extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Also used as the network request tag.
     */
    private static final String TAG = "DiamondsRecordFragment";
    /**********
     * view
     **********/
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

    /**********
     * adapter
     **********/
    private DiamondsRecordAdapter mAdapter;
    /**
     * Created lazily by refreshHeader(int) and reused, so the list only ever gets one header row.
     */
    private TextHeaderAdapter mRecordCommonHeader;

    /**********
     * 列表获取
     **********/
    // 当前页码
    private int mCurrentPage = 1;
    // 每页的最大条数
    private int mPageSize = 15;
    // 是否是刷新中
    private boolean mIsRefreshing;


    /**
     * Opts in to EventBus registration, and onCanBus depends on it to receive events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_account_record);
        initRecyclerView();
        initRefreshLayout();
        tvDesc.setText(R.string.wallet_diamonds_desc_tip);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // With auto load-more on, scrolling near the end calls onLoadMore without a pull gesture.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void initRecyclerView() {
        // The spinner is shown until the first response or failure replaces it through
        // setProgress.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
        recyclerView.setHasHeaderView(true);
        recyclerView.setEmptyView(llLoading);
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        mAdapter = new DiamondsRecordAdapter(getActivity());
        // Must follow the adapter's creation, because refreshHeader(int) adds the header to
        // mAdapter.
        refreshHeader();
        recyclerView.setAdapter(mAdapter);
        setItemDecoration();
    }

    private void refreshHeader() {
        refreshHeader(UserManager.getInstance().getDiamonds());
    }

    private void setItemDecoration() {
        // Rows after the header get 13dp on the left, right and bottom and none on top. The header
        // row gets 10dp on each side only.
        final int topSpacing = DensityUtils.dp2px(10.0F);
        int left = DensityUtils.dp2px(13.0F);
        int top = 0;
        int right = left;
        int bottom = left;
        final Rect sideOffsets = new Rect(left, top, right, bottom);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView rv) {
                // the header row only gets horizontal spacing
                if (position == 0) {
                    return new Rect(topSpacing, 0, topSpacing, 0);
                } else {
                    // The same Rect instance is returned for every item row and is never changed
                    // after it is built.
                    return sideOffsets;
                }
            }
        }));
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and asks again for the current mCurrentPage.
                setProgress(true, false);
                queryDiamondsDetails();
            }
        });
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page for the "gemstone" URL key.
                WebActivity.startActivity(getContext(), v, UrlConstants.getUrl("gemstone"));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        // Events without an action are ignored.
        if (event == null || event.getAction() == null) {
            return;
        }
        switch (event.getAction()) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO": {
                // Only the header count is re-read from UserManager, and the list itself is left
                // as it is.
                refreshHeader();
                break;
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // While a request is in flight, the indicator is closed without advancing the page, so no
        // page is skipped.
        if (mIsRefreshing) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        // The page is advanced before the request, and onFailure steps it back if the request
        // fails.
        mCurrentPage++;
        queryDiamondsDetails();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mIsRefreshing) {
            // Closes the refresh indicator after 1000 ms instead of starting a second request.
            mRefreshLayout.finishRefresh(1000);
            return;
        }
        mCurrentPage = 1;
        // Clears any earlier no-more-data state so load-more works again after a refresh.
        mRefreshLayout.setNoMoreData(false);
        // The header is updated at once from the cached count, and again from the response's
        // diamonds value.
        refreshHeader();
        queryDiamondsDetails();
    }

    @Override
    public void fetchData() {
        queryDiamondsDetails();
    }


    public void queryDiamondsDetails() {
        final UserBean bean = UserManager.getInstance().getUser();
        // Without a user no request is made.
        if (bean == null) {
            return;
        }
        // The guard keeps one request at a time, and it is set before the call so re-entry from
        // any path is blocked.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        // Posts the user's identifiers with rows = mPageSize (15) and page = mCurrentPage, and no
        // caching is requested.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/diamond/info_detail"))
                .add("type", bean.type)
                .add("openid", bean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(bean))
                .add("rows", mPageSize)
                .add("page", mCurrentPage)
                .setTag(TAG)
                .setCacheType(0).post()
                .setCallBack(new JsonCallBack<BaseResult<DiamondDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<DiamondDetailBean> bean) {
                        Activity activity = mActivity;
                        // Skips the update when the callback arrives after the activity is
                        // finishing or the views are unbound.
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        // A null result or null data is passed on as null, which
                        // handleResponseSuccess treats as the last page.
                        handleResponseSuccess(bean != null ? bean.data : null);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, String errorMsg) {
                        super.onFailure(statusCode, errorCode, errorMsg);
                        Activity activity = mActivity;
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        mIsRefreshing = false;
                        // Undoes the increment from onLoadMore so a retry asks for the same page.
                        // Page 1 never drops below 1.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        mLoadingView.showState(false, true, null);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        setProgress(false, true);
                    }
                });
    }

    private void handleResponseSuccess(DiamondDetailBean bean) {
        mIsRefreshing = false;
        mLoadingView.showStateRes(false, false, R.string.diamond_empty);
        mRefreshLayout.finishRefresh();
        // A full page means more may follow. For example, 15 items with a page size of 15 keeps
        // load-more open, while 9 items marks no more data.
        if (bean != null && CollectionUtils.sizeOfList(bean.list) >= mPageSize) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (bean != null) {
            refreshHeader(bean.diamonds);
            // Page 1, whether from a refresh or the first load, replaces the list, and later pages
            // append to it.
            if (mCurrentPage <= 1) {
                mAdapter.setItems(bean.list);
            } else {
                mAdapter.addItems(bean.list);
            }
        }
        // Hides the spinner. llLoading stays visible only if the list is still empty.
        setProgress(false, false);
    }

    /**
     * 显示加载、错误或空状态
     */
    public void setProgress(boolean status, boolean error) {
        // A missing adapter counts as an empty list, so llLoading can still be shown before setup
        // finishes.
        boolean isListEmpty = mAdapter == null || mAdapter.getDataCount() == 0;

        llLoading.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        // If both status and error are true, status (loading) wins. tvDesc is shown only in the
        // idle or empty state.
        if (status) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");
        } else if (error) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.diamond_empty);
        }
    }

    private void refreshHeader(int diamonds) {
        // The header is added to the adapter only on the first call, and later calls just change
        // its text.
        if (mRecordCommonHeader == null) {
            mRecordCommonHeader = new TextHeaderAdapter();
            mAdapter.addHeader(mRecordCommonHeader);
        }
        // Formats the count into the mine_diamonds string resource.
        String diamondsString = getString(R.string.mine_diamonds, diamonds);
        mRecordCommonHeader.setHeaderText(diamondsString);
    }

}
