/*
 * Fragment tab that lists the user's used advance coupons. Loading goes through the presenter, and
 * the list delivered to onDataSuccess is kept whole and paged locally, fifteen items per slice, as
 * the user pulls to load more. Selection and count callbacks from the presenter are passed on to
 * an optional outer view. Empty and error results switch the loading view to a message, and the
 * description link is shown only when there are no records.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.AdvanceCouponUsedAdapter;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordPresenter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.Collections;
import java.util.List;

import config.UrlConstants;

public class AdvanceCouponUsedFragment extends BaseMvpLazyLoadFragment<AdvanceCouponRecordPresenter.AdvanceCouponRecordView, AdvanceCouponRecordPresenter>
        implements AdvanceCouponRecordPresenter.AdvanceCouponRecordView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    /**
     * Outer listener for coupon selection and counts. It may stay null, and then the forwarded
     * callbacks are dropped.
     */
    private AdvanceCouponUsedAdapter mAdapter;
    private AdvanceCouponRecordPresenter.AdvanceCouponBaseView mAdvanceCouponNumView;
    /**
     * Holds the whole list from the last type-1 result. getPageData slices pages out of it, and
     * each new result replaces it.
     */
    private List<AdvanceCouponRecordItemBean> advanceCouponBeanList;
    /**
     * One-based number of the last slice shown. It is reset to 1 on refresh and incremented before
     * each load-more slice.
     */
    private int page = 1;
    private int pageSize = 15;

    public static AdvanceCouponUsedFragment getInstance() {
        return new AdvanceCouponUsedFragment();
    }

    @Override
    protected Class<AdvanceCouponRecordPresenter> getPresenterClass() {
        return AdvanceCouponRecordPresenter.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The content view is set first because initRecycler and the tvDesc call need its views.
        setContentView(R.layout.fragment_account_record);
        initRecycler();
        tvDesc.setText(R.string.wallet_advance_coupon_desc_tip);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load more starts disabled; getPageData enables it only when the first slice shows that
        // more items remain.
        refreshLayout.setEnableLoadMore(false);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again before reloading, the same way fetchData
                // does on first display.
                loadingView.showState(true, false, "");
                mPresenter.loadUsedCoupons();
            }
        });
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(getContext(), v
                        , UrlConstants.getUrl("preemptiveTicket"));
            }
        });
    }

    @Override
    public void fetchData() {
        loadingView.showState(true, false, "");
        mPresenter.loadUsedCoupons();
    }

    @Override
    public void onDataSuccess(int couponRecordType,
            List<AdvanceCouponRecordItemBean> advanceCouponBeanList) {
        refreshLayout.finishRefresh();
        // Results of other record types still end the refresh spinner but leave the list
        // unchanged.
        if (couponRecordType == 1) {
            this.advanceCouponBeanList = advanceCouponBeanList;
            // page is not reset here: it is still 1 on the first fetch, and onRefresh sets it back
            // to 1 before reloading.
            mAdapter.setItems(getPageData());
            loadingView.stopLoading();
            boolean isEmpty = CollectionUtils.isListEmpty(advanceCouponBeanList);
            tvDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (isEmpty) {
                loadingView.showStateRes(false, false, R.string.no_used_advance_coupon_record);
            }
        }
    }

    @Override
    public void onDataError() {
        tvDesc.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        loadingView.showState(false, true, "");
    }

    @Override
    public void onSelectComicAdvanceCoupon(String comicId, int count) {
        if (mAdvanceCouponNumView != null) {
            mAdvanceCouponNumView.onSelectComicAdvanceCoupon(comicId, count);
        }
    }

    public void setAdvanceCouponNumView(AdvanceCouponRecordPresenter.AdvanceCouponBaseView mAdvanceCouponNumView) {
        this.mAdvanceCouponNumView = mAdvanceCouponNumView;
    }

    @Override
    public void setAdvanceCouponNum(int couponType, int couponRecordType, int recordId) {
        if (mAdvanceCouponNumView != null) {
            mAdvanceCouponNumView.setAdvanceCouponNum(couponType, couponRecordType, recordId);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        mPresenter.loadUsedCoupons();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before slicing, so getPageData returns the next block, which is
        // appended instead of replacing the list.
        page++;
        mAdapter.appendItems(getPageData());
    }

    /**
     * Returns the block for the current page and updates whether load more is allowed. With 40
     * items, page 1 spans 0 to 15 and leaves load more on; page 3 spans 30 to 45, and since 45 is
     * not below 40, load more turns off. With exactly 30 items, page 2 ends at 30 and also turns
     * it off. Either way the pending load-more is finished. An empty list returns an empty list
     * without touching the refresh layout.
     */
    private List<AdvanceCouponRecordItemBean> getPageData() {
        if (CollectionUtils.isListEmpty(advanceCouponBeanList)) {
            return Collections.emptyList();
        }
        int fromIndex = (page - 1) * pageSize;
        int toIndex = page * pageSize;
        boolean hasMoreData = toIndex < advanceCouponBeanList.size();
        refreshLayout.setEnableLoadMore(hasMoreData);
        if (!hasMoreData) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
        return CollectionUtils.subListInclusive(advanceCouponBeanList, fromIndex, toIndex);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getActivity()));
        mAdapter = new AdvanceCouponUsedAdapter(getActivity());
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        setItemDecoration();
        // llLoading is shown while the adapter is empty, which is where the loading and empty
        // messages appear.
        recyclerView.setEmptyView(llLoading);
    }

    private void setItemDecoration() {
        // Each item is inset 10dp left and right and 12dp below, and the same Rect instance is
        // returned for every position.
        int paddingLeftRight = DensityUtils.dpToPx(10.0F);
        int paddingBottom = DensityUtils.dpToPx(12.0F);
        Rect rect = new Rect(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
        recyclerView.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                return rect;
            }
        }));
    }
}
