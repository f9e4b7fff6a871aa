/*
 * Collects the items shown in one exposure. Each add call appends an id and a matching type label
 * to two parallel lists, so index i of itemIdList and itemTypeList describe the same item. Trace
 * fields are taken from a BhvData, and AB trace builders are gathered in a third list. create() is
 * the required entry point: a plain constructor leaves all three lists null, and the add methods
 * would then throw.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.analytics.TraceReportBuilder;

public class DataExposure implements Serializable, Cloneable {

    public List<String> itemTypeList;

    public List<String> itemIdList;

    public Object traceInfo;

    public List<TraceReportBuilder> abTraceEventList;

    private String screenName;

    public String sceneId;

    public String traceId;

    public BhvData bhvData;

    public static DataExposure create() {
        DataExposure dataExposure = new DataExposure();
        dataExposure.itemTypeList = new ArrayList<>();
        dataExposure.itemIdList = new ArrayList<>();
        dataExposure.abTraceEventList = new ArrayList<>();
        return dataExposure;
    }

    /**
     * Null or empty ids are skipped, so both lists grow together or not at all.
     */
    public void addBookId(String id) {
        if (!TextUtils.isEmpty(id)) {
            itemIdList.add(id);
            itemTypeList.add("booklist");
        }
    }

    public void addChapterId(String id) {
        if (!TextUtils.isEmpty(id)) {
            itemIdList.add(id);
            itemTypeList.add("chapter");
        }
    }

    public void addComicId(String id) {
        if (!TextUtils.isEmpty(id)) {
            itemIdList.add(id);
            itemTypeList.add("comic");
        }
    }

    /**
     * Empties the three lists in place; screen name, trace fields and bhvData are kept.
     */
    public void clear() {
        clear(itemIdList);
        clear(itemTypeList);
        clear(abTraceEventList);
    }

    /**
     * Copies trace info, scene id and trace id only when BhvData.isNotEmpty accepts the value;
     * otherwise the earlier fields stay untouched.
     */
    public void setBhvData(BhvData bhvData) {
        if (BhvData.isNotEmpty(bhvData)) {
            this.bhvData = bhvData;
            traceInfo = bhvData.getTrace_info();
            sceneId = bhvData.getScene_id();
            traceId = bhvData.getTrace_id();
        }
    }

    private void clear(List list) {
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    public void addTraceEvent(TraceReportBuilder traceReportBuilder) {
        if (traceReportBuilder != null) {
            abTraceEventList.add(traceReportBuilder);
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same list instances, and a
     * clear() on one empties both.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
