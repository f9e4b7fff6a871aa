/*
 * Each public method sends one charm-page report through send, which starts a ReportParams builder
 * with the event type. It adds the screen name, the element text and the element content (the
 * caller's source), each only when it is non-null, then passes the JSON to the shared
 * ReportHelper. Page-level events carry a screen name. Purchase, group-change and use events carry
 * no screen name but a fixed or derived text and the source.
 */
package tracking;

import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;

/**
 * Reports of the ling fu (charm) pages: the page shown, its buttons, buying with star coins
 * or luck value, changing a group, and using a charm.
 */
public class PurchaseTracker {

    private static void send(Tname tname, String screenName, String text, String source) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().setTnameInfo(tname);
        // Every optional field is skipped on null, so callers pass null for any field an event
        // lacks and its builder setter is never called.
        if (screenName != null) {
            builder.setScreenName(screenName);
        }
        if (text != null) {
            builder.setElementText(text);
        }
        if (source != null) {
            builder.setElementContent(source);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    public static void trackPageShow(String screenName) {
        send(Tname.dialog_show, screenName, null, null);
    }

    public static void trackGoToStoreClick(String screenName) {
        send(Tname.simple_btn_click, screenName, "go_to_store", null);
    }

    public static void trackStarButtonClick(String screenName) {
        send(Tname.recharge_star_coin_click, screenName, null, null);
    }

    public static void onStarCoinPurchase(String source) {
        send(Tname.simple_btn_click, null, "star_coin_purchase", source);
    }

    public static void onLuckValuePurchase(String source) {
        send(Tname.simple_btn_click, null, "luck_value_purchase", source);
    }

    /**
     * Both group-change choices share pop_view_click and differ only by their fixed element text.
     */
    public static void onChangeGroupPay(String source) {
        send(Tname.pop_view_click, null, "change_group_pay", source);
    }

    public static void onChangeGroupCancel(String source) {
        send(Tname.pop_view_click, null, "change_group_cancel", source);
    }

    public static void trackUse(LingFuInfo info, String source) {
        // A null info sends the use event with no element text, leaving only the event type and
        // the source.
        send(Tname.ling_fu_item_click, null, info == null ? null : info.getSimpleNameByTypeWithLevel(), source);
    }

    public static void trackGroupUse(LingFuInfo info, String groupName, String source) {
        // The group name becomes the element text here, where a single use sends the charm's
        // level-qualified name.
        send(Tname.ling_fu_item_click, null, groupName, source);
    }
}
