/*
 * Builds tracking report parameters for one data source. buildTraceParams walks the system trace
 * infos, keeps those whose exp_type matches one of the source's events, and writes the triggered
 * event names, exposure bucket values and parsed trace info objects into the shared extra-params
 * map. Scene and trace ids come from a passed-in behavior record or from the trace stack node
 * matching the source's condition, with fallback values, and dynamic super properties are appended
 * to the report content.
 */
package app.analytics;

import android.text.TextUtils;

import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.welsara.business.utils.XnCollectionUtils;
import com.sensorsdata.analytics.android.sdk.IRecommendDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import analytics.trace.TraceData;
import welsara.trace_event.bean.BaseTraceBuilder;
import welsara.trace_event.bean.ExposureParams;
import welsara.trace_event.bean.TraceEventConstants;
import welsara.trace_event.bean.TraceParamsBuilder;
import welsara.trace_event.bean.TrackEvent;
import welsara.trace_event.bean.XnTraceInfoDataBean;
import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;
import xndm.welsara.view_position_manager.utils.TraceStackManager;

public class TraceReportBuilder<T> {

    /**
     * This is the caller's map itself, not a copy; buildTraceParams puts and removes keys in it,
     * so the caller sees the results.
     */
    private Map<String,Object> extraParams;
    private List<XNSystemTraceInfo> systemTraceInfos;
    private BaseTraceBuilder<T> dataSource;
    /**
     * Null until buildTraceParams runs.
     */
    private Set<String> triggeredExEvents;
    private BhvData bhvData;
    private Set<XnTraceInfoDataBean> traceEvents;
    public SingleReportContent buildContent() {
        return null;
    }

    private void fillSceneAndTrace(SingleReportContent content) {

        if (content == null) {
            return;
        }

        // A behavior record given to the constructor wins; only when it is null is the trace stack
        // searched for the node behind this report.
        BhvData bhvDataFinal = this.bhvData;
        if (bhvDataFinal == null) {
            //外部未传入时，查找触发此上报的触发关系树节点
            TraceData node = TraceStackManager.getInstance().findNodeFor(dataSource.getMergedCondition());
            if (node != null) {
                bhvDataFinal = node.getBhvData();
            }
        }

        if (bhvDataFinal != null) {
            content.setScene_id(bhvDataFinal.getScene_id());
            content.setTrace_id(bhvDataFinal.getTrace_id());
            content.setTrace_info(bhvDataFinal.getTrace_info());
        }

        //兜底
        if (TextUtils.isEmpty(content.getScene_id())) {
            content.setScene_id("-102");
        }
        if (TextUtils.isEmpty(content.getTrace_id())) {
            content.setTrace_id("selfhold");
        }
    }

    private void insertDynamicProperties(SingleReportContent content) {
        if (content == null) {
            return;
        }

        IRecommendDynamicSuperProperties dynamicProperties =
                SensorsDataAPI.sharedInstance().getRecommendDynamicSuperProperties();
        // Null when the SDK has no dynamic properties provider; insertExtraData receives it
        // alongside the common info either way.
        com.welsara.business.analytics.api.report.SensorsAnalyticsExSettings staticProperties =
                dynamicProperties != null ? dynamicProperties.getRecommendDynamicSuperProperties() : null;

        com.welsara.business.analytics.api.report.SensorsAnalyticsExCommonInfo exCommonInfoProperties =
                SensorsAnalyticsAPI.getInstance().getExCommonInfo();

        //插入动态额外数据
        content.insertExtraData(staticProperties, exCommonInfoProperties);
    }



    public TraceReportBuilder(List<XNSystemTraceInfo> systemTraceInfos, BhvData bhvData,
                              Map<String,Object> traceParams, BaseTraceBuilder<T> dataSource) {
        // The incoming list goes through mergeFromDifferentSystemId before storage, so later reads
        // see the merged list rather than the argument.
        this.systemTraceInfos = XNSystemTraceInfo.mergeFromDifferentSystemId(systemTraceInfos);
        this.extraParams = traceParams;
        this.dataSource = dataSource;
        this.bhvData = bhvData;
    }

    public void buildTraceParams(TraceParamsBuilder paramsBuilder) {
        // The sets are rebuilt here, so a second call discards the previous results instead of
        // adding to them.
        triggeredExEvents = new TreeSet<>();
        traceEvents = new TreeSet<>();
        // Trace infos are gathered as JSON strings in a TreeSet, so identical infos are kept once
        // and trace_infos ends up in string order, not input order.
        Set<String> traceInfos = new TreeSet<>();
        List<TrackEvent> trackEvents = dataSource.getEvents();
        if (XnCollectionUtils.isNotEmpty(systemTraceInfos)) {
            for (XNSystemTraceInfo systemTraceInfo : systemTraceInfos) {
                if (systemTraceInfo == null || systemTraceInfo.isEmpty()) {
                    continue;
                }
                int systemId = systemTraceInfo.getSystem_id();
                // Each info string of each non-empty system entry is matched against all events of
                // the data source under that system id.
                for (String info : systemTraceInfo.getInfo_data()) {
                    TraceUtils.collectTraceEvents(info, systemId, trackEvents, triggeredExEvents, traceInfos,
                            traceEvents, paramsBuilder);
                }
            }
        }
        if (XnCollectionUtils.isNotEmpty(triggeredExEvents)) {
            // Added only when at least one event matched; otherwise the key is absent rather than
            // empty.
            extraParams.put("triggered_ex_events", triggeredExEvents);
        }
        List<Object> traceInfoJsonObjectList = new ArrayList<>();
        if (XnCollectionUtils.isNotEmpty(traceInfos)) {
            ExposureParams exposureParams = ExposureParams.create()
                    .withKeys(TraceEventConstants.ParamKeys.expBucketKeys, TraceEventConstants.ParamKeys.expBucketListKeys);
            // Every kept info feeds the bucket key extraction and is also parsed into a plain
            // object for trace_infos; infos that parse to null are left out of the list but are
            // still scanned for keys.
            for (String info : traceInfos) {
                TraceUtils.parseAndAddParams(exposureParams, info);
                Object tempO = TraceUtils.parseJson(info);
                if (tempO != null) {
                    traceInfoJsonObjectList.add(tempO);
                }
            }
            if (exposureParams.hasValues()) {
                //提取到的值，统一放到 extraParams 中
                ExposureParams.copyValuesTo(exposureParams, extraParams);
            }

            // booklist_name is dropped unless booklist_id is a non-empty String in the map, so the
            // two keys travel together.
            if (TextUtils.isEmpty(TraceUtils.getStringParam("booklist_id", extraParams))) {
                extraParams.remove("booklist_name");
            }
            extraParams.put("trace_infos", traceInfoJsonObjectList);
        }
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }


    public Set<XnTraceInfoDataBean> getTraceEvents() {
        return traceEvents;
    }

    public BaseTraceBuilder<T> getDataSource() {
        return dataSource;
    }

    public Set<String> getTriggeredExEvents() {
        return triggeredExEvents;
    }

    public List<XNSystemTraceInfo> getSystemTraceInfos() {
        return systemTraceInfos;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public void setDataSource(BaseTraceBuilder<T> dataSource) {
        this.dataSource = dataSource;
    }

    public void setTriggeredExEvents(Set<String> triggeredExEvents) {
        this.triggeredExEvents = triggeredExEvents;
    }

    public void setSystemTraceInfos(List<XNSystemTraceInfo> systemTraceInfos) {
        this.systemTraceInfos = systemTraceInfos;
    }
}
