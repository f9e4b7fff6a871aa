/*
 * Shows a paged list of comics for one label passed in the intent, with a collapsing header
 * holding a cover image, a comic count and a "hide collected" filter. initParams inflates and
 * binds the views, reads the title and builds the toolbar and list. bindListeners starts the first
 * load, and the presenter calls back into showComics, showMoreComics, showTotalCount and
 * showLoadState. The fields page, pageSize and filterType are shared by refresh, load-more, retry
 * and the filter toggle, and each of them sends all three to loadComicList. When the list stops
 * scrolling or a page is shown, an exposure report is scheduled; it is sent 500 ms later through a
 * Handler and covers the visible rows.
 */
package com.welbeno.welsara.comicpolymerize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comicpolymerize.adapter.ComicPolymerizeAdapter;
import com.welbeno.welsara.comicpolymerize.presenter.ComicPolymerizePresenter;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MToolbar;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ComicLabelPolymerizeActivity extends
        BaseMvpSwipeBackActivity<ComicPolymerizePresenter.ComicPolymerizeView, ComicPolymerizePresenter> implements
        ComicPolymerizePresenter.ComicPolymerizeView, OnLoadMoreListener, OnRefreshListener, ScreenAutoTracker{
    @BindView(R.id.toolbar)
    MToolbar mToolbar;//标题
    @BindView(R.id.toolbarlayout)
    CollapsingToolbarLayout mToolbarlayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.header_image)
    SimpleDraweeView mHeaderImageView;//头部

    @BindView(R.id.layoutInfoTop)
    FrameLayout mLayoutInfoTop;//置顶信息
    @BindView(R.id.tvComicNumTop)
    TextView mTvComicNumTop;//置顶漫画数
    @BindView(R.id.tvCollectFilterTop)
    TextView mTvCollectFilterTop;//置顶不看已收藏

    @BindView(R.id.layoutInfo)
    FrameLayout mLayoutInfo;//正常信息
    @BindView(R.id.tvComicNum)
    TextView mTvComicNum;//正常漫画数
    @BindView(R.id.tvCollectFilter)
    TextView mTvCollectFilter;//正常不看已收藏
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;//漫画列表
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;//加载

    /**
     * Stays null if the launching intent has no "intent_title" extra; it is used as the toolbar
     * title and in report names.
     */
    private String title;//标签
    private ComicPolymerizeAdapter adapter;
    /**
     * Holds the last flag passed to updateCollapsedState, which is true while the app bar is
     * scrolled less than 80% of its range.
     */
    private boolean collapsed;

    /**
     * One-based page index: onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * 0 shows all comics and 1 hides already-collected ones; it is toggled by the filter views in
     * onClick.
     */
    private int filterType = 0;

    /**
     * Fades a white scrim in as the app bar scrolls up, and switches the header state once 80% of
     * the scroll range is reached.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int rate) {
            int appBarHeight = appBarLayout.getTotalScrollRange();
            // rate is the vertical offset, which is zero or negative. For example, with a range of
            // 400 an offset of -200 gives 0.5, so alpha = (int)(127.5 + 0.5) = 128.
            float ratio = (Math.abs(rate) * 1.0f / appBarHeight);
            // From 80% on, the scrim is snapped to fully opaque; for example, an offset of -360
            // out of 400 gives ratio 1 and alpha 255.
            if (ratio >= 0.8) {
                ratio = 1;
            }
            int a = (int) (255 * ratio + 0.5f);
            int argb = Color.argb(a, 0xFF, 0xFF, 0xFF);
            mToolbarlayout.setContentScrimColor(argb);
            // Passes true while less than 80% is scrolled, which hides the pinned info bar and
            // lets the collapsing layout draw the title.
            updateCollapsedState(ratio < 0.8);
        }
    };

    /**
     * Builds "<label screen string>-<title>", and calls getParams first when the title is still
     * empty.
     */
    private String getScreenName() {
        if (TextHelper.isEmpty(title)) {
            getParams();
        }
        return getString(R.string.ComicLabelPolymerize) + "-" + title;
    }

    private void readIntentTitle() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("intent_title")) {
                title = getIntent().getStringExtra("intent_title");
            }
        }
    }

    private void initRecyclerView() {
        final LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // The loading view stands in as the empty view while the adapter has no rows.
        mRecyclerView.setEmptyView(loadingView);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(activity)
                .width(0)
                .showLastDivider()
                .setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // Every position gets the same pair of offsets, 11 dp and 20 dp, converted
                        // to pixels.
                        return new int[]{DensityUtils.dpToPx(11.0F),DensityUtils.dpToPx(20.0F)};
                    }
                }).build());

        adapter = new ComicPolymerizeAdapter(this);
        adapter.setHasStableIds(true);
        // getScreenName needs the title, so readIntentTitle must run before this method.
        adapter.setScreenName(getScreenName());
        mRecyclerView.setAdapter(adapter);
    }

    private void initToolbar(){
        // Sets the title shown by the collapsing layout; updateCollapsedState later chooses
        // whether this title or the toolbar's own title is visible.
        mToolbarlayout.setTitle(title);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mToolbar.setNavigationIcon(R.mipmap.svg_back);
        mToolbar.adjustNavButton();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        // Pushes the toolbar below the status bar so it can be drawn behind the translucent status
        // bar.
        layoutParams.topMargin = getStatusBarHeight();
        mToolbar.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams infoViewLayoutParams = (FrameLayout.LayoutParams) mLayoutInfoTop.getLayoutParams();
        // Places the pinned info bar 44 dp below the toolbar's top edge, so it sits just under the
        // toolbar.
        infoViewLayoutParams.topMargin = DensityUtils.dpToPx(44.0F) + layoutParams.topMargin ;
        mLayoutInfoTop.setLayoutParams(infoViewLayoutParams);
    }

    /**
     * Launches this screen for one label; the title becomes the "intent_title" extra read by
     * readIntentTitle.
     */
    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, ComicLabelPolymerizeActivity.class);
        intent.putExtra("intent_title", title);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Sends a click event for one comic, with this label as the section and the screen name as its
     * parent, and then reports an A/B test click; it does nothing for null.
     */
    private void reportComicClick(ComicInfoBean comicInfoBean) {
        if (comicInfoBean == null) {
            return;
        }
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .setTnameInfo(Tname.comic_click)
                .setCid(comicInfoBean.getComic_id())
                .setComicName(comicInfoBean.getComic_name())
                .setSectionName(this.title)
                .setScreenName(getScreenName())
                .setSectionParams(SectionReportParams.obtainBuilder().setSectionName(this.title)
                        .setParentSectionName(getScreenName())
                        .setRecommendLevel(comicInfoBean.recommend_level)
                        .setPassthrough(comicInfoBean.getPassthrough())
                        .build())
                .toJsonObject());
        ComicReportManager.getInstance().reportAbTestClick(comicInfoBean,getScreenName());
    }

    /**
     * Message 1 is the delayed exposure report queued by scheduleExposureReport.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                reportExposure();
            }

        }
    };

    /**
     * Reports the comics currently visible in the list, skipping the report when the activity is
     * finishing, nothing is visible or the adapter holds no items.
     */
    private void reportExposure() {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int firstVisibleItem = adapter.getFirstVisiblePosition();
        int lastVisibleItem = adapter.getLastVisiblePosition();
        if (lastVisibleItem < 0) {
            return;
        }

        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder().setScreenName(getScreenName());

        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            return;
        }
        boolean initSectionReport = false;
        ExposureDataBean exposureDataBean = new ExposureDataBean();
        List<String> comicIds = new ArrayList<>();
        List<Integer> orders = new ArrayList<>();

        DataExposure dataExposure = DataExposure.create();
        // Location codes are one-based; for example, visible positions 3 to 5 are reported as
        // codes 4, 5 and 6. Null items are skipped, so their codes are left out.
        for (int order = firstVisibleItem; order <= lastVisibleItem; order++) {
            ComicInfoBean itemBean = adapter.getItem(order);
            if (itemBean == null) {
                continue;
            }
            int locationCode = order + 1;
            orders.add(locationCode);
            comicIds.add(itemBean.getComic_id());
            // 梳理曝光数据
            dataExposure.addComicId(itemBean.getComic_id());
            // The section name, section id and trace info come from the first non-null visible
            // item only.
            if (!initSectionReport) {
                exposureDataBean.section_name = title;
                exposureDataBean.section_id = itemBean.section_id;
                exposureDataBean.copyXnTraceInfoBean(itemBean.mXnTraceInfoBean);
                initSectionReport = true;
            }
            // Called for every item, so the behaviour data left after the loop is the last visible
            // item's.
            dataExposure.setBhvData(itemBean.getBhv_data());
            dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(itemBean,getScreenName(),locationCode));
        }
        exposureDataBean.content = comicIds;
        exposureDataBean.location_code_list = orders;
        exposureDataBean.click_type = "漫画";

        // The section parameters are a JSON array holding this single exposure bean.
        paramsBuilder.setSectionParams(JSON.toJSONString(Arrays.asList(exposureDataBean)));
        //上报曝光数据
        ComicReportManager.getInstance().reportExposureData(dataExposure);
        // 专区曝光上报
        ReportHelper.getInstance().reportExposureEvent(paramsBuilder.toJsonObject());

    }


    /**
     * Debounces exposure reports: each call drops any pending message 1 and queues a new one 500
     * ms out, so only the last call in a burst reports. After onDestroy the handler is null and
     * this does nothing.
     */
    private void scheduleExposureReport() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }


    /**
     * Sets the back icon, the status bar flags, the pinned info bar, which title is shown and the
     * collapsed field from one flag, so these always change together.
     */
    private void updateCollapsedState(boolean isCollapsed) {
        mToolbar.setNavigationIcon(isCollapsed ? R.mipmap.svg_back : R.mipmap.svg_back2);
        StatusBarUtils.setStatusBarFlags(this, true, !isCollapsed);
        mLayoutInfoTop.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
        mToolbarlayout.setTitleEnabled(isCollapsed);
        mToolbar.setTitle(isCollapsed ? "" : title);
        collapsed = isCollapsed;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Auto load-more calls onLoadMore as the list nears its end, and pull-to-refresh calls
        // onRefresh.
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mAppbar.addOnOffsetChangedListener(offsetListener);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showState(true, false,"");
                // Retrying requests the current page again with the current filter; the page is
                // not reset.
                presenter.loadComicList(title, page,pageSize,filterType);
            }
        });
        // This uses the adapter, which initRecyclerView creates inside initParams, so initParams
        // must run before this method.
        adapter.setOnItemClickListener(new OnItemClickListener<ComicInfoBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ComicInfoBean data, int position) {
                if(data!=null){
                    // Tapping a comic opens a reading bottom sheet for that comic and does not
                    // start another screen.
                    ReadBottomSheet.getInstance(data.getComic_id(),data.getComic_name()).show(activity);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An exposure report is made only once scrolling has come to a rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport();
                }
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_comic_label_polymerize);
        ButterKnife.bind(this);
        // The order matters: the views must be bound before any of these steps, and the title must
        // be read before initToolbar and initRecyclerView use it.
        readIntentTitle();
        initToolbar();
        // Starts in the expanded state, matching an app bar that has not been scrolled.
        updateCollapsedState(true);
        setToolbar(mToolbar);
        initRecyclerView();
    }

    @Override
    protected Class<ComicPolymerizePresenter> getPresenterClass() {
        return ComicPolymerizePresenter.class;
    }

    @Override
    public void showMoreComics(List<ComicInfoBean> list) {
        // An empty page, or one shorter than pageSize (say 9 of 15), marks the list as having no
        // more data; a full page only finishes the load.
        if(CollectionUtils.isListNotEmpty(list)){
            adapter.appendItems(list);
            if(list.size()<pageSize){
                mRefresh.finishLoadMoreWithNoMoreData();
            }else{
                mRefresh.finishLoadMore();
            }
        }else{
            mRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showTotalCount(int totalCount, String coverUrl) {
        // The cover is loaded into the header image with a placeholder and a fade-in.
        ComicCoverHelper.createRequestForView(mHeaderImageView,coverUrl).withPlaceholder().withFadeIn().load();
        // The same count is written to both info bars, so the pinned one and the normal one match.
        mTvComicNum.setText(getString(R.string.comic_polymerize_num, totalCount));
        mTvComicNumTop.setText(getString(R.string.comic_polymerize_num, totalCount));
    }

    @Override
    public JSONObject getTrackProperties() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Exceptions are swallowed, so the caller gets an empty object if the put fails.
            jsonObject.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Replaces the list with a fresh first page.
     */
    @Override
    public void showComics(List<ComicInfoBean> seriesBeans) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // Clears any earlier "no more data" state, so load-more works again after a refresh or a
        // filter change.
        mRefresh.setNoMoreData(false);
        if(CollectionUtils.isListEmpty(seriesBeans)){
            // With an empty page the loading view is left visible and given false as the first
            // argument, unlike the calls made before a load, which pass true.
            loadingView.showState(false, false,"");
        }else{
            loadingView.hide();
            adapter.setItems(seriesBeans);
            // Jumps back to the top, because the new items replace the old rows.
            mRecyclerView.scrollToPosition(0);
            scheduleExposureReport();

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,  0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @OnClick({R.id.tvCollectFilterTop, R.id.tvCollectFilter})
    public void onClick(View view) {
        // Disables the tapped view for a short time to stop repeat taps.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tvCollectFilter:
            case R.id.tvCollectFilterTop:
                // The state is read from the normal filter view and both views are set to the
                // opposite, which keeps the two copies in step.
                boolean isSelected = mTvCollectFilter.isSelected();
                mTvCollectFilter.setSelected(!isSelected);
                mTvCollectFilterTop.setSelected(!isSelected);
                filterType = isSelected?0:1;
                // Turning the filter on or off reloads from page 1 with the new filterType.
                onRefresh(mRefresh);

                ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setElementText(isSelected?"取消不看已收藏":"不看已收藏")
                        .setTnameInfo(Tname.comic_tabel_click)
                        .toJsonObject());

                // When the pinned info bar was showing, the app bar is expanded again.
                if (!collapsed) {
                    mAppbar.setExpanded(true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppbar != null) {
            mAppbar.removeOnOffsetChangedListener(offsetListener);
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }

        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
            // Setting this to null makes scheduleExposureReport do nothing from here on.
            handler = null;
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request; showMoreComics then ends the load-more.
        page++;
        presenter.loadComicList(title, page,pageSize,filterType);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        presenter.loadComicList(title, page,pageSize,filterType);
    }

    @Override
    public void showLoadState(int state, boolean isClickRefresh) {
        // State 1 shows the loading view's state, passing on whether it came from a click refresh;
        // any other state stops the loading view and hides it.
        if (state == 1) {
            loadingView.showState(false, isClickRefresh,"");
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // First load: the loading view is shown, and then page 1 is requested with no filter.
        loadingView.showState(true, false,"");
        presenter.loadComicList(title, page,pageSize,filterType);
    }
}
