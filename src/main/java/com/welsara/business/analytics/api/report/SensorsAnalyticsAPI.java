/*
 * Builds behavior-report records for recommendation analytics on top of the Sensors Analytics SDK,
 * through one process-wide instance. init stores an application context and queues
 * LoadExCommonInfoRunnable on SensorsAnalyticsExecutors. Every report and reportExposure overload
 * fills in defaults and then calls the list-based report. That method turns each legal item id
 * into a SingleReportContent carrying scene and trace data, behavior fields, per-call extras and
 * the shared common info. SceneIdManager links clicks to later reports: a click stores scene data,
 * and a report made without a scene id reads it back. Each built list goes to
 * FilterExposureDataRunnable on the executor, and the caller gets what deepCloneList returns.
 */
package com.welsara.business.analytics.api.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.analytics.api.bean.SceneIdInfo;
import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.welsara.business.analytics.api.utils.FilterExposureDataRunnable;
import com.welsara.business.analytics.api.utils.SceneIdManager;
import com.welsara.business.analytics.api.utils.SensorsAnalyticsExecutors;
import com.sensorsdata.analytics.android.sdk.IRecommendDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SensorsAnalyticsAPI {

    /**
     * Null until init receives a non-null context; other classes in this package read it through
     * getContext.
     */
    private Context context;

    /**
     * Created with report_src "2" by the private constructor, so it is non-null from the start;
     * every report call passes this same object to loadCommonExtraData.
     */
    private SensorsAnalyticsExCommonInfo mExCommonInfo;

    /**
     * Can be called more than once: a null context keeps the stored context, while a non-null one
     * replaces it; each call queues another LoadExCommonInfoRunnable.
     */
    public static void init(Context context) {
        SensorsAnalyticsAPI instance = getInstance();
        if (context instanceof Application) {
            instance.context = context;
        } else if (context != null) {
            // Any non-Application context is reduced to its application context, so the stored
            // reference is not an Activity or Service context.
            instance.context = context.getApplicationContext();
        }
        LoadExCommonInfoRunnable exCommonInfoRunnable = new LoadExCommonInfoRunnable();
        SensorsAnalyticsExecutors.getInstance().executeRunnable(exCommonInfoRunnable);
    }

    private void initSensorsAnalyticsAPI() {

        mExCommonInfo = new SensorsAnalyticsExCommonInfo();

        mExCommonInfo.setReport_src("2");

    }

    /**
     * The core builder that every other overload reaches. Ids failing legalItemId are skipped, so
     * the result can be shorter than idList. For example, ids [a, "", b] could yield two records
     * if the empty id fails the check. All records share one behavior time and one common-extras
     * object, both computed once before the loop.
     */
    public List<SingleReportContent> report(
            List<String> idList,
            List<String> typeList,
            String sceneId,
            String traceId,
            Object traceInfo,
            @SensorsAnalyticsBvhType String bvhType,
            String bvhValue,
            String bvhCriterion,
            Set<String> bvhChapterList,
            SensorsAnalyticsReportExParams exParams
    ) {
        int size = idList.size();
        List<SingleReportContent> contentList = new ArrayList<>(size);
        // The SDK may have no recommend-properties provider registered; superProperties then stays
        // null and goes to loadCommonExtraData as null.
        IRecommendDynamicSuperProperties recommendDynamicSuperProperties = SensorsDataAPI.sharedInstance().getRecommendDynamicSuperProperties();
        SensorsAnalyticsExSettings superProperties = null;
        if (null != recommendDynamicSuperProperties) {
            superProperties = recommendDynamicSuperProperties.getRecommendDynamicSuperProperties();
        }
        SingleReportContent commonParamsWapper = SingleReportContent.loadCommonExtraData(superProperties, mExCommonInfo);
        // Whole seconds, truncated by integer division: 1700000000999 ms gives "1700000000".
        String bvhTimeStr = String.valueOf(System.currentTimeMillis()/1000);
        for (int i = 0; i < size; i++) {
            String item_id = idList.get(i);
            if (! SingleReportContent.legalItemId(item_id)) {
                continue;
            }
            String item_type = SensorsDataUtils.get(typeList, i);
            // Runs only for index 0 and only after the legality check, so if the first id is
            // skipped, no click scene is stored for this call.
            if ("click".equals(bvhType) && i == 0) {
                SceneIdManager.get().clickSceneId(idList.get(0), item_type, sceneId, traceId, traceInfo);
            }
            SingleReportContent content = new SingleReportContent();
            content.setItem_id(idList.get(i));
            content.setItem_type(item_type);
            // With no scene id given, the scene id comes from SceneIdManager's stored info for
            // this item, and so do the trace id and trace info if that info exists. getSceneId is
            // called even when peek returned null.
            if (TextUtils.isEmpty(sceneId)) {
                SceneIdInfo idInfo = SceneIdManager.get().peek(item_id);
                if (idInfo != null) {
                    content.setTrace_info(idInfo.getTraceInfo());
                    content.setTrace_id(SceneIdManager.get().getTraceId(idInfo));
                }
                String sceneIdFixed = SceneIdManager.get().getSceneId(idInfo);
                content.setScene_id(sceneIdFixed);
            } else {
                content.setScene_id(sceneId);
            }
            // Falls back to the caller's traceId and then to "selfhold", so every record ends with
            // a non-empty trace id.
            if (TextUtils.isEmpty(content.getTrace_id())) {
                content.setTrace_id(TextUtils.isEmpty(traceId) ? "selfhold" : traceId);
            }
            // Any non-null traceInfo, the empty string included, replaces the trace info taken
            // from SceneIdManager.
            if (null != traceInfo) {
                content.setTrace_info(traceInfo);
            }
            content.setBhv_type(bvhType);
            content.setBhv_time(bvhTimeStr);
            content.setBhv_value(bvhValue);
            content.setBhv_criterion(bvhCriterion);
            content.setBhv_chapter_list(bvhChapterList);
            content.loadExtraParams(exParams);
            content.addExtraContent(commonParamsWapper);
            contentList.add(content);
        }
        // The runnable gets contentList itself, while the return value is deepCloneList's result
        // rather than that same list object.
        FilterExposureDataRunnable filterExposureDataRunnable = new FilterExposureDataRunnable(contentList);
        SensorsAnalyticsExecutors.getInstance().executeRunnable(filterExposureDataRunnable);
        return SingleReportContent.deepCloneList(contentList);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            List<String> typeList,
            String sceneId,
            String traceId,
            Object traceInfo,
            SensorsAnalyticsReportExParams exParams) {
        // Exposure reports always use bhv_value "1", criterion "1" and no chapter list.
        return report(idList, typeList, sceneId, traceId, traceInfo, SensorsAnalyticsBvhType.type_bvh_exposure, "1", "1", (Set<String>) null, exParams);
    }

    private SensorsAnalyticsAPI() {
        // 初始化基本配置信息
        initSensorsAnalyticsAPI();
    }

    /**
     * The trace id is fixed to "selfhold", so no caller trace id is passed on.
     */
    public List<SingleReportContent> reportExposure(List<String> idList, List<String> typeList, String sceneId, Object traceInfo, SensorsAnalyticsReportExParams exParams) {
        return report(idList, typeList, sceneId, "selfhold", traceInfo, SensorsAnalyticsBvhType.type_bvh_exposure, "1", "1", (Set<String>) null, exParams);
    }

    /**
     * A null or empty type becomes "" and is wrapped in a one-element list, so only index 0 has a
     * type entry. An empty traceId is replaced by "selfhold" here, before report runs.
     */
    public List<SingleReportContent> reportExposure(List<String> idList, @SensorsAnalyticsItemType String type, String sceneId, String traceId, Object traceInfo, SensorsAnalyticsReportExParams exParams) {
        String typeCheck = checkNullString(type);
        String traceIdCheck = TextUtils.isEmpty(traceId) ? "selfhold" : traceId;
        return report(idList, Arrays.asList(typeCheck), sceneId, traceIdCheck, traceInfo, SensorsAnalyticsBvhType.type_bvh_exposure, "1", "1", (Set<String>) null, exParams);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            List<String> typeList,
            String sceneId,
            String traceId,
            SensorsAnalyticsReportExParams exParams) {
        // Passes "" as traceInfo; being non-null, it overrides any trace info SceneIdManager holds
        // for the item.
        return reportExposure(idList, typeList, sceneId, traceId, "", exParams);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            @SensorsAnalyticsItemType String typeList,
            String sceneId,
            SensorsAnalyticsReportExParams exParams) {
        // Both traceId and traceInfo are ""; the overload at 133 then turns the trace id into
        // "selfhold".
        return reportExposure(idList, typeList, sceneId, "", "", exParams);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            @SensorsAnalyticsItemType List<String> typeList,
            String sceneId,
            String traceId,
            Object traceInfo
    ) {
        return reportExposure(idList, typeList, sceneId, traceId, traceInfo, null);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            String traceId,
            Object traceInfo
    ) {
        return reportExposure(idList, type, sceneId, traceId, traceInfo, null);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            @SensorsAnalyticsItemType List<String> typeList,
            String sceneId
    ) {
        // Uses trace id "selfhold" and traceInfo "", so stored trace info is replaced by "".
        return reportExposure(idList, typeList, sceneId, "selfhold", "");
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            @SensorsAnalyticsItemType String type,
            String sceneId
    ) {
        return reportExposure(idList, type, sceneId, "selfhold", "");
    }

    /**
     * A null bhvData leaves scene id "", trace id "" and trace info null. The empty scene id then
     * makes report look up stored scene data for each item.
     */
    public List<SingleReportContent> reportExposure(
            List<String> idList,
            List<String> typeList,
            BhvData bhvData
    ) {
        String sceneId = "";
        Object traceInfo = null;
        String traceId = "";
        if (null != bhvData) {
            sceneId = bhvData.getScene_id();
            traceInfo = bhvData.getTrace_info();
            traceId = bhvData.getTrace_id();
        }
        return reportExposure(idList, typeList, sceneId, traceId, traceInfo);
    }

    public List<SingleReportContent> reportExposure(
            List<String> idList,
            String type,
            BhvData bhvData
    ) {
        String sceneId = "";
        Object traceInfo = null;
        String traceId = "";
        if (null != bhvData) {
            sceneId = bhvData.getScene_id();
            traceInfo = bhvData.getTrace_info();
            traceId = bhvData.getTrace_id();
        }
        return reportExposure(idList, type, sceneId, traceId, traceInfo);
    }

    /**
     * Unlike the overloads below, item_id and type go into their lists without checkNullString, so
     * a null stays null.
     */
    public List<SingleReportContent> report(String item_id,
                                            @SensorsAnalyticsItemType String type,
                                            BhvData bhvData,
                                            @SensorsAnalyticsBvhType String bvtType,
                                            String bvhValue,
                                            String bvhCriterion,
                                            SensorsAnalyticsReportExParams exParams
    ) {
        String sceneId = "";
        Object traceInfo = null;
        String traceId = "";
        if (null != bhvData) {
            sceneId = bhvData.getScene_id();
            traceInfo = bhvData.getTrace_info();
            traceId = bhvData.getTrace_id();
        }
        return report(
                Arrays.asList(item_id),
                Arrays.asList(type),
                sceneId,
                traceId,
                traceInfo,
                bvtType,
                bvhValue,
                bvhCriterion,
                (Set<String>) null,
                exParams
        );
    }

    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            String traceId,
            Object traceInfo,
            @SensorsAnalyticsBvhType String bvtType,
            String bvhValue,
            String bvhCriterion,
            SensorsAnalyticsReportExParams exParams
    ) {
        String commentIdCheck = checkNullString(item_id);
        String typeCheck = checkNullString(type);
        return report(
                Arrays.asList(commentIdCheck),
                Arrays.asList(typeCheck),
                sceneId,
                traceId,
                traceInfo,
                bvtType,
                bvhValue,
                bvhCriterion,
                (Set<String>) null,
                exParams
        );
    }

    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            String traceId,
            Object traceInfo,
            @SensorsAnalyticsBvhType String bvtType,
            String bvhValue,
            String bvhCriterion,
            Set<String> bvhChapterList,
            SensorsAnalyticsReportExParams exParams
    ) {
        String commentIdCheck = checkNullString(item_id);
        String typeCheck = checkNullString(type);
        return report(
                Arrays.asList(commentIdCheck),
                Arrays.asList(typeCheck),
                sceneId,
                traceId,
                traceInfo,
                bvtType,
                bvhValue,
                bvhCriterion,
                bvhChapterList,
                exParams
        );
    }

    /**
     * Same as the nine-argument form but with the trace id fixed to "selfhold".
     */
    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            Object traceInfo,
            @SensorsAnalyticsBvhType String bvtType,
            String bvhValue,
            String bvhCriterion,
            SensorsAnalyticsReportExParams exParams
    ) {
        String commentIdCheck = checkNullString(item_id);
        String typeCheck = checkNullString(type);
        return report(
                Arrays.asList(commentIdCheck),
                Arrays.asList(typeCheck),
                sceneId,
                "selfhold",
                traceInfo,
                bvtType,
                bvhValue,
                bvhCriterion,
                (Set<String>) null,
                exParams
        );
    }

    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            @SensorsAnalyticsBvhType String bvtType,
            SensorsAnalyticsReportExParams exParams
    ) {
        // Resolves to the overload at 309 with traceInfo "" and value and criterion "1".
        return report(item_id, type, sceneId, "", bvtType, "1", "1", exParams);
    }

    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            String sceneId,
            @SensorsAnalyticsBvhType String bvtType
    ) {
        return report(item_id, type, sceneId, bvtType, null);
    }

    public List<SingleReportContent> report(
            String item_id,
            @SensorsAnalyticsItemType String type,
            @SensorsAnalyticsBvhType String bvtType
    ) {
        // Passes an empty scene id, so report resolves the scene from SceneIdManager for this
        // item.
        return report(item_id, type, "", bvtType, null);
    }

    /**
     * Maps both null and "" to "", so callers never pass a null into the id or type lists.
     */
    private String checkNullString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static SensorsAnalyticsAPI getInstance() {
        return Instance.instance;
    }

    /**
     * Returns the shared object itself; changes made through it affect every later report.
     */
    public SensorsAnalyticsExCommonInfo getExCommonInfo() {
        return mExCommonInfo;
    }

    Context getContext() {
        return context;
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call; the JVM runs class initialization once across threads.
     */
    private static class Instance {
        private static SensorsAnalyticsAPI instance = new SensorsAnalyticsAPI();
    }

}
