/*
 * Turns batches of trace report builders into one analytics track call. reportAsync, or report for
 * a single builder, queues a ReportTask, and reportList then works through each builder. For each
 * one it fills the trace params from the common-data source, copies the report content fields into
 * the builder's extra params, records triggered ex_ab events and global experiment ids, and
 * decides whether the event is sent. Each sent event gets a number from the shared
 * BaseTraceBuilder.defaultValue counter and a random UUID, and is cut down to the keys that its
 * definitions and triggered events declare. The sent events go out as one JSON object, tracked
 * under the first sent event's name, with common device and user fields added.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.welsara.business.analytics.api.utils.SensorsAnalyticsExecutors;
import com.welsara.business.utils.XnCollectionUtils;
import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.TraceReportBuilder;
import app.analytics.TraceUtils;
import xndm.welsara.view_position_manager.utils.ExpDataCache;

public abstract class TraceEventBaseHelper {
    private static final String TAG = "SA.TraceEventBaseHelper";

    /**
     * 将全局版本实验组数据附到事件上
     */
    private static void attachGlobalExperimentData(BaseTraceBuilder dataBuilder, Map<String, Object> eventMap, TraceParamsBuilder paramsBuilder) {
        // Global experiment data is attached only to builders whose merged condition is enabled,
        // as ComicUnlockEvent's is.
        if (!dataBuilder.getMergedCondition().isEnabled())
            return;

        // reportList has already added this builder's own trace beans to the cache, so they count
        // here too.
        Set<XnTraceInfoDataBean> expData = ExpDataCache.getInstance().getExpData();
        if (XnCollectionUtils.isEmpty(expData))
            return;

        String userId = paramsBuilder.getAccountId();

        List<String> expIds = new ArrayList<>();
        List<Object> bucketIds = new ArrayList<>();
        // Only beans of the current account are kept. exp_id and bucket_id are collected as
        // parallel lists, where index i of one matches index i of the other, and a bean missing
        // either value is skipped.
        for (XnTraceInfoDataBean dataBean : expData) {
            if (dataBean == null
                    || TextUtils.isEmpty(dataBean.user_id)
                    || !dataBean.user_id.equals(userId))
                continue;
            eventMap.get("uid");
            if (!TextUtils.isEmpty(dataBean.exp_id) && !TextUtils.isEmpty(dataBean.bucket_id)) {
                expIds.add(dataBean.exp_id);
                bucketIds.add(dataBean.getBucketIdInObject());
            }
        }

        if (XnCollectionUtils.isNotEmpty(expIds)) {

            /*至少存在一个为tag-global的立即上报的事件才上报*/
            Set<String> triggeredExEvents = getTriggeredExEvents(eventMap);
            List<TrackEvent> events = dataBuilder.getEvents();

            if (XnCollectionUtils.isNotEmpty(events)) {
                boolean hasGlobalImmediateEvent = false;
                // Every immediate event is marked triggered, so buildEventMap later adds its
                // parameter keys; ComicUnlockEvent's ex_ab_global_comic_unlock is added here, for
                // example.
                for (TrackEvent event : events) {
                    if (event.isImmediate()) {
                        hasGlobalImmediateEvent = true;
                        triggeredExEvents.add(event.getEventName());
                    }
                }

                // Without an immediate event nothing is written, even when experiment ids were
                // found.
                if (hasGlobalImmediateEvent) {
                    eventMap.put("global_exp_ids", expIds);
                    eventMap.put("global_bucket_ids", bucketIds);
                    eventMap.put("triggered_ex_events", triggeredExEvents);
                }
            }
        }
    }

    /**
     * Marks each registered event whose state is 1 as triggered. The set is written back into the
     * map after each addition, so a freshly created set is not lost.
     */
    private static void collectTriggeredExEvents(Map<String, Object> eventMap, BaseTraceBuilder traceBuilder) {
        if (eventMap == null || traceBuilder == null)
            return;
        List<TrackEvent> events = traceBuilder.getEvents();
        if (XnCollectionUtils.isNotEmpty(events)) {
            for (TrackEvent event : events) {
                if (1 == event.getState()) {
                    Set<String> triggeredExEvents = getTriggeredExEvents(eventMap);
                    triggeredExEvents.add(event.getEventName());
                    eventMap.put("triggered_ex_events", triggeredExEvents);
                }
            }
        }
    }

    /**
     * True means the builder's filter matched and reportList drops the event; a builder with no
     * filter is never dropped here.
     */
    private static boolean checkFilter(Map<String, Object> params, BaseTraceBuilder builder) {
        MapMatcher matcher = builder.getFilter();
        return (matcher != null && matcher.matches(params));
    }

    /**
     * Null or empty arrays add nothing, and duplicate keys collapse because the target is a set.
     */
    private static void addValues(String[] array, @NonNull Set<String> target) {
        if (array == null || array.length == 0)
            return;
        target.addAll(Arrays.asList(array));
    }

    /**
     * This runs on the executor thread through ReportTask, one batch per call.
     */
    static void reportList(List<TraceReportBuilder> builders) {
        TraceParamsBuilder paramsBuilder = null;
        if (SensorsDataAPI.sharedInstance().getTraceEventCommonDataListener() != null) {
            paramsBuilder = SensorsDataAPI.sharedInstance().getTraceEventCommonDataListener().getSource();
        }
        // Without a common-data source the whole batch is dropped.
        if (paramsBuilder == null) return;
        ExpDataCache.getInstance().initialize();
        if (XnCollectionUtils.isNotEmpty(builders)) {

            JSONArray events = new JSONArray();
            String screenName = "";
            String type = "";

            for (TraceReportBuilder builder : builders) {
                if (builder == null) continue;

                builder.buildTraceParams(paramsBuilder);
                SingleReportContent content = builder.buildContent();

                Map<String, Object> mapParams = builder.getExtraParams();
                // mapParams then gathers content fields, triggered events and experiment ids, and
                // it is the map the filter and buildEventMap read.
                putContentFields(mapParams, content);

                BaseTraceBuilder dataBuilder = builder.getDataSource();

                // State-1 events count as triggered only when the builder produced report content.
                if (content != null) {
                    collectTriggeredExEvents(mapParams, dataBuilder);
                }

                Set<XnTraceInfoDataBean> dataBeans = builder.getTraceEvents();

                if (XnCollectionUtils.isNotEmpty(dataBeans)) {
                    // These beans are added to the shared cache before attachGlobalExperimentData
                    // reads it, so this event's own experiment beans can already qualify.
                    ExpDataCache.getInstance().addExpData(dataBeans);
                }

                attachGlobalExperimentData(dataBuilder, mapParams, paramsBuilder);
                Set<String> triggeredExEvents = getTriggeredExEvents(mapParams);
                // Builders whose shouldReport() returns false always pass this step. Those
                // returning true pass only when at least one ex_ab event was triggered, either by
                // state 1 or as an immediate event with global experiment data. A matching filter
                // then drops either kind.
                boolean shouldReport = !dataBuilder.shouldReport() || triggeredExEvents.size() != 0;
                shouldReport = shouldReport && !checkFilter(mapParams, dataBuilder);

                if (shouldReport) {
                    // event_nid takes the shared counter's current value, and the counter goes up
                    // only after the event is added. If the counter is 5, three sent events get 5,
                    // 6 and 7, and the next batch continues from 8.
                    mapParams.put("event_nid", BaseTraceBuilder.defaultValue);
                    mapParams.put("event_uuid", UUID.randomUUID().toString());
                    // The batch's screen name comes from the first sent event that has one; later
                    // events do not override it.
                    if (TextUtils.isEmpty(screenName)) {
                        screenName = TraceUtils.getStringParam("screen_name", mapParams);
                    }

                    // Passing content != null lets the item definition's keys into this event's
                    // payload.
                    Map<String, Object> jsonMap = buildEventMap(mapParams, dataBuilder, triggeredExEvents, content != null);
                    // The first sent event's name becomes both the track event name and event_name
                    // for the whole batch.
                    if (TextUtils.isEmpty(type)) {
                        type = dataBuilder.getEventName();
                    }

                    builder.getDataSource().report();
                    events.put(new JSONObject(jsonMap));
                    BaseTraceBuilder.defaultValue++;
                }
            }

            // If every builder was skipped or dropped, no track call is made.
            if (events.length() == 0) {
                return;
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("json_type", 1);
                obj.put("events", events);
                // Falls back to the SDK's last screen URL when no sent event supplied a
                // screen_name.
                obj.put("screen_name",
                        TextUtils.isEmpty(screenName)
                                ? SensorsDataAPI.sharedInstance().getLastScreenUrl()
                                : screenName);

                obj.put("event_name", type);

                // This can throw JSONException like the puts above; the catch only logs it, and
                // the batch is then not tracked.
                putCommonFields(obj, paramsBuilder);
                SensorsDataAPI.sharedInstance().track(type, obj);
            } catch (JSONException ex) {
                SALog.d(TAG, "TraceEventBaseHelper reportList JSONException : " + ex.getMessage());
            }
        }
    }

    /**
     * 根据事件中定义的字段从参数列表中挑选参数组装MAP
     */
    private static Map<String, Object> buildEventMap(Map<String, Object> params, BaseTraceBuilder builder, Set<String> triggeredEvents, boolean hasContent) {
        // A TreeSet keeps the keys sorted and unique, so a key named by several definitions is
        // looked up only once.
        Set<String> keys = new TreeSet<>();
        addValues(builder.getEventDefinition().getParams(), keys);
        addValues(builder.getRecommendDefinition().getParams(), keys);

        if (hasContent) {
            addValues(builder.getItemDefinition().getParams(), keys);
        }

        // Only triggered events contribute keys. ChapterCatalogClickEvent's ui_pos_id and
        // chapter_id, for example, appear only when its ex_ab event name is in the triggered set.
        List<TrackEvent> appliedEvents = builder.getEvents();
        if (XnCollectionUtils.isNotEmpty(appliedEvents)) {
            for (TrackEvent event : appliedEvents) {
                if (triggeredEvents.contains(event.getEventName()))
                    addValues(event.getParams(), keys);
            }
        }

        // Values are taken from params, and TraceUtils.putIfValid decides which ones are kept; a
        // key with no entry in params is looked up as null.
        HashMap<String, Object> jsonMap = new HashMap<>();
        for (String key : keys) {
            TraceUtils.putIfValid(jsonMap, key, params.get(key));
        }

        return jsonMap;
    }

    @Nullable
    private static SingleReportContent findReportContent(TraceReportBuilder builder, List<SingleReportContent> data) {
        if (XnCollectionUtils.isNotEmpty(data)) {
            String type;
            for (SingleReportContent content : data) {
                type = "";
                if ("comic".equals(content.getItem_type())) {
                    Object comic = builder.getExtraParams().get("comic_id");
                    if (comic != null) {
                        type = String.valueOf(comic);
                    }
                } else if ("chapter".equals(content.getItem_type())) {
                    Object chapter = builder.getExtraParams().get("chapter_id");
                    if (chapter != null) {
                        type = String.valueOf(chapter);
                    }
                }

                if (type.equals(content.getItem_id())) {
                    return content;
                }
            }
        }

        return builder.buildContent();
    }

    /**
     * Returns the set stored in the map, which callers change in place, or else a new empty
     * TreeSet that is not stored, so callers must put it back for their changes to stick.
     */
    private static Set<String> getTriggeredExEvents(Map<String, Object> eventMap) {
        Object value = eventMap.get("triggered_ex_events");
        return (value instanceof Collection) ?
                (Set<String>) value
                : new TreeSet<>();
    }

    /**
     * If either argument is null the map is left untouched; putIfValid decides each field copy.
     */
    private static void putContentFields(Map<String, Object> target, SingleReportContent content) {
        if (content == null || target == null)
            return;

        TraceUtils.putIfValid(target, "item_id", content.getItem_id());
        TraceUtils.putIfValid(target, "item_type", content.getItem_type());
        TraceUtils.putIfValid(target, "scene_id", content.getScene_id());
        TraceUtils.putIfValid(target, "trace_info", content.getTrace_info());
        TraceUtils.putIfValid(target, "bhv_type", content.getBhv_type());
        TraceUtils.putIfValid(target, "bhv_value", content.getBhv_value());
        TraceUtils.putIfValid(target, "bhv_criterion", content.getBhv_criterion());
        TraceUtils.putIfValid(target, "trace_id", content.getTrace_id());
        TraceUtils.putIfValid(target, "login", content.getLogin());
        TraceUtils.putIfValid(target, "platform", content.getPlatform());
        TraceUtils.putIfValid(target, "user_id", content.getUser_id());
        TraceUtils.putIfValid(target, "net_type", content.getNet_type());

        TraceUtils.putIfValid(target, "module_id", content.getModule_id());
        TraceUtils.putIfValid(target, "ip", content.getIp());
        TraceUtils.putIfValid(target, "page_id", content.getPage_id());
        TraceUtils.putIfValid(target, "position", content.getPosition());
        TraceUtils.putIfValid(target, "bhv_time", content.getBhv_time());
        TraceUtils.putIfValid(target, "report_src", content.getReport_src());
        TraceUtils.putIfValid(target, "longitude", content.getLongitude());
        TraceUtils.putIfValid(target, "latitude", content.getLatitude());
    }

    /**
     * Only package_tag and vip_form are optional. package_tag is skipped when it is empty, and
     * vip_form when the position is negative, such as -1.
     */
    private static void putCommonFields(JSONObject json, TraceParamsBuilder builder) throws JSONException {
        json.put("uid", builder.getAccountId());
        json.put("device_id", builder.getBucketId());
        json.put("imei", builder.getChapterId());
        json.put("android_id", builder.getComicId());
        json.put("oaid", builder.getExpType());
        // The builder's generic slots are filled by the TraceSourceProvider (see
        // DeviceIdHelper.getSource): expId holds the OS version, uiPosId the OS name, uiPosItemId
        // the user type, type the VIP type and userId the package tag.
        json.put("os_version", builder.getExpId());
        json.put("channel", builder.getComicName());
        json.put("os", builder.getUiPosId());
        json.put("app_version", builder.getUiPosName());
        json.put("user_type", builder.getUiPosItemId());
        json.put("vip_type", builder.getType());
        if (!TextUtils.isEmpty(builder.getUserId())) {
            json.put("package_tag", builder.getUserId());
        }
        if (builder.getPosition() >= 0) {
            json.put("vip_form", builder.getPosition());
        }
    }

    /**
     * A null builder gives an empty list, which reportAsync ignores.
     */
    public static void report(TraceReportBuilder builder) {
        List<TraceReportBuilder> list = new ArrayList<>();
        if (builder != null)
            list.add(builder);

        reportAsync(list);
    }

    /**
     * Null or empty lists are dropped before any task is queued.
     */
    public static void reportAsync(List<TraceReportBuilder> builders) {
        if (builders == null || builders.isEmpty())
            return;

        // Reporting runs on the executor rather than the caller's thread, and ReportTask copies
        // the list first.
        SensorsAnalyticsExecutors.getInstance().getSingleThreadExecutor()
                .execute(ReportTask.create(builders));
    }
}
