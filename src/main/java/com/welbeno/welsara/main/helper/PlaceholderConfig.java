/*
 * Holds the layout values for one placeholder view: aspect ratios, spacing, margins, paddings,
 * corner radius, text size, color and drawable resource IDs, a video player and two flags. Most
 * setters return this, so a whole config can be built in one chain, as
 * VideoPlayerCache.buildConfig does, and then read back through the getters. Margin, padding and
 * spacing setters take dp and store pixels, while radius and text size are stored as given.
 */
package com.welbeno.welsara.main.helper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.cytatro.pad.PadUtils;

import com.cytatro.utils.DensityUtils;

/**
 * No setter checks its value, and a resource ID that was never set reads as 0.
 */
public class PlaceholderConfig {
    //宽高比:宽/高大于1代表横图,小于1代表竖图
    private float aspectRatio = 1f * 4 / 3;
    /**
     * getAspectRatio never returns this value; it is read only through getAspectRatioDefault.
     */
    private float aspectRatioDefault = 1f * 4 / 3;

    //宽高比:宽/高大于1代表横图,小于1代表竖图
    private float aspectRatioOverride = -1;

    private boolean autoPlay = false;
    @DrawableRes
    private int placeholderRes;
    /**
     * VideoPlayerCache overwrites this default of 1 with the editor_recommend value the config was
     * built for.
     */
    private int mode = 1;
    //间距
    private int spacing = 6;
    //圆角
    private int radius;
    //左边距
    private int marginLeft = 0;
    //右边距
    private int marginRight;
    //底部边距
    private int marginBottom;
    //顶部边距
    private int marginTop;
    //图片填充样式
    private int scaleType = 1;
    //文字大小
    private int textSize;
    //控件左侧,右侧内间距
    private int paddingLeft;
    private int paddingRight;
    private int paddingStart;//start类型边距
    //控件底部内间距
    private int paddingBottom;
    @ColorRes
    private int colorRes;
    @ColorRes
    private int borderColorRes;
    //ali播放器
    private IsamAliVideoPlayer videoPlayer;
    @DrawableRes
    private int backgroundRes;
    private boolean loadingVisible;//是否显示加载圈

    /**
     * Example: aspectRatio 1.1764706 with override 1.4285715 gives 1.4285715 on a pad and
     * 1.1764706 elsewhere. The override's initial -1 fails the > 0 test, so nothing changes until
     * a positive value is set.
     */
    public float getAspectRatio() {
        //平板上优先使用覆盖比例
        return aspectRatioOverride > 0 && PadUtils.isPad() ? aspectRatioOverride : aspectRatio;
    }

    public PlaceholderConfig setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public PlaceholderConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public PlaceholderConfig setBorderColorRes(@ColorRes int borderColorRes) {
        this.borderColorRes = borderColorRes;
        return this;
    }

    public PlaceholderConfig setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        return this;
    }

    public PlaceholderConfig setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /**
     * Stored as given, with no dp conversion, unlike the margins and paddings.
     */
    public PlaceholderConfig setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Converts dp to pixels with DensityUtils.dp2px before storing, as do the other margin,
     * padding and spacing setters, so the matching getters return pixels.
     */
    public PlaceholderConfig setMarginLeft(int marginLeft) {
        this.marginLeft = DensityUtils.dp2px(marginLeft);
        return this;
    }

    public PlaceholderConfig setMarginRight(int marginRight) {
        this.marginRight = DensityUtils.dp2px(marginRight);
        return this;
    }

    public PlaceholderConfig setMarginBottom(int marginBottom) {
        this.marginBottom = DensityUtils.dp2px(marginBottom);
        return this;
    }

    public PlaceholderConfig setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public PlaceholderConfig setPaddingLeft(int paddingLeft) {
        this.paddingLeft = DensityUtils.dp2px(paddingLeft);
        return this;
    }

    /**
     * Only stores the reference; this class never creates, pauses or destroys the player.
     */
    public PlaceholderConfig setVideoPlayer(IsamAliVideoPlayer player) {
        this.videoPlayer = player;
        return this;
    }

    public PlaceholderConfig setPaddingRight(int paddingRight) {
        this.paddingRight = DensityUtils.dp2px(paddingRight);
        return this;

    }

    /**
     * Stores pixels, but the field's initial 6 is kept unconverted, so getSpacing returns a raw 6
     * when this setter was never called.
     */
    public PlaceholderConfig setSpacing(int spacing) {
        this.spacing = DensityUtils.dp2px(spacing);
        return this;

    }

    public PlaceholderConfig setMode(int mode) {
        this.mode = mode;
        return this;

    }

    public PlaceholderConfig setPaddingBottom(int paddingBottom) {
        this.paddingBottom = DensityUtils.dp2px(paddingBottom);
        return this;

    }

    /**
     * Width over height, so values above 1 are landscape; this leaves aspectRatioDefault and the
     * override untouched.
     */
    public PlaceholderConfig setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * Returns void, unlike most setters, so callers must set it in a separate statement rather
     * than in a chain.
     */
    public void setAspectRatioDefault(float aspectRatioDefault) {
        this.aspectRatioDefault = aspectRatioDefault;
    }

    /**
     * Setting 0 or below turns the override off again in getAspectRatio.
     */
    public PlaceholderConfig setAspectRatioOverride(float aspectRatioOverride) {
        this.aspectRatioOverride = aspectRatioOverride;
        return this;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }
    public int getTextSize() {
        return textSize;
    }

    public int getBorderColorRes() {
        return borderColorRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getRadius() {
        return radius;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getScaleType() {
        return scaleType;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public IsamAliVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getMode() {
        return mode;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public float getAspectRatioDefault() {
        return aspectRatioDefault;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    /**
     * Returns void, so it cannot sit in a setter chain.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlaceholderConfig setPaddingStart(int paddingStart) {
        this.paddingStart = DensityUtils.dp2px(paddingStart);
        return this;
    }

    public PlaceholderConfig setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public PlaceholderConfig setMarginTop(int marginTop) {
        this.marginTop = DensityUtils.dp2px(marginTop);
        return this;
    }
}
