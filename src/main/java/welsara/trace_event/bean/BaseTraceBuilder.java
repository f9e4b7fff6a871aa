/*
 * Core of every trace event. A subclass supplies an event definition, a condition and its extra
 * events, and callers chain setters and then call a build or submit method. Those methods all
 * funnel into buildTasks. It filters the parameter map, merges the condition, and gathers trace
 * infos from the top of TraceStackManager and from the given beans. It then wraps everything in a
 * TraceReportBuilder, which is either returned or handed straight to TraceEventBaseHelper.report.
 * The event name joins the base name with each registered extra event name, and it is cached.
 * bhvData and lastTraceInfos persist between calls and are reused by the no-argument report.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.welsara.business.utils.XnCollectionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.TraceReportBuilder;
import app.analytics.TraceUtils;
import analytics.trace.TraceData;
import analytics.trace.TraceItem;
import welsara.trace_event.bean.TraceEventConstants.BaseEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;
import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;
import xndm.welsara.view_position_manager.utils.TraceStackManager;

/**
 * 打点事件构造基类
 */
public abstract class BaseTraceBuilder<T> extends BaseParamBuilder<T> {

    public static int defaultValue = 1;

    /**
     * Filled by registerEvents through addEvent, and created on the first addEvent call.
     */
    private List<TrackEvent> registeredEvents;
    /**
     * bhvData and lastTraceInfos are filled by buildTasks and later read by report.
     */
    BhvData bhvData = null;
    List<XNSystemTraceInfo> lastTraceInfos;

    /**
     * Holds either a caller-set condition or the merged result. After getMergedCondition runs, it
     * holds the merged TraceItem.
     */
    private TraceItem condition;

    /**
     * Built once by buildEventName and reused afterwards. Later changes to the registered events
     * do not change it.
     */
    private String cachedEventName = null;

