/*
 * Builds analytics reports for cartoon video screens. Each public method takes a fresh builder
 * from ReportParams.obtainBuilder() and fills it with its own event keys, plus shared video,
 * episode and click keys from the private helpers. It then passes builder.toJsonObject() to one
 * ReportHelper track method. The helpers add nothing when their input is null, so those arguments
 * are optional, while arguments a public method reads directly must be non-null. No state is kept
 * between calls.
 */
package com.welbeno.welsara.cartoon_video;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoFailInfo;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.presenter.UnlockCartoonEpisodeRequest;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonVideoClickInfo;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;

/**
 * Holds only static methods and no fields, so callers need no instance.
 */
public class CartoonVideoReporter {

    /**
     * Adds video_id and video_name from videoInfo; a null videoInfo leaves the builder unchanged.
     */
    private static void addVideoParams(ReportParams.ReportParamsBuilder builder, ComicCartoonVideoInfo videoInfo) {
        if (videoInfo != null) {
            builder.putParam("video_id", videoInfo.getCartoonId())
                    .putParam("video_name", videoInfo.getCartoonName());
        }
    }

    /**
     * Adds episode_id as the decimal string of the chapter id, trial_watching_time as returned by
     * getTry_play_time, and episode_name; a null bean leaves the builder unchanged.
     */
    private static void addEpisodeParams(ReportParams.ReportParamsBuilder builder, ComicCartoonEpisodeBean episodeBean) {
        if (episodeBean != null) {
            builder.putParam("episode_id", episodeBean.getEpisodeIdStr())
                    .putParam("trial_watching_time", episodeBean.getTry_play_time())
                    .putParam("episode_name", episodeBean.getEpisodeName());
        }
    }

    /**
     * Writes template, module and module position through the builder's own setters rather than as
     * free-form params; a null clickInfo skips all three.
     */
    private static void addClickParams(ReportParams.ReportParamsBuilder builder, CartoonVideoClickInfo clickInfo) {
        if (clickInfo != null) {
            builder.setTemplateId(clickInfo.getTemplateId());
            builder.setModuleId(clickInfo.getModuleId());
            builder.setModulePosition(clickInfo.getModulePosition());
        }
    }

