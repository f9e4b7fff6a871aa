/*
 * Measures play time for one video with PlayDurationTimer and sends click and play events through
 * ReportHelper, taking the comic id and name from the bean. Player states 6 and 7 both send a play
 * report, and only 6 marks it as succeeded. reportIfPlaying sends a succeeded report while the
 * player is still playing. setBean must run before any report is sent, startTimer sets start_ts,
 * and onProgress must receive positions for the duration to grow.
 */
package com.welbeno.welsara.video.utils;

import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class VideoStatsReporter {

    private final PlayDurationTimer playTimer;
    private String pageUrl;
    private ComicCoverVideoInfoBean bean;
    private boolean fullScreen = false;

    public VideoStatsReporter() {
        playTimer = new PlayDurationTimer();
    }

    public void onPlayerStateChanged(int currentState) {
        // Any state other than 6 or 7 is ignored.
        if (6 == currentState) {
            reportPlay(true);
        } else if (7 == currentState) {
            reportPlay(false);
        }
    }

    public void reportComicClick() {
        if (this.bean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setCid(bean.getPrimaryVideoUrl())
                .setComicName(bean.getSecondaryVideoUrl())
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTnameInfo(Tname.comic_click).toJsonObject());
    }

    public void reportCoverClick() {
        if (this.bean == null) {
            return;
        }
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder();
        // Carries the same fields as reportComicClick but is tagged with Tname.click_video_cover.
        paramsBuilder.setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTnameInfo(Tname.click_video_cover)
                .setCid(bean.getPrimaryVideoUrl())
                .setComicName(bean.getSecondaryVideoUrl());
        ReportHelper.getInstance().reportClick(paramsBuilder.toJsonObject());
    }

    public void reportIfPlaying(IsamSwitchVideo isamVideo) {
        if (isamVideo != null && isamVideo.isPlaying()) {
            reportPlay(true);
        }
    }

    public void onProgress(long timeStr) {
        playTimer.updateProgress(timeStr);
    }

    // 上报播放时间
    private void reportPlay(boolean isCompleted) {
        // A report is sent only when at least 100 position units have built up and a bean is set.
        // With 80 units nothing is sent and the timer keeps running, so a later report includes
        // those units.
        if (playTimer.getPlayDuration() >= 100 && bean != null) {
            ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                    .setTnameInfo(Tname.video_play)
                    .putParam("start_ts", playTimer.getStartTime())
                    .putParam("play_duration", playTimer.getPlayDuration())
                    .putParam("is_full_screen", fullScreen ? 1 : 0)
                    .putParam("is_succeed", isCompleted ? 1 : 0)
                    .putParam("err_msg", "")
                    .setScreenName(pageUrl)
                    .putParam("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight()))
                    .putParam("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth()))
                    .setComicName(bean.getSecondaryVideoUrl())
                    .setCid(bean.getPrimaryVideoUrl());

            ReportHelper.getInstance().reportVideoPlay(paramsBuilder.toJsonObject());
            // Resetting after sending keeps the same time from being reported twice. It also
            // zeroes the start time, so a later report carries start_ts 0 unless startTimer runs
            // again.
            resetTimer();
        }
    }

    public void startTimer() {
        playTimer.start();
    }

    public void resetTimer() {
        playTimer.reset();
    }

    public void setBean(ComicCoverVideoInfoBean bean) {
        this.bean = bean;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