    private Map<String, Object> buildParamMap() {
        // Goes through the overridable getParamMap, so subclass stamps such as ui_pos_item_type
        // "opos" are applied before filtering.
        Map<String, Object> params = this.getParamMap();
        Map<String, Object> paramMap = new HashMap<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) continue;
            // Drops null values and the literal string "null". For example, {comic_id: "null",
            // ui_pos_id: "7"} keeps only ui_pos_id.
            if (value instanceof String && "null".equals((String) value)) {
                continue;
            }
            paramMap.put(key, value);
        }
        String screenName = TraceUtils.getStringParam(ParamKeys.screenName, paramMap);
        // A missing or empty screen_name falls back to the last screen URL known to the Sensors
        // Data SDK, so this key is always present in the result.
        if (TextUtils.isEmpty(screenName)) {
            paramMap.put(ParamKeys.screenName, SensorsDataAPI.sharedInstance().getLastScreenUrl());
        }
        return paramMap;
    }

    private String buildEventName() {
        if (TextUtils.isEmpty(cachedEventName)) {
            this.cachedEventName = this.getEventName();
            List<TrackEvent> events = this.getEvents();
            if (XnCollectionUtils.isNotEmpty(events)) {
                for (TrackEvent event : events) {
                    // Appends each registered event name with an underscore. Pos_Action plus
                    // ex_ab_opos_click gives "Pos_Action_ex_ab_opos_click". With no events the
                    // name stays the base name.
                    this.cachedEventName = String.format(
                            "%s_%s",
                            this.cachedEventName,
                            event.getEventName()
                    );
                }
            }
        }
        return this.cachedEventName;
    }

    /**
     * 创建打点任务
     *
     * @param trackTaskList trace info 列表
     */
    private TraceReportBuilder<T> createReportTask(
            List<XNSystemTraceInfo> trackTaskList,
            BhvData data,
            Map<String, Object> paramMap,
            boolean directlySubmit) {
        TraceReportBuilder<T> task = new TraceReportBuilder<>(trackTaskList, data, paramMap, this);
        // When the task is submitted here, the caller gets null. Only the build-without-submit
        // path returns the task.
        if (directlySubmit) {
            TraceEventBaseHelper.report(task);
            return null;
        } else {
            return task;
        }
    }

    /**
     * The condition set here is combined with buildCondition the next time getMergedCondition
     * runs, unless it already reports itself as merged.
     */
    public T setCondition(TraceItem condition) {
        this.condition = condition;
        return self();
    }

    public void addEvent(@NonNull TrackEvent trackEvent) {
        // The list is created before the prefix check, so a call with only an ex_rec_ event still
        // leaves an empty, non-null list. getEvents then stops calling registerEvents again.
        if (registeredEvents == null) {
            this.registeredEvents = new ArrayList<>();
        }
        // Events whose name starts with ex_rec_ are silently ignored, so the ExEventKeys.exRec
        // constants never reach registeredEvents or the built name.
        if (trackEvent.getEventName().startsWith("ex_rec_")) {
            return;
        }
        this.registeredEvents.add(trackEvent);
    }

    public EventDefinition getRecommendDefinition() {
        // The seven fixed keys come first, then ParamKeys.expBucketListKeys (exp_ids, bucket_ids),
        // for nine parameters under base_recommend_report.
        String[] basicKeys = {
                ParamKeys.eventNid,
                ParamKeys.eventUuid,
                ParamKeys.eventName,
                ParamKeys.triggeredExEvents,
                ParamKeys.traceInfos,
                ParamKeys.globalBucketIds,
                ParamKeys.globalExpIds
        };
        String[] expBucketKeys = ParamKeys.expBucketListKeys;
        List<String> paramList = new ArrayList<>(basicKeys.length + expBucketKeys.length);
        Collections.addAll(paramList, basicKeys);
        Collections.addAll(paramList, expBucketKeys);
        String[] params = new String[paramList.size()];
        paramList.toArray(params);
        return EventDefinition.create(BaseEventKeys.baseRecommendReport, params);
    }

    /**
     * 注册事件
     */
    public abstract void registerEvents();

    /**
     * Lazy registration. If registerEvents adds nothing, registeredEvents stays null, registerEvents runs
     * again on the next call, and this returns null.
     */
    public List<TrackEvent> getEvents() {
        if (registeredEvents == null) {
            registerEvents();
        }
        return this.registeredEvents;
    }

    @Nullable
    public MapMatcher getFilter() {
        return null;
    }

    @NonNull
    public abstract TraceItem buildCondition();

    @NonNull
    public abstract EventDefinition getEventDefinition();

    public EventDefinition getItemDefinition() {
        // Twenty-one per-item keys under the same base_recommend_report name used by
        // getRecommendDefinition.
        String[] params = {
                ParamKeys.itemId,
                ParamKeys.itemType,
                ParamKeys.scene_id,
                ParamKeys.traceInfo,
                ParamKeys.bhvType,
                ParamKeys.bhvValue,
                ParamKeys.bhvCriterion,
                ParamKeys.traceId,
                ParamKeys.login,
                ParamKeys.platform,
                ParamKeys.userId,
                ParamKeys.netType,
                ParamKeys.moduleId,
                ParamKeys.ip,
                ParamKeys.pageId,
                ParamKeys.position,
                ParamKeys.bhvTime,
                ParamKeys.reportSrc,
                ParamKeys.longitude,
                ParamKeys.latitude,
                ParamKeys.bhvChapterList
        };
        return EventDefinition.create(BaseEventKeys.baseRecommendReport, params);
    }

    public SingleReportContent getReportContent() {
        return null;
    }

    /**
     * The base always returns true, and it is not consulted in this class.
     */
    public boolean shouldReport() {
        return true;
    }

    /**
     * Returns the shared params map itself. Subclass overrides write their fixed keys into it and
     * then call this.
     */
    public Map<String, Object> getParamMap() {
        return params;
    }

    public String getEventName() {
        return this.getEventDefinition().getName();
    }

    public TraceItem getMergedCondition() {
        // Merges only while the stored condition is null or not yet merged. Once merged,
        // buildCondition is not called again, so later parameter changes such as a new comic_id do
        // not alter the condition.
        if (this.condition == null || !this.condition.isMerged()) {
            this.condition = TraceItem.merge(this.condition, this.buildCondition());
        }
        return this.condition;
    }

    /**
     * Sends only when the merged condition is visible. lastTraceInfos and bhvData come from the last
     * buildTasks call and are null before it.
     */
    public void report() {
        TraceItem condition = getMergedCondition();
        if (!condition.isVisibleItem()) {
            return;
        }
        TraceStackManager.getInstance().onTraceEvent(
                condition,
                buildEventName(),
                lastTraceInfos,
                this.bhvData
        );
    }

    /**
     * buildTrace, buildTask and buildTaskFromBean(bean, false) only build the task. report(bean),
     * sendWithTraceInfo, submitTrace and submitTraces submit it at once and return null.
     */
    public TraceReportBuilder<T> buildTrace(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        return buildSingleTask(traceInfoBean, false);
    }

    /** Same as submitTrace: reports this event with the given trace info. */
    public TraceReportBuilder<T> report(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        return buildSingleTask(traceInfoBean, true);
    }

    /** Same as buildTrace: builds the task without submitting it. */
    public TraceReportBuilder<T> buildTask(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        return buildSingleTask(traceInfoBean, false);
    }

    /** Same as submitTrace: builds the task and submits it at once. */
    public TraceReportBuilder<T> sendWithTraceInfo(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        return buildSingleTask(traceInfoBean, true);
    }

    /**
     * Passes a one-element array holding null. The array is not empty, so lastTraceInfos is reset
     * to an empty list while bhvData is kept.
     */
    public TraceReportBuilder<T> submitEmpty() {
        return buildSingleTask(null, true);
    }

    public TraceReportBuilder<T> submitTrace(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        return buildSingleTask(traceInfoBean, true);
    }

    public TraceReportBuilder<T> buildSingleTask(@Nullable XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean, boolean directlySubmit) {
        return buildTasks(directlySubmit, new XnAndroidTraceInfoBean.XnTraceInfoBean[]{traceInfoBean});
    }

    /**
     * 直接提交
     */
    public TraceReportBuilder<T> submitFromBean(XnAndroidTraceInfoBean wrapper) {
        return this.buildTaskFromBean(wrapper, true);
    }

    /**
     * 创建打点任务
     *
     * @param directlySubmit 是否直接提交
     */
    public TraceReportBuilder<T> buildTaskFromBean(XnAndroidTraceInfoBean wrapper, boolean directlySubmit) {
        // A null wrapper is treated like a null bean, which also resets lastTraceInfos to an empty
        // list.
        return buildSingleTask(wrapper == null ? null : wrapper.mXnTraceInfoBean, directlySubmit);
    }

    public TraceReportBuilder<T> submitTraces(XnAndroidTraceInfoBean.XnTraceInfoBean[] traceInfoBeans) {
        return buildTasks(true, traceInfoBeans);
    }

    /**
     * Order matters. Building the parameter map runs the subclass stamps, merging the condition
     * may call buildCondition on those parameters, and buildEventName may run registerEvents.
     * Stack infos come before bean infos in the report list.
     */
    public TraceReportBuilder<T> buildTasks(boolean directlySubmit, XnAndroidTraceInfoBean.XnTraceInfoBean[] traceInfoBeans) {
        List<XNSystemTraceInfo> trackEvents = new ArrayList<>();
        Map<String, Object> paramMap = buildParamMap();
        TraceItem condition = getMergedCondition();
        // A blank condition skips the trace stack entirely, so only bean-supplied infos are
        // reported.
        if (!condition.isBlank()) {
            TraceData traceData = TraceStackManager.getInstance().peekTop();
            if (traceData != null) {
                List<XNSystemTraceInfo> ownEvents = traceData.collectTraceInfos(condition, buildEventName());
                if (XnCollectionUtils.isNotEmpty(ownEvents)) {
                    trackEvents.addAll(ownEvents);
                }
                // Report infos are added only when the top stack entry matches the condition.
                // Trace infos are collected regardless.
                if (traceData.matches(condition)) {
                    ownEvents = traceData.collectReportInfos(condition, buildEventName());
                    if (XnCollectionUtils.isNotEmpty(ownEvents)) {
                        trackEvents.addAll(ownEvents);
                    }
                }
            }
        }
        // lastTraceInfos is replaced only when beans are given. With a null or empty array the
        // previous list is kept.
        if (traceInfoBeans != null && traceInfoBeans.length > 0){
            this.lastTraceInfos = new ArrayList<>();
            for (XnAndroidTraceInfoBean.XnTraceInfoBean bean : traceInfoBeans) {
                if (bean != null){
                    // Each bean's entries go both to the report list and to lastTraceInfos, for later
                    // use by report.
                    List<XNSystemTraceInfo> tempList = XNSystemTraceInfo.deepCopyList(bean.xn_info_data_list);
                    if (XnCollectionUtils.isNotEmpty(tempList)){
                        trackEvents.addAll(tempList);
                        this.lastTraceInfos.addAll(tempList);
                    }
                    if (bean.bhv_data != null) {
                        // A later bean with bhv_data overrides an earlier one. When no bean
                        // carries it, the bhvData from a previous call stays in use.
                        this.bhvData = bean.bhv_data;
                    }
                }
            }
        }
        // Passes the field rather than a local, so a bhvData from an earlier call is attached to
        // this task too.
        return createReportTask(trackEvents, this.bhvData, paramMap, directlySubmit);
    }

}
