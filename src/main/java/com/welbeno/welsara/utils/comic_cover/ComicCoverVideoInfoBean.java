/*
 * Stores a comic's video cover data: two video addresses, their screenshots, duration, suggestion
 * and type, plus an orientation flag. bindFrom fills it from a ComicCoverABTest.
 * ComicCoverABInfoBean asks it for the screenshot that matches the orientation when resolving a
 * cover. The orientation flag is set only through setVertical, so it stays false, selecting the
 * v-prefixed fields, unless a caller sets it.
 */
package com.welbeno.welsara.utils.comic_cover;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 漫画封面视频信息
 */
public class ComicCoverVideoInfoBean implements Serializable {
    private static final long serialVersionUID = 7251132892318619101L;
    public @interface VideoTypeDef {
        int TYPE_NORMAL = 0;// 普通视频
        int TYPE_SPECIAL = 1;
    }

    // 视频封面主视频URL
    public String coverUrl;
    // 视频封面截图URL
    public String screenshotUrl;
    // 视频时长
    public int duration;
    // 视频建议
    public String suggestion;
    // 漫剧视频封面视频URL
    public String vCoverUrl;
    // 漫剧视频封面截图URL
    public String vScreenshotUrl;
    // 视频类型
    @VideoTypeDef
    public int videoType;

    /**
     * false means horizontal and makes the oriented getters use vCoverUrl and vScreenshotUrl.
     */
    private boolean isVertical = false; // 是否为竖版视频 ，决定使用的是主视频还是副视频
    /**
     * 主视频URL
     */
    private String primaryVideoUrl;

    /**
     * 副视频URL
     */
    private String secondaryVideoUrl;
    /**
     * 从 ComicCoverABTest 中绑定视频封面相关数据
     */
    public void bindFrom(ComicCoverABTest comicCoverABTest) {
        // Copies the seven comic_video_* fields; isVertical and the primary and secondary URLs
        // keep their current values.
        setCoverUrl(comicCoverABTest.comic_video_cover_url);
        setScreenshotUrl(comicCoverABTest.comic_video_screenshot_url);
        setDuration(comicCoverABTest.comic_video_duration);
        setSuggestion(comicCoverABTest.comic_video_suggestion);
        setVCoverUrl(comicCoverABTest.comic_video_v_cover_url);
        setVScreenshotUrl(comicCoverABTest.comic_video_v_screenshot_url);
        setVideoType(comicCoverABTest.comic_video_type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComicCoverVideoInfoBean comicCoverVideoBean = (ComicCoverVideoInfoBean) o;
        // duration is autoboxed for Objects.equals. equals and hashCode use the same six fields,
        // so equal objects hash alike.
        return Objects.equals(coverUrl, comicCoverVideoBean.coverUrl) &&
                Objects.equals(screenshotUrl, comicCoverVideoBean.screenshotUrl) &&
                Objects.equals(duration, comicCoverVideoBean.duration) &&
                Objects.equals(vCoverUrl, comicCoverVideoBean.vCoverUrl) &&
                Objects.equals(vScreenshotUrl, comicCoverVideoBean.vScreenshotUrl) &&
                Objects.equals(suggestion, comicCoverVideoBean.suggestion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coverUrl, screenshotUrl, duration, suggestion, vScreenshotUrl, vCoverUrl);
    }

    /**
     * 是否存在主封面
     */
    public boolean hasScreenshot() {
        // A screenshot counts only when some cover video exists: screenshotUrl set while both
        // cover URLs are empty gives false.
        if (hasAnyCover()) {
            return !TextUtils.isEmpty(screenshotUrl);
        }
        return false;
    }

    /**
     * 是否存在副封面
     */
    public boolean hasVScreenshot() {
        if (hasAnyCover()) {
            return !TextUtils.isEmpty(vScreenshotUrl);
        }
        return false;
    }

    /**
     * 深拷贝视频封面相关数据
     */
    public ComicCoverVideoInfoBean copy() {
        // The copy receives the six fields that equals compares; videoType, isVertical and the
        // primary and secondary URLs keep the new object's defaults.
        ComicCoverVideoInfoBean newComicCoverVideoBean = new ComicCoverVideoInfoBean();
        newComicCoverVideoBean.coverUrl = this.coverUrl;
        newComicCoverVideoBean.screenshotUrl = this.screenshotUrl;
        newComicCoverVideoBean.duration = this.duration;
        newComicCoverVideoBean.suggestion = this.suggestion;
        newComicCoverVideoBean.vScreenshotUrl = this.vScreenshotUrl;
        newComicCoverVideoBean.vCoverUrl = this.vCoverUrl;
        return newComicCoverVideoBean;
    }

    /**
     * 根据方向获取封面截图URL
     */
    public String getOrientedScreenshotUrl() {
        // There is no cross fallback: vertical with only vScreenshotUrl set returns null, which
        // sends resolveUrl to its static fallback.
        if (isVertical && !TextUtils.isEmpty(screenshotUrl)) {
            // 当前为竖版，并且 screenshotUrl 不为空 使用 主封面
            return screenshotUrl;
        } else if (!isVertical && !TextUtils.isEmpty(vScreenshotUrl)) {
            // 当前为横版，并且 vScreenshotUrl 不为空 使用 副封面
            return vScreenshotUrl;
        }
        return null;
    }

    /**
     * 根据方向获取封面URL
     */
    public String getOrientedCoverUrl() {
        // Follows the same orientation rule as the screenshot getter, with no fallback to the
        // other field.
        if (isVertical && !TextUtils.isEmpty(coverUrl)) {
            // 当前为竖版，并且 coverUrl 不为空 使用 主封面
            return coverUrl;
        } else if (!isVertical && !TextUtils.isEmpty(vCoverUrl)) {
            // 当前为横版，并且 vCoverUrl 不为空 使用 副封面
            return vCoverUrl;
        }
        return null;
    }

    /**
     * 判断URL字符串是否有效
     */
    public static boolean isUrlValid(String url) {
        // Only emptiness is checked, not the address format.
        return !TextUtils.isEmpty(url);
    }

    public int getDuration() {
        return duration;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getVCoverUrl() {
        return vCoverUrl;
    }

    public String getVScreenshotUrl() {
        return vScreenshotUrl;
    }

    public String getPrimaryVideoUrl() {
        return primaryVideoUrl;
    }

    public String getSecondaryVideoUrl() {
        return secondaryVideoUrl;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVCoverUrl(String vCoverUrl) {
        this.vCoverUrl = vCoverUrl;
    }

    public void setVScreenshotUrl(String vScreenshotUrl) {
        this.vScreenshotUrl = vScreenshotUrl;
    }

    public void setPrimaryVideoUrl(String primaryVideoUrl) {
        this.primaryVideoUrl = primaryVideoUrl;
    }

    public void setSecondaryVideoUrl(String secondaryVideoUrl) {
        this.secondaryVideoUrl = secondaryVideoUrl;
    }

    public boolean isTypeNormal() {
        return videoType == VideoTypeDef.TYPE_NORMAL;
    }

    public boolean hasAnyCover() {
        return isUrlValid(coverUrl) || isUrlValid(vCoverUrl);
    }

    /**
     * hasHorizontalVideo relies on this, so a horizontal video needs vCoverUrl specifically.
     */
    public boolean hasVCover() {
        return isUrlValid(vCoverUrl);
    }

    public void setVertical(boolean vertical) {
        this.isVertical = vertical;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
