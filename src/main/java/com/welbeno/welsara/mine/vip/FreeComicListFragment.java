/*
 * Shows a paged grid of comics from ClassifyRepository and opens a comic's detail page on tap.
 * initView reads the arguments, may add the bottom tips bar, and sets up the grid with loadingView
 * as its empty view; initData sends the first request. A pull to refresh goes back to page 1 and
 * load-more moves page_num on. One callback then either replaces the items (page 1) or appends
 * them, and turns load-more off once a page comes back short or empty. page_num, lastLoadFailed
 * and sortType are shared between the listeners and that callback.
 */
package com.welbeno.welsara.mine.vip;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.adapter.VipComicAdapter;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.HeaderFooterWrapperAdapter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.ServiceLocator;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import callback.DataCallback;

import java.util.List;

/**
 * 免费漫画列表
 */
public class FreeComicListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.rootContainView)
    FrameLayout rootContainView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty canContentView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;

    /**
     * Sent with every request and changed only through notifyDataChange.
     */
    private String sortType = "recommend";
    private CategoryTabBean categoryTabBean;
    private int page_num = 1;
    /**
     * Set when the last request failed, so the next load-more asks for the same page again.
     */
    private boolean lastLoadFailed;
    /**
     * 18 items per page on phones; newInstance raises it to 42 on pads.
     */
    private int page_size = 18;

    private int dataType;
    private String title;
    private boolean showPay;

    private void checkShowBottomPayView() {
        if (showPay) {
            VipComboTipsHelper.addVipComboTips("FreeComicList", "会员免费漫画页-底部运营栏",
                    "开通会员", rootContainView);
        }
    }

    private void initAdapter() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        canContentView.setEmptyView(loadingView);

        // Four columns on a pad and three elsewhere; the same count goes to the adapter and the
        // GridLayoutManager so the two agree.
        final int column = PadUtils.isPad() ? 4 : 3;
        final HeaderFooterWrapperAdapter<DataVipComicInfo, DefaultMulItem> adapter = new VipComicAdapter(getActivity(), dataType, column);

        canContentView.setLayoutManager(new GridLayoutManager(getContext(), column));

        final int paddingStartEnd = DensityUtils.dpToPx(14.0F);
        final int margin = DensityUtils.dpToPx(7.0F);
        // Every item gets the same offsets whatever its index: 14dp on the left, 7dp on the top
        // and right, and 0 at the bottom.
        final Rect spacing = new Rect(paddingStartEnd, margin, margin, 0);
        canContentView.addItemDecoration(
                ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {

                    @Override
                    public Rect computeRect(int index, RecyclerView parent) {
                        return spacing;
                    }
                }));
        canContentView.setHasFixedSize(true);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                ChannelUtils.disableViewBriefly(view);
                if (item instanceof DataVipComicInfo) {
                    DataVipComicInfo vipBean = (DataVipComicInfo) item;
                    if (vipBean != null) {
                        ChannelUtils.startComicDetailWithGoto(view, getActivity(),
                                vipBean.getComicId(), vipBean.getComicName(), false);
                    }
                }
            }
        });
        canContentView.setAdapter(adapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_list);
        mRefresh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Must run before checkShowBottomPayView and initAdapter, which read showPay and dataType.
        initParams();
        checkShowBottomPayView();
        initAdapter();
    }

    private void initParams() {
        // The keys match those newInstance puts in the bundle.
        categoryTabBean = (CategoryTabBean) getArguments().getSerializable("intent_bean");
        dataType = getArguments().getInt("intent_type");
        title = getArguments().getString("intent_title");
        showPay = getArguments().getBoolean("intent_other", false);
    }

    public static FreeComicListFragment newInstance(CategoryTabBean bean, int dataType,
                                                    boolean showPay, String title) {
        FreeComicListFragment categoryFragment = new FreeComicListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_bean", bean);
        bundle.putString("intent_title", title);
        bundle.putInt("intent_type", dataType);
        bundle.putBoolean("intent_other", showPay);
        categoryFragment.setArguments(bundle);
        // Set on the instance, not in the bundle, so only this object gets the larger page size.
        if (PadUtils.isPad()) {
            categoryFragment.page_size = 42;
        }
        return categoryFragment;
    }

    private void refreshComplete() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void unEnableLoadmore() {
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(false);
        }
    }

    public void notifyDataChange(String sortOrder) {
        if (categoryTabBean == null) {
            return;
        }
        // An unchanged sort order keeps the current page.
        if (!TextUtils.equals(sortType, sortOrder)) {
            sortType = sortOrder;
            page_num = 1;
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The page number goes up before the request is sent, unless the last request failed.
        if (!lastLoadFailed) {
            page_num++;
        }
        getDataByNet();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh();
    }

    public void onRefresh() {
        // Load-more is turned back on here because an earlier short or empty page switched it off.
        page_num = 1;
        if (mRefresh != null) {
            footer.setNoMoreData(false);
            mRefresh.setEnableLoadMore(true);
        }
        getDataByNet();
    }

    private void getDataByNet() {
        // Replace or append is decided from this copy taken at send time, not from page_num when
        // the reply arrives.
        final int requestPage = page_num;
        ServiceLocator.get(ClassifyRepository.class).requestClassifyPage(page_size,
                page_num, categoryTabBean, sortType,
                "0", null, new DataCallback<List<ComicInfoBean>>() {
                    @Override
                    public void onSuccess(List<ComicInfoBean> list, int totalCount, String message) {
                        // A reply that comes after the activity finished or the views were unbound
                        // is dropped without changing any state.
                        if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                            return;
                        }
                        lastLoadFailed = false;
                        loadingView.stopLoading();
                        List<DataVipComicInfo> dataLists = null;
                        if (list != null && !list.isEmpty()) {
                            dataLists = DataVipComicInfo.transComicResult(list);
                        }

                        // Only an empty first page shows the no-data message; any other reply
                        // hides the loading view.
                        if (requestPage == 1 && (dataLists ==null || (dataLists != null && dataLists.isEmpty()))) {
                            loadingView.showState(false, false,
                                    getString(R.string.msg_no_data));
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }

                        refreshComplete();

                        // Page 1 replaces the whole list, even with null, and scrolls back to the
                        // top.
                        if (requestPage <= 1) {
                            ((VipComicAdapter) (canContentView.getAdapter())).replaceItems(dataLists);
                            canContentView.scrollToPosition(0);
                        } else {
                            // An empty later page means the end, so the footer shows no more data
                            // and load-more is turned off.
                            if (dataLists == null || dataLists.isEmpty()) {
                                footer.setNoMoreData(true);
                                unEnableLoadmore();
                            } else {
                                ((VipComicAdapter) canContentView
                                        .getAdapter()).addItemsBeforeFooters(dataLists);
                            }
                        }

                        // A short page also ends paging, e.g. 10 items when page_size is 18.
                        if (dataLists != null && dataLists.size() < page_size) {
                            footer.setNoMoreData(true);
                            unEnableLoadmore();
                        }
                        // The footer count check keeps later pages from adding a second spacer
                        // footer.
                        if (((VipComicAdapter) canContentView.getAdapter())
                                .getFooterCount() == 0) {
                            ((VipComicAdapter) canContentView.getAdapter())
                                    .addFooter(new HomeSpaceItem(81));
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                            return;
                        }
                        // Marks the failure so the next load-more asks for the same page again.
                        lastLoadFailed = true;
                        refreshComplete();
                        setDataFail(errorType != 2);
                    }
                }, null);
    }

    private void setDataFail(boolean isFailResult) {
        loadingView.showState(false, true, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getDataByNet();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state again and repeats the request for the current page_num.
                loadingView.showState(true, false, "");
                getDataByNet();
            }
        });
    }

}
