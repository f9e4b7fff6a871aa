/*
 * Gathers the four welfare rewards (seven-day VIP, daily ticket, exclusive read ticket and login
 * VIP) and turns them into an ordered list of card items. getMultipleBenefitList first checks
 * isValid, then wraps each non-null bean in its item type, inserting claimable entries at the
 * front and appending the rest. restTime feeds DataWelfareMultipleBenefits.getWelfareDownTime, and
 * the exposure flag is only stored for callers.
 */
package com.welbeno.welsara.main.welfare.bean;

import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.main.welfare.SevenDayVipItem;
import com.welbeno.welsara.main.welfare.WelfareBenefitItem;
import com.welbeno.welsara.main.welfare.WelfareDailyTicketItem;
import com.welbeno.welsara.main.welfare.WelfareExclusiveTicketItem;
import com.welbeno.welsara.main.welfare.WelfareLoginVipItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 仪表盘信息
 */
public class WelfareDashboard implements Serializable {

    private WelfareVipDayBean sevenDayVip;
    private WelfareDailyTicketBean dailyTicket;
    private WelfareExclusiveReadTicket readTicket;
    private WelfareLoginVip loginVip;
    private long restTime;//下次开放时间
    private boolean isAlreadyReportExpourse;//是否上报过曝光

    public List<WelfareBenefitItem> getMultipleBenefitList() {
        // When nothing is worth showing, the caller gets an immutable empty list rather than cards
        // that are all already received.
        if (!isValid()) {
            return Collections.emptyList();
        }
        List<WelfareBenefitItem> listData = new ArrayList<>();
        // The login VIP card is always appended and never moved to the front, so it only shifts
        // back as claimable cards are inserted ahead of it.
        if (loginVip != null) {
            listData.add(new WelfareLoginVipItem(loginVip));
        }
        if (readTicket != null) {
            WelfareExclusiveTicketItem item = new WelfareExclusiveTicketItem(readTicket);
            if (readTicket.canReceiveVip()) {
                // Each later claimable card is inserted ahead of the earlier ones, so claimable
                // cards end up ordered seven-day, daily, then read ticket. For example, with only
                // the daily ticket claimable the list builds as [login], [login, read], [daily,
                // login, read], then [daily, login, read, seven-day].
                listData.add(0, item);
            } else {
                listData.add(item);
            }

        }
        if (dailyTicket != null) {
            WelfareDailyTicketItem item = new WelfareDailyTicketItem(dailyTicket);
            if (dailyTicket.canReceiveVip()) {
                listData.add(0, item);
            } else {
                listData.add(item);
            }
        }
        if (sevenDayVip != null) {
            SevenDayVipItem item = new SevenDayVipItem(sevenDayVip);
            if (sevenDayVip.canReceiveVip()) {
                listData.add(0, item);
            } else {
                listData.add(item);
            }
        }
        return listData;
    }

    public boolean isValid() {
        // Logged-out users always get a valid dashboard, which matches SevenDayVipItem.canReceive
        // showing cards as claimable when logged out.
        if (!UserManager.getInstance().isLoggedIn()) {//没登录也显示
            return true;
        }
        // When logged in, the dashboard is valid as soon as any present reward has a status other
        // than 2. Missing beans count as nothing to show.
        if (sevenDayVip != null && !sevenDayVip.isReceived()) {
            return true;
        }
        if (dailyTicket != null && !dailyTicket.isReceived()) {
            return true;
        }
        if (readTicket != null && !readTicket.isReceived()) {
            return true;
        }
        return loginVip != null && !loginVip.isReceived();
    }

    public WelfareDailyTicketBean getDailyTicket() {
        return dailyTicket;
    }

    public WelfareLoginVip getLoginVip() {
        return loginVip;
    }

    public WelfareExclusiveReadTicket getReadTicket() {
        return readTicket;
    }

    public long getRestTime() {
        return restTime;
    }

    public WelfareVipDayBean getSevenDayVip() {
        return sevenDayVip;
    }

    public boolean isAlreadyReportExpourse() {
        return isAlreadyReportExpourse;
    }

    public void setAlreadyReportExpourse(boolean alreadyReportExpourse) {
        isAlreadyReportExpourse = alreadyReportExpourse;
    }

    public void setDailyTicket(WelfareDailyTicketBean dailyTicket) {
        this.dailyTicket = dailyTicket;
    }

    public void setLoginVip(WelfareLoginVip loginVip) {
        this.loginVip = loginVip;
    }

    public void setReadTicket(WelfareExclusiveReadTicket readTicket) {
        this.readTicket = readTicket;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public void setSevenDayVip(WelfareVipDayBean sevenDayVip) {
        this.sevenDayVip = sevenDayVip;
    }
}
