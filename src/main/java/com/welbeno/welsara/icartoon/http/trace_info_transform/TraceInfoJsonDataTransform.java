/*
 * Applies the same trace_info rewrite to response text passed in as a string, by handing it to
 * ReformTraceInfoJsonDataInterceptor.reformTraceInfoJsonData.
 */
package com.welbeno.welsara.icartoon.http.trace_info_transform;

import com.canyinghao.canokhttp.CanResponseTransform;

@Deprecated
public class TraceInfoJsonDataTransform implements CanResponseTransform {
    public static TraceInfoJsonDataTransform create() {
        return new TraceInfoJsonDataTransform();
    }

    @Override
    public String transForm(String oldContent) {
        return ReformTraceInfoJsonDataInterceptor.reformTraceInfoJsonData(oldContent);
    }
}
