/*
 * Each public method sends one teenager-mode report through send, which fills a ReportParams
 * builder with an event type, the screen name and, when given, the clicked element's text. It then
 * hands the builder's JSON form to the shared ReportHelper instance. The public methods differ
 * only in the event type and in whether text is passed. Shows use dialog_show, dialog clicks use
 * pop_view_click, and limit, exit and stream page clicks use simple_btn_click.
 */
package statistics;

import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;

/**
 * Reports of the teenager-mode pages: their dialogs shown, and the buttons clicked on them.
 */
public class TeenagerStatistics {

    private static void send(Tname tname, String screenName, String text) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(tname)
                .setScreenName(screenName);
        // A null text leaves the element text unset, so the setter is called only for click events
        // that name their button.
        if (text != null) {
            builder.setElementText(text);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    public static void reportExposure(String screenName) {
        // This is the same call as the limit and exit page shows, so only the screen name tells
        // these reports apart.
        send(Tname.dialog_show, screenName, null);
    }

    public static void reportClick(String screenName) {
        send(Tname.pop_view_click, screenName, null);
    }

    public static void reportClick(String screenName, String text) {
        send(Tname.pop_view_click, screenName, text);
    }

    /** The page shown when the time limit is reached. */
    public static void trackLimitPageShow(String screenName) {
        send(Tname.dialog_show, screenName, null);
    }

    public static void trackLimitPageClick(String screenName, String text) {
        send(Tname.simple_btn_click, screenName, text);
    }

    /** The page for leaving teenager mode. */
    public static void trackExitPageShow(String screenName) {
        send(Tname.dialog_show, screenName, null);
    }

    public static void trackExitPageClick(String screenName, String text) {
        send(Tname.simple_btn_click, screenName, text);
    }

    /** The teenager-mode comic stream. */
    public static void trackStreamPageClick(String screenName) {
        send(Tname.simple_btn_click, screenName, null);
    }
}
