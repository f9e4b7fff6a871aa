/*
 * Entry points for wallpaper purchase reports. The buy and click reports forward their arguments
 * to WallpaperReportUtils, while the recharge click is built here as a button-click report.
 */
package com.welbeno.welsara.icartoon.utils.report;

import com.welbeno.pay.bean.SourcePageInfo;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;

import java.util.List;

/**
 * The wallpaper purchase reports, sent through WallpaperReportUtils.
 */
public class WallpaperReporter {

    /**
     * The list and isBatch pass through unchanged, so WallpaperReportUtils decides how a batch is
     * reported.
     */
    public static void reportBatchBuyClick(List<WallpaperPayBean> wallpapers, String screenName, SourcePageInfo source, boolean isBatch) {
        WallpaperReportUtils.reportWallpaperBuy(wallpapers, screenName, source, isBatch);
    }

    public static void reportBuyWallpaper(WallpaperPayBean wallpaper, String screenName, SourcePageInfo source) {
        WallpaperReportUtils.reportSingleWallpaperBuy(wallpaper, screenName, source);
    }

    /**
     * The report carries the wallpaper button tname, the fixed button text and the screen name,
     * and is sent through reportButtonClick.
     */
    public static void reportRechargeClick(String screenName) {
        // The package page's recharge button names no wallpaper, so only the button is reported.
        ReportHelper.getInstance().reportButtonClick(ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_btn_click)
                .setElementText("去充值")
                .setScreenName(screenName)
                .toJsonObject());
    }

    /**
     * The arguments reach WallpaperReportUtils in a different order: wallpaperId comes before
     * screenName.
     */
    public static void reportWallpaperClick(WallpaperPayBean wallpaper, int position, String screenName, String wallpaperId) {
        WallpaperReportUtils.reportWallpaperClickPosition(wallpaper, position, wallpaperId, screenName);
    }
}
