/*
 * Shows a fixed list of comics from the intent in a three-column grid under a titled toolbar, and
 * reports which of them are on screen as exposure data. startActivity packs the title and the
 * list. initParams binds the views, reads the extras back, sets up the header and the grid, and
 * queues the first exposure check. Checks are debounced through the handler: each scroll stop
 * reschedules message 1 for 500 ms later, and only when it fires does reportExposure read the
 * visible range and send it. onDestroy drops the scroll listeners and pending messages, so no
 * check runs afterwards.
 */
package com.welbeno.welsara.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.canyinghao.canadapter.CanRVAdapter;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.search.adapter.SearchRecommendResultAdapter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 搜索结果页的推荐结果页
 */
public class SearchRecommendResultActivity extends SwipeBackActivity implements ScreenAutoTracker{

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.header_line)
    View mHeaderLine;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    // 传入的固定属性
    public static final String EXTRA_COMIC_INFO_LIST = "comic_info_list";
    private String title;
    private ArrayList<ComicInfoBean> comicInfoList;


    private GridLayoutManagerFix layoutManager;
    private SearchRecommendResultAdapter adapter;
    private String pageName = "SearchRecommendResult";
    /**
     * Message 1 is the only one handled, and it runs reportExposure, so every send of 1 leads to a
     * report attempt.
     */
    private Handler handler = new Handler() {@Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            //如何处理避免重复上报？？
            reportExposure();
        }
    }
  };


    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        // The key must match the one startActivity writes; both use the literal intent_title.
        title = intent.getStringExtra("intent_title");
        // Null when the extra is absent, and the adapter is then built with that null list.
        comicInfoList = (ArrayList<ComicInfoBean>) intent.getSerializableExtra(EXTRA_COMIC_INFO_LIST);
    }

    private void initRecyclerView() {
        // 10 dp converted to pixels, for example 30 px at density 3; both decorations use this
        // size.
        int space = DensityUtils.dp2px(10f);
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .color(0)
                .newStyle()
                .size(space)
                .build());

        mRecyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(activity)
                .color(Color.TRANSPARENT)
                .onlyFirst()
                .newStyle()
                .size(space).build()));
        layoutManager = new GridLayoutManagerFix(activity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the recycler view, the item layout and the list. setReportParams
        // hands it pageName and title for its own reporting.
        adapter = new SearchRecommendResultAdapter(mRecyclerView, R.layout.item_grid_item, comicInfoList);
        adapter.setReportParams(pageName, title);
        mRecyclerView.setAdapter(adapter);

        //全量曝光检测
        scheduleExposureCheck();
    }

    /**
     * 上报曝光数据
     */
    private void reportExposure() {
        // Nothing to report before the grid is built or while the list is empty.
        if (adapter == null || layoutManager == null || adapter.getItemCount() < 1) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Positions are negative (NO_POSITION) when no item is laid out yet, for example right
        // after setup.
        if (last < 0 || first < 0) {
            return;
        }
        // Inclusive range: with first 3 and last 8, the result is six items, at positions 3
        // through 8.
        List<ComicInfoBean> currentVisibleItems = CollectionUtils.subListInclusive(adapter.getList(), first, last);
        List exposureBeans = new ArrayList();
        if (!currentVisibleItems.isEmpty()) {
            // isFirst flips to true after the first visible item. Section name, recommend level,
            // trace info and section id therefore come only from that item, with title as the
            // fallback when its section name is empty.
            boolean isFirst = false;
            List<String> contentList = new ArrayList<>();
            ExposureDataBean exposureDataBean = new ExposureDataBean<String>();
            DataExposure exposureResult = DataExposure.create();
            for (ComicInfoBean item : currentVisibleItems) {
                // 上报的内容数组
                contentList.add(item.comic_id);
                // 上报组件曝光的漫画id 数组
                exposureResult.addComicId(item.comic_id);
                if (!isFirst) {
                    exposureDataBean.section_name = TextUtils.isEmpty(item.section_name) ? title
                            : item.section_name;
                    exposureDataBean.recommend_level = item.recommend_level;
                    exposureDataBean.copyXnTraceInfoBean(item.mXnTraceInfoBean);
                    exposureDataBean.section_id = item.section_id;
                    isFirst = true;
                }
                // Called for every item in turn, while addComicId and addTraceEvent each gather
                // one entry per item.
                exposureResult.setBhvData(item.getBhv_data());
                exposureResult.addTraceEvent(TraceReportHelper.createTraceBuilder(item, pageName));
            }
            exposureDataBean.content = contentList;
            exposureDataBean.section_type = "\u6f2b\u753b";
            exposureDataBean.click_type = "\u6f2b\u753b";
            // One bean per call, covering all visible comics, so exposureBeans holds at most one
            // element.
            exposureBeans.add(exposureDataBean);
            // The DataExposure goes to ComicReportManager, and the JSON of exposureBeans is sent
            // separately through ReportHelper below.
            ComicReportManager.getInstance().reportExposureData(exposureResult);
        }
        if (!exposureBeans.isEmpty()) {
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references.
            ReportHelper.getInstance().report(
                    ReportParams.obtainBuilder().currentPage(pageName).
                            exposureData(JSON.toJSONString(
                                    exposureBeans, SerializerFeature.DisableCircularReferenceDetect))
                            .build());
        }
    }


    private void scheduleExposureCheck() {
        if (handler != null) {
            // Removing before sending keeps at most one check pending. For example, scroll stops
            // at 0 ms and 300 ms produce a single report at about 800 ms.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private void initHeader() {
        mHeaderLine.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.VISIBLE);
        // title is null if the intent carried none.
        toolBar.setTextCenter(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
    }

    public static void startActivity(Context context, String title, ArrayList<ComicInfoBean> comicInfoList) {
        Intent intent = new Intent(context, SearchRecommendResultActivity.class);
        intent.putExtra("intent_title", title);
        intent.putExtra(EXTRA_COMIC_INFO_LIST, comicInfoList);
        ComicUtils.startActivity(context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Uses toolBar and mRecyclerView, so the binding done in initParams must already have run,
        // or these fields are null.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //列表滑动停止后，刷新曝光值
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state counts, so dragging and flinging never report. The
                // layoutManager check skips stops before initRecyclerView has run.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    scheduleExposureCheck();
                }
            }
        });
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_recommend_result);
        ButterKnife.bind(this);
        // readIntent must come first, because it fills title and comicInfoList before initHeader
        // and initRecyclerView use them.
        readIntent();
        initHeader();
        initRecyclerView();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            // The tracked page property is the title passed in through the intent.
            properties.put("value", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Stops scroll stops from scheduling checks after destruction.
            mRecyclerView.clearOnScrollListeners();
        }

        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
            // With handler set to null, scheduleExposureCheck returns without posting anything.
            handler = null;
        }
    }
}
