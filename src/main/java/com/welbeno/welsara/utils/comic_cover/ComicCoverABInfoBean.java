/*
 * Holds one comic's cover addresses and picks the one to show: static images, cinema images and
 * the video screenshot. It also holds the display and experiment switches for the list cell.
 * resolveUrl tries the video screenshot or the cinema image first, then falls back to the static
 * image for the requested orientation. It caches both the answer and its arguments, so
 * getResolvedUrl can return the answer or recompute it. copyInfo and copy move the address state
 * between instances, and copy also carries the hide switches, abInfo and the CoverConfig values.
 */
package com.welbeno.welsara.utils.comic_cover;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 漫画封面图及动态图集合封装类
 */
public class ComicCoverABInfoBean implements Serializable {
    private static final long serialVersionUID = 2530506597290104736L;
    /**
     * 静态图
     */
    public String defaultUrl;
    /**
     * These are the orientation-specific static images; pickStaticUrl falls back to defaultUrl
     * when the chosen one is empty.
     */
    public String horizontalUrl;
    public String verticalUrl;
    /**
     * 是否可以做为动态图加载
     */
    public boolean canLoadAsCinema = false;
    /**
     * 动态图
     */
    public String cinemaHorizontalUrl;
    /**
     * Cinema addresses are used only while canLoadAsCinema is true; pickCinemaUrl tries the
     * horizontal one first, and only when horizontal is preferred.
     */
    public String cinemaVerticalUrl;
    /**
     * 封面视频信息
     */
    private ComicCoverVideoInfoBean videoInfo;

    /**
     * 上次执行 resolveUrl 时的参数，供 getResolvedUrl 使用
     */
    private boolean lastPreferHorizontal = false;
    /**
     * Both start false, so a getResolvedUrl call before any resolveUrl call resolves as vertical
     * without video.
     */
    private boolean lastUseVideoInfo = false;


    /**
     * An empty ComicCoverVideoInfoBean is created here, so videoInfo is non-null unless
     * setVideoInfo is later passed null.
     */
    public ComicCoverABInfoBean(String defaultUrl, String horizontalUrl, String verticalUrl) {
        this.defaultUrl = defaultUrl;
        this.horizontalUrl = horizontalUrl;
        this.verticalUrl = verticalUrl;
        this.videoInfo = new ComicCoverVideoInfoBean();
    }

    /**
     * Copies newBean's address state onto currentBean, and does nothing if either is null.
     * videoInfo is replaced with a copy only when newBean has one; otherwise currentBean keeps its
     * own. The hide switches, abInfo and CoverConfig are not touched here; copy() handles those.
     */
    public static void copyInfo(ComicCoverABInfoBean currentBean, ComicCoverABInfoBean newBean) {
        if (currentBean == null || newBean == null) {
            return;
        }
        currentBean.cinemaHorizontalUrl = newBean.cinemaHorizontalUrl;
        currentBean.cinemaVerticalUrl = newBean.cinemaVerticalUrl;
        ComicCoverVideoInfoBean currentVideoInfo = newBean.videoInfo;
        if (currentVideoInfo != null) {
            currentBean.videoInfo = currentVideoInfo.copy();
        }
        currentBean.defaultUrl = newBean.defaultUrl;
        currentBean.horizontalUrl = newBean.horizontalUrl;
        currentBean.verticalUrl = newBean.verticalUrl;
        currentBean.lastPreferHorizontal = newBean.lastPreferHorizontal;
        currentBean.lastUseVideoInfo = newBean.lastUseVideoInfo;
        currentBean.resolvedUrl = newBean.resolvedUrl;
        currentBean.canLoadAsCinema = newBean.canLoadAsCinema;

    }

    /**
     * 选动态图URL，无则返回 null
     */
    private String pickCinemaUrl(boolean preferHorizontal) {
        if (!canLoadAsCinema) {
            return null;
        }
        // Example: preferHorizontal true, cinemaHorizontalUrl empty, cinemaVerticalUrl "v.gif"
        // gives "v.gif", so the vertical cinema image serves as the fallback for both
        // orientations.
        if (preferHorizontal && !TextUtils.isEmpty(cinemaHorizontalUrl)) {
            return cinemaHorizontalUrl;
        }
        if (!TextUtils.isEmpty(cinemaVerticalUrl)) {
            return cinemaVerticalUrl;
        }
        return null;
    }

    /**
     * 选静态图URL，方向不匹配时降级为 defaultUrl
     */
    private String pickStaticUrl(boolean preferHorizontal) {
        if (preferHorizontal) {
            // Example: horizontalUrl "" and defaultUrl "d.jpg" gives "d.jpg"; if defaultUrl is
            // also empty the result is that empty value.
            return TextUtils.isEmpty(horizontalUrl) ? defaultUrl : horizontalUrl;
        }
        return TextUtils.isEmpty(verticalUrl) ? defaultUrl : verticalUrl;
    }

    /**
     * 获取封面截图URL（根据视频方向选取）
     */
    private String getVideoCoverUrl() {
        // A null videoInfo yields null, which lets resolveUrl fall through to the static pick.
        return videoInfo != null
                ? videoInfo.getOrientedScreenshotUrl()
                : null;
    }

