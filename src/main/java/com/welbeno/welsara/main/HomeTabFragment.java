/*
 * A lazily loaded tab fragment that shows one home channel's list of mixed items in a RecyclerView
 * with pull-to-refresh. onCreate reads the tab name and channel id from the arguments. fetchData
 * loads cached and network data through HomePageLoader, while pull-to-refresh, retry and style
 * changes fetch again from the network only. Both paths append a bottom spacer and replace the
 * adapter's items. The fragment also listens to HomePageLoader for message types 2, 4 and 5 about
 * related-read recommendations for its own channel, keeps them in homePageReadRecommendList, and
 * stops listening in onDestroy.
 */
package com.welbeno.welsara.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.adapter.HomeBannerItem;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.OffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.AppConstants;
import refresh.listener.OnRefreshListener;
import callback.ResponseCallback;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 模块:首页 ViewPage的一个tab界面
 */

public class HomeTabFragment extends BaseLazyLoadFragment implements OnRefreshListener, MessageReceiver, SharedRecyclerPoolAware {
    public static final String INTENT_KEY_NAME = "intent_key_name";
    public static final String INTENT_KEY_CHANNELID = "intent_key_channelid";

    @BindView(R.id.recyclerView)
    RecyclerView recycler;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    HomeAdapter adapter;
    private GridLayoutManagerFix mLayoutManager;
    /**
     * Stays -1 when no arguments were given; it filters loader messages and is passed to the
     * adapter.
     */
    private int mChannelId = -1;
    private String mTabName;
    /**
     * Cleared before each network fetch and filled through HomePageLoader calls from
     * onMessageReceive; onResume checks it.
     */
    private List<HomeRecommendItem> homePageReadRecommendList = new ArrayList<>();
    private HomeSpaceItem mBottomSpace;
    /**
     * The last scroll state, used to tell a drag that interrupts a fling apart from a new drag.
     */
    private int preScrollState;
    /**
     * Takes effect only if set through setShareRecyclerViewPool before initRecycler runs.
     */
    private RecyclerView.RecycledViewPool shareRecycledViewPool;
    /**
     * Reset in initView so that a recreated view builds its recycler and header again.
     */
    private boolean isInit = false;

