/*
 * Sends the detail-description click and exposure analytics events. Both methods build the same
 * parameters from the source page info (page name, comic id, comic name), the caller's title and a
 * fixed element-position string, and differ only in the event type. sourcePageInfo has to be
 * non-null because its getters are called directly.
 */
package com.welbeno.welsara.newdetail;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.pay.bean.SourcePageInfo;

/**
 * 漫画详情页上报逻辑
 */
public class ComicDetailReporter {

    /**
     * 漫画详情点击
     */
    public static void reportDetailClick(SourcePageInfo sourcePageInfo,String title) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        // Marks the event as a detail click; the position string comes from resources, so its text
        // depends on the locale.
        builder.setTnameInfo(Tname.comic_detail_click)
                .setScreenName(sourcePageInfo.getSourcePageName())
                .setTitle(title)
                .setElementPosition(ResourceUtils.getString(R.string.element_position_detail_des_up))
                .setCid(sourcePageInfo.getSourceComicId())
                .setComicName(sourcePageInfo.getSourceComicName());
        ReportHelper.getInstance().report(builder.toJsonObject());
    }


    /**
     * 漫画详情曝光
     */
    public static void reportDetailExposure(SourcePageInfo sourcePageInfo,String title) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        // Identical to the click report except for the exposure event type.
        builder
                .setTnameInfo(Tname.comic_detail_exposure)
                .setScreenName(sourcePageInfo.getSourcePageName())
                .setTitle(title)
                .setElementPosition(ResourceUtils.getString(R.string.element_position_detail_des_up))
                .setCid(sourcePageInfo.getSourceComicId())
                .setComicName(sourcePageInfo.getSourceComicName());
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

}
