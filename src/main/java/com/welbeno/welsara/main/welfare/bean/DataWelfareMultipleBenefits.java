/*
 * Holds a combined welfare response: a dashboard of reward entries, the server time, an
 * announcement result and an opaque passthrough value. Callers read the card list through
 * getMultipleBenefitList, which falls back to an empty list when there is no dashboard. They read
 * the next opening time through getWelfareDownTime and whether anything is worth showing through
 * isValid. The exposure flag is only stored here, for callers to set and read.
 */
package com.welbeno.welsara.main.welfare.bean;

import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.main.welfare.WelfareBenefitItem;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 多合一福利
 */
public class DataWelfareMultipleBenefits implements Serializable {

    private static final long serialVersionUID = -1750229666839847908L;
    private WelfareDashboard dashboard;
    private long servicetime;
    private DataAnnouncement show_result;
    private Object passthrough;
    private boolean isAlreadyReportExposure;//是否已经上报曝光

    public List<WelfareBenefitItem> getMultipleBenefitList() {
        // Collections.emptyList is immutable, so callers must not add to the list returned when
        // there is no dashboard.
        return dashboard != null ? dashboard.getMultipleBenefitList() : Collections.emptyList();
    }

    /**
     * 获取下一次福利开放时间
     *
     * @return 毫秒
     */
    public long getWelfareDownTime() {
        if (getDashboard() != null) {
            // Both values are in seconds and are scaled before summing. restTime 60 with
            // servicetime 1000 gives 1,060,000 ms, and 1000L keeps the arithmetic in long.
            return getDashboard().getRestTime() * 1000L + getServicetime() * 1000L;
        }
        return getServicetime() * 1000L;
    }

    public WelfareDashboard getDashboard() {
        return dashboard;
    }

    public Notice getNotice() {
        return show_result != null ? show_result.getNotice() : null;
    }

    public Object getPassthrough() {
        return passthrough;
    }

    public long getServicetime() {
        return servicetime;
    }

    public DataAnnouncement getShow_result() {
        return show_result;
    }

    public boolean isAlreadyReportExposure() {
        return isAlreadyReportExposure;
    }

    public boolean isShowNotice() {
        return getNotice() != null;
    }

    public boolean isValid() {
        // && binds tighter than ||: the result is valid when a notice exists, or when the
        // dashboard is present and itself valid.
        return isShowNotice() || dashboard != null && dashboard.isValid();
    }

    public void setAlreadyReportExposure(boolean alreadyReportExposure) {
        isAlreadyReportExposure = alreadyReportExposure;
    }

    public void setDashboard(WelfareDashboard dashboard) {
        this.dashboard = dashboard;
    }

    public void setPassthrough(Object passthrough) {
        this.passthrough = passthrough;
    }

    public void setServicetime(long servicetime) {
        this.servicetime = servicetime;
    }

    public void setShow_result(DataAnnouncement show_result) {
        this.show_result = show_result;
    }
}