    public static HomeTabFragment newInstance(String tabName, int channelId) {
        HomeTabFragment mHomeTabFragment = new HomeTabFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(INTENT_KEY_NAME, tabName);
        // The channel id is stored under this literal key rather than INTENT_KEY_CHANNELID, and
        // onCreate reads the same literal, so the two must match.
        mBundle.putInt("intent_tab_channel_id", channelId);
        mHomeTabFragment.setArguments(mBundle);
        return mHomeTabFragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_home_tab_fragment_list);
        // One spacer instance is created per view and appended by setAdapterData to every
        // non-empty list.
        mBottomSpace = new HomeSpaceItem(14);
        showProgress(true, false, "");
        isInit = false;
        initUIContent();
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // The observer is bound to the view lifecycle. Each style emission restyles the header and
        // fetches again, and the null check skips emissions that arrive while views are unbound.
        DataSourceManager.getInstance().getStyleLiveData()
                .observe(getViewLifecycleOwner(), style -> {
                    if (mRefresh == null) {
                        return;
                    }
                    setUpRefreshHeaderStyle();
                    getDataByNet();
                });
    }

    private void initUIContent() {
        if (isInit) {
            return;
        }
        isInit = true;
        initRecycler();

        // 设置Header样式
        setUpRefreshHeaderStyle();

        initHeaderFooter();
    }


    private void showProgress(boolean showProgress, boolean showTryAgainView, String errorMessage) {
        if (loadingView == null) {
            return;
        }
        loadingView.showState(showProgress, showTryAgainView, errorMessage);
    }

    private void initRecycler() {
        if (recycler instanceof RecyclerViewEmpty) {
            ((RecyclerViewEmpty) recycler).setEmptyView(loadingView);
        }
        mLayoutManager = new GridLayoutManagerFix(getContext(), MainFragment.HomeAdapterSpanItemCount);
        // The adapter captures the channel id, tab name and screen name here, so onCreate must
        // have read the arguments first.
        adapter = new HomeAdapter(getActivity(), mChannelId, mTabName, getScreenName());
        adapter.setHasStableIds(true);
        recycler.setLayoutManager(mLayoutManager);
        // Items that implement ItemOffsets supply their own spacing. The position check keeps
        // getItem in range, and any other item gets null.
        recycler.addItemDecoration(ItemDecoration.create().setOffsetProvider(new OffsetProvider() {
            @Override
            public ItemOffsets offsetsAt(int position, RecyclerView recyclerView) {
                ItemOffsets itemOffsets = null;
                if (adapter != null && position < adapter.getItemCount() && adapter.getItem(position) instanceof ItemOffsets) {
                    itemOffsets = (ItemOffsets) adapter.getItem(position);
                }
                return itemOffsets;
            }
        }));
        recycler.setAdapter(adapter);
        // setRecycleChildrenOnDetach returns detached children to the shared pool, so other tabs
        // using that pool can reuse them.
        if (shareRecycledViewPool != null) {
            // 每次recycler release时，需要mLayoutManager 主动回收缓存对象
            mLayoutManager.setRecycleChildrenOnDetach(true);
            LogUtils.log("HomeTabFragment Enter use common share  Recycler.View pool");
            recycler.setRecycledViewPool(shareRecycledViewPool);
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A fling pauses image loading and idle resumes it. A drag keeps loading paused
                // only when it interrupts a fling; for example, SETTLING then DRAGGING stays
                // paused, while IDLE then DRAGGING resumes.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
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
                        break;
                }
                preScrollState = newState;
                // Every scroll state change, including the pausing ones, turns auto-play back on.
                setUserVisibleAutoPlay(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement is passed to HomeListHelper.
                if (dy != 0) {
                    ServiceLocator.get(HomeListHelper.class).onRecyclerScrolled(recyclerView, dy);
                }
            }
        });
    }

    private void setUpRefreshHeaderStyle() {
        // 设置下拉刷新提示样式
        mRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshHeader.setTvRefreshColor(ResourceUtils.getResources().getColor(R.color.colorBlack6));
        mRefresh.setPrimaryColorsId(R.color.colorWhite);
    }

    private void initHeaderFooter() {
        // Only pull-down refresh is enabled, and onRefresh handles it.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again before fetching from the network.
                loadingView.showState(true, false, "");
                getDataByNet();
            }
        });
    }


    @Override
    public void fetchData() {
        getCacheData();
    }

    private void getCacheData() {
        ServiceLocator.get(HomePageLoader.class)
                .loadChannelCacheAndNet(getViewLifecycleOwner(), mTabName, mChannelId, getScreenName(), new ResponseCallback<List<MulItem>>() {
            @Override
            public void onResponse(List<MulItem> mulItems, int totalRecord, String msg) {
                showProgress(false, false, "");
                setAdapterData(mulItems);
                scrollToTop();
            }
        });
    }

    private void scrollToTop() {
        ServiceLocator.get(HomeListHelper.class).scrollToTop(recycler);
    }

    private void getDataByNet() {
        // Cleared before the request so that recommendations tied to the old list do not mix with
        // the new one.
        homePageReadRecommendList.clear();
        ServiceLocator.get(HomePageLoader.class)
                .fetchChannelData(getViewLifecycleOwner(), mTabName, mChannelId, getScreenName(), new ResponseCallback<List<MulItem>> () {
            @Override
            public void onResponse(List<MulItem> mulItems, int totalRecord, String msg) {
                // A response that arrives after the activity finished or the view was released is
                // dropped.
                if (mActivity == null || mActivity.isFinishing() || recycler == null) {
                    return;
                }
                refreshComplete();
                // An empty response keeps the old items, but the refresh still finishes, the list
                // scrolls to the top and the progress view is hidden.
                if (CollectionUtils.isListNotEmpty(mulItems)) {
                    updateTopTheme(mulItems.get(0));
                    setAdapterData(mulItems);
                }
                scrollToTop();
                showProgress(false, false, "");
            }
        });
    }

    /**
     * 更新顶部主题
     */
    private void updateTopTheme(MulItem homeItem) {
        boolean homeBannerItem = homeItem instanceof HomeBannerItem;
        // True is posted only when the first item is a banner. LiveData.setValue must be called on
        // the main thread.
        StateEventModel.getInstance().getUnlockChanged().setValue(homeBannerItem);
    }

    private void setAdapterData(List<MulItem> mulItems) {
        if (CollectionUtils.isListNotEmpty(mulItems)) {
            // The spacer is appended to the caller's own list; for example, five items become six
            // with the spacer last. An empty or null list gets no spacer.
            mulItems.add(mBottomSpace);
        }
        if (adapter != null) {
            adapter.setItems(mulItems);
        }
    }

    private void refreshComplete() {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        // This matches addListenerForTypes in onCreate, so the loader keeps no reference to a
        // destroyed fragment.
        ServiceLocator.get(HomePageLoader.class).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabName = bundle.getString(INTENT_KEY_NAME);
            mChannelId = bundle.getInt("intent_tab_channel_id");
        }
        // The message codes registered here must match the cases handled in onMessageReceive.
        ServiceLocator.get(HomePageLoader.class).addListenerForTypes(this, new int[]{2, 4, 5});
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Bus events that arrive before the view is ready are ignored.
        if (!isViewInitiated()) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_FONT_CHANGE".equals(action)) {
            // 字体设置改变
            changeFont();
        }
    }

    @Override
    public void setShareRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        shareRecycledViewPool = pool;
    }

    @Override
    public void onMessageReceive(Object object, int what, Object... args) {
        if (!isViewInitiated()) {
            return;
        }
        // Messages are dropped while the adapter holds no items, because there is nothing to
        // insert related items next to.
        if (adapter != null && adapter.getItemCount() < 1) {
            return;
        }
        if (object instanceof HomePageLoader) {
            switch (what) {
                case 2:
                    // Type 2 expects at least three arguments: a HomeRecommendItem, this channel's
                    // id and a section order. Messages for other channels are ignored.
                    if (args == null || args.length <= 2) {
                        return;
                    }
                    if (args[1] instanceof Integer && (int) args[1] == mChannelId && args[0] != null && args[0] instanceof HomeRecommendItem) {
                        HomeRecommendItem recommendItem = (HomeRecommendItem) args[0];
                        if (recommendItem.getItemData() != null) {
                            // The item is tagged with this tab's name before it is inserted.
                            recommendItem.getItemData().setChannelName(mTabName);
                        }
                        int sectionOrder = (int) args[2];
                        adapter.insertRelatedItems(homePageReadRecommendList, recommendItem, sectionOrder);
                    }
                    break;
                case 4:
                    // Type 4 expects an item and a channel id; for this channel, the item is
                    // recorded in the related-read list.
                    if (args == null || args.length <= 1) {
                        return;
                    }
                    if (args[0] == null || !(args[1] instanceof Integer) || (int) args[1] != mChannelId) {
                        return;
                    }
                    HomeRecommendItem recommendItem = ((HomeRecommendItem) args[0]);
                    ServiceLocator.get(HomePageLoader.class).recordRelateReads(homePageReadRecommendList, recommendItem);
                    break;
                case 5:
                    // Type 5 expects a ReadRelateBean and a channel id; for this channel, a
                    // related request is made if the loader finds none present.
                    if (args == null || args.length <= 1) {
                        return;
                    }
                    if (args[0] == null || !(args[1] instanceof Integer) || (int) args[1] != mChannelId) {
                        return;
                    }
                    ReadRelateBean readRelateBean = ((ReadRelateBean) args[0]);
                    ServiceLocator.get(HomePageLoader.class).requestRelateIfAbsent(homePageReadRecommendList, readRelateBean);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.get(HomeListHelper.class).onRecyclerResume(recycler);
        setUserVisibleAutoPlay(true);
        if (adapter != null) {
            adapter.requestExposure();
        }

        int curSectionOrder = ServiceLocator.get(HomePageLoader.class).getSectionOrder();
        // The flush is skipped only when the list is non-empty, its first item belongs to the
        // loader's current section and it already holds READ_RECOMMEND_COUNT items. In every other
        // case, flushReadRelate runs.
        if (!homePageReadRecommendList.isEmpty() && homePageReadRecommendList.get(0).getItemData().getSectionPosition() == curSectionOrder) {
            if (homePageReadRecommendList.size() == AppConstants.READ_RECOMMEND_COUNT) {
                return;
            }
        }

        ServiceLocator.get(HomePageLoader.class).flushReadRelate(true, getScreenName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-play stops while the fragment is paused and restarts in onResume.
        setUserVisibleAutoPlay(false);
    }

    public void setUserVisibleAutoPlay(boolean isVisibilityHint) {
        if (adapter != null) {
            adapter.setFlagAndNotify(isVisibilityHint);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getDataByNet();
    }

    @Override
    public String getScreenName() {
        // Derived from the tab name, so it stays null-dependent on the arguments read in onCreate.
        // The adapter and the loader calls use it for reports.
        return ComicReportManager.buildMainChannelName(mTabName);
    }
}
