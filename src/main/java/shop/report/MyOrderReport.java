/*
 * Sends the my-order button click event to the SensorsDataAPI tracker.
 * reportMyOrderClickWithParams packs screen name, title and element text into a JSONObject.
 * reportMyOrderClick then tags it with the mall_click tname and tracks it under the
 * ReportEventMyOrderBtnClick codes.
 */
package shop.report;

import com.welbeno.welsara.icartoon.utils.report.RecordTrackEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class MyOrderReport {

    public static void reportMyOrderClick(JSONObject params) {
        // Params that ReportHelper.isNull flags are dropped without tracking anything.
        if (ReportHelper.isNull(params)) {
            return;
        }
        ReportHelper.fillTnameInfo(params, Tname.mall_click);
        RecordTrackEventType eventType = RecordTrackEventType.ReportEventMyOrderBtnClick;
        SensorsDataAPI.sharedInstance().trackCustom(null, eventType.getEventCode(), eventType.getEventName(), eventType.getTrackName(), params);
    }

    public static void reportMyOrderClickWithParams(String screenName, String title, String text) {
        JSONObject object = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setTitle(title)
                .setElementText(text)
                .toJsonObject();
        reportMyOrderClick(object);
    }
}
