/*
 * Shows the home recommend tab as a grid list that is filled in two layers: a top section from
 * HomePageLoader, then extra book-list or info-stream pages added above a fixed bottom spacer on
 * load-more. Pull-to-refresh, data-source style changes and returning after a time interval all
 * reload the top section and reset the paging counters. NoticeWelfareLogic and HomePageLoader push
 * notices, related-read items and inserted items through onMessageReceive; those listeners are
 * registered in onCreate and removed in onDestroy. Delayed handler messages re-check video
 * autoplay and start advert loading after the first data arrives on an empty list.
 */
package com.welbeno.welsara.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.ComicChaseHelper;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.homechannel.model.source.ChannelCache;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toast.FakeToastChecker;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.adapter.HomeBannerItem;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.main.adapter.OfficialHornItem;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.main.helper.StateListener;
import com.welbeno.welsara.main.welfare.WelfareBenefitsItem;
import com.welbeno.welsara.main.welfare.bean.DataWelfareMultipleBenefits;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.video.ui.IsamVideoRecyclerViewScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.OffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.SingletonCache;

import app.api.AppConstants;

import callback.DataCallback;
import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the lifecycle callbacks, it implements refresh and load-more listeners for the
 * SmartRefreshLayout, a message receiver for the singleton loaders, and can take a shared
 * RecyclerView pool from its host.
 */