    /**
     * Reports a paid episode unlock through trackBuyPaidEpisode; request and episodeBean are read
     * without checks and must be non-null, while clickInfo and videoInfo may be null.
     */
    public static void reportPaidUnlock(CartoonVideoClickInfo clickInfo,
                                        ComicCartoonVideoInfo videoInfo,
                                        ComicCartoonEpisodeBean episodeBean,
                                        UnlockCartoonEpisodeRequest request,
                                        String screenName) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        // paid_diamonds is added only when unlockType is 1, carrying request.source; for any other
        // type the key is absent and purchase_way alone records the type.
        if (1 == request.unlockType) {
            builder.putParam("paid_diamonds", request.source);
        }
        addVideoParams(builder, videoInfo);
        addClickParams(builder, clickInfo);
        builder.setScreenName(screenName)
                .putParam("is_vip_free", episodeBean.isVipFree() ? "1" : "0")
                .putParam("purchase_way", request.unlockType)
                .putParam("episode_ids", episodeBean.getEpisodeIdStr())
                .putParam("trial_watching_time", episodeBean.getTry_play_time());
        ReportHelper.getInstance().trackBuyPaidEpisode(builder.toJsonObject());
    }

    /**
     * Reports an episode button click tagged Tname.cartoon_video_btn_click; videoInfo and
     * episodeBean contribute their keys only when non-null.
     */
    public static void reportEpisodeButtonClick(ComicCartoonVideoInfo videoInfo,
                                                ComicCartoonEpisodeBean episodeBean,
                                                String screenName,
                                                String elementText,
                                                String title) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setTnameInfo(Tname.cartoon_video_btn_click)
                .setScreenName(screenName)
                .setTitle(title)
                .setElementText(elementText);
        addVideoParams(builder, videoInfo);
        addEpisodeParams(builder, episodeBean);
        ReportHelper.getInstance().trackClick(builder.toJsonObject());
    }

    /**
     * Reports a detail bottom tap as Tname.comic_click; the video keys are written inline here, so
     * videoInfo and comicBean must both be non-null.
     */
    public static void reportDetailBottomClick(ComicCartoonVideoInfo videoInfo,
                                               ComicBean comicBean,
                                               String screenName) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setTnameInfo(Tname.comic_click)
                .setScreenName(screenName)
                .putParam("video_id", videoInfo.getCartoonId())
                .putParam("video_name", videoInfo.getCartoonName())
                .setArgs1(ResourceUtils.getString(R.string.cartoon_detail_bottom))
                .setTitle(comicBean.comic_id);
        ReportHelper.getInstance().trackClick(builder.toJsonObject());
    }

    /**
     * Reports one playback session via trackVideoPlay, combining progress figures from
     * progressTracker, the outcome from failInfo and the screen size; progressTracker, failInfo
     * and episodeBean must be non-null.
     */
    public static void reportVideoPlay(CartoonVideoClickInfo clickInfo,
                                       ComicCartoonVideoInfo videoInfo,
                                       ComicCartoonEpisodeBean episodeBean,
                                       PlayProgressTracker progressTracker,
                                       ComicCartoonVideoFailInfo failInfo,
                                       String screenName) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setTnameInfo(Tname.video_play)
                .putParam("start_ts", progressTracker.getStartTimeMillis())
                .putParam("play_duration", progressTracker.getPlayDuration())
                .putParam("start_rate", progressTracker.getStartRate())
                .putParam("end_rate", progressTracker.getEndRate())
                .putParam("min_rate", progressTracker.getMinRate())
                .putParam("max_rate", progressTracker.getMaxRate())
                .putParam("is_full_screen", progressTracker.isCompleted() ? "1" : "0")
                .putParam("is_succeed", failInfo.isSuccess() ? "1" : "0")
                .putParam("err_msg", failInfo.getMessage())
                .setScreenName(screenName)
                .putParam("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth()))
                .putParam("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight()));
        // getVideoDuration falls back to total_duration times 1000 when media_total_duration is
        // not positive, e.g. 0 and 90 give 90000.
        builder.putParam("video_duration", episodeBean.getVideoDuration())
                .putParam("body_duration", episodeBean.getVideoDuration())
                .putParam("trial_watching_time", episodeBean.getTry_play_time());
        addVideoParams(builder, videoInfo);
        addEpisodeParams(builder, episodeBean);
        addClickParams(builder, clickInfo);
        ReportHelper.getInstance().trackVideoPlay(builder.toJsonObject());
    }

    /**
     * Reports a payment exposure via trackPaymentExposure with screenId as the title; a non-null
     * content receives the builder after the standard keys are in place and can add its own.
     */
    public static void reportVideoEventWithContent(CartoonVideoClickInfo clickInfo,
                                                   ComicCartoonVideoInfo videoInfo,
                                                   ComicCartoonEpisodeBean episodeBean,
                                                   ChapterReporterArrayContent content,
                                                   String screenName,
                                                   String screenId) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setScreenName(screenName)
                .setTitle(screenId);
        addVideoParams(builder, videoInfo);
        addEpisodeParams(builder, episodeBean);
        addClickParams(builder, clickInfo);
        if (content != null) {
            content.handleSensorsData(builder);
        }
        ReportHelper.getInstance().trackPaymentExposure(builder.toJsonObject());
    }

    public static void reportVideoEvent(CartoonVideoClickInfo clickInfo,
                                        ComicCartoonVideoInfo videoInfo,
                                        ComicCartoonEpisodeBean episodeBean,
                                        String screenName,
                                        String screenId) {
        // Sends the same payment exposure report with no extra content.
        reportVideoEventWithContent(clickInfo, videoInfo, episodeBean, null, screenName, screenId);
    }

}
