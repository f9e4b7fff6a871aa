/*
 * Static helpers that send analytics for the VIP expiration reminder. One builds a payment
 * exposure event from the source page info. Two send trace events only when the A/B configuration
 * looked up for experiment type 506 is not empty. getReminderTitle maps a reminder's expire status
 * to its display title.
 */
package com.welbeno.welsara.purchase;

import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.ui.read.widget.VipExpirationReminderView;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.LogUtils;

import welsara.trace_event.bean.VipReminderTrace;
import welsara.trace_event.bean.VipExpirationReminderClickEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class VipExpirationReminderReporter {

    public static void reportPaymentExposure(boolean expired, SourcePageInfo infoSourcePageInfo) {
        // Expired and soon-to-expire reminders are reported under different titles, so the flag
        // decides which event title the exposure carries.
        String eventTitle = expired ? "会员过期提醒弹窗" : "会员即将过期提醒弹窗";
        ReportParams.ReportParamsBuilder params = ReportParams.obtainBuilder().setScreenName(infoSourcePageInfo.getSourcePageName()).setCid(infoSourcePageInfo.getSourceComicId()).setChapterId(infoSourcePageInfo.getSourceChapterId()).setTnameInfo(Tname.payment_exposure).setTitle(eventTitle);
        ReportHelper.getInstance().reportEvent(params.toJsonObject());
    }

    public static String getReminderTitle(@VipExpirationReminderView.ExpireStatus int expireStatus) {
        // Status 1 gives the expired title and status 2 the expiring-soon title. Any other value
        // yields an empty string.
        if (1 == expireStatus) {
            return "会员过期提醒";
        } else if (2 == expireStatus) {
            return "会员即将过期提醒";
        }
        return "";
    }

    public static void reportExposureExpirationReminder(String accountId, boolean expired) {
        LogUtils.log("VipExpirationReminder log , Enter reportExposureExpirationReminder");
        XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{506});
        // Returns without reporting when the trace info for this experiment type is empty.
        // Otherwise the account id is sent as the screen name and the expired flag as 1 or 0.
        if (xnTraceInfoBean.isABInfoEmpty()) return;
        //上报
        VipReminderTrace.create().setScreenName(accountId).setShowPopup(expired ? 1 : 0).report(xnTraceInfoBean);
    }

    public static void reportClickExpirationReminder(String position) {
        LogUtils.log("VipExpirationReminder log , Enter reportClickExpirationReminder");
        XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{506});
        // Uses the same empty-trace gate as the exposure report. The click position is sent in the
        // screen name field.
        if (xnTraceInfoBean.isABInfoEmpty()) return;
        //上报
        VipExpirationReminderClickEvent.create().setScreenName(position).report(xnTraceInfoBean);
    }

}