    /**
     * Records its arguments first, for getResolvedUrl. With useVideoInfo true the result is the
     * oriented video screenshot. With false the screenshot is computed and then replaced by the
     * cinema pick. An empty result falls back to the static pick. Example: useVideoInfo false,
     * canLoadAsCinema false, preferHorizontal true, horizontalUrl "h.jpg": the cinema pick is
     * null, so the result is "h.jpg".
     */
    public String resolveUrl(boolean preferHorizontal, boolean useVideoInfo) {
        this.lastPreferHorizontal = preferHorizontal;
        this.lastUseVideoInfo = useVideoInfo;
        // 1. 视频封面
        String resolvedUrl = getVideoCoverUrl();
        if (!useVideoInfo) {
            // 2. 动态图
            resolvedUrl = pickCinemaUrl(preferHorizontal);
        }
        // 3. 静态图（兜底）
        if (TextUtils.isEmpty(resolvedUrl)) {
            resolvedUrl = pickStaticUrl(preferHorizontal);
        }
        this.resolvedUrl = resolvedUrl;
        return this.resolvedUrl;
    }

    /**
     * 获取已解析的URL，优先返回缓存值，避免重复计算
     */
    public String getResolvedUrl() {
        // A non-empty cached value wins even if the fields changed since. ComicCoverRequest.getUrl
        // also writes its final loader address here through setResolvedUrl.
        if (!TextUtils.isEmpty(resolvedUrl)) {
            return resolvedUrl;
        }
        return resolveUrl(lastPreferHorizontal, lastUseVideoInfo);
    }

    /**
     * Parses as (isVertical && hasAnyCover) || hasHorizontalVideo(). A vertical video counts with
     * either cover URL; a horizontal one counts only with vCoverUrl.
     */
    public boolean hasVideoCover() {
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.isVertical() && videoInfo.hasAnyCover() || hasHorizontalVideo();
    }

    public boolean hasHorizontalVideo() {
        if (videoInfo == null) {
            return false;
        }
        return !videoInfo.isVertical() && videoInfo.hasVCover();
    }

    /**
     * 创建快捷的对象
     */
    public static ComicCoverABInfoBean create(String defaultUrl, String horizontalUrl, String verticalUrl) {
        return new ComicCoverABInfoBean(defaultUrl, horizontalUrl, verticalUrl);
    }

    public static ComicCoverABInfoBean createEmpty() {
        // Uses empty strings rather than null; TextUtils.isEmpty treats both as missing, so
        // resolveUrl on this bean returns "".
        return create("", "", "");
    }

    /**
     * 最近一次的解析结果
     */
    private String resolvedUrl;

    public void setVideoInfo(ComicCoverVideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setResolvedUrl(String resolvedUrl) {
        this.resolvedUrl = resolvedUrl;
    }

    public boolean isVideoTypeNormal() {
        return getVideoInfo().isTypeNormal();
    }

    public ComicCoverVideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    /**
     * How the list cell shows this cover: a single-column cell uses the wide cover, and auto-play
     * starts the cover video.
     */
    public static class CoverConfig implements Serializable {
        private boolean singleColumn;
        private boolean autoPlay;

        /**
         * The setters return this so calls chain, as copy() does.
         */
        public CoverConfig setSingleColumn(boolean singleColumn) {
            this.singleColumn = singleColumn;
            return this;
        }

        public boolean isSingleColumn() {
            return singleColumn;
        }

        public CoverConfig setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }

    /**
     * Final and created with the bean, so every config getter below returns this same instance,
     * and a change made through one is seen through all.
     */
    private final CoverConfig coverConfig = new CoverConfig();
    /**
     * 封面实验信息，上报用
     */
    public String abInfo;
    /**
     * 实验配置：隐藏标签、角标、属性标、封面
     */
    public boolean hideTag;
    public boolean hideFlag;
    public boolean hidePropertyFlag;
    public boolean hideCover;

    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    public CoverConfig getDisplayConfig() {
        return coverConfig;
    }

    public CoverConfig getCoverDisplayInfo() {
        return coverConfig;
    }

    public CoverConfig getDisplayInfo() {
        return coverConfig;
    }

    public CoverConfig getCoverStyle() {
        return coverConfig;
    }

    public CoverConfig getPlayConfig() {
        return coverConfig;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public boolean isHideTag() {
        return hideTag;
    }

    /**
     * isTagHidden and isHideTag read the same field, as do isHideFlag and isCornerFlagHidden.
     */
    public boolean isTagHidden() {
        return hideTag;
    }

    public boolean isHideFlag() {
        return hideFlag;
    }

    public boolean isCornerFlagHidden() {
        return hideFlag;
    }

    public boolean isHidePropertyFlag() {
        return hidePropertyFlag;
    }

    public boolean isHideCover() {
        return hideCover;
    }

    /**
     * 复制封面地址、视频信息和实验配置
     */
    public ComicCoverABInfoBean copy() {
        // create plus copyInfo copies the addresses, the video info, the cached result and the
        // last arguments; the lines below copy the experiment fields. Because coverConfig is
        // final, its two values are copied through setters, so the copy's config stays separate
        // from this one's.
        ComicCoverABInfoBean bean = create(defaultUrl, horizontalUrl, verticalUrl);
        copyInfo(bean, this);
        bean.abInfo = abInfo;
        bean.hideTag = hideTag;
        bean.hideFlag = hideFlag;
        bean.hidePropertyFlag = hidePropertyFlag;
        bean.hideCover = hideCover;
        bean.coverConfig.setSingleColumn(coverConfig.singleColumn).setAutoPlay(coverConfig.autoPlay);
        return bean;
    }
}
