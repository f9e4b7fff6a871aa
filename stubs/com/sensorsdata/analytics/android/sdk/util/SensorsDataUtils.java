// Stand-in for the SensorsData utilities the app calls.
package com.sensorsdata.analytics.android.sdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class SensorsDataUtils {
    /** The element at index, or "" when the list is null or too short. */
    public static String get(List<String> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : "";
    }

    public static String getErrorInfoFromException(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
