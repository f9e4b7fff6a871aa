/*
 * Screen that lists comics similar to one comic, passed in by id and name. bindListeners reads the
 * intent extras and asks the presenter to load the list; the presenter answers through
 * showSimilarComics or showLoadError, which switch the loading view's state. After data arrives,
 * an exposure report is posted to the handler 500 ms later, with items grouped by section order.
 * An item click reports a click event and opens that comic's detail page. Every report uses a
 * screen name that is built lazily from the activity name and the comic name.
 */
package com.welbeno.welsara.similar;

import android.app.Activity;
import android.content.Intent;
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
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.similar.adapter.FindSimilarAdapter;
import com.welbeno.welsara.similar.bean.SimilarComic;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindSimilarComicActivity extends BaseMvpSwipeBackActivity<FindSimilarComicActivity, FindSimilarComicPresenter>
        implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;

    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;
    private FindSimilarAdapter adapter;
    private String comicId;
    private String screenName;
    private String comicName;

    /**
     * A message with what == 1 triggers the exposure report; returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                reportExposure();
            }
            return false;
        }
    });


    private String getScreenName() {
        // The name is built once and cached. For example, activity name A and comic name B give
        // "A-B"; if comicName is still null on the first call, the cached name ends in "-null".
        if (!TextUtils.isEmpty(screenName)) {
            return screenName;
        }
        screenName = ReportParams.getActivityName(this) + "-" + comicName;
        return screenName;
    }

    private void initRecycler() {
        recycler.setEmptyView(loadingView);
        adapter = new FindSimilarAdapter(this);
        LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.setOnItemActionListener(new FindSimilarAdapter.OnSimilarActionListener() {

            @Override
            public void onScrollIdle() {

            }

            @Override
            public void onSimilarItemClick(SimilarComic parent, SimilarComic.SimilarComicItemBean similarComicItemBean) {
                // Both values are needed: the click report reads section fields from parent, and
                // the detail page needs the item's comic id and name.
                if (similarComicItemBean != null && parent != null) {
                    reportClick(parent, similarComicItemBean);
                    ChannelUtils.startComicDetailSimple(null, FindSimilarComicActivity.this, similarComicItemBean.comic_id, similarComicItemBean.comic_name);
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the section-level click event and then a separate AB-test click, both under the same
     * screen name. comicId here is the source comic, recorded as the related comic id.
     */
    private void reportClick(SimilarComic parent, SimilarComic.SimilarComicItemBean similarComicItemBean) {
        ReportHelper.getInstance()
                .reportClick(ReportParams
                .obtainBuilder()
                .setTname(Tname.comic_click)
                .setScreenName(getScreenName())
                .setElementName("相似漫画")
                .setSectionName("相似漫画")
                .setContent(similarComicItemBean.comic_id)
                .setComicId(similarComicItemBean.comic_id)
                .setComicName(similarComicItemBean.comic_name)
                .setSectionInfo(SectionReportParams.obtainBuilder()
                        .setRecommendLevel(0)
                        .setPassthrough(parent.passthrough)
                        .setRecommendReason(parent.reason)
                        .setSectionType("相似漫画")
                        .setSectionTitle("相似漫画")
                        .setSectionOrder(parent.section_order)
                        .setRelatedComicId(comicId)
                        .setSectionId(parent.section_id)
                        .setScreenName(getScreenName())
                        .build())
                .build());
        ComicReportManager.getInstance().reportAbTestClick(similarComicItemBean, getScreenName());
    }

    /**
     * Walks every non-null item in the adapter, not only the visible ones. Each item sends its own
     * DataExposure right away. Runs of items that share a section_order also share one
     * ExposureDataBean, and all beans go out together in a single section report at the end.
     */
    private void reportExposure() {
        if (recycler == null || adapter == null || recycler.getLayoutManager() == null) {
            return;
        }
        if (adapter.getItems().isEmpty()) {
            return;
        }
        List<ExposureDataBean> exposureDataBeans = new ArrayList<>();
        int size = adapter.getItems().size();
        // 相同 section_order 的条目合并到同一个曝光数据中
        ExposureDataBean<String> exposureDataBean = null;
        SimilarComic lastSimilarComic = null;
        for (int i = 0; i < size; i++) {
            SimilarComic similarComic = adapter.getItem(i);
            if (similarComic == null) {
                continue;
            }
            DataExposure dataExposure = DataExposure.create();
            // A new bean starts only when section_order differs from the previous non-null item's,
            // so equal orders split by another order become separate beans. For example, orders
            // 1,1,2 produce two beans, and the first holds the comics of both items.
            if (lastSimilarComic == null || lastSimilarComic.section_order != similarComic.section_order) {
                lastSimilarComic = similarComic;
                exposureDataBean = new ExposureDataBean<>();
                exposureDataBean.recommend_level = 0;
                exposureDataBean.section_type = "相似漫画";
                exposureDataBean.relatedCid = comicId;
                exposureDataBean.click_type = "漫画";
                exposureDataBean.recommend_reason = similarComic.reason;
                exposureDataBean.copyXnTraceInfoBean(similarComic.mXnTraceInfoBean);
                exposureDataBean.section_id = similarComic.section_id;
                exposureDataBean.section_order_id = similarComic.section_order;
                exposureDataBean.content = new ArrayList<>();
                exposureDataBean.location_code_list = new ArrayList<>();
            }
            dataExposure.setBhvData(similarComic.getBhv_data());
            if (CollectionUtils.isListNotEmpty(similarComic.comics) && exposureDataBean.content != null) {
                int comicOrder = 0;
                for (SimilarComic.SimilarComicItemBean item : similarComic.comics) {
                    if (item == null) {
                        continue;
                    }
                    exposureDataBean.content.add(item.comic_id);
                    // comicOrder restarts at 0 for each item, so positions are 1-based within each
                    // item even when several items share a bean. For example, two items with two
                    // comics each give location codes 1,2,1,2.
                    exposureDataBean.location_code_list.add(++comicOrder);
                    dataExposure.addComicId(item.comic_id);
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(item, getScreenName(), comicOrder));
                }
            }
            ComicReportManager.getInstance().reportExposureData(dataExposure);
            if (exposureDataBean != null) {
                // The same bean is reached again for each later item of its group, so this check
                // keeps it from being listed twice.
                if (!exposureDataBeans.contains(exposureDataBean)) {
                    exposureDataBeans.add(exposureDataBean);
                }
            }
        }
        if (!exposureDataBeans.isEmpty()) {
            ReportHelper.getInstance().reportExposure(ReportParams
                    .obtainBuilder()
                    .setScreenName(getScreenName())
                    .setContent("相似漫画")
                    .setSectionInfo(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect))
                    .build());
        }
    }

    /**
     * The id and name travel as intent_id and intent_name, which bindListeners reads back.
     */
    public static void startActivity(Activity activity, String comic_id, String comic_name) {
        Intent intent = new Intent(activity, FindSimilarComicActivity.class);
        intent.putExtra("intent_id", comic_id);
        intent.putExtra("intent_name", comic_name);
        ChannelUtils.startActivity(activity, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again and repeats the load with the same comic id.
                loadingView.showState(true, false, "");
                presenter.loadSimilarComics(comicId);
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_find_similar);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.find_similar_comic);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        initRecycler();
    }

    @Override
    protected Class<FindSimilarComicPresenter> getPresenterClass() {
        return FindSimilarComicPresenter.class;
    }

    @Override
    public JSONObject getTrackProperties() {
        // A JSON error is swallowed, so the tracker gets an empty object instead of an exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public void showSimilarComics(List<SimilarComic> list) {
        loadingView.showState(false, false, "");
        adapter.setItems(list);
        // The exposure report is delayed rather than sent inline, which gives the list time to lay
        // out its new items.
        scheduleExposureReport();
    }

    /**
     * The message is not displayed; the loading view only switches to its error state, whose retry
     * button reloads the list.
     */
    public void showLoadError(String msg) {
        loadingView.showState(false, true, "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages and nulling the handler stops a delayed report from running
        // after destroy, and it makes later calls to scheduleExposureReport do nothing.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void scheduleExposureReport() {
        if (handler != null) {
            // Each call cancels the pending report, so several calls within 500 ms produce only
            // one report, 500 ms after the last call.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        comicId = getIntent().getStringExtra("intent_id");
        comicName = getIntent().getStringExtra("intent_name");
        // Without a comic id nothing is requested, and the loading view stays as initRecycler left
        // it.
        if (!TextUtils.isEmpty(comicId)) {
            loadingView.showState(true, false, "");
            presenter.loadSimilarComics(comicId);
        }
    }
}
