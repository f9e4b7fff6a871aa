/*
 * Shows the user's collected wallpapers in a grid, with a recommended section appended after them,
 * and loads both through MineWallpaperPresenter. A load starts from fetchData, pull-to-refresh or
 * the retry button. The presenter then calls back onGetWallpaperListSuccess, which rebuilds the
 * collection rows and then either reuses the presenter's cached recommend list or asks for a new
 * one. The collection is cut to as many items as the grid has columns, plus an expand toggle,
 * unless the expanded flag kept in app preferences is set. The loading view covers the spinner,
 * retry and failure states.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import callbacks.OnEditListener;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.multiselect.WallpaperMultiSelectFragment;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperExpandItem;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperItem;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperMultiAdapter;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperStaggeredItem;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperStaggeredItem2;
import com.welbeno.welsara.wallpaper.WallPaperActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.OffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the refresh and edit listener. Collection rows always come
 * first in the adapter and the recommend section is appended last; the other methods depend on
 * that order.
 */
public class MineWallpaperFragment extends BaseMvpLazyLoadFragment<MineWallpaperFragment, MineWallpaperPresenter>
        implements OnRefreshListener, OnEditListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.classicsFooter)
    ClassicsFooter mFooterView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;

    /**
     * Created in initRecyclerView, so initView must run before initListener touches it.
     */
    private WallpaperMultiAdapter mAdapter;
    private String tabName = "\u514d\u8d39\u58c1\u7eb8";
    /**
     * Preference key for the expand toggle. The value lives in app-wide preferences, so it
     * outlives this fragment instance.
     */
    private static final String EXPANDED_WALLPAPER_DATA = "SHOW_ALL_WALLPAPER_DATA";

    @Override
    protected Class<MineWallpaperPresenter> getPresenterClass() {
        return MineWallpaperPresenter.class;
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.MineWallpaper);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry puts the view back into its loading state and restarts from the collection
        // request, the same path as the first load.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpLoadingView(true, false, null);
                mPresenter.loadWallpaperList();
            }

        });
        // Expand flow: the flag is stored first because addWallpaperData reads it back. The
        // collection is then rebuilt with setItems, which drops every row, so the recommend
        // section has to be appended again after it.
        mAdapter.setListener(new WallpaperMultiAdapter.OnItemActionListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                expandedWallpaperData(isExpanded);
                addWallpaperData(mPresenter.getWallpaperList());
                addWallpaperRecommendData(mPresenter.getRecommendList());
            }

            @Override
            public void onItemClick(MulItem item, int position) {
                // Only WallpaperItem rows open the detail screen; taps on expand, empty or
                // recommend rows do nothing here.
                WallpaperBean wallpaperBean = null;
                if (item instanceof WallpaperItem) {
                    wallpaperBean = ((WallpaperItem) item).getWallpaper();
                }
                if (wallpaperBean != null) {
                    WallPaperActivity.startActivity(getActivity(), wallpaperBean.wallpaperListId, wallpaperBean.sectionId);
                }
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before the refresh and recycler setup, because those steps use
        // the bound views.
        setContentView(R.layout.fragment_smart_refresh);
        initRefreshLayout();
        initRecyclerView();
        setUpLoadingView(true, false, null);
    }

    private void initRefreshLayout() {
        // The list is one page: load-more is off and only pull-to-refresh triggers reloads.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshHeader.setCompleteDismissShouldDelay(true);
    }

    private void initRecyclerView() {
        mAdapter = new WallpaperMultiAdapter(getContext());
        mAdapter.setStatParams(getScreenName(), tabName);
        mRecyclerView.setItemAnimator(null);

        // The span count is also used as the collapsed item count in addWallpaperData, so a
        // collapsed collection shows as many items as there are columns.
        int colum = PadUtils.isPad() ? 4 : 6;
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), colum));
        mRecyclerView.setAdapter(mAdapter);
        // Each adapter item is cast to ItemOffsets to supply its own spacing, so every item type
        // put into this adapter has to implement it. Positions past the item count get no offsets.
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new OffsetProvider() {
            @Override
            public ItemOffsets offsetsAt(int position, RecyclerView parent) {
                if (mAdapter != null && position < mAdapter.getItemCount()) {
                    return (ItemOffsets) mAdapter.getItem(position);
                }
                return null;
            }
        }));
    }


    @Override
    public void fetchData() {
        mPresenter.loadWallpaperList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadWallpaperList();
    }

    /**
     * Exposure tracking is re-requested each time the fragment becomes visible again; the null
     * check covers a resume before the view was built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.requestExposure();
        }
    }

    /**
     * Clears the spinner and refresh indicator, then replaces all rows with the collection. The
     * recommend section is added straight from the presenter's cache when hasValidRecommendCache
     * allows it; otherwise it arrives later through onGetRecommendWallpaperListSuccess.
     */
    public void onGetWallpaperListSuccess(List<WallpaperBean> wallpaperBeanList) {
        mRefreshLayout.finishRefresh();
        mLoadingView.showState(false, false, "");
        mLoadingView.setVisibility(View.GONE);
        addWallpaperData(wallpaperBeanList);
        if (mPresenter.hasValidRecommendCache()) {
            addWallpaperRecommendData(mPresenter.getRecommendList());
        } else {
            mPresenter.loadRecommendList();
        }
    }

    /**
     * Wraps each recommended bean in its own WallpaperStaggeredItem2, in list order, to feed the
     * single staggered section.
     */
    private List<WallpaperStaggeredItem2> getStaggeredItemHelperList(List<WallpaperBean> wallpaperBeanList) {
        List<WallpaperStaggeredItem2> itemHelpers = new ArrayList<>();
        for (WallpaperBean wallpaperBean : wallpaperBeanList) {
            itemHelpers.add(new WallpaperStaggeredItem2(getScreenName(), tabName, wallpaperBean));
        }
        return itemHelpers;
    }

    /**
     * Replaces every adapter row. Example on a phone (limit 6): 10 beans with the flag off give 6
     * WallpaperItems plus an expand item, 7 rows in all; with the flag on they give 10 plus the
     * expand item. Exactly 6 beans give 6 rows and no toggle. With no beans, a single
     * CollectionEmptyItem is the only row, which setUpEmptyDataView checks for.
     */
    private void addWallpaperData(List<WallpaperBean> wallpaperBeanList) {
        List<MulItem> datas = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(wallpaperBeanList)) {
            int addCount = wallpaperBeanList.size();
            int defSize = PadUtils.isPad() ? 4 : 6;
            boolean isExpansion = false;
            if (addCount > defSize) {
                isExpansion = true;
                if (!isExpandedWallpaperData()) {
                    addCount = defSize;
                }
            }
            for (int i = 0; i < addCount; i++) {
                WallpaperBean wallpaperBean = wallpaperBeanList.get(i);
                datas.add(new WallpaperItem(wallpaperBean));
            }
            if (isExpansion) {
                datas.add(new WallpaperExpandItem(isExpandedWallpaperData()));
            }
        } else {
            datas.add(new CollectionEmptyItem());
        }
        mAdapter.setItems(datas);
    }


    /**
     * Appends the whole recommend list as one WallpaperStaggeredItem at the current end, after the
     * collection rows.
     */
    private void addWallpaperRecommendData(List<WallpaperBean> wallpaperBeanList) {
        mAdapter.addItem(mAdapter.getItems().size(), new WallpaperStaggeredItem(getScreenName(), tabName, getStaggeredItemHelperList(wallpaperBeanList)));
    }

    public void expandedWallpaperData(boolean expanded) {
        PreferenceUtils.putBoolean(EXPANDED_WALLPAPER_DATA, expanded, App.getInstance());
    }

    public boolean isExpandedWallpaperData() {
        return PreferenceUtils.getBoolean(EXPANDED_WALLPAPER_DATA, false, App.getInstance());
    }


    /**
     * The error message is not shown here; whether a failure state appears is decided after the
     * recommend request.
     */
    public void onGetWallpaperListError(String result) {
        // 如果我的珍藏 花报错的话，那就不管值展示 推荐的数据
        mPresenter.loadRecommendList();
    }

    public void onGetRecommendWallpaperListSuccess(List<WallpaperBean> wallpaperBeanList) {
        mLoadingView.showState(false, false, "");
        mLoadingView.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(wallpaperBeanList)) {
            // An earlier recommend section, and anything after it, is removed before the new one
            // is appended.
            int size = mAdapter.getItems().size();
            int offSetPosition = size;
            for (int i = 0; i < size; i++) {
                // Example: 7 collection rows and a previous section at index 7 give size 8 and
                // offSetPosition 7, so one row is cleared and the new section becomes index 7.
                // With no section, offSetPosition stays at size and nothing is removed. An empty
                // result leaves any existing section in place.
                if (mAdapter.getItems().get(i) instanceof WallpaperStaggeredItem) {
                    offSetPosition = i;
                    break;
                }
            }
            if (size > offSetPosition) {
                // The rows are cleared through getItems() and then reported with
                // notifyItemRangeRemoved for exactly that range, so the adapter's positions stay
                // in step.
                mAdapter.getItems().subList(offSetPosition, size).clear();
                mAdapter.notifyItemRangeRemoved(offSetPosition, size - offSetPosition);
            }
            addWallpaperRecommendData(wallpaperBeanList);
        }
        mRefreshLayout.finishRefresh();
    }

    public void onGetRecommendWallpaperListError(String result) {
        mRefreshLayout.finishRefresh();
        // The failure state appears only when the empty-collection placeholder is the single item left.
        setUpEmptyDataView();
    }

    /**
     * The message argument only feeds showState; the text set on the view is always the
     * recommend-empty string.
     */
    private void setUpLoadingView(boolean isLoading, boolean fail, String message) {
        mLoadingView.showState(isLoading, fail, message);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMessage(getString(R.string.update_recommend_empty));
    }

    private void setUpEmptyDataView() {
        // Only the empty-collection placeholder left means there is nothing else to show.
        if (mAdapter.getItems().size() == 1 && mAdapter.getItems().get(0) instanceof CollectionEmptyItem) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(false, true, "");
        }
    }

    /**
     * Called by the presenter on login and logout. It leaves the adapter with no rows at all, not
     * even the empty placeholder, until the next load fills it.
     */
    public void clearData() {
        if (mAdapter != null) {
            mAdapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public void onDestroy() {
        // Scroll listeners are dropped and the list is detached from its parent before the base
        // class tears down.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            ViewUtils.removeFromParent(mRecyclerView);
        }
        super.onDestroy();
    }

    @Override
    public void onEditClicked() {
        // The edit sheet gets the presenter's list cast to ArrayList, so it opens only when
        // collected wallpapers exist; otherwise a toast explains there is nothing to edit.
        if (CollectionUtils.isListEmpty(mPresenter.getWallpaperList())) {
            ToastHelper.getInstance().showToast(getContext().getResources().getString(R.string.no_buy_history_to_edit));
        } else {
            WallpaperMultiSelectFragment.getInstance(getString(R.string.deal_with_wallpaper),
                    (ArrayList<WallpaperBean>) mPresenter.getWallpaperList())
                    .show(getChildFragmentManager(), "WallpaperMultiSelectFragment");
        }
    }
}
