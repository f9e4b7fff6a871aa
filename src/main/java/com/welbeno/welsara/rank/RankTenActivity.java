/*
 * Shows one ranking list, identified by a book list id and titled by a string, both passed as
 * intent extras. initParams binds the views and sets up the toolbar, the app bar offset listener,
 * pull-to-refresh and the recycler. bindListeners then reads the extras and asks the presenter to
 * load the list. showComics, getDataError and updateCollections are the public methods that fill
 * the list, show an error state or update collect marks. Item clicks, pull-to-refresh and retries
 * all go through the presenter. Exposure reporting is debounced through a handler message so that
 * only the rows still visible 500 ms after a list update or scroll stop are reported.
 */
package com.welbeno.welsara.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.rank.adapter.RankTenAdapter;
import com.welbeno.welsara.rank.adapter.RankTopComicItem;
import com.welbeno.welsara.rank.adapter.RankTopOtherItem;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：十大榜单
 */
public class RankTenActivity extends BaseMvpSwipeBackActivity<RankTenActivity, RankTenPresenter>
        implements OnRefreshListener, ScreenAutoTracker {
    /**
     * Intent extra keys. startActivity writes them and bindListeners reads them back.
     */
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_BOOK_LIST_ID = "INTENT_BOOK_LIST_ID";

    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.tool_bar_line)
    View mToolBarLine;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.loading_view)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.flTop)
    View flTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Stays empty if the extra is missing. It feeds the screen name and the section name of comic
     * exposures.
     */
    private String title = "";
    /**
     * The id passed to presenter.loadRank on the first load, on retry and on pull-to-refresh.
     */
    private String bookListId = "";

    private RankTenAdapter adapter;
    /**
     * Built as a field initializer, so it is bound to the looper of the thread that creates the
     * activity. A message with what == 1 runs reportExposure. Returning false lets
     * Handler.handleMessage also run. onDestroy sets this to null, which turns
     * scheduleExposureReport into a no-op.
     */
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                reportExposure();
            }
            return false;
        }
    });
    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows negative as it collapses.
     * While the bar is within 20 dp of expanded, the toolbar, its line and the status bar view are
     * transparent and use the svg_back icon. Past that point they fade to white and switch to
     * svg_back2 and the other status bar flags.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (Math.abs(verticalOffset) < DensityUtils.dp2px(20.0F)) {
                mToolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                mToolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.transparent));
                mToolBar.setNavigationIcon(R.mipmap.svg_back);
                mToolBarLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                StatusBarUtils.setStatusBarFlags(activity, true, false);
            } else {
                // The fraction collapsed, from 0 to 1. If the scroll range is 0 the division is
                // skipped and the views are fully opaque.
                float alpha = appBarLayout.getTotalScrollRange() != 0
                        ? Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange()
                        : 1.0F;
                alpha = alpha * 2;
                if (alpha > 1) {
                    alpha = 1;
                }
                mToolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                mToolBar.setNavigationIcon(R.mipmap.svg_back2);
                // Adding 0.5 before the int cast rounds to the nearest value, so 0.5 * 255 = 127.5
                // becomes 128.
                mToolBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5F), 255, 255, 255));
                mToolBarLine.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5F), 255, 255, 255));
                mStatusBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5F), 255, 255, 255));
                StatusBarUtils.setStatusBarFlags(activity, true, true);
            }
        }

    };

    /**
     * Stops the pull-to-refresh animation. It is skipped while the bound field is null.
     */
    private void endRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The loading view is set as the recycler's empty view, so it shows while the adapter has no
     * items.
     */
    private void initRecycler() {
        adapter = new RankTenAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        recycler.setEmptyView(mLoadingView);
        recycler.setAdapter(adapter);
        adapter.setRelateBookClickListener(new RankTenAdapter.OnRelateBookClickListener() {
            @Override
            public void onRelateBookClick(RankTopBean.RelateBook relateBook) {
                presenter.reportRelateBookClick(relateBook);
                // A related book list opens another instance of this activity for that list.
                startActivity(RankTenActivity.this, relateBook.title, relateBook.booklist_id);
            }
        });
        adapter.setComicClickListener(new RankTenAdapter.OnComicClickListener() {
            @Override
            public void onItemClick(ComicInfoBean comicInfoBean) {
                // The click is reported with this list's title and id before the comic detail
                // screen opens.
                presenter.reportComicClick(title, bookListId, comicInfoBean);
                ChannelUtils.startComicDetailSimple(null, RankTenActivity.this, comicInfoBean.comic_id, comicInfoBean.comic_name);
            }

            @Override
            public void onCollectClick(ComicInfoBean comicInfoBean) {
                // The presenter receives the collect state as it was at click time, and the report
                // label is chosen from that same state.
                presenter.updateCollection(comicInfoBean.comic_id, comicInfoBean.isCollected);
                presenter.reportRankDetailClick(comicInfoBean.isCollected ? "收藏-取消" : "收藏-添加",
                        comicInfoBean.comic_id, comicInfoBean.comic_name);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only after scrolling settles, so a fling that passes many
                // rows yields one report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport();
                }
            }
        });
    }

    /**
     * 调整ToolBar顶部边距
     */
    private void adjustToolBarMargin() {
        int statusBarHeight = getStatusBarHeight();
        // The top margin is set to the status bar height only when ChannelUtils.isFeatureEnabled()
        // is true.
        if (ChannelUtils.isFeatureEnabled()) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mToolBar
                    .getLayoutParams();
            lp.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(lp);
        }

    }

    /**
     * A null context returns without doing anything. The launch goes through ChannelUtils rather
     * than context.startActivity.
     */
    public static void startActivity(Context context, String itemTitle, String itemId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RankTenActivity.class);
        intent.putExtra(INTENT_TITLE, itemTitle);
        intent.putExtra(INTENT_BOOK_LIST_ID, itemId);
        ChannelUtils.startActivity(null, context, intent);
    }

    /**
     * 顶部悬浮View的高度及其他View处理
     */
    private void initTopViews() {
        // Each posted runnable runs after layout, so measured heights are available. The toolbar
        // is pushed below the status bar, the toolbar line is placed under both, and flTop grows
        // by the status bar height.
        final int statusBarHeight = getStatusBarHeight();
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                mToolBar.setLayoutParams(layoutParams);
            }
        });
        mToolBarLine.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so it returns if the bound field has been cleared by
                // then.
                if (mToolBarLine == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBarLine.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight + mToolBar.getMeasuredHeight(), 0, 0);
                mToolBarLine.setLayoutParams(layoutParams);
            }
        });
        flTop.post(new Runnable() {
            @Override
            public void run() {
                if (flTop == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flTop.getLayoutParams();
                // The new height is the measured height plus the status bar. Example: 200 px
                // measured plus 60 px status bar gives 260 px.
                layoutParams.height = statusBarHeight + flTop.getMeasuredHeight();
                flTop.setLayoutParams(layoutParams);
            }
        });
        mToolBar.setTitleTextColor(getResources().getColor(R.color.transparent));
        mToolBar.setNavigationIcon(R.mipmap.svg_back);
        mToolBar.setBackgroundResource(R.color.colorTransparent);
        // Sizes the placeholder view to the status bar height so the content starts below it.
        int statuBar = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = statuBar;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
    }

    /**
     * 上报曝光
     */
    private void reportExposure() {
        // Exposure can run 500 ms after scheduling, so the views and the adapter may not be ready.
        if (recycler == null || adapter == null || recycler.getLayoutManager() == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        int itemCount = adapter.getItems().size();
        // findFirst/LastVisibleItemPosition return -1 when nothing is visible. A last position at
        // or past the item count means the layout and the adapter are out of step, so nothing is
        // reported.
        if (lastVisibleItemPosition < 0 || firstVisibleItemPosition < 0 || lastVisibleItemPosition >= itemCount || adapter.getItems().isEmpty()) {
            return;
        }
        List<ExposureDataBean> visibleContents = new ArrayList<>();
        List<String> comicIdList = new ArrayList<>();
        List<String> bookIdList = new ArrayList<>();
        ExposureDataBean exposureDataBean = new ExposureDataBean();
        boolean isNeedComicSection = false, isNeedBookSection = false;
        // The first report collects comic ids and the second collects related book list ids from
        // the visible rows.
        DataExposure dataExposure1 = DataExposure.create(), dataExposure2 = DataExposure.create();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            MulItem item = adapter.getItem(i);
            if (item instanceof RankTopComicItem) {
                ComicInfoBean comicInfoBean = ((RankTopComicItem) item).getComicInfo();
                comicIdList.add(comicInfoBean.comic_id);
                dataExposure1.addComicId(comicInfoBean.comic_id);
                // The comic section is labelled once, from the first visible comic row, with this
                // list's title and id.
                if (!isNeedComicSection) {
                    exposureDataBean.section_name = title;
                    exposureDataBean.section_id = bookListId;
                    exposureDataBean.section_type = "榜单";
                    isNeedComicSection = true;
                }
                //此处update最后一条数据的bhv
                dataExposure1.setBhvData(comicInfoBean.getBhv_data());
            } else if (item instanceof RankTopOtherItem) {
                List<RankTopBean.RelateBook> bookList = ((RankTopOtherItem) item).getRelateBooks();
                if (bookList != null && !bookList.isEmpty()) {
                    for (RankTopBean.RelateBook relateBook : bookList) {
                        bookIdList.add(relateBook.booklist_id);
                        dataExposure2.addBookId(relateBook.booklist_id);
                        if (!isNeedBookSection) {
                            isNeedBookSection = true;
                        }
                        // As with comics, the behaviour data of the last visited book overwrites
                        // the earlier ones.
                        dataExposure2.setBhvData(relateBook.bhv_data);
                    }
                }
            }
        }
        // Both reports are sent even when no row of that kind was visible.
        ComicReportManager.getInstance().reportExposureData(dataExposure1);
        ComicReportManager.getInstance().reportExposureData(dataExposure2);
        // The related-book section is added only when at least one comic is also visible.
        if (!comicIdList.isEmpty()) {
            exposureDataBean.content = comicIdList;
            visibleContents.add(exposureDataBean);
            if (!bookIdList.isEmpty()) {
                ExposureDataBean exposureDataBean2 = new ExposureDataBean();
                exposureDataBean2.content = bookIdList;
                exposureDataBean2.section_name = "其他热门榜单";
                exposureDataBean2.section_type = "榜单";
                exposureDataBean2.click_type = "书单";
                visibleContents.add(exposureDataBean2);
            }
        }
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as "$ref" references.
        if (!visibleContents.isEmpty()) {
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .screenName(getScreenName())
                    .content(JSON.toJSONString(visibleContents, SerializerFeature.DisableCircularReferenceDetect))
                    .build());
        }
    }

    /**
     * Order matters here. setContentView and ButterKnife.bind must come before any bound view is
     * touched, and initRecycler must run before bindListeners starts loading.
     */
    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_rank_top);
        ButterKnife.bind(this);
        adjustToolBarMargin();
        initTopViews();
        addOffsetListener();
        refreshLayout.setOnRefreshListener(this);
        initRecycler();
        // Retry reloads the same list id.
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRank(bookListId);
            }
        });
    }

    public void updateCollections(List<ComicCollection> localTaskCollections) {
        if (adapter != null) {
            adapter.updateCollectStatus(localTaskCollections);
        }
    }

    /**
     * list must not be null, because isEmpty is called on it. The items replace the adapter
     * contents, and an empty list switches the loading view to its empty state. Exposure is
     * scheduled because the visible rows have changed.
     */
    public void showComics(List<MulItem> list) {
        // 刷新结束
        endRefresh();
        if (adapter != null) {
            adapter.setItems(list);
        }
        mLoadingView.stopLoading();
        if (list.isEmpty()) {
            mLoadingView.showState(false, false, "");
        }
        scheduleExposureReport();
    }

    // 读取参数并加载榜单数据
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().hasExtra(INTENT_TITLE)) {
                title = getIntent().getStringExtra(INTENT_TITLE);
            }
            if (getIntent().hasExtra(INTENT_BOOK_LIST_ID)) {
                bookListId = getIntent().getStringExtra(INTENT_BOOK_LIST_ID);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            mToolBar.setTextCenter(title);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
        presenter.loadRank(bookListId);
    }

    /**
     * Ends any refresh in progress and switches the loading view to its error state. The retry
     * listener set in initParams reloads from there.
     */
    public void getDataError() {
        endRefresh();
        mLoadingView.showState(false, true, "");
    }

    private void addOffsetListener() {
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected Class<RankTenPresenter> getPresenterClass() {
        return RankTenPresenter.class;
    }

    /**
     * Example: a title of "Weekly" gives "TopTenList-Weekly", and an empty title gives
     * "TopTenList-".
     */
    public String getScreenName() {
        return "TopTenList-" + title;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Removes the offset listener and drops any pending exposure message. It then nulls the
     * handler so that later scheduleExposureReport calls return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(offsetListener);
        }
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * The refresh animation is ended by showComics or getDataError, whichever the load produces.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 请求刷新数据
        presenter.loadRank(bookListId);
    }

    /**
     * Debounces reports. A pending message is removed before a new one is queued 500 ms ahead.
     * Example: a scroll stop at 0 ms and a list update at 300 ms produce one report at 800 ms.
     */
    public void scheduleExposureReport() {
        if (refreshHandler == null) {
            return;
        }
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 500);
    }
}
