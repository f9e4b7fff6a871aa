/*
 * Builds analytics events for video chapters and sends them through ReportHelper: a click and an
 * exposure for the next-comic recommendation at the end of the last chapter, and a play event. The
 * play event combines PlayProgressTracker, PlayResult and the chapter bean. The next-comic events
 * wrap a single ExposureDataBean in a list and serialize it with fastjson into the section JSON.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoReportHelper {


    /**
     * 漫末尾 了解详情
     */
    public static void reportNextComicClick(String page, ReadBean readBean, ReadNextComic nextComic) {
        // One-element list; DisableCircularReferenceDetect makes fastjson write repeated objects
        // in full instead of as "$ref" references.
        List<ExposureDataBean<String>> exposureDataBeans = new ArrayList<>();
        ExposureDataBean<String> dataBean = new ExposureDataBean<>();
        dataBean.click_type = "漫画";
        dataBean.passthrough = nextComic.getPassthrough();
        // The current comic goes in relatedCid, while the click itself is credited to the next
        // comic's id and name.
        dataBean.relatedCid = readBean.comicId;
        exposureDataBeans.add(dataBean);
        ReportHelper.getInstance().reportClick(
                ReportParams.obtainBuilder().
                        setCid(nextComic.getComic_id()).
                        setComicName(nextComic.getComic_name()).
                        setArgs1("V漫最后一章").
                        setScreenName(page).
                        setTnameInfo(Tname.comic_click).
                        setCidsInSectionJson(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect)).
                        toJsonObject()
        );
    }


    /**
     * 漫末尾曝光
     */
    public static void reportNextComicExposure(String page, ReadBean readBean, ReadNextComic nextComic) {
        List<ExposureDataBean<String>> exposureDataBeans = new ArrayList<>();
        ExposureDataBean<String> dataBean = ExposureDataBean.create();
        dataBean.click_type = "漫画";
        // The exposure lists the next comic's id in content and labels the section, where the
        // click event puts that id in setCid instead.
        dataBean.content.add(nextComic.getComic_id());
        dataBean.passthrough = nextComic.getPassthrough();
        dataBean.relatedCid = readBean.comicId;
        dataBean.section_type = "V漫最后一章";
        exposureDataBeans.add(dataBean);
        ReportHelper.getInstance().reportExposure(
                ReportParams.obtainBuilder().
                        setScreenName(page).
                        setCidsInSectionJson(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect)).
                        toJsonObject()
        );
    }

    /**
     * 视频播放事件
     */
    public static void reportVideoPlay(String page, ReadBean readBean, ComicChapterVideoBean chapterVideoBean, PlayResult playStatus, PlayProgressTracker progressTracker) {
        // playStatus is not checked here, so callers must pass one; getPlayStatus creates one when
        // it is missing.
        if (readBean == null || chapterVideoBean == null || progressTracker == null) {
            return;
        }
        // 播放时长是0不发送
        if (progressTracker.getPlayDuration() <= 0) {
            // A zero duration covers sessions with no forward position step, such as a single
            // position update.
            return;
        }
        // Sends the start time, summed play time, the bean's total and main durations, and the
        // start, end, min and max rates. It adds the success flag as "1" or "0" with the error
        // text, the screen size, and chapter and comic identifiers from readBean. The min rate
        // comes back as 0 when no rate was recorded.
        ReportParams.ReportParamsBuilder reportParamsBuilder = ReportParams.obtainBuilder().setTnameInfo(Tname.video_play).putParam("start_ts",
                progressTracker.getStartTimeMillis()).putParam("play_duration",
                progressTracker.getPlayDuration()).putParam("video_duration",
                chapterVideoBean.getTotal_duration_ms()).putParam("body_duration",
                chapterVideoBean.getVideoMainContentTime()).putParam("start_rate",
                progressTracker.getStartRate()).putParam("end_rate",
                progressTracker.getEndRate()).putParam("min_rate",
                progressTracker.getMinRate()).putParam("max_rate",
                progressTracker.getMaxRate()).putParam("is_full_screen", 1).
                putParam("is_succeed", playStatus.isSucceeded() ? "1" : "0").
                putParam("err_msg", playStatus.getErrorMessage()).
                setScreenName(page).
                putParam("screen_width",
                        String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight())).putParam("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth())).setChapterId(
                readBean.getChapterTopicId()).setChapterName(readBean.getChapterName()).setComicName(readBean.comicName).setCid(readBean.comicId);
        ReportHelper.getInstance().reportEvent(reportParamsBuilder.toJsonObject());
    }
}
