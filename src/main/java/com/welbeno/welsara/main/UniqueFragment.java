/*
 * Shows the unique tab's feed in a six-column grid that can be refreshed by pulling but has
 * load-more turned off. initListener wires the refresh and retry actions. Loads from fetchData,
 * pull-to-refresh and retry all go through getDataByNet. That method asks the HomePageLoader
 * fetched in onCreate, and on success replaces the adapter's whole list. The loading view is
 * registered as the recycler's empty view.
 */
package com.welbeno.welsara.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.OffsetProvider;
import com.cytatro.utils.ServiceLocator;

import java.util.List;

import refresh.listener.OnRefreshListener;
import callback.DataCallback;

public class UniqueFragment extends BaseLazyLoadFragment implements OnRefreshListener {
    public static final String TAG = "UniqueFragment";
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recycler;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    HomeAdapter adapter;

    /**
     * Guarded because a load callback can arrive when mRefresh is null, for instance after the
     * views are unbound.
     */
    private void refreshComplete() {
        if (mRefresh != null) mRefresh.finishRefresh();
    }

    private void scrollToTop() {
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnRefreshListener(this);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the view to the same loading state initView sets before retrying; the
                // success or failure callback switches it out again.
                loadingView.showState(true, false, "");
                getDataByNet();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The bound fields used below are read only after this call, which supplies the layout
        // they come from.
        setContentView(R.layout.ism_fragment_list);

        // Loading状态
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        recycler.setEmptyView(loadingView);

        adapter = new HomeAdapter(getActivity(), 12, getTabName(), getScreenName());
        adapter.setHasStableIds(true);
        // 为不同类型添加间距
        recycler.setLayoutManager(new GridLayoutManagerFix(getContext(), 6));
        recycler.addItemDecoration(ItemDecoration.create().setOffsetProvider(new OffsetProvider() {
            @Override
            public ItemOffsets offsetsAt(int position, RecyclerView parent) {
                // Each item that implements ItemOffsets supplies its own spacing; positions past
                // the end, a missing adapter or other items get null.
                if (adapter == null || position >= adapter.getItemCount()) {
                    return null;
                }
                Object o = adapter.getItem(position);
                if (o instanceof ItemOffsets) {
                    return adapter.getItem(position);
                }
                return null;
            }
        }));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is fetched here, before any load can start, and getDataByNet relies on it
        // being set.
        homeHelper = ServiceLocator.get(HomePageLoader.class);
    }

    @Override
    public void onDestroy() {
        // Adapter resources are released before the base class teardown runs.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 上报曝光
        if (adapter != null) {
            adapter.requestExposure();
        }
    }

    private void getDataByNet() {
        homeHelper.loadUniqueData(getTabName(), getScreenName(), new DataCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> data, int successCount, String lastClassId) {
                // Drops the result if the activity is gone or the views were cleared, since the
                // callback can outlive the screen.
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                refreshComplete();
                // Scrolling to the top goes with setItems replacing the whole list, so a refresh
                // shows the new list from its start.
                scrollToTop();
                loadingView.showState(false, true, "");
                adapter.setItems(data);
            }

            @Override
            public void onFailure(int failureCode, int code, String message) {
                // Failure stops the spinner and gives the loading view the same state as success,
                // with no toast; the items already shown stay.
                refreshComplete();
                if (loadingView != null) {
                    loadingView.showState(false, true, "");
                }
            }
        });
    }

    HomePageLoader homeHelper;

    /**
     * The tab name is the same string resource as the activity title, and it also feeds
     * getScreenName and the adapter.
     */
    private String getTabName() {
        return getString(R.string.home_top_tab_unique);
    }

    public static UniqueFragment newInstance() {
        return new UniqueFragment();
    }

    @Override
    public void fetchData() {
        getDataByNet();
    }

    @Override
    public String getScreenName() {
        return ComicReportManager.buildMainChannelName(getTabName());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh refetches the whole list, because this screen loads no pages.
        getDataByNet();
    }
}
