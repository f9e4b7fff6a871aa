/*
 * Fluent builder for one report. Each setter forwards its value to the ReportParams builder
 * obtained when the object is made and returns this, so calls chain in any order. build turns the
 * collected fields into the JSON object to send. resource_name and trace_info go in as plain
 * params; the other fields go through named setters.
 */
package com.welbeno.welsara.icartoon.utils.report;

import org.json.JSONObject;

/**
 * Builds one click or event report; the fields go into a ReportParams builder.
 */
public class ReportBuilder {
    /**
     * Each ReportBuilder owns its own params builder, so create one per report.
     */
    private final ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();

    public static ReportBuilder create() {
        return new ReportBuilder();
    }

    public ReportBuilder tname(Tname tname) {
        builder.setTnameInfo(tname);
        return this;
    }

    public ReportBuilder content(String content) {
        builder.setContent(content);
        return this;
    }

    /**
     * The page the event happened on.
     */
    public ReportBuilder currentPage(String page) {
        builder.setScreenName(page);
        return this;
    }

    public ReportBuilder comicId(String comicId) {
        builder.setCid(comicId);
        return this;
    }

    public ReportBuilder comicName(String comicName) {
        builder.setComicName(comicName);
        return this;
    }

    public ReportBuilder resourceName(String resourceName) {
        builder.putParam("resource_name", resourceName);
        return this;
    }

    public ReportBuilder trace(JSONObject trace) {
        builder.putParam("trace_info", trace);
        return this;
    }

    public JSONObject build() {
        return builder.toJsonObject();
    }
}
