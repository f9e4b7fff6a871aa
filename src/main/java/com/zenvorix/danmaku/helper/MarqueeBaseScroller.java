/*
 * Runs a one-line marquee through four lists: all (every danmaku added), pending (waiting),
 * showing (placed and drawn) and gone (has left the view). Each measure call places at most one
 * pending danmaku, and only once the last placed one has moved far enough in. Each draw call then
 * moves and paints the showing ones and moves those that left into gone. Every method that touches
 * the lists is synchronized, so adds from another thread interleave safely with the frame calls.
 * Subclasses choose the horizontal start in placeMarquee.
 */
package com.zenvorix.danmaku.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.zenvorix.danmaku.model.AlphaValue;
import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 跑马灯弹幕: one line in the middle of the view, where each danmaku follows the one before it
 * at least horizontalGap behind. Subclasses choose where a new one starts.
 */
public abstract class MarqueeBaseScroller implements DanmakuHandler, LayoutSettings {

    private BaseConfig config;
    private float horizontalGap;
    /**
     * Kept so that release can queue every danmaku again; only clear, addDanmakus and
     * removeDanmakus take entries out.
     */
    private final List<BaseDanmaku> allDanmakus = new ArrayList<>();
    private final List<BaseDanmaku> pendingDanmakus = new ArrayList<>();
    private final List<BaseDanmaku> showingDanmakus = new ArrayList<>();
    /**
     * Read only by getState, to tell state 1 from state 0.
     */
    private final List<BaseDanmaku> goneDanmakus = new ArrayList<>();

    /** Sets the start of dm, given the last placed danmaku (or null) and the view size. */
    protected abstract void placeMarquee(BaseDanmaku dm, BaseDanmaku last, int width, int height);

