package report;

import com.cytatro.utils.LogUtils;

/**
 * Notes an unexpected condition met while loading, in the log under "report".
 */
public class ReportUtils {

    public static void report(String message) {
        LogUtils.warn("report", message);
    }
}
