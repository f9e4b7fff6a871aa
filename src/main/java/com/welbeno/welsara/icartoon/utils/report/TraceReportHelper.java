/*
 * Static helpers that turn app data into trace events and submit them with the trace info bean of
 * their source. Comic click and exposure events take their fields from a TraceEventSource. The
 * chapter list helpers send one catalog exposure for each chapter that carries trace info data.
 * The operation slot helpers build click and exposure events from an operation position, adding
 * the UI slot id and name plus a fallback screen name.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.floatlayer.model.bean.TidyChapterBean;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpsUiInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import app.analytics.TraceReportBuilder;
import welsara.trace_event.bean.ChapterCatalogExposureEvent;
import welsara.trace_event.bean.ComicClickEvent;
import welsara.trace_event.bean.ComicExposureEvent;
import welsara.trace_event.bean.OposClickEvent;
import welsara.trace_event.bean.OposExposureEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class TraceReportHelper {

    /**
     * Skipped when the source is null or has no comic id. sectionName is sent as the screen name.
     */
    public static void reportComicTrace(TraceEventSource eventSource, String sectionName) {
        if (eventSource == null || TextUtils.isEmpty(eventSource.getTraceEventComicId())) {
            return;
        }
        ComicClickEvent.create()
                .setComicId(eventSource.getTraceEventComicId())
                .setCoverUrl(eventSource.getTraceEventComicName())
                .setComicCoverUrl(eventSource.getTraceEventComicCoverUrl())
                .setPageId(eventSource.getTraceEventBookList())
                .setBooklistName(eventSource.getTraceEventBookName())
                .setSectionId(eventSource.getTraceEventSectionId())
                .setChapterId(eventSource.getTraceEventChapterId())
                .setChapterName(eventSource.getTraceEventChapterName())
                .setSectionOrderId(eventSource.getTraceEventSectionOrderId())
                .setOrderId(eventSource.getTraceEventItemOrderId())
                .setScreenName(sectionName)
                .submitTrace(eventSource.getTraceEventTraceInfoBean());
    }

    /**
     * A null source gives an event with no fields set. A non-null launchTriggerType replaces the
     * item order id, e.g. 5 sets order 5 whatever the item's own order is.
     */
    private static ComicExposureEvent buildTraceBuilder(TraceEventSource eventSource, String sectionName, Integer launchTriggerType) {
        boolean isSearch = eventSource == null;
        if (isSearch) {
            return ComicExposureEvent.create();
        }
        if (launchTriggerType == null) {
            launchTriggerType = eventSource.getTraceEventItemOrderId();
        }
        return ComicExposureEvent.create()
                .setComicId(eventSource.getTraceEventComicId())
                .setCoverUrl(eventSource.getTraceEventComicName())
                .setComicCoverUrl(eventSource.getTraceEventComicCoverUrl())
                .setPageId(eventSource.getTraceEventBookList())
                .setBooklistName(eventSource.getTraceEventBookName())
                .setOrderId(launchTriggerType)
                .setSectionOrderId(eventSource.getTraceEventSectionOrderId())
                .setScreenName(sectionName)
                .setSectionId(eventSource.getTraceEventSectionId());
    }

    public static TraceReportBuilder<ComicExposureEvent> createTraceBuilderWithOrder(TraceEventSource eventSource, String sectionName, Integer launchTriggerType) {
        // Returns the task made by buildTask with the source's trace info, instead of submitting
        // the event here.
        return buildTraceBuilder(eventSource, sectionName, launchTriggerType)
                .buildTask(eventSource.getTraceEventTraceInfoBean());
    }

    public static TraceReportBuilder<ComicExposureEvent> createTraceBuilder(TraceEventSource eventSource, String sectionName) {
        // Passing null makes the order id fall back to the source's item order id.
        return createTraceBuilderWithOrder(eventSource, sectionName, null);
    }

    /**
     * Null items are skipped, as are chapters whose trace info is missing or has an empty
     * xn_info_data_list. The comic name is sent as the screen name, and isNeedBuy sets the paid
     * flag.
     */
    public static void reportChapterList(List<ChapterListItemBean> chapterList, String comicId, String comicName) {
        if(CollectionUtils.isListNotEmpty(chapterList)) {
            for (ChapterListItemBean item : chapterList) {
                if(item == null) {
                    continue;
                }
                XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean = item.mXnTraceInfoBean;
                if(null == xnTraceInfoBean || !CollectionUtils.isListNotEmpty(xnTraceInfoBean.xn_info_data_list)) {
                    continue;
                }
                ChapterCatalogExposureEvent.create()
                        .setChapterId(item.chapter_topic_id)
                        .setChapterName(item.chapter_name)
                        .setComicId(comicId)
                        .setScreenName(comicName)
                        .setPaidContent(item.isNeedBuy())
                        .submitTrace(item.mXnTraceInfoBean);
            }
        }
    }

    /**
     * Same filter and fields as reportChapterList, but read from TidyChapterBean's own field and
     * method names.
     */
    public static void reportTidyChapterList(List<TidyChapterBean> chapterList, String comicId, String comicName) {
        if(CollectionUtils.isListNotEmpty(chapterList)) {
            for (TidyChapterBean item : chapterList) {
                XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean = item.mXnTraceInfoBean;
                if(null == xnTraceInfoBean || !CollectionUtils.isListNotEmpty(xnTraceInfoBean.xn_info_data_list)) {
                    continue;
                }

                ChapterCatalogExposureEvent.create()
                        .setChapterId(item.chapterTopicId)
                        .setChapterName(item.chapterName)
                        .setComicId(comicId)
                        .setScreenName(comicName)
                        .setPaidContent(item.needBuy())
                        .submitTrace(item.mXnTraceInfoBean);
            }
        }
    }

    /**
     * Requires resource info for the cover URL, while the business URL stays null without
     * operation info. An empty page name falls back to the current activity's name.
     */
    public static void reportOperationClick(XnOpOposInfo posInfo) {
        if (posInfo == null || posInfo.getMgResourceVO() == null) {
            return;
        }

        String businessUrl = null;
        if (posInfo.getMgOperationVO() != null) {
            businessUrl = posInfo.getMgOperationVO().getOpActionInfo();
        }
        String operationCoverUrl = posInfo.getMgResourceVO().getUrl();
        // The slot id and name are looked up by the position's stand unique name.
        XnOpsUiInfo.Bean uiInfo = XnOpsUiInfo.getUiInfoByUniqueName(posInfo.getStandUniqueName());
        String screenName = posInfo.getPageName();
        if(TextUtils.isEmpty(screenName)){
            screenName = ReportParams.getActivityName(App.getInstance().getActivityCallbacks().getCurrentActivity());
        }
        OposClickEvent.create()
                .withBusinessUrl(businessUrl)
                .withOperationCoverUrl(operationCoverUrl)
                .withUiPosItemId(posInfo.getOposId())
                .withUiPosId(uiInfo.ui_pos_id)
                .withUiPosName(uiInfo.ui_pos_name)
                .withScreenName(screenName)
                .submitTrace(posInfo.mXnTraceInfoBean);
    }

    /**
     * Same fields as reportOperationClick, except that an empty page name falls back to the
     * Sensors SDK's last screen URL.
     */
    public static void reportOperationExposure(XnOpOposInfo posInfo) {
        if (posInfo == null || posInfo.getMgResourceVO() == null) {
            return;
        }

        String businessUrl = null;
        if (posInfo.getMgOperationVO() != null) {
            businessUrl = posInfo.getMgOperationVO().getOpActionInfo();
        }
        String operationCoverUrl = posInfo.getMgResourceVO().getUrl();
        XnOpsUiInfo.Bean uiInfo = XnOpsUiInfo.getUiInfoByUniqueName(posInfo.getStandUniqueName());
        String screenName = posInfo.getPageName();
        if(TextUtils.isEmpty(screenName)){
            screenName = SensorsDataAPI.sharedInstance().getLastScreenUrl();
        }
        OposExposureEvent.create()
                .withBusinessUrl(businessUrl)
                .withOperationCoverUrl(operationCoverUrl)
                .withUiPosItemId(posInfo.getOposId())
                .withUiPosId(uiInfo.ui_pos_id)
                .withUiPosName(uiInfo.ui_pos_name)
                .withScreenName(screenName)
                .submitTrace(posInfo.mXnTraceInfoBean);
    }
}
