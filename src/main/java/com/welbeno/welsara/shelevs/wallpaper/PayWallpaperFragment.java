/*
 * Shows the user's paid wallpapers in a paged grid, backed by WallpaperPresenter in mode 1. The
 * first page comes from fetchData, refresh or retry with loadWallpapers(true). Load-more advances
 * the presenter's page and calls loadWallpapers(false), whose results are appended. When the
 * presenter reports no more pages, load-more is switched off until the next refresh turns it back
 * on. Tapping an item reports the click and opens the purchase screen for that wallpaper.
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

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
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

import annotations.NonNullParam;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import callbacks.OnEditListener;

import java.util.Collections;
import java.util.List;

/**
 * Serves as its own WallpaperView, so the presenter's callbacks land on the methods below.
 */
public class PayWallpaperFragment extends BaseMvpLazyLoadFragment<WallpaperView, WallpaperPresenter>
        implements OnRefreshListener, OnLoadMoreListener, OnEditListener, WallpaperView {
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    private String mTabName = "\u4ed8\u8d39\u58c1\u7eb8";

    private WallpaperAdapter mAdapter;

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.PayWallpaper);
    }

    /**
     * setMode is called on the presenter that super.initPresenter() set up.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter.setMode(1);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showState(true, false, "");
                mPresenter.loadWallpapers(true);
            }

        });
        // Null beans are skipped. A valid tap is reported before the purchase screen opens, using
        // the screen and tab names that were also given to the adapter.
        mAdapter.setItemClickListener(new OnItemClickListener<WallpaperPayBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, WallpaperPayBean wallpaperDataBean, int position) {
                if (wallpaperDataBean != null) {
                    WallpaperReportUtils.reportWallpaperClickByComic(getScreenName(), mTabName, wallpaperDataBean, "收藏");
                    WallPaperBuyActivity.startActivity(getContext(), wallpaperDataBean.wallpaperId, wallpaperDataBean.comicId);
                }
            }

        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_smart_refresh);
        initRefreshLayout();

        // The spinner is shown before the list exists. initRecyclerView then registers this same
        // view as the list's empty view.
        mLoadingView.setMessage(getString(R.string.empty_data));
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");

        initRecyclerView();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void initRecyclerView() {
        // The span count is 3 on phones and 4 on pads, and the adapter gets the same number.
        int rows = PadUtils.isPad() ? 4 : 3;
        mAdapter = new WallpaperAdapter(getContext(), rows);
        mAdapter.setStatParams(getScreenName(), mTabName);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setEmptyView(mLoadingView);
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), rows));
        mRecyclerView.setAdapter(mAdapter);
        // Example at a density of 2: the 7dp side spacing is 14px, so each cell gets 28px on the
        // left, 14px on the right, 0 on top and 20px below.
        final int sideSpacing = DensityUtils.dp2px(7.0F);
        final int bottomSpacing = DensityUtils.dp2px(10.0F);
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // 每一列使用相同的边距
                return new Rect( sideSpacing * 2,  0,sideSpacing, bottomSpacing);
            }
        }));
    }


    @Override
    public void fetchData() {
        mPresenter.loadWallpapers(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more is switched back on because finishLoadMore(false) may have disabled it when
        // the last page was reached.
        mRefreshLayout.setEnableLoadMore(true);
        mPresenter.loadWallpapers(true);
    }

    @Override
    public void onLoadMore(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // The page has to advance before the non-refresh load, which uses the new page.
        mPresenter.nextPage();
        mPresenter.loadWallpapers(false);
    }

    @Override
    protected Class<WallpaperPresenter> getPresenterClass() {
        return WallpaperPresenter.class;
    }

    @Override
    public void onWallpaperListSuccess(List<WallpaperPayBean> wallpaperDataBeans) {
        mLoadingView.showState(false, false, "");
        mRefreshLayout.finishRefresh();
        finishLoadMore(mPresenter.hasMore(wallpaperDataBeans));
        mAdapter.setItems(wallpaperDataBeans);
    }

    @Override
    public void onLoadMoreWallpaperList(List<WallpaperPayBean> wallpaperDataBeans, boolean hasMore) {
        finishLoadMore(hasMore);
        mAdapter.appendItems(wallpaperDataBeans);
    }

    @Override
    public void onWallpaperListError(String result) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mLoadingView.showState(false, true, "");
    }

    /**
     * hasMore false switches load-more off, and only onRefresh switches it back on.
     */
    private void finishLoadMore(boolean hasMore) {
        if (hasMore) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.requestExposureIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            ViewUtils.removeFromParent(mRecyclerView);
        }

        // The adapter is released and set to null, so the null checks in onResume, onEditClicked
        // and clearData skip it after destruction.
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onEditClicked() {
        // The edit sheet opens over the items currently in the adapter, so pages not yet loaded
        // are not included.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            ToastHelper.getInstance().showToast(getContext().getResources().getString(R.string.no_buy_history_to_edit));
        } else {
            WallpaperEditFragment.getInstance(getString(R.string.deal_with_wallpaper),
                    mAdapter.getItems()).show(getChildFragmentManager(), "PayWallpaperFragment");
        }
    }

    /**
     * Called by the presenter side to empty the grid. The loading view then shows again as the
     * empty view.
     */
    @Override
    public void clearData() {
        if (mAdapter != null){
            mAdapter.setItems(Collections.emptyList());
        }
    }

}
