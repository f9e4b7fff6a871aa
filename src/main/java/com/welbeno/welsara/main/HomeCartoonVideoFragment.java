/*
 * Shows the home video tab as a paged pull-to-refresh list and reports which items were seen and
 * clicked. initView shows the loading state, sets up the refresh header and list once, and queues
 * an initial load for idle time. Retry, fetchData, pull-to-refresh and load-more all ask the
 * presenter for a page with pageSize items. The presenter answers through getDataNetSuccess or
 * getDataError: page 1 replaces the adapter's items, later pages append, and the refresh layout
 * and the empty or loading state are then updated. Exposure reports are debounced through mHandler
 * and are skipped while the fragment is paused.
 */
package com.welbeno.welsara.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeCartoonVideoAdapter;
import com.welbeno.welsara.main.presenter.HomeCartoonVideoTabPresenter;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.RecyclerViewAtViewPager2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import videoreport.ExposureReporter;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频tab
 */

public class HomeCartoonVideoFragment extends BaseMvpLazyLoadFragment<HomeCartoonVideoFragment, HomeCartoonVideoTabPresenter>
        implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key for the tab name; newInstance writes it and initParams reads it.
     */
    public static final String INTENT_KEY_NAME = "intent_key_name";
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerViewAtViewPager2 recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    /**
     * The page the last result belongs to. onLoadMore requests the page after it and
     * getDataNetSuccess overwrites it with the page the presenter reports.
     */
    private int pageNum = 1;
    /**
     * Guards initVSContent. initView, getDataError and onLoadInitResult all call it, but header
     * and list setup must run only once per view.
     */
    private boolean isInit = false;
    /**
     * 16 on pads, 10 otherwise.
     */
    private int pageSize = PadUtils.isPad() ? 16 : 10;// 请求列表数据每页的数量
    /**
     * Created in initRecyclerView, so it is null until initVSContent has run; onResume and
     * onDestroy check for that.
     */
    private HomeCartoonVideoAdapter mAdapter;
    private String mTabName;
    /**
     * Stays -1 only when there are no arguments; getInt returns 0 if the key is missing from a
     * non-null bundle.
     */
    private int mChannelId = -1;
    /**
     * Previous scroll state, kept so that a drag starting while the list is still settling keeps
     * image loading paused.
     */
    private int preScrollState;
    /**
     * Set when a non-empty page arrives, and cleared by any scroll-state change or a finished
     * report; onResume uses it to reschedule a report that was skipped while paused.
     */
    private boolean mIsNeedExposure;
    /**
     * True between onPause and onResume; reportExposure returns early while it is set.
     */
    private boolean mIsLeave;

    /**
     * Uses the looper of the thread that creates the fragment. Message 1 triggers reportExposure,
     * and returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                reportExposure();
            }
            return false;
        }
    });

    @Override
    protected Class<HomeCartoonVideoTabPresenter> getPresenterClass() {
        return HomeCartoonVideoTabPresenter.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so mTabName and mChannelId are set when
        // the view is built.
        initParams();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_cartoon_video_tab);
        showProgress(true, false, "");
        // Reset so that a recreated view gets fresh header and list setup even though this
        // fragment instance, and the flag, survived.
        isInit = false;
        initVSContent();
        initDefaultData();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            // Retry always restarts from page 1.
            mPresenter.loadMoreData(1, pageSize);
        });
    }

    @Override
    public void fetchData() {
        showProgress(true, false, "");
        mPresenter.loadMoreData(1, pageSize);
    }

    private void initParams() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mTabName = mBundle.getString(INTENT_KEY_NAME);
            mChannelId = mBundle.getInt("intent_tab_channel_id");
        }
    }

    private void initVSContent() {
        if (isInit) {
            return;
        }
        isInit = true;
        // 设置刷新头样式
        setUpRefreshHeaderStyle();
        initRecyclerView();
    }

    private void initDefaultData() {
        // Posted as an idle handler so the initial load runs only once the current thread's queue
        // has no pending messages; returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mPresenter.loadInitData();
                return false;
            }
        });
    }

    /**
     * 获取数据成功
     *
     * @param pageNum 待请求数据页号
     */
    public void getDataNetSuccess(int pageNum, List<HomeCartoonVideoBean> list) {
        this.pageNum = pageNum;
        // is2ndFloorShowing is passed as false, so a successful load always clears the loading
        // state at the end of onLoadInitResult.
        onLoadInitResult(false, pageNum, list);
    }

    /**
     * Also called each time the style LiveData emits, so every setting here must be safe to apply
     * repeatedly.
     */
    public void setUpRefreshHeaderStyle() {
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        refreshHeader.setTvRefreshColor(getResources().getColor(R.color.colorBlack6));
        refresh.setPrimaryColorsId(R.color.colorWhite);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableLoadMore(true);
        refresh.setEnableRefresh(true);
        refresh.setEnableAutoLoadMore(true);
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // Observed with the view lifecycle owner, so the observer is dropped when the view is
        // destroyed and added again for a new view.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), b -> {
            setUpRefreshHeaderStyle();
        });
    }

    /**
     * The view binding's unbind sets refresh to null, so null here means the view is gone.
     */
    private boolean isFragmentViewDestroy() {
        return refresh == null;
    }

    public void getDataError(boolean allData) {
        if (isFragmentViewDestroy()) {
            return;
        }
        // Runs here as well, so an error on the very first load still sets up the header and list
        // before the error state is shown.
        initVSContent();
        refresh.finishRefresh();
        refresh.finishLoadMore();
        // The error state is shown only when allData is false; otherwise only the refresh and
        // load-more are finished.
        if (!allData)
            showProgress(false, true, "");
    }

    public void onLoadInitResult(boolean is2ndFloorShowing, int pageNum, List<HomeCartoonVideoBean> comicArrayList) {
        initVSContent();
        // Results that arrive after the view was unbound are dropped.
        if (refresh == null) {
            return;
        }
        // Page 1 replaces the list, so refresh and retry discard earlier pages. For example, pages
        // 1, 2 and 3 build one list, and a later page 1 resets it.
        if (pageNum == 1) {
            mAdapter.setItems(comicArrayList);
        } else {
            mAdapter.appendItems(comicArrayList);
        }
        // The empty state depends on all of the adapter's items, not on this page, so an empty
        // later page keeps the filled list visible.
        if (mAdapter.getItems().isEmpty()) {
            loadingView.showState(false, false, "");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        refresh.finishRefresh();
        // Only a non-empty page marks exposure as pending and schedules a report.
        if (CollectionUtils.isListEmpty(comicArrayList)) {
           refresh.finishLoadMore();
        } else {
            refresh.finishLoadMore();
            mIsNeedExposure = true;
            reportExposureDelay();
        }
        // The loading state is left as it is while is2ndFloorShowing is true.
        if (!is2ndFloorShowing) {
            showProgress(false, false, "");
        }
    }

    @Override
    public void onRefresh(@NonNull @annotations.NonNullParam RefreshLayout refreshLayout) {
        // Pull-to-refresh always asks for page 1, which onLoadInitResult then uses to replace the
        // list.
        mPresenter.loadMoreData(1, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull @annotations.NonNullParam RefreshLayout refreshLayout) {
        // After page 2 has loaded, this requests page 3.
        mPresenter.loadMoreData(pageNum + 1, pageSize);
    }

    private void initRecyclerView() {
        mAdapter = new HomeCartoonVideoAdapter(getActivity());
        mAdapter.setOnItemClickListener(new OnItemClickListener<HomeCartoonVideoBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View clickView, HomeCartoonVideoBean data, int position) {
                // This runs before the null check, so even a tap on a null item briefly disables
                // the view.
                ChannelUtils.disableViewBriefly(clickView);
                if (data == null) {
                    return;
                }
                reportVideoClick(position, data);
                ComicCartoonVideoDetailActivity.start(mActivity,String.valueOf(data.anim_id),"");
            }
        });

        if (recyclerView != null) {
            // The empty view is the same loadingView that shows the loading and error states.
            recyclerView.setEmptyView(loadingView);
        }
        // Pads get a two-column grid and other devices a single-column list.
        if (PadUtils.isPad()) {
            GridLayoutManagerFix padGrid = new GridLayoutManagerFix(mActivity, 2);
            recyclerView.setLayoutManager(padGrid);
        } else {
            LinearLayoutManagerFix mLinearLayoutManager = new LinearLayoutManagerFix(mActivity);
            recyclerView.setLayoutManager(mLinearLayoutManager);
        }
        // 22 dp of transparent spacing, drawn between items and also before the first and after
        // the last.
        int baseShadowWidth = DensityUtils.dp2px(22f);
        // The count check keeps repeated setup on the same RecyclerView from stacking extra
        // spacing decorations.
        if (recyclerView.getItemDecorationCount() == 0) {
            HorizontalItemDecoration itemDecoration = new HorizontalItemDecoration.Builder(mActivity)
                    .color(getResources().getColor(R.color.transparent))
                    .size(baseShadowWidth)
                    .showFirstDivider()
                    .showLastDivider().build();
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change clears the pending flag set by a new page; the IDLE
                // branch schedules a fresh report instead.
                mIsNeedExposure = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A drag that interrupts a fling keeps image loading paused, while a drag
                        // that starts from rest resumes it.
                        if (preScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        reportExposureDelay();
                        break;
                }
                preScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events with no vertical movement are not passed to the shared
                // HomeListHelper.
                if (dy != 0) {
                    SingletonCache.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
    }

    /**
     * The arguments set here are read back by initParams in onCreate.
     */
    public static HomeCartoonVideoFragment newInstance(String tabName, int tabChannelId) {
        HomeCartoonVideoFragment tabfragment = new HomeCartoonVideoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(INTENT_KEY_NAME, tabName);
        mBundle.putInt("intent_tab_channel_id", tabChannelId);
        tabfragment.setArguments(mBundle);
        if (PadUtils.isPad()) {
            tabfragment.pageSize = 16;
        }
        return tabfragment;
    }

    private void showProgress(boolean isLoading, boolean isError, String tip) {
        // Null after the view is unbound, so state changes that arrive after destruction are
        // ignored.
        if (loadingView == null) {
            return;
        }
        loadingView.showState(isLoading, isError, tip);
    }


    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.HomeCartoonVideo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // The adapter is released when the fragment itself is destroyed, not when its view is.
            mAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsLeave = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        checkIfNeedExposure();
        if (mAdapter != null) {
            // On resume the adapter is also asked to request its own exposure, in addition to the
            // list-level check above.
            mAdapter.requestExposure();
        }
    }

    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    public void reportExposureDelay() {
        // Removing any pending message 1 first debounces the report: several triggers within 500
        // ms produce one report, 500 ms after the last trigger.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 上报曝光埋点
     */
    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // -1 means no item is visible, for example on an empty list; nothing is reported and the
        // pending flag stays set.
        if (lastPosition < 0) {
            return;
        }
        List<VideosInSectionJson> videosInSectionJsons = new ArrayList<>();
        // Both ends are inclusive, so with items 2 to 5 visible four positions are checked; null
        // items are skipped.
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (mAdapter.getItem(i) != null) {
                VideosInSectionJson item = VideosInSectionJson.transFromData(i, mAdapter.getItem(i));
                videosInSectionJsons.add(item);
            }
        }
        // Cleared even when every visible item was null, so an empty report still counts as done.
        mIsNeedExposure = false;
        ExposureReporter.reportVideosExposure(videosInSectionJsons, getScreenName(), ResourceUtils.getString(R.string.ism_channel));
    }

    /**
     * 上报视频点击埋点
     */
    private void reportVideoClick(int pos, HomeCartoonVideoBean data) {
        // pos is the adapter position the click listener received; the category label is a fixed
        // string.
        VideoClickInSectionJson videoClickInSectionJson = VideoClickInSectionJson.transFromData(pos, "动态漫", data);
        ExposureReporter.reportVideoClick(videoClickInSectionJson, getScreenName(), ResourceUtils.getString(R.string.ism_channel));
    }
}
