package com.cytatro.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Context checks over {@link ActivityUtils}.
 */
public class ContextUtils {

    public static Activity getActivity(Context context) {
        return ActivityUtils.getActivity(context);
    }

    /** Whether the context is there and its activity, if any, is still alive. */
    public static boolean isValid(Context context) {
        return context != null && ActivityUtils.isContextAlive(context);
    }

    /** Whether page trace data is kept; it always is, so pages clear it when they close. */
    public static boolean isTraceEnabled() {
        return true;
    }
}
