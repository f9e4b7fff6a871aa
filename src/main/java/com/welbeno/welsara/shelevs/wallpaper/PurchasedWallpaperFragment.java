/*
 * Shows the purchased wallpapers in a pull-to-refresh grid backed by a WallpaperPresenter.
 * initView sets up the refresh layout, the loading view and the grid. A lazy fetch, a pull-down or
 * a retry tap then asks the presenter for the first page with loadPurchasedWallpapers(true). The
 * presenter answers through the WallpaperView callbacks below, which stop the refresh spinners and
 * either replace or append the adapter's items. Load-more starts disabled, is enabled again on
 * each refresh and is switched off once a page reports nothing more.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import callbacks.OnEditListener;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperAdapter;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.ViewUtils;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

public class PurchasedWallpaperFragment extends BaseMvpLazyLoadFragment<WallpaperView, WallpaperPresenter>
        implements WallpaperView, OnRefreshListener, OnEditListener {

    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    /**
     * Created in initRecyclerView. It is null before initView and after onDestroy, so initListener
     * must run after initView.
     */
    private WallpaperAdapter mAdapter;

    /**
     * With no more data, load-more is disabled before the footer is finished, so the footer cannot
     * trigger another load.
     */
    private void finishLoadMore(boolean hasMore) {
        if (hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.finishLoadMore();
        }
    }

    private void initRecyclerView() {
        // The same column count goes to both the adapter and the layout manager so that they
        // agree: 4 on tablets and 3 otherwise.
        int spanCount = PadUtils.isPad() ? 4 : 3;
        mAdapter = new WallpaperAdapter(getContext(), spanCount);
        mAdapter.setStatParams(getScreenName(), getString(R.string.wallpaper_purchased));
        mRecyclerView.setItemAnimator(null);
        // The loading view doubles as the grid's empty view, so it stays visible while the adapter
        // has no items.
        mRecyclerView.setEmptyView(mLoadingView);
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), spanCount));
        mRecyclerView.setAdapter(mAdapter);
        final int horizontalSpacing = DensityUtils.dpToPx(7f);
        final int bottomSpacing = DensityUtils.dpToPx(10f);
        // Every cell gets the same offsets: 14dp on the left (2 × 7dp), 7dp on the right, 10dp at
        // the bottom and none at the top.
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int adapterPosition, RecyclerView parent) {
                return new Rect(horizontalSpacing * 2, 0, horizontalSpacing, bottomSpacing);
            }
        }));
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more stays off until the first pull-to-refresh enables it in onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }
    @Override
    public void clearData() {
        // Guarded because this may be called before initRecyclerView has created the adapter, or
        // after onDestroy has cleared it.
        if (mAdapter != null){
            mAdapter.setItems(Collections.<WallpaperPayBean>emptyList());
        }
    }

    @Override
    public void fetchData() {
        mPresenter.loadPurchasedWallpapers(true);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the loading view back into the same state initView starts it in, then
                // reloads the first page.
                mLoadingView.showState(true, false, "");
                mPresenter.loadPurchasedWallpapers(true);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<WallpaperPayBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, WallpaperPayBean data, int position) {
                // Taps on cells without data are ignored. Otherwise the click is reported, then
                // the buy screen opens for this wallpaper and comic.
                if (data != null) {
                    WallpaperReportUtils.reportWallpaperClickByComic(getScreenName(), getString(R.string.wallpaper_purchased),
                            data, "收藏");
                    WallPaperBuyActivity.startActivity(getContext(), data.wallpaperId, data.comicId);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter.setMode(2);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before the bound views are used by the init calls that follow.
        setContentView(R.layout.fragment_smart_refresh);
        initRefreshLayout();
        mLoadingView.setMessage(getString(R.string.empty_data));
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        // The grid is detached from its parent and the adapter is released before the base class
        // tears down. mAdapter is then nulled so that the guarded callers skip it.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            ViewUtils.removeFromParent(mRecyclerView);
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onEditClicked() {

    }

    @Override
    public void onLoadMoreWallpaperList(List<WallpaperPayBean> wallpapers, boolean hasMore) {
        // The footer is finished before the new page is appended to the existing items.
        finishLoadMore(hasMore);
        mAdapter.appendItems(wallpapers);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A previous last page may have disabled load-more, so a fresh refresh turns it back on.
        mRefreshLayout.setEnableLoadMore(true);
        mPresenter.loadPurchasedWallpapers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.requestExposureIfNeeded();
        }
    }

    @Override
    public void onWallpaperListError(String errorMsg) {
        // Both spinners are stopped because an error can arrive from either a refresh or a
        // load-more. The loading view then shows its error and retry state.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mLoadingView.showState(false, true, "");
    }

    @Override
    public void onWallpaperListSuccess(List<WallpaperPayBean> newData) {
        mLoadingView.showState(false, false, "");
        mRefreshLayout.finishRefresh();
        // The presenter decides from the fetched page whether more pages exist. setItems then
        // replaces the list instead of appending to it.
        finishLoadMore(mPresenter.hasMore(newData));
        mAdapter.setItems(newData);

    }

    @Override
    protected Class<WallpaperPresenter> getPresenterClass() {
        return WallpaperPresenter.class;
    }


    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.PurchasedWallpaper);
    }
}
