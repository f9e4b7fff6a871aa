/*
 * Shows one wallpaper tab as a staggered grid: a banner row, a second fixed row, then a paged
 * stream of wallpapers, with pull-to-refresh and load-more. The presenter does the loading and
 * reports back through getDataSuccess or getDataError for the first page and getMoreDataSuccess or
 * getMoreDataError for later pages. Each of these callbacks first makes sure the header and list
 * are set up. pageNum holds the last page that loaded, and load-more asks for the page after it.
 * Initial data is requested once the main thread goes idle after initView, while refresh, retry
 * and fetchData call reloadData with the page size.
 */
package com.welbeno.welsara.main;

import com.cytatro.utils.DensityUtils;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeWallpaperTabAdapter;
import com.welbeno.welsara.main.bean.HomeWallpaperItem;
import com.welbeno.welsara.main.bean.HomeWallpaperResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperStreamResponse;
import com.welbeno.welsara.main.presenter.HomeWallpaperTabPresenter;
import com.welbeno.welsara.report.ExposureStaggeredAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWallpaperTabFragment extends BaseMvpLazyLoadFragment<HomeWallpaperTabFragment, HomeWallpaperTabPresenter> implements OnRefreshListener {

    /**
     * Argument key for the tab name, which getScreenName also puts into the screen name.
     */
    public static final String INTENT_KEY_NAME = "intent_key_name";
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private HomeWallpaperTabAdapter adapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private String mTabName;
    /**
     * Stays -1 only when there are no arguments; with arguments but no channel entry,
     * Bundle.getInt gives 0.
     */
    private int mChannelId = -1;

    /**
     * Changes only when a load succeeds, so a failed load-more asks for the same page again next
     * time.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int spanCountNum = 2;
    /**
     * Reset in initView so each new view of this fragment gets its own header setup and adapter.
     */
    private boolean isInit = false;

    /**
     * On pads a page holds 24 items in 4 columns instead of 10 in 2. These values are set on the
     * instance, not stored in the arguments. onCreate sets them again, so a fragment recreated by
     * the system from its arguments gets them too.
     */
    public static HomeWallpaperTabFragment newInstance(String name, int channelId) {
        HomeWallpaperTabFragment introFragment = new HomeWallpaperTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_NAME, name);
        bundle.putInt("intent_tab_channel_id", channelId);
        introFragment.setArguments(bundle);
        if (PadUtils.isPad()) {
            introFragment.pageSize = 24;
            introFragment.spanCountNum = 4;
        }
        return introFragment;
    }

    @Override
    protected Class<HomeWallpaperTabPresenter> getPresenterClass() {
        return HomeWallpaperTabPresenter.class;
    }

    @Override
    public String getScreenName() {
        // A null tab name is formatted as the text null, giving main-null.
        return String.format("main-%s", mTabName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTabName = arguments.getString(INTENT_KEY_NAME);
            mChannelId = arguments.getInt("intent_tab_channel_id");
        }
        if (PadUtils.isPad()) {
            pageSize = 24;
            spanCountNum = 4;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_wallpaper_tab);
        showProgress(true, false, "");
        // The fragment can outlive its view, so the flag is cleared before initVSContent to
        // rebuild the list for the newly inflated layout.
        isInit = false;
        initVSContent();
        initDefaultData();
    }

    /**
     * initView and every data callback call this, so it runs only once per view. A second run of
     * initRecyclerView would replace the adapter and add another item decoration.
     */
    private void initVSContent() {
        if (isInit) {
            return;
        }
        isInit = true;
        setUpRefreshHeaderStyle();
        initRecyclerView();
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // Tied to the view lifecycle, so the observer stops when the view is destroyed; each style
        // change reapplies the header setup, including both listeners.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), value -> {
            setUpRefreshHeaderStyle();
        });
    }

    private void initDefaultData() {
        //主线程空闲时加载初始数据
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Returning false removes the idle handler, so the initial load is requested once
                // per initView.
                mPresenter.loadInitData();
                return false;
            }
        });
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(v -> {
            // The retry button shows the loading state again before reloading from the first page.
            loadingView.showState(true, false, "");
            mPresenter.reloadData(pageSize);
        });
    }

    public void setUpRefreshHeaderStyle() {
        mRefreshHeader.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
        mRefreshHeader.setTvRefreshColor(getResources().getColor(R.color.colorBlack6));
        mRefresh.setPrimaryColorsId(R.color.colorWhite);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableRefresh(true);
        // Setting a listener replaces the previous one, so calling this again on style changes
        // does not stack listeners.
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded; pageNum itself moves only in
                // getMoreDataSuccess.
                mPresenter.loadMoreStream(pageNum + 1, pageSize);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTopViewBackground();
        setUserVisibleAutoPlay(true);
        // The adapter is null until initRecyclerView has run, so resume before setup does nothing
        // here.
        ExposureStaggeredAdapter exposureAdapter = adapter;
        if (exposureAdapter != null) {
            exposureAdapter.requestExposure();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleAutoPlay(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from the start; getDataSuccess then resets pageNum to the page
        // the presenter reports.
        mPresenter.reloadData(pageSize);
    }


    @Override
    public void fetchData() {
        showProgress(true, false, "");
        mPresenter.reloadData(pageSize);
    }

    public void setUserVisibleAutoPlay(boolean visible) {
        HomeWallpaperTabAdapter tempAdapter = adapter;
        if (tempAdapter != null) {
            tempAdapter.setBannerAutoPlay(visible);
        }
    }

    private void initRecyclerView() {
        // The span count is fixed when the adapter and layout manager are built: 2 columns, or 4
        // on pads.
        adapter = new HomeWallpaperTabAdapter(getActivity(),spanCountNum);
        adapter.setOnItemClickListener(new OnItemClickListener<HomeWallpaperItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, HomeWallpaperItem data, int position) {
                if (data == null) return;
                // Types 1 and 2 are the two fixed rows built in onLoadInitResult; tapping them
                // opens nothing.
                if (1 == data.getItemViewType() ||
                    2 == data.getItemViewType()) {
                    return;
                }
                WallpaperReportUtils.reportHomeWallpaperClick(data);
                // Hands over the page number and size stored on the item when it was loaded, along
                // with its list id and section id.
                WallPaperActivity.startActivity(getActivity(), data.getWallpaperBean().wallpaperListId, data.getSection_id(), data.getPageNum(), data.getPageSize());
            }
        });
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCountNum, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Worked example at a density of 3: offset is 45 px. In 2 columns, span 0 gets left 45 and
        // right 15, and span 1 gets left 15 and right 45, so the columns are 30 px apart. In 4
        // columns, spans 1 to 3 all take the else branch.
        int offset = DensityUtils.dp2px(15.0F);
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                HomeWallpaperItem item = adapter.getItem(childAdapterPosition);
                // Type 1 items get no margins at all; every other item, type 2 included, gets the
                // top offset and side offsets by span.
                if (item == null || item.getItemViewType() == 1) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    return;
                }
                StaggeredGridLayoutManager.LayoutParams lp =(StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                outRect.top = offset;
                if (spanIndex == 0) {
                    outRect.left = offset;
                    outRect.right = offset / 3;
                } else {
                    outRect.right = offset;
                    outRect.left = offset / 3;
                }
            }
        };
        // When the list has no items, the loading view is shown as its empty view.
        if (recyclerView instanceof RecyclerViewEmpty) {
            ((RecyclerViewEmpty)recyclerView).setEmptyView(loadingView);
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while a fling settles and resumed when the list stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //从fling状态切至这个一个 就不复原了
                        if (preScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            // A drag that interrupts a fling keeps loading paused; a drag starting
                            // from rest resumes it.
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;
                }
                // Remembered so the next state change can tell a drag after a fling from a drag
                // from rest.
                preScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement is passed on, and each move goes to the shared
                // HomeListHelper instance.
                if (dy != 0) {
                    SingletonCache.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
    }

    // 0未滑动 1拖动 2fling
    private int preScrollState;

    public void getMoreDataError() {
        // Only stops the footer animation; the list and pageNum stay unchanged.
        mRefresh.finishLoadMore();
    }

    public void getMoreDataSuccess(int pageNum, HomeWallpaperStreamResponse streamResponse) {
        // Stored before the items are built, so the next load-more asks for pageNum + 1.
        this.pageNum = pageNum;
        onLoadMoreResult(pageNum, streamResponse);
    }

    private void onLoadMoreResult(int pageNum, HomeWallpaperStreamResponse streamResponse) {
        // Makes sure the adapter exists before items are appended to it.
        initVSContent();
        final List<HomeWallpaperItem> newList = new ArrayList<>();
        // A null list appends nothing.
        List<WallpaperBean> wallpaper_info = streamResponse.getWallpaper_info();
        if (wallpaper_info != null) {
            for (int i = 0; i < wallpaper_info.size(); i++) {
                WallpaperBean wallpaperBean = wallpaper_info.get(i);
                HomeWallpaperItem homeWallpaperItem = new HomeWallpaperItem(wallpaperBean);
                setSectionInfo(i, homeWallpaperItem, streamResponse);
                // Each item remembers the page it came from; locationPosition counts from 1 within
                // that page's response.
                homeWallpaperItem.setPageNum(pageNum);
                homeWallpaperItem.setPageSize(pageSize);
                newList.add(homeWallpaperItem);
            }
            adapter.appendItems(newList);
        }
        // The footer is stopped even when the response carried no list.
        mRefresh.finishLoadMore();
    }

    public void getDataError(boolean isSaveAPP) {
        initVSContent();
        mRefresh.finishRefresh();
        // When isSaveAPP is true, the loading view keeps its current state instead of switching to
        // the error state.
        if (!isSaveAPP) {
            showProgress(false, true, "");
        }
    }

    public void getDataSuccess(int defaultPageNum, HomeWallpaperResponse response) {
        initVSContent();
        pageNum = defaultPageNum;
        onLoadInitResult(false, pageNum, response);
    }

    public void onLoadInitResult(boolean isSaveApp, int defaultPageNum, HomeWallpaperResponse dataBeans) {
        initVSContent();
        // Once the views are unbound, mRefresh is null and the result is dropped without touching
        // the adapter.
        if (mRefresh == null) return;
        // This is the adapter's own list, so the removals below change what it shows directly.
        List<HomeWallpaperItem> currData = adapter.getItems();
        List<HomeWallpaperItem> newList = new ArrayList<>();
        // The first two rows are always a type 1 item carrying the banner response and a type 2
        // item, both with the banner's section id.
        newList.add(new HomeWallpaperItem(1,dataBeans.mHomeWallpaperBannerResponse.getSection_id()).setHomeWallpaperBanner(dataBeans.mHomeWallpaperBannerResponse));
        newList.add(new HomeWallpaperItem(2,dataBeans.mHomeWallpaperBannerResponse.getSection_id()));
        HomeWallpaperStreamResponse streamResponse = dataBeans.mHomeWallpaperStreamResponse;
        List<WallpaperBean> wallpaper_info = streamResponse.getWallpaper_info();
        if (wallpaper_info != null) {
            // Load-more is turned on only when the stream returned a list; a null list turns it
            // off.
            mRefresh.setEnableLoadMore(true);
            for (int i = 0; i < wallpaper_info.size(); i++) {
                WallpaperBean wallpaperBean = wallpaper_info.get(i);
                HomeWallpaperItem homeWallpaperItem = new HomeWallpaperItem(wallpaperBean);
                setSectionInfo(i, homeWallpaperItem, streamResponse);
                homeWallpaperItem.setPageNum(defaultPageNum);
                homeWallpaperItem.setPageSize(pageSize);
                newList.add(homeWallpaperItem);
            }
        } else {
            mRefresh.setEnableLoadMore(false);
        }
        //是否与之前处理的数据一致，
        boolean isSameData = isSameInitContent(newList, currData);
        // True when the new list equals the start of the current one. For example, with 22 shown
        // and 12 new, the loop removes indices 21 down to 12 and then reports 10 items removed
        // from position 12. With equal sizes, nothing is removed or reported.
        if (isSameData) {
            //有的话只删除多余的item
            int newSize = newList.size();
            int currListSize = currData.size();
            boolean needNotifyItemMoved = currListSize > newSize;
            for (int index = currListSize; index > newSize; index--) {
                currData.remove(index - 1);
            }
            if (needNotifyItemMoved) {
                adapter.notifyItemRangeRemoved(newSize, currListSize - newSize);
            }
        } else {
            //没有就全部添加
            currData.clear();
            currData.addAll(newList);
            // Otherwise the whole list is replaced and handed back to the adapter as the same list
            // object.
            adapter.setItems(currData);
        }
        mRefresh.finishRefresh();
        if (!isSaveApp) {
            showProgress(false, false, "");
        }

        // Runs after the list changes so the top background matches what is now shown.
        setTopViewBackground();
    }

    private void setSectionInfo(int defaultChildPosition, HomeWallpaperItem homeWallpaperItem, HomeWallpaperStreamResponse streamResponse) {
        if (homeWallpaperItem == null || streamResponse == null) return;
        homeWallpaperItem.setDisplay_type(streamResponse.getDisplay_type());
        homeWallpaperItem.setSection_id(streamResponse.getSection_id());
        homeWallpaperItem.setSection_name(streamResponse.getSection_name());
        homeWallpaperItem.setSection_order(streamResponse.getSection_order());
        homeWallpaperItem.setSection_type(streamResponse.getSection_type());
        // The index is 0-based and the stored position is 1-based, so the third wallpaper gets 3.
        homeWallpaperItem.setLocationPosition(defaultChildPosition + 1);
    }

    private boolean isSameInitContent(List<HomeWallpaperItem> newList, List<HomeWallpaperItem> currData) {
        // An empty current list never counts as the same, so the first load always goes through
        // the full replace.
        if (CollectionUtils.isEmpty(currData)) {
            return false;
        }
        int currDataSize = currData.size();
        int newListSize = newList.size();
        // A longer new list means new content, so everything is replaced and nothing is trimmed.
        if (newListSize > currDataSize) {
            return false;
        }
        for (int i = 0; i < newListSize; i++) {
            //老数据包含比它大 一个个判断相等就相等
            HomeWallpaperItem newIntroItem = newList.get(i);
            HomeWallpaperItem currData1 = currData.get(i);
            // Relies on HomeWallpaperItem.equals to decide whether a row can stay in place.
            boolean equals = newIntroItem.equals(currData1);
            if (!equals) {
                return false;
            }
        }
        return true;
    }

    private void showProgress(boolean showView, boolean isRequestFailed, String errorContent) {
        // The loading view is null after unbind, so late callbacks do nothing here.
        if (loadingView == null) return;
        loadingView.showState(showView, isRequestFailed, errorContent);
    }

    private void setTopViewBackground() {
        SingletonCache.get(HomeListHelper.class).updateTopViewBackground(recyclerView);
        StateEventModel.getInstance().getTopBackgroundState().setValue(false);
    }
}
