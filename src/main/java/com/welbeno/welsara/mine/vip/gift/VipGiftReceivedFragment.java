/*
 * Lists claimed gifts in a three-column grid with pull-to-refresh and paged load-more. Refresh,
 * retry and fetchData request page 1, and load-more requests page + 1. The presenter answers
 * through setData or getDataError. setData stores the page, sets the load-more state from the raw
 * row count, and either replaces or appends items. One shared spacer object is kept at the end of
 * the list: it is removed before each appended page and added again after it.
 */
package com.welbeno.welsara.mine.vip.gift;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.VipComboTipsHelper;
import com.welbeno.welsara.mine.vip.adapter.VipGiftReceivedAdapter;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.mine.vip.presenter.VipGiftReceivedPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import refresh.listener.OnRefreshListener;
import refresh.listener.OnRefreshLoadMoreListener;

import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 已领取的会员大礼包 列表页
 */
public class VipGiftReceivedFragment extends BaseMvpLazyLoadFragment<VipGiftReceivedFragment, VipGiftReceivedPresenter>
        implements OnRefreshListener, OnRefreshLoadMoreListener {
    @BindView(R.id.rootContainView)
    FrameLayout rootContainView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loading)
    ProgressLoadingView loading;
    /**
     * The last page that loaded; only setData changes it, so after a failed load-more the next one
     * asks for the same page again.
     */
    private int page = 1;

    private VipGiftReceivedAdapter adapter;
    /**
     * Created once by getItemPageSpace. The same object is both appended and passed to removeItem,
     * which lets setData move it to the end.
     */
    private HomeSpaceItem mPageSpace;

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        loading.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showState(true, false, "");
                mPresenter.loadReceivedGifts(1);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fragment_vip_gift_received);
        initRecycler();
        checkShowBottomPayView();
    }

    private void checkShowBottomPayView() {
        if (getArguments() == null) {
            return;
        }
        boolean isOpen = getArguments().getBoolean("intent_other", false);
        if (isOpen) {
            VipComboTipsHelper.addVipComboTips("VipGiftReceived", "会员专属大礼包-底部运营栏", "已领取", rootContainView);
        }
    }

    private void initRecycler() {
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        adapter = new VipGiftReceivedAdapter(getContext());
        adapter.setHasStableIds(true);
        recycler.setLayoutManager(new GridLayoutManagerFix(getContext(), 3));
        recycler.setAdapter(adapter);
        int hr = DensityUtils.dp2px(8.0F);
        int hl = DensityUtils.dp2px(14.0F);
        Rect rect = new Rect(hl, 0, hr, 0);
        recycler.addItemDecoration(ItemDecoration.create().setOffsetProvider(new com.cytatro.adapter.mul.RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // Positions outside the adapter's item count, and items that are not MulItem, fall
                // back to the default rect.
                if (adapter != null && position < adapter.getItemCount()) {
                    Object item = adapter.getItem(position);
                    if (item instanceof MulItem) {
                        MulItem mulItem = (MulItem) item;
                        // A MulItem supplies its own left, right and bottom offsets; the top is
                        // always 0.
                        return new Rect(mulItem.getLeft(), 0, mulItem.getRight(), mulItem.getBottom());
                    }
                }
                // The default is 14 dp on the left and 8 dp on the right, with no vertical space.
                return rect;
            }
        }));
    }

    @Override
    protected Class<VipGiftReceivedPresenter> getPresenterClass() {
        return VipGiftReceivedPresenter.class;
    }

    @Override
    public void fetchData() {
        loading.showState(true, false, "");
        mPresenter.loadReceivedGifts(1);
    }

    public void getDataError() {
        loading.stopLoading();
        refresh.finishRefresh();
        // Ends load-more with a failed result, alongside ending refresh, because either action may
        // have issued the request.
        refresh.finishLoadMore(false);
        if (adapter.getItems().isEmpty()) {
            loading.setVisibility(View.VISIBLE);
            loading.showState(false, true, "");
        }
    }

    public void setData(int page, @annotations.NonNullParam List<MulItem> items,List<VipGiftListItemBean> rawData) {
        this.page = page;
        loading.stopLoading();
        refresh.finishRefresh();
        // Paging depends on the raw row count, not on items. Fewer than 20 rows, or none, marks
        // the end of the data; 20 or more allows another load-more. For example, page 3 returning
        // 12 rows ends paging.
        if (rawData == null || rawData.isEmpty() || rawData.size() < 20) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
            // A full page clears an earlier no-more-data state, e.g. after a reload from page 1.
            refresh.resetNoMoreData();
        }
        if (page == 1) {
            if (CollectionUtils.isListNotEmpty(items)) {
                // items is modified in place, so callers must pass a mutable list. An empty page 1
                // gets no spacer, and the adapter ends up empty.
                items.add(getItemPageSpace());
            }
            adapter.setItems(items);
        } else {
            // Example: loading page 2 removes the spacer that trailed page 1, then appends page
            // 2's items followed by the spacer. An empty page 2 leaves the list without a spacer.
            adapter.removeItem(getItemPageSpace());
            if (CollectionUtils.isListNotEmpty(items)) {
                items.add(getItemPageSpace());
            }
            adapter.appendItems(items);
        }
        // Checked after the update, so the empty message shows only when neither this page nor
        // earlier ones left any items.
        if (adapter.getItems().isEmpty()) {
            loading.showStateRes(false, false, R.string.vip_gift_received_list_empty);
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    public HomeSpaceItem getItemPageSpace() {
        if (mPageSpace == null) {
            mPageSpace = new HomeSpaceItem(81);
        }
        return mPageSpace;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadReceivedGifts(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the page after the last one that succeeded; setData stores the new number when
        // the answer arrives.
        mPresenter.loadReceivedGifts(page + 1);
    }
}
