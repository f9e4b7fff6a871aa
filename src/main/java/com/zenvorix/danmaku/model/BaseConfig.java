package com.zenvorix.danmaku.model;

/**
 * Look of the danmakus a helper places: text size and color, background and the speed, which
 * a speed factor scales. Applied to each danmaku once, before it is measured.
 */
public class BaseConfig {

    private final float density;
    private float speedFactor = 1f;
    private float textSize;
    private int textColor = 0xFFFFFFFF;
    private int backgroundColor;

    /** density is the screen's (px per dp). */
    public BaseConfig(float density) {
        this.density = density;
        this.textSize = 13 * density;
    }

    public BaseConfig setSpeed(float speedFactor) {
        this.speedFactor = speedFactor;
        return this;
    }

    public BaseConfig setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public BaseConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** A color of 0 draws the text without a background. */
    public BaseConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Gives the danmaku the configured look; special danmakus stay in place, the others move
     * about 1.5dp a frame times the speed factor.
     */
    public void checkDanmakuConfig(BaseDanmaku danmaku, boolean special) {
        danmaku.setTextSize(textSize);
        danmaku.setTextColor(textColor);
        danmaku.setBackgroundColor(backgroundColor);
        danmaku.setPadding(backgroundColor != 0 ? 6 * density : 0);
        danmaku.setSpeed(special ? 0 : 1.5f * density * speedFactor);
    }
}