public class RecommendFragment extends BaseLazyLoadFragment implements OnRefreshListener, OnLoadMoreListener,
        MessageReceiver, SharedRecyclerPoolAware {

    private static final String INTENT_KEY_NAME = "intent_key_name";
    private static final String TAG = RecommendFragment.class.getSimpleName();
    private static final int MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS = 2;
    private static final int MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS_DELAY_TIME = 500;
    private static final int MSG_WHAT_NOTIFY_LOAD_SPLASH_ADV = 3;
    /**
     * page and pageSize drive the info-stream pages; booksListPage drives the book-list pages.
     * Both page counters are reset to 0 by onRefresh.
     */
    private int page = 0;
    private int pageSize = 8;
    private int booksListPage = 0;
    /**
     * Style last read in fetchData; onRefresh compares a passed style against it when more than
     * one value is given.
     */
    private int dataSourceStyle = 0;

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recycler;

    private HomeAdapter adapter;
    private GridLayoutManager mLayoutManager;

    /***推荐流是否请求完毕***/
    private boolean isNoMoreBookList;
    /**
     * Counts consecutive book-list failures; success resets it to 0, and onLoadMore only falls
     * back to the info stream while it is at most 3.
     */
    private int requstRecommendBooksErrorCount;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;


    private StateListener mRefreshMainOpListener;

    /*** 一到切换回来或者广播时，重新拉去最新的接口数据，时间间隔**/
    private long mLastRequestDataTime = 0;
    /***记录已经推荐过的关联漫画***/
    private List<HomeRecommendItem> homePageReadRecommendList = new ArrayList<>();

    private RecyclerView.RecycledViewPool shareRecycledViewPool;
    /**
     * Set while a book-list request is in flight so that onLoadMore does not start a second one at
     * the same time.
     */
    private AtomicBoolean requstRecommendBooksing = new AtomicBoolean(false);

    /**
     * Cleared by initView just before initUIContent, so the guard only stops repeated calls within
     * one view setup.
     */
    private boolean isInit = false;

    private IsamVideoRecyclerViewScrollListener videoRecyclerViewScrollListener;
    /**
     * 目前 recyclerView 的滑动状态
     */
    private int preScrollState;

    /**
     * Spacer that setAdapterData always appends last; getInsertIndex uses its position to insert
     * later pages above it.
     */
    private HomeSpaceItem mBottomSpace;

    /**
     * Position 1 in the adapter is shared by this horn item and newUserNotice; the add methods
     * below decide which one occupies it.
     */
    private OfficialHornItem mHornNotice;
    private WelfareBenefitsItem newUserNotice;

    /**
     * 标签名
     */
    private String tabName;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Stores the localized recommend tab title in the arguments; onCreate reads it back into
     * tabName, which is then used as the channel and screen name.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_NAME, App.getInstance().getString(R.string.msg_recommend));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The int arrays are the message types this fragment wants; onMessageReceive dispatches on
        // the same values, and onDestroy removes both registrations.
        SingletonCache.get(NoticeWelfareLogic.class).addListenerForTypes(this, new int[]{513, 769});
        SingletonCache.get(HomePageLoader.class).addListenerForTypes(this, new int[]{2, 4, 5, 3});
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabName = arguments.getString(INTENT_KEY_NAME);
        }
    }

    @Override
    public String getScreenName() {
        return ComicReportManager.buildMainChannelName(tabName);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_list_vs);
        mBottomSpace = new HomeSpaceItem(14);
        // The value 8888 given here is the one onMessageReceive requires in params[1] before it
        // accepts related-read messages.
        adapter = new HomeAdapter(getActivity(), 8888, tabName, getScreenName());
        isInit = false;
        initUIContent();
    }

    /**
     * Retry hides nothing: it switches the loading view back to its loading state and reloads the
     * top section, then checks for a missing user.
     */
    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                getDataByNet();
                checkNullUserBean();
                FakeToastChecker.scheduleCheck();
            }
        });
    }

    private void initUIContent() {
        // initUIContent runs only once per view.
        if (isInit) {
            return;
        }
        isInit = true;
        setUpRefreshHeaderStyle();

        initRecyclerView();
        initRefreshUI();
    }

    private void initRecyclerView() {
        recycler.setEmptyView(loadingView);
        // GridLayoutManager with the span count defined by MainFragment; it is stored because
        // onMessageReceive later asks it for the last visible position.
        mLayoutManager = new GridLayoutManagerFix(getContext(), MainFragment.HomeAdapterSpanItemCount);
        adapter.setHasStableIds(true);
        recycler.setLayoutManager(mLayoutManager);

        //设计 item 的间距效果
        recycler.addItemDecoration(ItemDecoration.create().setOffsetProvider(new OffsetProvider() {
            // Items that themselves implement ItemOffsets supply their own spacing; the bounds
            // check keeps a stale index from reaching getItem, and other items get null.
            @Override
            public ItemOffsets offsetsAt(int i, RecyclerView recyclerView) {
                if (adapter != null && i < adapter.getItemCount() && adapter.getItem(i) instanceof ItemOffsets) {
                    return (ItemOffsets) adapter.getItem(i);
                }
                return null;
            }
        }));

        recycler.setAdapter(adapter);
        // The shared pool must be set through setShareRecyclerViewPool before initView runs,
        // because it is only read here. Recycling children on detach returns their views to that
        // shared pool.
        if (shareRecycledViewPool != null) {
            //嵌套在买量 item 中
            mLayoutManager.setRecycleChildrenOnDetach(true);
            recycler.setRecycledViewPool(shareRecycledViewPool);
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list settles after a fling and resumed when it
                // stops. A drag that begins during settling keeps it paused; a drag from rest
                // resumes it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (preScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;
                }
                // preScrollState must be updated after the switch, since the DRAGGING case
                // compares against the state before this change.
                preScrollState = newState;
                setUserVisibleAutoPlay(true);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement is forwarded; a zero dy from layout passes is
                // ignored.
                if (dy != 0) {
                    SingletonCache.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
        videoRecyclerViewScrollListener = IsamVideoRecyclerViewScrollListener.create(getContext(), R.id.ism_scroll_video_content);
        recycler.addOnScrollListener(videoRecyclerViewScrollListener);
    }

    private void initRefreshUI() {
        //刷新头设置
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void fetchData() {
        // Called on the first lazy load and by onRefresh when a new style arrives; it saves the
        // current style, asks HomeListHelper for a delayed list check with 350, and loads the top
        // section with the loading view shown.
        Log.d("zczc", "推荐页拉取数据");
        getActivityAnnouncement(false);
        dataSourceStyle = DataSourceManager.getInstance().getStyle();
        SingletonCache.get(HomeListHelper.class).postCheck(recycler, 350);
        getData();
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // 接口切换回來 换皮肤 重新请求推荐接口
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), status -> {
            setUpRefreshHeaderStyle();
            onRefresh(DataSourceManager.getInstance().getStyle());
        });
    }

    private void setUpRefreshHeaderStyle() {
        mRefreshHeader.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
        mRefreshHeader.setTvRefreshColor(getResources().getColor(R.color.colorBlack6));
        mRefresh.setPrimaryColorsId(R.color.colorWhite);
    }

    /**
     * Unlike getDataByNet, this shows the loading view first, uses loadHomepageUpper, and does not
     * record mLastRequestDataTime.
     */
    private void getData() {
        // 拉取首页数据之前，显示正在加载提示
        showLoadingView();
        SingletonCache.get(HomePageLoader.class).loadHomepageUpper(getViewLifecycleOwner(), tabName, getScreenName(), new ResponseCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> mulItems, int responseFormCache, String errorMsg) {
                // mRefresh is a bound view, so null here means the view is gone by the time the
                // callback runs.
                if (mRefresh == null) {
                    return;
                }
                loadingView.showState(false, false, "");
                if (mulItems != null && !mulItems.isEmpty()) {
                    // The first item decides the top theme flag before the list is replaced.
                    updateTopTheme(mulItems.get(0));
                    setAdapterData(mulItems);
                }
                mRefresh.setEnableLoadMore(true);
                scrollToTop();
            }
        });
    }


    /**
     * Adds the welfare item if the loader decides it is needed, then appends the bottom spacer to
     * a non-empty list. The empty check is read before setItems, so the splash advert message is
     * sent only when the adapter had nothing before this load, e.g. on the first load and not on a
     * later refresh.
     */
    private void setAdapterData(List<MulItem> mulItems) {
        SingletonCache.get(HomePageLoader.class).insertWelfareIfNeeded(mulItems);
        boolean isListEmpty = true;
        if (CollectionUtils.isListNotEmpty(mulItems)) {
            mulItems.add(mBottomSpace);
        }
        if (adapter != null) {
            isListEmpty = CollectionUtils.isListEmpty(adapter.getItems());
            adapter.setItems(mulItems);
        }
        AdvertiseManager.getInstance().setEnabled(true);
        if (isListEmpty) {
            //如果插入的列表没有数据，当前加载为第一页，广告加载
            sendEmptyMessage(MSG_WHAT_NOTIFY_LOAD_SPLASH_ADV);
        }
    }


    /**
     * 检查空用户bean
     */
    private void checkNullUserBean() {
        // Posts the auto-register action when UserManager has no user.
        if (!(UserManager.getInstance().getUser() != null)) {
            EventBus.getDefault().post("ACTION_NEED_AUTO_REGISTER");
        }
    }

    /**
     * The loading state is shown only when the list is empty, so a refresh over existing content
     * leaves the items visible.
     */
    private void showLoadingView() {
        if (loadingView != null && (adapter == null || adapter.getItems().isEmpty())) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(true, false, "");
        }
    }

    public void notifyDataSetChanged() {
        if (checkAdapterData()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True when there is nothing to act on: no adapter or zero items. The notice methods use it to
     * avoid touching position 1 of an empty list.
     */
    private boolean checkAdapterData() {
        return adapter == null || adapter.getItemCount() < 1;
    }

    /**
     * mRefreshMainOpListener must be set through setRefreshHomeRBFloatListener before fetchData or
     * a pull refresh runs, since it is called here directly. The flag is true only for
     * pull-to-refresh.
     */
    private void getActivityAnnouncement(boolean isPullDown) {
        mRefreshMainOpListener.onStateChanged(isPullDown);
    }

    public void setRefreshHomeRBFloatListener(StateListener listener) {
        mRefreshMainOpListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        // Intent events can arrive before the view exists; only the font-change action is handled.
        if (!isViewInitiated()) {
            return;
        }
        if ("ACTION_FONT_CHANGE".equals(event.getAction())) {
            changeFont();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        onRefresh();
        getActivityAnnouncement(true);
    }

    /**
     * Resets both page counters, the no-more flag and the related-read history. With no style it
     * reloads through getDataByNet; with exactly one style it always calls fetchData; with two or
     * more it calls fetchData only when the first differs from dataSourceStyle, e.g. (2, 2) with
     * dataSourceStyle 2 goes to getDataByNet.
     */
    private void onRefresh(int... targetDataSourceStyle) {
        page = 0;
        booksListPage = 0;
        isNoMoreBookList = false;
        homePageReadRecommendList.clear();
        if (targetDataSourceStyle != null && targetDataSourceStyle.length != 0
                && (targetDataSourceStyle.length <= 1 || targetDataSourceStyle[0] != dataSourceStyle)) {
            fetchData();
        } else {
            getDataByNet(targetDataSourceStyle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay is turned back on and the data check runs before the early return below, so
        // they happen on every resume.
        setUserVisibleAutoPlay(true);
        SingletonCache.get(HomeListHelper.class).onListResumed(recycler);

        refreshDataIfNeed(false);

        int sectionPosition = SingletonCache.get(HomePageLoader.class).getSectionOrder();
        // 判断已经推荐关联集合是否需要清空
        if (!homePageReadRecommendList.isEmpty() && homePageReadRecommendList.get(0).getItemData().getSectionPosition() == sectionPosition
                && homePageReadRecommendList.size() == AppConstants.READ_RELATE_COUNT) {
            return;
        }
        //刷新数据 同时清空历史
        SingletonCache.get(HomePageLoader.class).flushReadRelate(true, getScreenName());
        checkRefreshNewUserWelfare();
        sendEmptyMessageDelayed(MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS, MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS_DELAY_TIME);
    }

    /**
     * Position 1 is where addNewNotice places the welfare item, so only that slot is checked; a
     * list of one item or fewer has no such slot.
     */
    private void checkRefreshNewUserWelfare() {
        if (adapter == null || adapter.getItemCount() <= 1) {
            return;
        }

        MulItem targetItem = adapter.getItem(1);
        if (targetItem instanceof WelfareBenefitsItem) {
            adapter.refreshItem(1);
        }
    }

    @Override
    public boolean handleMessage(@NonNull @annotations.NonNullParam Message msg) {
        if (MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS == msg.what) {
            notifyCheckAnimViewStatus();
            return true;
        }
        // Sent by setAdapterData when the first data fills an empty list, so the chase popup check
        // and advert loading wait for content.
        if (MSG_WHAT_NOTIFY_LOAD_SPLASH_ADV == msg.what) {
            //开屏广告，启动屏广告可以正常请求了
            ComicChaseHelper.checkAndShow();
            AdvertiseManager.getInstance().onAdvertisesLoaded();
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Feeds the list's current scroll state into the video listener so autoplay is re-evaluated
     * without the user scrolling.
     */
    private void notifyCheckAnimViewStatus() {
        //首页动画
        if (videoRecyclerViewScrollListener != null) {
            videoRecyclerViewScrollListener.onScrollStateChanged(recycler, recycler.getScrollState());
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 会出现条目数小于请求数量的情况,我们需要在一下加载推荐流数据
        if (isNoMoreBookList && requstRecommendBooksErrorCount <= 3) {
            // 走旧的加载，既加载信息流
            page++;
            getRecommendStream();
        } else if (!requstRecommendBooksing.get()) {
            // 走新的加载
            booksListPage++;
            getRecommendBookList();
        } else {
            refreshComplete();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessageReceive(Object messageTag, int messageType, Object... params) {
        // Messages from the singleton loaders can arrive after the view is gone or before the
        // adapter exists.
        if (!isViewInitiated() || adapter == null) {
            return;
        }
        if (messageTag instanceof NoticeWelfareLogic) {
            // Type 513 updates the welfare item and type 769 the horn item, both at position 1.
            if (messageType == 513) {
                addNewNotice(params);
            } else if (messageType == 769) {
                addHornNotice(params);
            }
        } else if (messageTag instanceof HomePageLoader) {
            if (messageType == 2) {
                // Type 2 needs at least three params: a HomeRecommendItem, the value 8888 given to
                // this adapter, and an Integer position passed on to insertRelatedItems. The item
                // takes this tab's channel name before insertion.
                if (params != null && params.length > 2 && params[1] instanceof Integer && params[2] instanceof Integer
                        && ((int) params[1] == 8888) && params[0] != null && params[0] instanceof HomeRecommendItem) {
                    HomeRecommendItem newItem = (HomeRecommendItem) params[0];
                    if (newItem.getItemData() != null) {
                        newItem.getItemData().setChannelName(tabName);
                    }
                    adapter.insertRelatedItems(homePageReadRecommendList, newItem, (int) params[2]);
                }

            } else if (4 == messageType) {
                // Type 4 records the item as read and type 5 requests related items if absent;
                // both apply only when params[1] equals 8888 and share homePageReadRecommendList.
                if (params != null && params.length > 1 && params[0] != null && params[1] instanceof Integer && ((int) params[1] == 8888)) {
                    HomeRecommendItem item = (HomeRecommendItem) params[0];
                    SingletonCache.get(HomePageLoader.class).recordRelateReads(homePageReadRecommendList, item);
                }

            } else if (5 == messageType) {
                if (params != null && params.length > 1 && params[0] != null && params[1] instanceof Integer && ((int) params[1] == 8888)) {
                    ReadRelateBean readRelateBean = (ReadRelateBean) params[0];
                    SingletonCache.get(HomePageLoader.class).requestRelateIfAbsent(homePageReadRecommendList, readRelateBean);
                }

            } else if (3 == messageType) {
                // Type 3 inserts the given items at the given position and reports exposure for
                // the inserted items that are already on screen.
                if (params != null && params.length > 1 && params[0] != null && params[1] instanceof Integer) {
                    int position = (int) params[1];
                    List<MulItem> viewModels = (List<MulItem>) params[0];

                    boolean result = adapter.addItems(position, viewModels);
                    //如果有广告插入，并且在当前可视范围内，就上报广告的
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    if (result && mLayoutManager != null && position <= lastVisibleItemPosition) {
                        List<MulItem> items = new ArrayList<>();
                        int size = viewModels.size();
                        // Reports the inserted items from position up to the last visible one,
                        // capped by the list size. Example: position 4, last visible 6 and 5 items
                        // gives i = 0, 1, 2, so 3 items are reported.
                        for (int i = 0; i <= lastVisibleItemPosition - position && i < size; i++) {
                            items.add(viewModels.get(i));

                        }
                        //上报曝光
                        ComicReportManager.getInstance().submitSectionReport(items, tabName);
                    }
                }
            }
        }
    }

    /**
     * The welfare item has priority at position 1: when it is there, horn updates are ignored
     * entirely.
     */
    private void addHornNotice(Object[] params) {
        if (checkAdapterData()) {
            return;
        }
        MulItem targetItem = adapter.getItem(1);
        if (targetItem instanceof WelfareBenefitsItem) {
            return;
        }

        // A horn item adds itself at position 1, reporting exposure only when newly added, or
        // replaces an existing horn in place. Any other params remove a horn that is currently at
        // position 1.
        if (params != null && params.length > 0 && params[0] instanceof OfficialHornItem) {
            mHornNotice = (OfficialHornItem) params[0];
            if (!(adapter.getItem(1) instanceof OfficialHornItem)) {
                adapter.addItem(1, mHornNotice);
                mHornNotice.reportExposure();
            } else {
                adapter.update(mHornNotice, 1);
            }
        } else {
            if (adapter.getItem(1) instanceof OfficialHornItem) {
                mHornNotice = null;
                adapter.removeItemAt(1);
            }
        }
    }

    /**
     * Unlike the horn, the welfare item takes over position 1 even when a horn is there, by
     * replacing it in place. Exposure is reported when it replaces a horn or is newly added, not
     * when it replaces an older welfare item.
     */
    private void addNewNotice(Object[] params) {
        if (checkAdapterData()) {
            return;
        }
        if (params != null && params.length > 0 && params[0] instanceof DataWelfareMultipleBenefits) {
            newUserNotice = new WelfareBenefitsItem((DataWelfareMultipleBenefits) params[0]);
            if (adapter.getItem(1) instanceof OfficialHornItem) {
                adapter.update(newUserNotice, 1);
                newUserNotice.reportExposure();
            } else if (!(adapter.getItem(1) instanceof WelfareBenefitsItem)) {
                adapter.addItem(1, newUserNotice);
                newUserNotice.reportExposure();
            } else {
                adapter.update(newUserNotice, 1);
            }
        } else {
            // Params without welfare data remove the welfare item only if it currently sits at
            // position 1.
            if (adapter.getItem(1) instanceof WelfareBenefitsItem) {
                newUserNotice = null;
                adapter.removeItemAt(1);
            }
        }
    }

    /**
     * The in-flight flag is set before the request. TAG is passed as the request tag, and
     * onDestroy cancels calls by that same tag.
     */
    private void getRecommendBookList() {
        requstRecommendBooksing.set(true);
        SingletonCache.get(HomePageLoader.class).loadHomepageLower(TAG, tabName, booksListPage, getScreenName(), new DataCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> msg, int responseFormCache, String errorMsg) {
                // A responseFormCache of 2001 marks the book list as finished, which switches
                // onLoadMore to the info stream; this is set even when the activity has gone.
                isNoMoreBookList = responseFormCache == 2001;
                if (mActivity != null && !mActivity.isFinishing() && mRefresh != null) {
                    refreshComplete();
                    requstRecommendBooksing.set(false);
                    // 推荐流 添加信息流上面
                    adapter.addItems(getInsertIndex(), msg);
                    requstRecommendBooksErrorCount = 0;
                }
            }

            @Override
            public void onFailure(int requestType, int errorCode, String errorMsg) {
                refreshComplete();
                // The page counter is stepped back so the next load-more asks for the same page
                // again.
                booksListPage--;
                requstRecommendBooksing.set(false);
                requstRecommendBooksErrorCount++;
            }
        });
    }

    /**
     * 获取推荐可插入的位置
     */
    private int getInsertIndex() {
        // Example: with 10 items and the spacer last, pos is 9 and new items fill positions 9
        // onward with the spacer pushed after them. Without the spacer, items are inserted at the
        // top.
        int pos = adapter.getItems().indexOf(mBottomSpace);
        if (pos != -1) return pos;
        return 0;
    }

    /**
     * Info-stream pages use page and pageSize and, unlike book-list pages, change no error count
     * or in-flight flag.
     */
    private void getRecommendStream() {
        SingletonCache.get(HomePageLoader.class).loadInfoStream(tabName, page, pageSize, getScreenName(), new DataCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> msg, int responseFormCache, String errorMsg) {
                if (mActivity != null && !mActivity.isFinishing() && mRefresh != null) {
                    refreshComplete();

                    adapter.addItems(getInsertIndex(), msg);
                }
            }

            @Override
            public void onFailure(int requestType, int errorCode, String errorMsg) {
                refreshComplete();
            }
        });
    }

    private void getDataByNet(int... style) {
        getDataByNet(false, style);
    }

    /**
     * Records the request time first; refreshDataIfNeed uses a time above 0 to know a request has
     * been made. The style varargs are passed on to loadHomepageUpperOnly unchanged.
     */
    private void getDataByNet(boolean showUpdateTips, int... style) {
        mLastRequestDataTime = System.currentTimeMillis();
        // With no cached channels, a channel refresh is requested over EventBus alongside this
        // load.
        if (!ChannelCache.getInstance().hasChannel()) {
            //首页频道为空，需要请求
            EventBus.getDefault().post(new Intent("ACTION_REFRESH_CHANNEL"));
        }
        // 只会走首绘接口
        SingletonCache.get(HomePageLoader.class).loadHomepageUpperOnly(getViewLifecycleOwner(), tabName, getScreenName(), new ResponseCallback<List<MulItem>>() {
            @Override
            public void onSuccess(List<MulItem> entrys, int responseFormCache, String errorMsg) {
                if (mActivity != null && !mActivity.isFinishing() && mRefresh != null) {
                    refreshComplete();
                    if (!CollectionUtils.isListEmpty(entrys)) {
                        updateTopTheme(entrys.get(0));
                        setAdapterData(entrys);
                    }
                    mRefresh.setEnableLoadMore(true);
                    // An empty result leaves the loading view up as the list's empty view with
                    // showState(false, true, ""); data hides it, and the update toast appears only
                    // when showUpdateTips is true, which only refreshDataIfNeed passes.
                    if (CollectionUtils.isListEmpty(entrys)) {
                        loadingView.showState(false, true, "");
                    } else {
                        loadingView.stopLoading();
                        loadingView.setVisibility(View.GONE);
                        if (showUpdateTips) {
                            ZyToast.createText(getContext(), getString(R.string.home_recommend_update_tips), Toast.LENGTH_SHORT).show();
                        }
                    }
                    scrollToTop();
                }
            }
        }, style);
    }

    /**
     * After jumping to the top, the list check and the delayed autoplay check run again because
     * the visible items changed.
     */
    private void scrollToTop() {
        if (recycler != null) {
            recycler.scrollToPosition(0);
            SingletonCache.get(HomeListHelper.class).postCheck(recycler, 0);
            sendEmptyMessageDelayed(MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS, MSG_WHAT_NOTIFY_ANIM_VIEW_STATUS_DELAY_TIME);
        }
    }

    /**
     * 刷新逻辑
     */
    private void refreshComplete() {
        // Ends both the refresh and load-more spinners, since either one may have started the
        // request.
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    public void setUserVisibleAutoPlay(boolean isVisibleToUser) {
        if (adapter != null) {
            adapter.setFlagAndNotify(isVisibleToUser);
        }
    }

    /**
     * Reloads only after at least one getDataByNet call, only while the fragment is visible, and
     * then only when forced or the refresh interval has passed. onResume passes false, so only the
     * interval applies there.
     */
    private void refreshDataIfNeed(boolean isWaitDataCheck) {
        // 只走首绘接口
        if (mLastRequestDataTime > 0 && getCurrentVisibleStatus() && (isWaitDataCheck || isOverDeadline())) {
            getDataByNet(true);
        }
    }

    private boolean isOverDeadline() {
        // Seconds are converted to milliseconds as a long. For example, an interval of 300 seconds
        // means a reload once more than 300000 ms have passed since the last request.
        return System.currentTimeMillis() - mLastRequestDataTime > AppConstants.HOME_REFRESH_INTERVAL_SECONDS * 1000L;
    }

    private void updateTopTheme(MulItem mulItem) {
        // Posts true only when the first item of the loaded list is a banner.
        StateEventModel.getInstance().getUnlockChanged().setValue(mulItem instanceof HomeBannerItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay is switched off while paused; onResume and each scroll-state change turn it
        // back on.
        setUserVisibleAutoPlay(false);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the adapter is released, both loader listeners are removed,
        // and pending calls tagged with TAG are cancelled before the superclass runs.
        if (adapter != null) {
            adapter.release();
        }
        SingletonCache.get(NoticeWelfareLogic.class).removeListener(this);
        SingletonCache.get(HomePageLoader.class).removeListener(this);
        CanCallManager.cancelCallByTag(TAG);
        super.onDestroy();
    }

    @Override
    public void setShareRecyclerViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        shareRecycledViewPool = recycledViewPool;
    }

}
