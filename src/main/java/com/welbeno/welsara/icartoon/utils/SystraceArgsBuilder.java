/*
 * Collects Fresco trace arguments into one section name and opens a platform trace section with
 * it. Each arg overload appends ;key=value and returns this for chaining; for example, base decode
 * with w=100 and h=50 gives decode;w=100;h=50. flush begins a section but does not end it.
 */
package com.welbeno.welsara.icartoon.utils;

import android.os.Trace;

import com.facebook.imagepipeline.systrace.FrescoSystrace;

/**
 * 用于跟踪Fresco的运行机制
 */
public class SystraceArgsBuilder implements FrescoSystrace.ArgsBuilder {
    private final StringBuilder traceArgs;

    public SystraceArgsBuilder(String baseMessage) {
        this.traceArgs = new StringBuilder(baseMessage);
    }

    @Override
    public FrescoSystrace.ArgsBuilder arg(String key, Object value) {
        // A null value is written as the text null.
        traceArgs.append(';').append(key).append('=').append(value == null ? "null" : value.toString());
        return this;
    }

    @Override
    public void flush() {
        // Trace的section名称最长127个字符
        if (traceArgs.length() > 127) {
            // A longer name is cut to its first 127 characters rather than rejected.
            traceArgs.setLength(127);
        }
        Trace.beginSection(traceArgs.toString());
    }

    @Override
    public FrescoSystrace.ArgsBuilder arg(String key, int value) {
        traceArgs.append(';').append(key).append('=').append(Integer.toString(value));
        return this;
    }

    @Override
    public FrescoSystrace.ArgsBuilder arg(String key, long value) {
        traceArgs.append(';').append(key).append('=').append(Long.toString(value));
        return this;
    }

    @Override
    public FrescoSystrace.ArgsBuilder arg(String key, double value) {
        traceArgs.append(';').append(key).append('=').append(Double.toString(value));
        return this;
    }
}
