/*
 * Lists the user's available advance coupons in a refreshable list, paged on the client side. The
 * presenter loads the whole list once, and onDataSuccess stores it in advanceCouponBeanList.
 * getPageData then cuts 15-item pages from it, driven by the page counter that onLoadMore and
 * onRefresh move. A pick sheet lets the user filter by comic name and star. A filter shows the
 * matching items all at once, without paging, and every selection and count change is passed on to
 * the host view set through setAdvanceCouponNumView.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.component.AdvanceCouponDetailsAdapter;
import com.welbeno.welsara.mine.accountrecord.dialog.AdvancePickSheet;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordPresenter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.UrlConstants;

public class AdvanceCouponAvailableFragment extends BaseMvpLazyLoadFragment<AdvanceCouponRecordPresenter.AdvanceCouponRecordView, AdvanceCouponRecordPresenter>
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

    private AdvanceCouponDetailsAdapter mAdapter;
    /**
     * Full list from the last successful load; the adapter shows pages or filtered subsets of it.
     */
    private List<AdvanceCouponRecordItemBean> advanceCouponBeanList;
    /**
     * Host told about filter selections and coupon counts; it may be null, in which case those
     * calls are skipped.
     */
    private AdvanceCouponRecordPresenter.AdvanceCouponBaseView mAdvanceCouponNumView;
    /**
     * One-based page number; pageSize is the number of items per page.
     */
    private int page = 1;
    private int pageSize = 15;
    private AdvancePickSheet advancePickSheet;

    /**
     * Filters the whole loaded list, not just the page on screen. Key "all" with star 3 keeps
     * every item with star 3. A comic name with star 0 keeps all of that comic's items, and a
     * comic name with star 2 keeps only its two-star items. Null entries are skipped.
     */
    private List<AdvanceCouponRecordItemBean> filterPageData(String key, int star) {
        List<AdvanceCouponRecordItemBean> newList = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(advanceCouponBeanList)) {
            for (AdvanceCouponRecordItemBean advanceCouponRecordItemBean : advanceCouponBeanList) {
                if (advanceCouponRecordItemBean == null) continue;
                if (TextUtils.equals(key, getString(R.string.txt_all)) && star == advanceCouponRecordItemBean.getStar()) {
                    newList.add(advanceCouponRecordItemBean);
                }
                if (TextUtils.equals(key, advanceCouponRecordItemBean.getComicName())
                        && (star == advanceCouponRecordItemBean.getStar() || star == 0)) {
                    newList.add(advanceCouponRecordItemBean);
                }
            }
        }
        return newList;
    }

    /**
     * Returns the slice for the current page and turns load-more on only while items are left.
     * With 40 items, page 1 gives toIndex 15 and 15 < 40, so more can load. Page 3 gives toIndex
     * 45, which is not below 40, so load-more is disabled. An empty or null list disables
     * load-more and returns an empty list.
     */
    private List<AdvanceCouponRecordItemBean> getPageData() {
        if (CollectionUtils.isListEmpty(advanceCouponBeanList)) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMore();
            return Collections.emptyList();
        }
        final int toIndex = page * pageSize;
        final boolean hasMore = toIndex < advanceCouponBeanList.size();
        refreshLayout.setEnableLoadMore(hasMore);
        if (!hasMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The slice starts at (page - 1) * pageSize, so page 2 starts at 15, and is bounded by
        // toIndex.
        return CollectionUtils.subListInclusive(advanceCouponBeanList, (page - 1) * pageSize, toIndex);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getActivity()));
        mAdapter = new AdvanceCouponDetailsAdapter(getActivity());
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        setItemDecoration();
        recyclerView.setEmptyView(llLoading);
    }

    private void setItemDecoration() {
        int lr = DensityUtils.dp2px(10.0F);
        int b = DensityUtils.dp2px(12.0F);
        // Every position gets the same offsets: 10dp left and right, 12dp below and none above.
        final Rect rect = new Rect(lr, 0, lr, b);
        ItemDecoration itemDecoration = new ItemDecoration()
                .setOffsetProvider(new RectOffsetProvider() {
                    @Override
                    public Rect computeRect(int position, RecyclerView parent) {
                        return rect;
                    }
                });
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void fetchData() {
        // The presenter answers through onDataSuccess or onDataError.
        loadingView.showState(true, false, "");
        mPresenter.loadAvailableCoupons();
    }

    /**
     * Returns what the adapter holds now, which may be a page, several pages or a filtered subset,
     * not the full loaded list. It is empty before initRecycler has run.
     */
    public List<AdvanceCouponRecordItemBean> getAdvanceCouponBeanList() {
        if (mAdapter == null) {
            return Collections.emptyList();
        }
        return mAdapter.getItems();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until getPageData finds that more items exist.
        refreshLayout.setEnableLoadMore(false);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                mPresenter.loadAvailableCoupons();
            }
        });
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(getContext(), v, UrlConstants.buildUrl("preemptiveTicket"));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fragment_account_record);
        initRecycler();
        tvDesc.setText(R.string.wallet_advance_coupon_desc_tip);
    }

    @Override
    public void onDataError() {
        tvDesc.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        loadingView.showState(false, true, "");
    }

    @Override
    public void onDataSuccess(int type, List<AdvanceCouponRecordItemBean> dataList) {
        refreshLayout.finishRefresh();
        // Only type 0 is handled here; other types only end the refresh.
        if (type == 0) {
            this.advanceCouponBeanList = dataList;
            // A new list drops the old pick sheet and tells the host that the selection is back to
            // all comics and star 0.
            resetAdvancePickSheet();
            // Shows the page given by the current counter; onRefresh sets it back to 1 before
            // reloading.
            mAdapter.setItems(getPageData());
            loadingView.stopLoading();
            final boolean isListEmpty = CollectionUtils.isListEmpty(dataList);
            // The description link is shown only when no coupons are available.
            tvDesc.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
            if (isListEmpty) {
                loadingView.showStateRes(false, false, R.string.no_available_advance_coupon);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (advancePickSheet != null) {
            advancePickSheet.dismiss();
        }
        advancePickSheet = null;
    }

    /**
     * The sheet is created once and reused until resetAdvancePickSheet drops it. It gets the full
     * loaded list each time it opens, and this fragment receives its selection callbacks.
     */
    public void onFilterAdvanceCoupon() {
        if (advancePickSheet == null) {
            advancePickSheet = new AdvancePickSheet();
            advancePickSheet.setAdvanceCouponNumView(this);
        }
        advancePickSheet.setData(advanceCouponBeanList);
        advancePickSheet.show(getChildFragmentManager(), "advancePickSheet");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page and appends its slice; getPageData turns load-more off once the
        // last page is reached.
        page++;
        mAdapter.appendItems(getPageData());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        mPresenter.loadAvailableCoupons();
    }

    /**
     * Forwards the selection to the host first. All comics with star 0 means no filter: paging
     * restarts at page 1. Any other choice shows the whole filtered list at once with load-more
     * turned off.
     */
    @Override
    public void onSelectComicAdvanceCoupon(String key, int star) {
        if (mAdvanceCouponNumView != null) {
            mAdvanceCouponNumView.onSelectComicAdvanceCoupon(key, star);
        }
        if (TextUtils.equals(key, getString(R.string.txt_all)) && star == 0) {
            page = 1;
            mAdapter.setItems(getPageData());
        } else {
            refreshLayout.setEnableLoadMore(false);
            List<AdvanceCouponRecordItemBean> newList = filterPageData(key, star);
            if (CollectionUtils.isListEmpty(newList)) {
                loadingView.showStateRes(false, false, R.string.advance_coupon_filter_empty);
            }
            mAdapter.setItems(newList);
        }
    }

    /**
     * Drops the cached sheet so the next filter request builds a fresh one, and resets the host's
     * selection to all comics with star 0.
     */
    public void resetAdvancePickSheet() {
        if (advancePickSheet != null) {
            advancePickSheet = null;
        }
        if (mAdvanceCouponNumView != null) {
            mAdvanceCouponNumView.onSelectComicAdvanceCoupon(getString(R.string.txt_all), 0);
        }
    }

    @Override
    public void setAdvanceCouponNum(int size, int remain, int used) {
        if (mAdvanceCouponNumView != null) {
            mAdvanceCouponNumView.setAdvanceCouponNum(size, remain, used);
        }
    }

    public static AdvanceCouponAvailableFragment getInstance() {
        return new AdvanceCouponAvailableFragment();
    }

    @Override
    protected Class<AdvanceCouponRecordPresenter> getPresenterClass() {
        return AdvanceCouponRecordPresenter.class;
    }

    /**
     * Sets the host that receives selection and count callbacks.
     */
    public void setAdvanceCouponNumView(AdvanceCouponRecordPresenter.AdvanceCouponBaseView advanceCouponNumView) {
        this.mAdvanceCouponNumView = advanceCouponNumView;
    }
}
