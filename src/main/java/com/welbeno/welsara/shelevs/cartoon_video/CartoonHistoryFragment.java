/*
 * Shows the user's cartoon-video history records in a pull-to-refresh list with two tabs: all
 * entries, or only those with updates. The presenter's refreshHistory fetches the data.
 * getDataSuccess splits the result with filterHistory into two cached lists and shows the current
 * tab's list through setHistoryData, which builds adapter items or a single empty placeholder. The
 * tab listeners swap between the cached lists without fetching again. Exposure reporting is
 * debounced through a Handler message sent 500 ms after new data arrives or scrolling stops, and
 * it is skipped while the fragment is paused. Item clicks are reported and then open the detail
 * screen.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CartoonHistoryItem;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.HistoryCartoonMultiAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.welbeno.welsara.shelevs.cartoon_video.multiselect.CartoonHistoryMultiSelectFragment;
import com.welbeno.welsara.shelevs.cartoon_video.presenter.CartoonHistoryPresenter;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import callbacks.OnEditListener;
import callbacks.WorksClickListener;

import refresh.listener.OnRefreshListener;

import videoreport.ExposureReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh calls onRefresh, the edit action calls onEditClicked, and the two tab callbacks
 * (onAllWorksClicked, onOnlyUpdateClicked) switch between the cached lists.
 */
public class CartoonHistoryFragment extends BaseMvpLazyLoadFragment<CartoonHistoryFragment, CartoonHistoryPresenter> implements OnRefreshListener, OnEditListener, WorksClickListener {

    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty recycler;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;

    //阅读历史
    public static final int READ_HISTORY_INDEX = 0;
    //更新历史
    public static final int HISTORY_UPDATE_INDEX = 2;

    private HistoryCartoonMultiAdapter mHistoryMultiAdapter;

    /**
     * Only 0 and 2 are assigned in this class. getTitleTabSelected treats any other value as the
     * all-works tab, but getDataSuccess and onEditClicked pick the update list for anything other
     * than 0.
     */
    public int mCurrentIndex = READ_HISTORY_INDEX;
    /**
     * Read from the "intent_is_sheleves" argument in initParams. It changes both the screen name
     * format and the tab-name prefix.
     */
    private boolean isShelves = true;
    private String mHostScreenName;
    // 是否需要上报曝光
    private boolean mIsNeedExposure;
    // 是否离开当前页面
    private boolean mIsLeave;

    private LinearLayoutManagerFix mLayoutManager;
    /**
     * Records the last scroll state so that a drag which interrupts a fling keeps image loading
     * paused.
     */
    private int preScrollState;

    /**
     * Both lists stay null until the first successful load. Until then the tab switches and
     * onEditClicked treat them as absent or empty.
     */
    private List<CartoonNetHistoryBean> mAllHistoryBeanList;
    private List<CartoonNetHistoryBean> mUpdateHistoryBeanList;

    /**
     * Message code 1 means "report exposure now". It is only sent through reportExposureDelay,
     * which replaces any pending copy.
     */
    private Handler mHandler = new Handler(message -> {
        if (message.what == 1) {
            reportExposure();
        }
        return false;
    });

    public static CartoonHistoryFragment newInstance() {
        return new CartoonHistoryFragment();
    }

    @Override
    protected Class<CartoonHistoryPresenter> getPresenterClass() {
        return CartoonHistoryPresenter.class;
    }

    @Override
    public String getScreenName() {
        // Example: in shelves mode on the read tab, the name is "shelves-动态漫-历史-" followed by the
        // all_comic string. Outside shelves mode with no host name supplied, it is "ReadHistory-"
        // followed by the tab title.
        return isShelves ? String.format("shelves-动态漫-%s", getSelectedTabName()) : String.format("%s-%s", mHostScreenName, getSelectedTabName());
    }

    private CharSequence getSelectedTabName() {
        // The "历史-" prefix is added only in shelves mode. Otherwise the bare tab title is
        // returned.
        return isShelves ? String.format("历史-%s", getTitleTabSelected()) :
                getTitleTabSelected();
    }

    private String getTitleTabSelected() {
        if (isReadHistoryTab()) {
            return App.getInstance().getResources().getString(R.string.all_comic);
        } else if (isHistoryUpdateTab()) {
            return App.getInstance().getResources().getString(R.string.only_look_update);
        }
        return App.getInstance().getResources().getString(R.string.all_comic);
    }

