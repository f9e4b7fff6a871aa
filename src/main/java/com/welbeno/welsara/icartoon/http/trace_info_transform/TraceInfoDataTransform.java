/*
 * Response transform that hands each response string to TraceJsonProcessor.processJson and returns
 * whatever that call produces, keeping no state between calls.
 */
package com.welbeno.welsara.icartoon.http.trace_info_transform;

import com.canyinghao.canokhttp.CanResponseTransform;

import app.analytics.TraceJsonProcessor;

public class TraceInfoDataTransform implements CanResponseTransform {

    public static TraceInfoDataTransform create(){
        return new TraceInfoDataTransform();
    }

    @Override
    public String transForm(String data) {
        return TraceJsonProcessor.processJson(data);
    }
}
