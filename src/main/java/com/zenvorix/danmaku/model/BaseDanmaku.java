/*
 * Holds one danmaku's text, look, position and show state, and draws it. A helper calls startDraw
 * on each frame; startDraw moves the danmaku by its speed in the direction of its type, marks it
 * gone once it has left the view after having been shown, and otherwise paints a background, a
 * stroke and the text when any part of it is inside. initSize must run before placement, because
 * helpers lay out from width and height. The origin positions let release put the danmaku back
 * where it was placed.
 */
package com.zenvorix.danmaku.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One danmaku: a line of text that a helper places on a trajectory and that then moves by its
 * speed on every frame it is drawn, in the direction of its type, until it has left the view.
 */
public class BaseDanmaku {

    public enum DanmakuType {
        /**
         * In startDraw, LR moves right, TB moves down, BT moves up and SPECIAL stays put; RL and
         * MARQUEE fall to the default and move left.
         */
        TYPE_SCROLL_RL, TYPE_SCROLL_LR, TYPE_SCROLL_TB, TYPE_SCROLL_BT, TYPE_SPECIAL, TYPE_MARQUEE
    }

    public enum ShowState {
        /**
         * startDraw moves a danmaku only forward, from NEVER_SHOWED to SHOWING to GONE; release
         * and the helpers set it back to NEVER_SHOWED.
         */
        STATE_NEVER_SHOWED, STATE_SHOWING, STATE_GONE
    }

    private final DanmakuType type;
    private String text = "";
    private float offset;
    private float scrollX;
    private float scrollY;
    /**
     * The position a helper placed it at; release copies these back into scrollX and scrollY.
     */
    private float originScrollX;
    private float originScrollY;
    /**
     * 0 until initSize runs, and includes the padding on both sides.
     */
    private float width;
    private float height;
    /**
     * Applied to the stroke and the text, and it caps the background's own alpha.
     */
    private int alpha = AlphaValue.MAX;
    /** Pixels moved per frame. */
    private float speed;
    private float textSize;
    private int textColor = 0xFFFFFFFF;
    private int backgroundColor;
    private float padding;
    /**
     * Only stored here; the helpers set it after the first placement and read it to skip measuring
     * again.
     */
    private boolean init;
    private ShowState showState = ShowState.STATE_NEVER_SHOWED;
    /**
     * Reused on every drawn frame rather than created in startDraw.
     */
    private final RectF bgRect = new RectF();

    public BaseDanmaku(DanmakuType type) {
        this.type = type;
    }

    public DanmakuType getType() {
        return type;
    }

    public BaseDanmaku setText(String text) {
        // Null becomes "", so measureText and drawText never receive null.
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() {
        return text;
    }

    /** The extra distance before the danmaku enters, in pixels. */
    public BaseDanmaku setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public float getOffset() {
        return offset;
    }

    public BaseDanmaku setScrollX(float scrollX) {
        this.scrollX = scrollX;
        return this;
    }

    public BaseDanmaku setScrollY(float scrollY) {
        this.scrollY = scrollY;
        return this;
    }

    public BaseDanmaku setOriginScrollX(float originScrollX) {
        this.originScrollX = originScrollX;
        return this;
    }

    public BaseDanmaku setOriginScrollY(float originScrollY) {
        this.originScrollY = originScrollY;
        return this;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** A color of 0 draws no background. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public ShowState getShowState() {
        return showState;
    }

    public void setShowState(ShowState showState) {
        this.showState = showState;
    }

    /** Measures the text (with its padding) in the paint. */
    public void initSize(Paint paint) {
        // A size of 0 or less keeps whatever size the shared paint last had, so the measurement
        // then depends on the previous caller.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Text 200px wide with padding 6 gives width 212; ascent is negative, so descent minus
        // ascent is the line height, and the height adds 12 to it.
        width = paint.measureText(text) + padding * 2;
        height = metrics.descent - metrics.ascent + padding * 2;
    }

    /** Readies the background rectangle for the measured size. */
    public void preparedBg(Context context) {
        // Starts at the origin; startDraw moves the rectangle to the current position before
        // drawing.
        bgRect.set(0, 0, width, height);
    }

    public boolean isGone() {
        return showState == ShowState.STATE_GONE;
    }

    /** Back at its first position, to be shown again. */
    public void release() {
        // Size, alpha and the init flag stay as they are.
        scrollX = originScrollX;
        scrollY = originScrollY;
        showState = ShowState.STATE_NEVER_SHOWED;
    }

    /** Moves the danmaku by one frame and draws it, if it is inside the view. */
    public void startDraw(Canvas canvas, Paint paint, Paint strokePaint, Paint backgroundPaint, int viewWidth, int viewHeight) {
        if (showState == ShowState.STATE_GONE) {
            return;
        }
        // With speed 3, an RL danmaku at x 500 moves to x 497 this frame.
        switch (type) {
            case TYPE_SCROLL_LR:
                scrollX += speed;
                break;
            case TYPE_SCROLL_TB:
                scrollY += speed;
                break;
            case TYPE_SCROLL_BT:
                scrollY -= speed;
                break;
            case TYPE_SPECIAL:
                break;
            default:
                scrollX -= speed;
                break;
        }
        // && binds tighter than ||, so each type leaves by its own exit edge: LR past the right
        // edge, BT above the top and TB below the bottom. Every type except LR also counts as
        // outside once it lies fully left of x 0.
        boolean outside = scrollX + width < 0 && type != DanmakuType.TYPE_SCROLL_LR
                || scrollX > viewWidth && type == DanmakuType.TYPE_SCROLL_LR
                || scrollY + height < 0 && type == DanmakuType.TYPE_SCROLL_BT
                || scrollY > viewHeight && type == DanmakuType.TYPE_SCROLL_TB;
        // Only a danmaku that has been seen becomes gone, so one still waiting outside its entry
        // edge (for example above the view for TB) is not dropped before it comes in.
        if (outside && showState == ShowState.STATE_SHOWING) {
            showState = ShowState.STATE_GONE;
            return;
        }
        // Partly inside counts: x 1075 with width 100 in a 1080-wide view is drawn.
        boolean visible = scrollX < viewWidth && scrollX + width > 0 && scrollY < viewHeight && scrollY + height > 0;
        if (!visible) {
            return;
        }
        showState = ShowState.STATE_SHOWING;
        // The same size goes to both paints, so the stroke lines up with the fill.
        if (textSize > 0) {
            paint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
        }
        if (backgroundColor != 0) {
            backgroundPaint.setColor(backgroundColor);
            // Takes the lower of the danmaku's alpha and the colour's alpha: an alpha of 80 with a
            // colour alpha of 102 gives 80.
            backgroundPaint.setAlpha(Math.min(alpha, backgroundPaint.getAlpha()));
            bgRect.set(scrollX, scrollY, scrollX + width, scrollY + height);
            // A corner radius of half the height gives rounded ends.
            canvas.drawRoundRect(bgRect, height / 2, height / 2, backgroundPaint);
        }
        // Subtracting the negative ascent puts the top of the text at scrollY plus padding.
        float baseline = scrollY + padding - paint.getFontMetrics().ascent;
        strokePaint.setAlpha(alpha);
        // The stroke is drawn first and the fill on top, so the stroke shows only as an outline.
        canvas.drawText(text, scrollX + padding, baseline, strokePaint);
        paint.setColor(textColor);
        // setAlpha after setColor replaces textColor's own alpha, so the danmaku's alpha alone
        // decides the text's opacity.
        paint.setAlpha(alpha);
        canvas.drawText(text, scrollX + padding, baseline, paint);
    }
}