    @Override
    public void fetchData() {
        // The spinner appears only when the list has no items, so a reload keeps any visible
        // content.
        showLoading();
        mPresenter.refreshHistory();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // No spinner is shown here, because the refresh header already shows progress.
        mPresenter.refreshHistory();
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        // The view fields become null after the binding is cleared, so this guards against results
        // that arrive after the view is gone.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // The retry button repeats the same fetch as fetchData.
        loadingView.setOnTryAgainOnClickListener(view -> {
            showLoading();
            mPresenter.refreshHistory();
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Only real vertical movement is forwarded. Horizontal-only scroll callbacks carry
                // dy == 0.
                if (dy != 0) {
                    ServiceLocator.get(HomeListHelper.class).onScrolled(view, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared on every state change, so only a settle into IDLE can leave
                // it set for a later report.
                mIsNeedExposure = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        mIsNeedExposure = true;
                        reportExposureDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A drag that interrupts a fling keeps the image pipeline paused, while a
                        // drag that starts from rest resumes it.
                        if (preScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;
                    default:
                        break;
                }
                preScrollState = newState;
            }
        });
    }

    /**
     * Unlike setHistoryData with an empty list, this leaves the adapter completely empty, with no
     * placeholder item.
     */
    public void clearHistory() {
        if (mAllHistoryBeanList != null) {
            mAllHistoryBeanList.clear();
        }
        if (mUpdateHistoryBeanList != null) {
            mUpdateHistoryBeanList.clear();
        }
        if (mHistoryMultiAdapter != null) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book_collect_comic);
        // Must run before initRecyclerView, because setReportSource reads getScreenName, which
        // depends on isShelves and mHostScreenName.
        initParams();
        initRecyclerView();
        initRefreshLayout();
        recordLoginHintView.setTips(getString(R.string.record_logout_sync_video_hint));
    }

