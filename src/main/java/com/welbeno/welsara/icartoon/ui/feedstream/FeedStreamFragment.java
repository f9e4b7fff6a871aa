/*
 * Shows a paged, pull-to-refresh feed of comic recommendations for one channel, configured by the
 * arguments that getInstance stores. On first fetch it reads a cached first page on a background
 * pool while it requests the network page. A successful network reply sets mHasInitData, so a
 * cache result that arrives later is ignored. requestData blocks overlapping requests through
 * mIsRefreshing, which refreshComplete clears, and handleData turns each reply item into a row
 * type by its displayType. A style change from DataSourceManager forces a replacing first-page
 * load, delayed through mPendingStyleChange while a request runs.
 */
package com.welbeno.welsara.icartoon.ui.feedstream;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentComicActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamBean;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.ui.feedstream.component.CommentItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.FeedStreamAdapter;
import com.welbeno.welsara.icartoon.ui.feedstream.component.LargePictureItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.LastDataHeaderItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.OnePictureItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.RightPictureItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.ThreePictureItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.ThreePictureTitleItem;
import com.welbeno.welsara.icartoon.ui.feedstream.component.TwoPictureItem;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import app.api.ApiUrls;
import app.api.AppConstants;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedStreamFragment extends BaseLazyLoadFragment implements
        OnRefreshListener, OnLoadMoreListener {

    /**
     * The prefix plus channelId keys both the stored last-update time and the cached reply, so
     * channel 5 uses "feed_stream_5" for both.
     */
    private static final String KEY_FEED_STREAM_ID_PRE = "feed_stream_";
    /**
     * Page 0 is the first page. isFirstIndex compares mCurrentPage with it to choose between
     * replacing or prepending rows and appending them.
     */
    private static final int PAGE_INIT_INDEX = 0;

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter mFooterView;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    private FeedStreamAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Goes up by one after each successful reply that carries a list, including an empty first
     * page. It is reset to 0 by refresh and by a style change.
     */
    private int mCurrentPage = PAGE_INIT_INDEX;
    /**
     * Replaced by the size of each non-empty first page. setNoMore then treats any shorter page as
     * the last one: after a first page of 6, a page of 4 ends load-more.
     */
    private int mPageSize = 6;
    /**
     * Set by the first successful reply that is not discarded. From then on, the cache callback in
     * getCache leaves the list alone.
     */
    private boolean mHasInitData = false;
    /**
     * 当前频道Id
     */
    private int channelId = -1;
    /**
     * 频道名称
     */
    private String mTabName;


    /**
     * Adapter position of the LastDataHeaderItem row, or -1 when there is none. The divider colour
     * provider reads it to hide lines next to that row.
     */
    private int mLastDataHeaderIndex = -1;

    /**
     * feedStreamType = 0 为更新板块，其余为其他板块
     */
    private int feedStreamType;


    /**
     * The bundle keys here must match the ones initParams reads in onCreate.
     */
    public static FeedStreamFragment getInstance(String tabName, int channelId, int feedStreamType) {
        FeedStreamFragment feedStreamFragment = new FeedStreamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_tab_channel_name", tabName);
        bundle.putInt("intent_tab_channel_id", channelId);
        bundle.putInt("intent_type", feedStreamType);
        feedStreamFragment.setArguments(bundle);
        return feedStreamFragment;
    }

    private boolean mIsRefreshing;

    /**
     * Set when the style changes while a request runs; that reply is dropped and a first page is
     * loaded instead.
     */
    private boolean mPendingStyleChange;

    /**
     * If a key is missing, its default stays: channel -1, a null tab name and type 0.
     */
    private void initParams() {
        if (getArguments() != null) {
            if (getArguments().containsKey("intent_tab_channel_name")) {
                mTabName = getArguments().getString("intent_tab_channel_name");
            }
            if (getArguments().containsKey("intent_tab_channel_id")) {
                channelId = getArguments().getInt("intent_tab_channel_id", -1);
            }
            if (getArguments().containsKey("intent_type")) {
                feedStreamType = getArguments().getInt("intent_type");
            }
        }
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // The observer is tied to the view lifecycle, and LiveData hands over its current value,
        // if it holds one, once the owner becomes active. So this can fire right after the view is
        // created as well as on later style changes.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), source -> {
            notifyChangeSex();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public void initView(Bundle viewSavedInstanceState) {
        setContentView(R.layout.fragment_smart_refresh);
        initRefreshLayout();
        initRecyclerView();
        // The loading state stays shown until cached or network data fills the list.
        setUpLoadingView(true, false, null);
    }

    @Override
    public void fetchData() {
        // The cache read runs asynchronously next to the request. isShouldUpdate also records the
        // current time whenever it returns true.
        getCache();
        requestData(isShouldUpdate());
    }


    @Override
    public void initListener(Bundle viewSavedInstanceState) {
        // Retry shows the spinner again and repeats the request. Whether that request replaces
        // rows depends on whether the update interval has passed.
        mLoadingView.setOnTryAgainOnClickListener(v -> {
            setUpLoadingView(true, false, null);
            requestData(isShouldUpdate());
        });
        mAdapter.setOnItemClickListener(new FeedStreamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MulItem item, FeedStreamItemBean data, int position) {
                // The click is reported before navigating, whatever the row type.
                reportRecommendClick(data);
                if (item instanceof CommentItem) {
                    CommentComicActivity.startActivity(getActivity(), data.comicId, data.comicName, data.comicDes);
                } else if (item instanceof ThreePictureItem || item instanceof LargePictureItem || item instanceof RightPictureItem) {
                    go2Read(getActivity(), data);
                } else {
                    ChannelUtils.startComicDetailSimple(null, getActivity(), data.comicId, data.comicName);
                }
            }

            @Override
            public void onHeaderClick() {
                // A tap on the header row works like a pull-to-refresh.
                onRefresh(mRefreshLayout);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calls with dy of 0, which RecyclerView sends after layout changes, are not
                // passed on to HomeListHelper.
                if (dy != 0) {
                    ServiceLocator.<HomeListHelper>get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // While a request is running, the pull gesture is ended at once instead of starting a
        // second request.
        if (mIsRefreshing) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
        } else {
            // Resetting to page 0 sends the reply through the first-page branch of onSuccess.
            mCurrentPage = PAGE_INIT_INDEX;
            requestData(isShouldUpdate());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Passing false means a reply on a later page is appended. While the page is still 0, a
        // reply into a non-empty list is prepended with the header row.
        requestData(false);
    }


    /***
     * 判断是否更新
     */
    private boolean isShouldUpdate() {
        // Works in seconds. A missing key returns updateIntervalSeconds itself, so the check
        // passes on the first run: with an interval of 600 and a current time of 1000000, 999400 ≥
        // 600. A passing check stores the current time, so a second call within the interval
        // returns false.
        long curTime = System.currentTimeMillis() / 1000;
        long lastUpdateTime = PreferenceUtils.getLong(KEY_FEED_STREAM_ID_PRE + channelId, AppConstants.updateIntervalSeconds, getContext());
        if (curTime - lastUpdateTime >= AppConstants.updateIntervalSeconds) {
            PreferenceUtils.putLong(KEY_FEED_STREAM_ID_PRE + channelId, curTime, getContext());
            return true;
        }
        return false;
    }

    /***
     * 检查网络后跳转阅读
     */
    private void go2Read(Activity activity, FeedStreamItemBean model) {
        // The reader opens only with a network connection and a non-empty comicId.
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        if (!TextUtils.isEmpty(model.comicId)) {
            ComicNavigator.startChapterReadWithFlag(activity, model.comicId, model.getChapterId(), true);
        }
    }

    /**
     * 请求数据
     *
     * @param refresh true 即会复位，false 不会复位
     */
    private void requestData(final boolean refresh) {
        // There is no request without a logged-in user or while one is running. In that case the
        // method returns without touching the refresh layout.
        if (UserManager.getInstance().getUser() == null || mIsRefreshing) {
            return;
        }
        // The flag is cleared by refreshComplete, and by nothing else.
        setIsRefreshing(true);

        // feedstream_type folds every non-zero type into 1. streamid sends the stored last-update
        // time for this channel, with the same default as isShouldUpdate.
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("stream_api/v1/feedstream"))
                .add("feedstream_type", feedStreamType == 0 ? 0 : 1)
                .add("channel_id", channelId)
                .add("streamid", PreferenceUtils.getLong(KEY_FEED_STREAM_ID_PRE + channelId, AppConstants.updateIntervalSeconds, getContext()))
                .setTag(TAG)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<FeedStreamBean>>() {
                    @Override
                    public void doingInThread(BaseResult<FeedStreamBean> response) {
                        // Copies the reply's section_id into each item's page config, so that
                        // click reports read it from the item.
                        super.doingInThread(response);
                        FeedStreamBean data = response == null ? null : response.data;
                        if (data == null || data.personalizedComicData == null) {
                            return;
                        }
                        for (FeedStreamItemBean comicRecommendModel : data.personalizedComicData) {
                            //替换为网络请求获取
                            comicRecommendModel.getPageConfig().setSectionId(data.section_id);
                        }
                    }

                    @Override
                    public void onFailure(int status, int statusCode, String desc) {
                        // A reply that arrives after the activity is gone changes nothing here,
                        // and mIsRefreshing is left as it was.
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            // If the style changed while the request ran, the failure is discarded
                            // and a first-page request starts instead.
                            if (restartAfterStyleChange()) {
                                return;
                            }
                            //当前页面数据为空时显示错误页
                            if (isAdapterEmpty()) {
                                // The error page replaces the list only when nothing is shown, not
                                // even cached rows. Otherwise the existing rows stay visible.
                                setUpLoadingView(false, true, getString(R.string.msg_network_error));
                            }
                            refreshComplete(false);
                            // A failed request is no last page, so load-more stays available.
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<FeedStreamBean> response) {
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        if (restartAfterStyleChange()) {
                            return;
                        }
                        // Setting this before any branch stops a slower cache read from
                        // overwriting network results, even an empty reply.
                        mHasInitData = true;
                        try {
                            FeedStreamBean data = response == null ? null : response.data;
                            // A null body shows the no-content page on an empty first load and
                            // marks the list as having no more data.
                            if (data == null) {
                                //在首次加载数据时，数据为空，显示无内容默认页
                                if (isFirstIndex() && isAdapterEmpty()) {
                                    setUpLoadingView(false, true, null);
                                }
                                setNoMore(null);
                                refreshComplete(false);
                                return;
                            }
                            if (data.personalizedComicData != null) {
                                if (isFirstIndex()) {
                                    if (data.personalizedComicData.isEmpty()) {
                                        //在首次加载数据时，数据为空，显示无内容默认页
                                        if (isAdapterEmpty()) {
                                            setUpLoadingView(false, false, null);
                                        }
                                    } else {
                                        mLoadingView.stopLoading();
                                        mLoadingView.setVisibility(View.GONE);
                                        // Later pages are measured against this first-page size in
                                        // setNoMore.
                                        mPageSize = data.personalizedComicData.size();
                                        // A refresh or an empty list replaces all rows and clears
                                        // the header index. Otherwise, for example when cached
                                        // rows are shown and the interval has not passed, the new
                                        // rows are put in front, followed by the header that marks
                                        // older data.
                                        if (refresh || isAdapterEmpty()) {
                                            mLastDataHeaderIndex = -1;
                                            mAdapter.setItems(handleData(data.personalizedComicData));
                                        } else {
                                            addData(handleData(data.personalizedComicData));
                                        }
                                        // Scrolling to the top makes the new first-page rows
                                        // visible.
                                        mRecyclerView.scrollToPosition(0);
                                        // The whole reply is stored under the channel key, and
                                        // getCache reads it on the next fetch.
                                        ChannelUtils.putCacheAsync(KEY_FEED_STREAM_ID_PRE + channelId, data);
                                    }
                                } else {
                                    addData(handleData(data.personalizedComicData));
                                }
                                // The completion text shows how many items arrived, which can be 0
                                // for an empty first page.
                                mRefreshHeader.setRefreshCompleteText(getString(R.string.update_recommend_refresh_complete_str, data.personalizedComicData.size()));
                                refreshComplete(true);
                                setNoMore(data.personalizedComicData);
                                mCurrentPage++;
                            } else {
                                //在首次加载数据时，数据为空，显示无内容默认页
                                if (isFirstIndex() && isAdapterEmpty()) {
                                    setUpLoadingView(false, false, null);
                                }
                                refreshComplete(false);
                                setNoMore(null);
                            }
                        } catch (Throwable t) {
                            // Exceptions thrown while updating the list are printed and swallowed.
                            t.printStackTrace();
                        }
                    }

                });


    }

    private void setNoMore(List<FeedStreamItemBean> list) {
        if (mRefreshLayout == null) {
            return;
        }
        // More data is assumed only when the page is at least mPageSize long. With mPageSize 6, a
        // list of 6 keeps load-more on, while 5 or null ends it until setNoMoreData(false) runs.
        boolean hasMoreData = list != null && list.size() >= mPageSize;
        if (hasMoreData) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    /***
     * 添加数据
     */
    private void addData(List<MulItem> modelList) {
        // Null or empty lists are ignored. On the first page, the old header is removed before
        // inserting so that its recorded index is still valid. Then the new rows go to the top and
        // the header goes right after them: 6 new rows take positions 0 to 5, the header takes 6,
        // and older rows follow from 7.
        if (CollectionUtils.isListNotEmpty(modelList)) {
            if (isFirstIndex()) {
                removeLastDataHeaderIfNeed();
                int headerItemCount = modelList.size();
                mAdapter.addItems(0, modelList);
                addLastDataHeader(headerItemCount);
            } else {
                mAdapter.appendItems(modelList);
            }
        }
    }


    private void setIsRefreshing(boolean isRefreshing) {
        mIsRefreshing = isRefreshing;
    }

    private void initRefreshLayout() {
        // Refresh and auto load-more both route back into this fragment's onRefresh and
        // onLoadMore.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshHeader.setCompleteDismissShouldDelay(true);
        mRefreshLayout.setBackgroundResource(R.color.color_f7f8fa);
    }

    private void initRecyclerView() {

        mAdapter = new FeedStreamAdapter(getContext());
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);
        mLinearLayoutManager = new LinearLayoutManagerFix(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                getResources().getDimensionPixelSize(R.dimen.dimen_20),
                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        // Dividers are white-margined lines, except where the colour provider makes them
        // transparent.
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(getResources().getColor(R.color.colorWhite))
                .margin(getResources().getDimensionPixelSize(R.dimen.dimen_20), 0)
                .colorProvider(new FlexibleItemDecoration.ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        // Lines at the header and just above it are hidden, as is the line after
                        // the last row. With the header at 6, positions 5 and 6 are transparent.
                        // With the header at 1, position 0 keeps its line because of the > 1
                        // check. With -1, only the last row is affected.
                        if ((mLastDataHeaderIndex > 1 && (position == mLastDataHeaderIndex - 1))
                                || position == mLastDataHeaderIndex
                                || (parent != null && parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1)) {
                            return getResources().getColor(R.color.transparent);
                        }
                        return getResources().getColor(R.color.color_EDEDED);
                    }

                })
                .size(getResources().getDimensionPixelSize(R.dimen.dimen_1))
                .build());
        // The screen name depends on feedStreamType and mTabName, which initParams has already set
        // in onCreate.
        mAdapter.setExposureInfo(getScreenName(), mTabName);

    }

    private boolean isAdapterEmpty() {
        // A missing adapter or item list counts as empty.
        return mAdapter == null || mAdapter.getItems() == null || mAdapter.getItems().isEmpty();
    }

    private boolean isFirstIndex() {
        return mCurrentPage == PAGE_INIT_INDEX;
    }

    @Override
    public String getScreenName() {
        // Type 0 gives "main-更新-" plus the tab name, and the update_recommend tab name is shown as
        // update_recommend_old. Any other type gives "main-" plus the tab name.
        if (feedStreamType == 0) {
            if (TextUtils.equals(mTabName, ResourceUtils.getString(R.string.update_recommend))) {
                return String.format("main-更新-%s", ResourceUtils.getString(R.string.update_recommend_old));
            }
            return String.format("main-更新-%s", mTabName);
        }
        return String.format("main-%s", mTabName);
    }


    private void refreshComplete(boolean success) {
        if (mRefreshLayout != null) {
            // mIsRefreshing is cleared only when the layout exists. Each path that ends a request
            // goes through here.
            mRefreshLayout.finishRefresh(success);
            setIsRefreshing(false);
        }
    }

    private void getCache() {
        // The disposable is registered under TAG. If there is no cache entry, the job returns an
        // empty bean marked isLocalData instead of null.
        RxUtils.addDisposable(TAG, ThreadPool.getInstance()
                .submit(new Job<FeedStreamBean>() {
                            @Override
                            public FeedStreamBean run() {
                                ACache cache = ChannelUtils.getDataCache(App.getInstance());
                                FeedStreamBean data = cache == null ? null : (FeedStreamBean) cache.getAsObject(KEY_FEED_STREAM_ID_PRE + channelId);
                                if (data == null) {
                                    data = new FeedStreamBean();
                                    data.isLocalData = true;
                                }
                                return data;
                            }
                        }, new FutureListener<FeedStreamBean>() {
                            @Override
                            public void onFutureDone(@Nullable FeedStreamBean model) {
                                if (mHasInitData) {
                                    // A network reply has already been applied, so the cached page
                                    // is dropped.
                                    return;
                                }
                                if (model != null) {
                                    //本地acache数据  只需刷新ui界面，但不能作为初始化完成的标志
                                    if (!model.isLocalData) {
                                        mAdapter.setItems(handleData(model.personalizedComicData));
                                        mLoadingView.stopLoading();
                                        mLoadingView.setVisibility(View.GONE);
                                    }
                                    if (mRefreshLayout != null) {
                                        mRefreshLayout.finishRefresh(false);
                                    }
                                }
                            }
                        }
                        , Schedulers.io()));

    }

    /**
     * Drops a reply that arrived after the style changed and loads the first page instead.
     */
    private boolean restartAfterStyleChange() {
        // The flag is cleared first so that the reply to the restarted request is not dropped as
        // well. refreshComplete must clear mIsRefreshing before requestData, or requestData would
        // return at once.
        if (!mPendingStyleChange) {
            return false;
        }
        mPendingStyleChange = false;
        refreshComplete(false);
        requestData(true);
        return true;
    }

    private void notifyChangeSex() {
        // Forces a replacing first-page load. If a request is already running, its reply is
        // dropped and the first-page load starts when it arrives.
        mCurrentPage = PAGE_INIT_INDEX;
        // While a request runs, the reset page index stays in place until restartAfterStyleChange
        // picks it up.
        if (mIsRefreshing) {
            mPendingStyleChange = true;
            return;
        }
        requestData(true);
    }


    private void setUpLoadingView(boolean loading, boolean showRetry, String errorMsg) {
        // The view is always made visible, and its message is then set to the empty-content text.
        mLoadingView.showState(loading, showRetry, errorMsg);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMessage(getString(R.string.update_recommend_empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the list to HomeListHelper each time the fragment resumes.
        ServiceLocator.<HomeListHelper>get(HomeListHelper.class).onListResumed(mRecyclerView);
    }


    private void removeLastDataHeaderIfNeed() {
        if (mLastDataHeaderIndex != -1) {
            // The index is not reset here, because addLastDataHeader overwrites it right after the
            // new rows are inserted.
            mAdapter.removeItemAt(mLastDataHeaderIndex);
        }
    }

    private void addLastDataHeader(int position) {
        mAdapter.addItem(position, new LastDataHeaderItem(getString(R.string.last_data_header_str)));
        mLastDataHeaderIndex = position;
    }

    /**
     * Maps display types 101 to 107 to row classes and drops any other type, so [101, 999, 107]
     * gives a one-picture row and a comment row. A null or empty input returns null, not an empty
     * list.
     */
    private List<MulItem> handleData(List<FeedStreamItemBean> bean) {
        int displayType;
        if (CollectionUtils.isListNotEmpty(bean)) {
            List<MulItem> data = new ArrayList<>();
            for (FeedStreamItemBean model : bean) {
                displayType = model.displayType;
                if (displayType == 101) {
                    data.add(new OnePictureItem(model));
                } else if (displayType == 102) {
                    data.add(new TwoPictureItem(model));
                } else if (displayType == 103) {
                    data.add(new ThreePictureTitleItem(model));
                } else if (displayType == 107) {
                    data.add(new CommentItem(model));
                } else if (displayType == 104) {
                    data.add(new LargePictureItem(model));
                } else if (displayType == 105) {
                    data.add(new RightPictureItem(model));
                } else if (displayType == 106) {
                    data.add(new ThreePictureItem(model));
                }
            }
            return data;
        }
        return null;
    }

    private void reportRecommendClick(FeedStreamItemBean model) {
        if (model == null) {
            return;
        }
        // Sends a generic comic_click event with section details serialised to JSON. Then it sends
        // a chapter or comic click depending on the item's show type, and a trace report.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .setTitle(mTabName);
        String cidsInSectionJson = SectionReportParams.obtainBuilder()
                .setSectionName("章节").setPosition(0)
                .setPassthrough(model.getPassthrough())
                .setTitle("")
                .setScreenName(getScreenName())
                .setSectionId(model.getPageConfig().getSectionId())
                .setDisplayType(model.displayType)
                .setShowType(model.getPageConfig().getShowType())
                .setSectionType("信息流")
                .toJson();
        ReportHelper.getInstance().reportEvent(builder.setTnameInfo(Tname.comic_click)
                .setCid(model.comicId)
                .putParam("labelName", mTabName)
                .setLabels(mTabName)
                .setCidsInSectionJson(cidsInSectionJson)
                .toJsonObject());

        if (model.isChapterShowType()) {
            ComicReportManager.getInstance().reportChapterClick(model.getChapterId(), model.getBhv_data());
        } else {
            ComicReportManager.getInstance();
            ComicReportManager.reportComicClick(model.comicId, model.getBhv_data());
        }
        TraceReportHelper.reportComicTrace(model, getScreenName());
    }

    public void reportFirstExposure() {
        // Public so that other code can start exposure reporting once the adapter exists.
        if (mAdapter != null) {
            mAdapter.requestExposure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // The adapter's resources are released with the fragment, not with its view.
            mAdapter.release();
        }
    }
}
