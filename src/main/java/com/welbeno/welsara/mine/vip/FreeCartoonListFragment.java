/*
 * Shows a paged grid of free cartoon videos, and a tap on a video opens its detail screen. Pages
 * come from FreeCartoonListPresenter through getDataByNet, which is driven by page_num:
 * pull-to-refresh resets it to 1, load-more adds one, and a failed load-more takes it back.
 * Replies update the loading view, the adapter and the refresh footer. Paging stops once a page
 * comes back empty or shorter than page_size. mPresenter is set only in initPresenter, so that
 * must run before any load.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.adapter.VipCartoonAdapter;
import com.welbeno.welsara.mine.vip.presenter.FreeCartoonListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import callback.DataCallback;

import java.util.List;

public class FreeCartoonListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, MvpView {

    @BindView(R.id.rootContainView)
    FrameLayout rootContainView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty canContentView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;

    private VipCartoonAdapter vipCartoonAdapter;
    /**
     * 1-based page number; page 1 replaces the adapter items and later pages append to them.
     */
    private int page_num = 1;
    /**
     * 18 items per page on phones; newInstance raises it to 42 on a pad, so a fragment built
     * another way keeps 18. A reply shorter than this ends paging.
     */
    private int page_size = 18;
    private FreeCartoonListPresenter mPresenter;

    private void initAdapter() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        // loadingView also serves as the recycler's empty view, and it starts in its loading
        // state.
        canContentView.setEmptyView(loadingView);
        // Grid columns are 4 on a pad and 3 otherwise; the adapter gets the same count.
        final int spanCount = PadUtils.isPad() ? 4 : 3;
        vipCartoonAdapter = new VipCartoonAdapter(getActivity(), spanCount);
        canContentView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        int spaceLR = DensityUtils.dpToPx(14f);
        int spaceTB = DensityUtils.dpToPx(7f);
        // The same Rect is returned for every position: 14dp on the left, 7dp on the top and
        // right, and none at the bottom.
        Rect rect = new Rect(spaceLR, spaceTB, spaceTB, 0);
        canContentView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                return rect;
            }
        }));
        canContentView.setHasFixedSize(true);
        vipCartoonAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                ComicUtils.disableViewBriefly(view);
                // The adapter can also hold a HomeSpaceItem placeholder (see getDataByNet), so
                // only video items open the detail screen, keyed by anim_id as a string.
                if (item instanceof HomeCartoonVideoBean) {
                    HomeCartoonVideoBean cartoonResVideo = (HomeCartoonVideoBean) item;
                    ComicCartoonVideoDetailActivity.start(getActivity(), String.valueOf(cartoonResVideo.anim_id), "");
                }
            }
        });
        canContentView.setAdapter(vipCartoonAdapter);
    }

    public static FreeCartoonListFragment newInstance() {
        FreeCartoonListFragment freeCartoonListFragment = new FreeCartoonListFragment();
        if (PadUtils.isPad()) {
            freeCartoonListFragment.page_size = 42;
        }
        return freeCartoonListFragment;
    }

    /**
     * Ends whichever of the refresh and load-more animations was running; the null check covers a
     * call after the views are unbound.
     */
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

    @Override
    protected void initPresenter() {
        mPresenter = new FreeCartoonListPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_list);

        mRefresh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        initAdapter();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number advances before the request so getDataByNet asks for the next page;
        // onFailure undoes the step.
        page_num++;
        getDataByNet();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a view of this screen on every resume, with the instance's hashCode as the
        // element content.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().setResultType(getBaseScreenName()).setElementContent(String.valueOf(hashCode())).build());
    }

    public void onRefresh() {
        page_num = 1;
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(true);
            // Clearing the no-more-data flag and re-enabling load-more lets a list that had
            // reached its end page again after a refresh.
            footer.setNoMoreData(false);
        }
        getDataByNet();
    }

    private void getDataByNet() {
        // Captured because page_num may change before the reply arrives, for example when a
        // refresh happens during a load-more; the callbacks judge by the page that was actually
        // requested.
        final int requestPage = page_num;
        mPresenter.loadFreeCartoonList(page_size, page_num, new DataCallback<List<HomeCartoonVideoBean>>() {
            @Override
            public void onSuccess(List<HomeCartoonVideoBean> currentListData, int count, String msg) {
                // Drops the reply if the activity is gone or finishing, or if the views were
                // unbound (loadingView is then null).
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                loadingView.stopLoading();
                // Only an empty first page shows the no-data message; an empty later page just
                // ends paging below.
                if (requestPage == 1 && CollectionUtils.isListEmpty(currentListData)) {
                    loadingView.showState(false, false, getString(R.string.msg_no_data));
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                refreshComplete();
                if (requestPage <= 1) {
                    // Page 1 replaces all items and scrolls back to the top.
                    vipCartoonAdapter.setItems(currentListData);
                    canContentView.scrollToPosition(0);
                } else {
                    if (CollectionUtils.isListEmpty(currentListData)) {
                        footer.setNoMoreData(true);
                        unEnableLoadmore();
                    } else {
                        vipCartoonAdapter.addItems(currentListData);
                    }
                }
                // 数据不够一页 禁止加载更多
                if (currentListData != null && currentListData.size() < page_size) {
                    footer.setNoMoreData(true);
                    unEnableLoadmore();
                }
                // 数据为空占位
                if (vipCartoonAdapter.getItemCount() == 0) {
                    // Checked after all the updates, so it fires only when nothing was loaded at
                    // all, as with an empty page 1; the click listener ignores this item.
                    vipCartoonAdapter.addItem(new HomeSpaceItem(81));
                }
            }

            @Override
            public void onFailure(int total, int code, String message) {
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                // On failure the adapter data stays as it was, a failed load-more gives back its page
                // number, and the loading view shows its retry state.
                if (requestPage > 1 && page_num == requestPage) {
                    page_num--;
                }
                refreshComplete();
                setDataFail(total != 2);
            }
        });
    }

    private void setDataFail(boolean strServerError) {
        loadingView.showState(false, true, null);
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.FreeCartoonList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Initial request, for whatever page page_num holds (1 on a new fragment).
        getDataByNet();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the loading view back into its loading state and repeats the request
                // for page_num, which onFailure has already stepped back.
                loadingView.showState(true, false, "");
                getDataByNet();
            }
        });
    }
}