    private void initParams() {
        Bundle argument = getArguments();
        if (argument != null) {
            isShelves = argument.getBoolean("intent_is_sheleves", true);
            mHostScreenName = argument.getString("intent_screen_name");
            // The fallback applies only outside shelves mode, where the host name is part of the
            // screen name.
            if (!isShelves && TextUtils.isEmpty(mHostScreenName)) {
                mHostScreenName = "ReadHistory";
            }
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used. finishLoadMore in finishRefresh has no effect while
        // load-more is disabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
    }

    private void initRecyclerView() {
        // The loading view doubles as the empty view, which is why showLoading and getDataError
        // toggle its visibility by hand.
        recycler.setEmptyView(loadingView);
        mLayoutManager = new LinearLayoutManagerFix(mActivity);
        recycler.setLayoutManager(mLayoutManager);
        mHistoryMultiAdapter = new HistoryCartoonMultiAdapter(getContext());
        // The report source is fixed to the screen name at creation time, so later tab changes do
        // not update it.
        mHistoryMultiAdapter.setReportSource(getScreenName());
        mHistoryMultiAdapter.setHasStableIds(true);
        recycler.setAdapter(mHistoryMultiAdapter);
        recycler.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .color(Color.TRANSPARENT)
                .showFirstDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int position, RecyclerView parent) {
                        // Each item supplies its own left and right insets. Positions outside the
                        // adapter, or null items, get {0, 0}.
                        if (mHistoryMultiAdapter != null && position < mHistoryMultiAdapter.getItemCount()) {
                            MulItem item = mHistoryMultiAdapter.getItem(position);
                            if (item != null) {
                                return new int[]{item.getLeft(), item.getRight()};
                            }
                        }
                        return new int[]{0, 0};
                    }
                })
                .build());
        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(Color.TRANSPARENT)
                .showFirstDivider()
                .showLastDivider()
                .sizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // The gap below each row is the item's getBottom value. Zero, a missing
                        // item or an out-of-range position yields no gap.
                        if (mHistoryMultiAdapter != null && position < mHistoryMultiAdapter.getItemCount()) {
                            MulItem item = mHistoryMultiAdapter.getItem(position);
                            if (item != null && item.getBottom() != 0) {
                                return item.getBottom();
                            }
                        }
                        return 0;
                    }
                })
                .build());
        // A row tap and its action button behave identically: report the click, then open the
        // detail screen at the bean's current chapter.
        mHistoryMultiAdapter.setListener(new HistoryCartoonMultiAdapter.OnHistoryClickListener() {
            @Override
            public void onItemClick(CartoonNetHistoryBean bean, int position) {
                reportVideoClick(position, bean);
                // 跳转到详情
                ComicCartoonVideoDetailActivity.start(mActivity, bean.anim_id, bean.getCurrentChapterId());
            }

            @Override
            public void onActionClick(CartoonNetHistoryBean bean, int position) {
                reportVideoClick(position, bean);
                // 跳转到详情
                ComicCartoonVideoDetailActivity.start(mActivity, bean.anim_id, bean.getCurrentChapterId());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the login hint view, which handles its own requests.
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEditClicked() {
        List<CartoonNetHistoryBean> list;
        // The list is chosen by tab. Any index other than READ_HISTORY_INDEX uses the update list.
        if (isReadHistoryTab()) {
            list = mAllHistoryBeanList;
        } else {
            list = mUpdateHistoryBeanList;
        }
        if (list == null || list.isEmpty()) {
            ToastHelper.getInstance().showToast(getContext().getResources().getString(isReadHistoryTab() ? R.string.history_empty : R.string.update_comic_empty));
            return;
        }
        // The cast requires the chosen list to be an ArrayList at runtime. Another List
        // implementation would throw ClassCastException here.
        CartoonHistoryMultiSelectFragment fragment = CartoonHistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_read_history), (ArrayList<CartoonNetHistoryBean>) list);
        fragment.show(getFragmentManager(), "CartoonHistoryMultiSelectFragment");
    }

    @Override
    public void onAllWorksClicked() {
        // Tabs switch over cached data with no refetch. If nothing has loaded yet, setHistoryData
        // gets null and leaves the display unchanged.
        mCurrentIndex = CartoonHistoryFragment.READ_HISTORY_INDEX;
        setHistoryData(mAllHistoryBeanList);
    }

    @Override
    public void onOnlyUpdateClicked() {
        mCurrentIndex = CartoonHistoryFragment.HISTORY_UPDATE_INDEX;
        setHistoryData(mUpdateHistoryBeanList);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending exposure report so it does not read visible positions after the view is
        // torn down.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the field turns reportExposureDelay into a no-op for any late callers.
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
         // If a report was skipped while paused, mIsNeedExposure is still true, so it is scheduled
         // again here.
         checkIfNeedExposure();
        if (recordLoginHintView != null) {
            recordLoginHintView.refreshHintState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsLeave = true;
    }

    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    public void reportExposureDelay() {
        if (mHandler != null) {
            // Debounce example: data is set at t = 0 and scrolling goes idle at t = 300 ms. The
            // first message is removed, so a single report runs at t = 800 ms.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, so no report is made.
        if (lastVisibleItem < 0) {
            return;
        }

        List<VideosInSectionJson> exposureList = new ArrayList<>();
        MulItem multiItemViewType;
        // Only CartoonHistoryItem rows are reported, so the empty placeholder is skipped. The
        // reported index is the adapter position.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            multiItemViewType = mHistoryMultiAdapter.getItem(i);
            if (multiItemViewType instanceof CartoonHistoryItem) {
                CartoonHistoryItem item = (CartoonHistoryItem) multiItemViewType;
                exposureList.add(VideosInSectionJson.transFromData(i, item.getBean()));
            }
        }

        // Cleared only after a report actually runs. The early returns above leave the flag for
        // onResume.
        mIsNeedExposure = false;
        ExposureReporter.reportExposures(exposureList, getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    /**
     * 历史点击上报
     * @param position 点击位置
     * @param data 数据
     */
    private void reportVideoClick(int position, CartoonNetHistoryBean data) {
        // The section label is always "动态漫". The position is the adapter position passed by the
        // click listener.
        ExposureReporter.reportClick(VideoClickInSectionJson.transFromData(position, "动态漫", data),
                getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    public boolean isReadHistoryTab() {
        return mCurrentIndex == READ_HISTORY_INDEX;
    }

    public boolean isHistoryUpdateTab() {
        return mCurrentIndex == HISTORY_UPDATE_INDEX;
    }

    /**
     * 获取数据错误
     */
    public void getDataError() {
        finishRefresh();
        if (loadingView != null) {
            // The error state is shown, but the loading view is made visible only when the list is
            // empty, so existing content stays on screen after a failed refresh.
            loadingView.showState(false, true, "");
        }
        if (loadingView != null && mHistoryMultiAdapter != null && mHistoryMultiAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void getDataSuccess(List<CartoonNetHistoryBean> result) {
        finishRefresh();
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.showState(false, false, "");
        }
        // Both tab lists are rebuilt from the same result on each success, so a later tab switch
        // shows fresh data.
        mAllHistoryBeanList = mPresenter.filterHistory(result, true);
        mUpdateHistoryBeanList = mPresenter.filterHistory(result, false);
        if (isReadHistoryTab()) {
            setHistoryData(mAllHistoryBeanList);
        } else {
            setHistoryData(mUpdateHistoryBeanList);
        }
    }

    public void setHistoryData(List<CartoonNetHistoryBean> result) {
        // A null list leaves the current display untouched. This happens for tabs that have not
        // loaded yet.
        if (result == null) {
            return;
        }
        if (result.isEmpty()) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
            // An empty list shows one CollectionEmptyItem and schedules no exposure report, since
            // there is nothing to report.
            mHistoryMultiAdapter.addItem(0, new CollectionEmptyItem());
            return;
        }
        mHistoryMultiAdapter.setItems(mPresenter.toAdapterItems(result));
        // The report is delayed so that it runs after the new items have been laid out and visible
        // positions are valid.
        mIsNeedExposure = true;
        reportExposureDelay();
    }

    /**
     * 展示加载中
     */
    protected void showLoading() {
        // Showing the spinner requires an empty adapter. The adapter null check covers calls made
        // before initRecyclerView.
        if (mHistoryMultiAdapter != null && mHistoryMultiAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(true, false, "");
        }
    }
}