    @Override
    public MarqueeBaseScroller setConfig(BaseConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public MarqueeBaseScroller setHorizontalGap(float horizontalGap) {
        this.horizontalGap = horizontalGap;
        return this;
    }

    /** One line only: layers do not apply. */
    @Override
    public MarqueeBaseScroller setLayers(int layers) {
        return this;
    }

    /**
     * Writes into the config, which measure applies only to danmakus not yet measured, so danmakus
     * already placed keep their speed; without a config this does nothing.
     */
    @Override
    public MarqueeBaseScroller setSpeed(float speed) {
        if (config != null) {
            config.setSpeed(speed);
        }
        return this;
    }

    /** One line only: the vertical gap does not apply. */
    @Override
    public MarqueeBaseScroller setVerticalGap(float verticalGap) {
        return this;
    }

    /** One line only. */
    @Override
    public MarqueeBaseScroller setMaxLines(int maxLines) {
        return this;
    }

    @Override
    public synchronized void clear() {
        allDanmakus.clear();
        pendingDanmakus.clear();
        showingDanmakus.clear();
        goneDanmakus.clear();
    }

    @Override
    public synchronized void addDanmaku(@NonNull BaseDanmaku danmaku, boolean urgent) {
        allDanmakus.add(danmaku);
        // An urgent danmaku goes to the front of pending, so the next measure that places anything
        // takes it first.
        if (urgent) {
            pendingDanmakus.add(0, danmaku);
        } else {
            pendingDanmakus.add(danmaku);
        }
    }

    @Override
    public synchronized BaseDanmaku hitTest(float x, float y) {
        for (BaseDanmaku danmaku : showingDanmakus) {
            // Only a danmaku that startDraw has drawn inside the view counts; one that has been
            // placed but is still STATE_NEVER_SHOWED is never hit.
            if (danmaku.getShowState() == BaseDanmaku.ShowState.STATE_SHOWING
                    && x >= danmaku.getScrollX() && x <= danmaku.getScrollX() + danmaku.getWidth()
                    && y >= danmaku.getScrollY() && y <= danmaku.getScrollY() + danmaku.getHeight()) {
                return danmaku;
            }
        }
        return null;
    }

    @Override
    public synchronized void release() {
        // Every known danmaku goes back to pending in the order it was added, so urgent ones lose
        // their place at the front. Each stays marked init, so measure places it again without
        // applying the config again.
        pendingDanmakus.clear();
        showingDanmakus.clear();
        goneDanmakus.clear();
        for (BaseDanmaku danmaku : allDanmakus) {
            danmaku.setShowState(BaseDanmaku.ShowState.STATE_NEVER_SHOWED);
            danmaku.setAlpha(AlphaValue.MAX);
        }
        pendingDanmakus.addAll(allDanmakus);
    }

    /** 0 when nothing was ever shown, 1 when all have been shown and left, 2 otherwise. */
    @Override
    public synchronized int getState() {
        if (pendingDanmakus.isEmpty() && showingDanmakus.isEmpty()) {
            return goneDanmakus.isEmpty() ? 0 : 1;
        }
        return 2;
    }

    @Override
    public synchronized void draw(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint stroke, @NonNull Paint shadowPaint, int width, int height) {
        // startDraw moves each danmaku one frame and marks those that have left, so the sweep
        // below retires them in the same frame.
        for (BaseDanmaku danmaku : showingDanmakus) {
            danmaku.startDraw(canvas, paint, stroke, shadowPaint, width, height);
        }
        Iterator<BaseDanmaku> iterator = showingDanmakus.iterator();
        while (iterator.hasNext()) {
            BaseDanmaku danmaku = iterator.next();
            if (danmaku.isGone()) {
                iterator.remove();
                goneDanmakus.add(danmaku);
            }
        }
    }

    @Override
    public synchronized void measure(Context context, @NonNull Paint paint, @NonNull Paint strokePaint, int width, int height) {
        if (pendingDanmakus.isEmpty()) {
            return;
        }
        // Only the most recently placed danmaku matters, because it is the one furthest behind on
        // the line.
        BaseDanmaku last = showingDanmakus.isEmpty() ? null : showingDanmakus.get(showingDanmakus.size() - 1);
        // The next one waits until the last has fully come in, plus the gap.
        if (last != null && last.getScrollX() + last.getWidth() + horizontalGap > width) {
            return;
        }
        // At most one danmaku leaves pending per frame, so a burst enters one at a time.
        BaseDanmaku danmaku = pendingDanmakus.remove(0);
        // Only a danmaku not yet measured gets the config, with special false so it moves, and
        // gets its size.
        if (!danmaku.isInit()) {
            if (config != null) {
                config.checkDanmakuConfig(danmaku, false);
            }
            danmaku.initSize(paint);
        }
        placeMarquee(danmaku, last, width, height);
        // Centred vertically: a 100px view and a 40px danmaku give a top of 30.
        float top = (height - danmaku.getHeight()) / 2;
        danmaku.setScrollY(top).setOriginScrollY(top);
        danmaku.preparedBg(context);
        danmaku.setInit(true);
        // Reset after placing, so hitTest ignores the danmaku until startDraw finds it inside the
        // view.
        danmaku.setShowState(BaseDanmaku.ShowState.STATE_NEVER_SHOWED);
        showingDanmakus.add(danmaku);
    }

    @Override
    public synchronized void addDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        // Replaces everything: clear runs first, so earlier danmakus, including those on screen,
        // are dropped.
        clear();
        allDanmakus.addAll(danmakus);
        pendingDanmakus.addAll(danmakus);
    }

    @Override
    public void postDanmaku(@NonNull BaseDanmaku danmaku) {
        addDanmaku(danmaku, false);
    }

    @Override
    public synchronized void removeDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        // Removed danmakus that are already in goneDanmakus stay there, so getState can still
        // return 1 afterwards.
        allDanmakus.removeAll(danmakus);
        pendingDanmakus.removeAll(danmakus);
        showingDanmakus.removeAll(danmakus);
    }
}
