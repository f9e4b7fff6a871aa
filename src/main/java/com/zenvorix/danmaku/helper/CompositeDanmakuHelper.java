/*
 * Routes each danmaku by its DanmakuType to one of six child handlers (right-to-left,
 * left-to-right, top-to-bottom, bottom-to-top, special and marquee) and forwards every lifecycle
 * call (measure, draw, clear, release) to whichever children exist. Children are created lazily by
 * the ensure methods the first time a danmaku of their type is added or removed, so a type that
 * never appears never gets a scroller. Every setting is cached in this object's fields: each
 * setter stores the value and forwards it to the children that already exist, and each ensure
 * method re-applies the cached values. Settings may therefore be given before or after the
 * children are created. draw and hitTest walk the children in two different fixed orders, and
 * getState folds the children's states into one value.
 */
package com.zenvorix.danmaku.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持混合模式
 */
public class CompositeDanmakuHelper implements DanmakuHandler, LayoutSettings, SpecialSettings {

    /**
     * Child for TYPE_SCROLL_RL danmaku; it stays null until ensureRightToLeftScroller first runs,
     * and every forwarding method skips it while it is null.
     */
    private RightToLeftScroller rightToLeftScroller;

    /**
     * Like the right-to-left child, these three children for the LR, TB and BT types are created
     * lazily and may stay null for the handler's whole life.
     */
    private LeftToRightScroller leftToRightScroller;
    private TopBottomScroller topBottomScroller;
    private BottomTopScroller bottomTopScroller;

    /**
     * Child for TYPE_SPECIAL danmaku, and the only child that receives specialIndex and
     * specialDuration; it never receives verticalGap or maxLines.
     */
    private SimpleDanmakuHelper specialScroller;

    /**
     * Declared as the base type but created as MarqueeScroller; it only ever receives the
     * horizontal gap, the config and the layer count.
     */
    private MarqueeBaseScroller marqueeScroller;

    /**
     * One config object is handed to every child; setSpeed writes into it in place and then sends
     * it out again, so while it is null setSpeed does nothing.
     */
    private BaseConfig config;
    /**
     * Cached so that children created later get it; unlike verticalGap and maxLines, it reaches
     * all six children.
     */
    private float horizontalGap;
    /**
     * Starts at DEFAULT_LAYERS (2); setLayers replaces it only with values above zero.
     */
    private int layers = DEFAULT_LAYERS;
    private static final int DEFAULT_LAYERS = 2;
    /**
     * Stays 0 until setVerticalGap is called, and is applied only to the four line-based
     * scrollers.
     */
    private float verticalGap;
    /**
     * Stays 0 until setMaxLines is called, and is applied only to the four line-based scrollers.
     */
    private int maxLines;

    /**
     * Cached values for the special child, applied to it on each ensureSpecialScroller call.
     */
    private int specialIndex;
    private long specialDuration;
    /**
     * Creates the bottom-to-top child on first use, then re-pushes all five cached layout values
     * on every call, even when the child already existed, so a child created late still sees
     * values set earlier.
     */
    private void ensureBottomTopScroller(){
        if(bottomTopScroller == null){
            bottomTopScroller = new BottomTopScroller();
        }
        bottomTopScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setMaxLines(maxLines)
                .setLayers(layers)
                .setVerticalGap(verticalGap);

    }

    /**
     * Same lazy creation and re-push of the five cached layout values as the bottom-to-top child,
     * for the left-to-right child.
     */
    private void ensureLeftToRightScroller(){
        if(leftToRightScroller == null){
            leftToRightScroller = new LeftToRightScroller();

        }
        leftToRightScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setMaxLines(maxLines)
                .setLayers(layers)
                .setVerticalGap(verticalGap);
    }
    /**
     * The marquee child gets only three of the cached values: no vertical gap and no line limit
     * are applied to it here or by the matching setters.
     */
    private void ensureMarqueeScroller(){
        if(marqueeScroller == null){
            marqueeScroller = new MarqueeScroller();
        }
        marqueeScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setLayers(layers);
    }
    /**
     * Lazily creates the right-to-left child and re-applies gap, config, line limit, layer count
     * and vertical gap on every call.
     */
    private void ensureRightToLeftScroller(){
        if(rightToLeftScroller == null){
            rightToLeftScroller = new RightToLeftScroller();
        }

        rightToLeftScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setMaxLines(maxLines)
                .setLayers(layers)
                .setVerticalGap(verticalGap);
    }
    /**
     * Re-applies horizontal gap, config and layers plus the two special-only values, but never
     * verticalGap or maxLines.
     */
    private void ensureSpecialScroller(){
        if(specialScroller == null){
            specialScroller = new SimpleDanmakuHelper();
        }
        specialScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setLayers(layers)
                .setSpecialIndex(specialIndex)
                .setSpecialDuration(specialDuration);
    }
    /**
     * Lazily creates the top-to-bottom child and re-applies all five cached layout values on each
     * call.
     */
    private void ensureTopBottomScroller(){
        if(topBottomScroller == null){
            topBottomScroller = new TopBottomScroller();
        }
        topBottomScroller
                .setHorizontalGap(horizontalGap)
                .setConfig(config)
                .setMaxLines(maxLines)
                .setLayers(layers)
                .setVerticalGap(verticalGap);
    }

    /**
     * Zero or negative values are ignored entirely: neither the cached field nor any child
     * changes, and this is still returned for chaining. A positive value goes to all six children
     * that exist.
     */
    @Override
    public CompositeDanmakuHelper setLayers(int layers) {
        if(layers > 0){
            this.layers = layers;
            if(rightToLeftScroller != null){
                rightToLeftScroller.setLayers(layers);
            }
            if(leftToRightScroller != null){
                leftToRightScroller.setLayers(layers);
            }
            if(topBottomScroller != null){
                topBottomScroller.setLayers(layers);
            }
            if(bottomTopScroller != null){
                bottomTopScroller.setLayers(layers);
            }
            if(specialScroller != null){
                specialScroller.setLayers(layers);
            }
            if(marqueeScroller != null){
                marqueeScroller.setLayers(layers);
            }
        }
        return this;
    }

    /**
     * Writes the speed into the shared config, then hands that same config to every existing child
     * again so each can pick up the change. With no config set, the speed is not stored anywhere,
     * so a later setConfig will not carry it.
     */
    @Override
    public CompositeDanmakuHelper setSpeed(float speed) {
        if(config != null){
            config.setSpeed(speed);
            if(rightToLeftScroller != null){
                rightToLeftScroller.setConfig(config);
            }
            if(leftToRightScroller != null){
                leftToRightScroller.setConfig(config);
            }
            if(topBottomScroller != null){
                topBottomScroller.setConfig(config);
            }
            if(bottomTopScroller != null){
                bottomTopScroller.setConfig(config);
            }
            if(specialScroller != null){
                specialScroller.setConfig(config);
            }
            if(marqueeScroller != null){
                marqueeScroller.setConfig(config);
            }
        }
        return this;
    }

    /**
     * Only the four line-based scrollers receive the vertical gap; the special and marquee
     * children are left as they are.
     */
    @Override
    public CompositeDanmakuHelper setVerticalGap(float verticalGap) {
        this.verticalGap = verticalGap;
        if(rightToLeftScroller != null){
            rightToLeftScroller.setVerticalGap(verticalGap);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.setVerticalGap(verticalGap);
        }
        if(topBottomScroller != null){
            topBottomScroller.setVerticalGap(verticalGap);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.setVerticalGap(verticalGap);
        }
        return this;
    }

    /**
     * Clears each existing child but keeps the child objects and all cached settings, so later
     * adds reuse the same children.
     */
    @Override
    public void clear() {
        if(rightToLeftScroller != null){
            rightToLeftScroller.clear();
        }
        if(leftToRightScroller != null){
            leftToRightScroller.clear();
        }
        if(topBottomScroller != null){
            topBottomScroller.clear();
        }
        if(bottomTopScroller != null){
            bottomTopScroller.clear();
        }
        if(specialScroller != null){
            specialScroller.clear();
        }
        if(marqueeScroller != null){
            marqueeScroller.clear();
        }
    }

    /**
     * Picks the child from the danmaku's type and creates it on first need; a type that matches
     * none of the six branches is dropped without error. fromWorkerThread is passed through
     * unchanged.
     */
    @Override
    public void addDanmaku(@NonNull BaseDanmaku danmaku, boolean fromWorkerThread) {
        if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_RL){
            ensureRightToLeftScroller();
            rightToLeftScroller.addDanmaku(danmaku,fromWorkerThread);
        }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_LR){
            ensureLeftToRightScroller();
            leftToRightScroller.addDanmaku(danmaku,fromWorkerThread);
        }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_TB){
            ensureTopBottomScroller();
            topBottomScroller.addDanmaku(danmaku,fromWorkerThread);
        }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_BT){
            ensureBottomTopScroller();
            bottomTopScroller.addDanmaku(danmaku,fromWorkerThread);
        }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SPECIAL){
            ensureSpecialScroller();
            specialScroller.addDanmaku(danmaku,fromWorkerThread);
        }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_MARQUEE){
            ensureMarqueeScroller();
            marqueeScroller.addDanmaku(danmaku,fromWorkerThread);
        }
    }

    /**
     * Asks the children in a fixed priority order (special, bottom-to-top, top-to-bottom,
     * left-to-right, right-to-left, marquee) and returns the first non-null hit. Where danmaku of
     * several types overlap, the earlier child in this order wins. Returns null when no child
     * exists or none reports a hit.
     */
    @Override
    public BaseDanmaku hitTest(float x, float y) {
        if(specialScroller != null && specialScroller.hitTest(x,y) != null){
            return specialScroller.hitTest(x,y);
        }
        if(bottomTopScroller != null && bottomTopScroller.hitTest(x,y) != null){
            return bottomTopScroller.hitTest(x,y);
        }
        if(topBottomScroller != null && topBottomScroller.hitTest(x,y) != null){
            return topBottomScroller.hitTest(x,y);
        }
        if(leftToRightScroller != null && leftToRightScroller.hitTest(x,y) != null){
            return leftToRightScroller.hitTest(x,y);
        }
        if(rightToLeftScroller != null && rightToLeftScroller.hitTest(x,y) != null){
            return rightToLeftScroller.hitTest(x,y);
        }
        if(marqueeScroller != null && marqueeScroller.hitTest(x,y) != null){
            return marqueeScroller.hitTest(x,y);
        }
        return null;
    }

    /**
     * Releases each existing child; the fields are not set back to null, so the same child objects
     * stay referenced afterwards.
     */
    @Override
    public void release() {
        if(rightToLeftScroller != null){
            rightToLeftScroller.release();
        }
        if(leftToRightScroller != null){
            leftToRightScroller.release();
        }
        if(topBottomScroller != null){
            topBottomScroller.release();
        }
        if(bottomTopScroller != null){
            bottomTopScroller.release();
        }
        if(specialScroller != null){
            specialScroller.release();
        }
        if(marqueeScroller != null){
            marqueeScroller.release();
        }
    }

    /**
     * Only children reporting a non-zero state are counted: running sums their states and total
     * counts them. Returns 0 when no child reports a non-zero state, which includes the case where
     * no child exists. Returns 1 when the sum equals the count, and 2 otherwise.
     */
    @Override
    public int getState() {
        int running = 0;
        int total = 0;
        if(rightToLeftScroller != null){
            int state = rightToLeftScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(leftToRightScroller != null){
            int state = leftToRightScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(topBottomScroller != null){
            int state = topBottomScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(bottomTopScroller != null){
            int state = bottomTopScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(specialScroller != null){
            int state = specialScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(marqueeScroller != null){
            int state = marqueeScroller.getState();
            if(state != 0){
                total++;
                running+=state;
            }
        }
        if(running == 0){
            return 0;
        }
        // For example, two children reporting 1 and 1 give running 2 and total 2, so 1. Children
        // reporting 1 and 2 give running 3 and total 2, so 2.
        if(running == total){
            return 1;
        }
        return 2;
    }

    /**
     * Draws the children in a fixed order, right-to-left first and marquee last, so on the shared
     * canvas later children paint over earlier ones where they overlap. Every child gets the same
     * paints and view size.
     */
    @Override
    public void draw(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint stroke, @NonNull Paint shadowPaint, int width, int height) {
        if(rightToLeftScroller != null){
            rightToLeftScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
        if(topBottomScroller != null){
            topBottomScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
        if(specialScroller != null){
            specialScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
        if(marqueeScroller != null){
            marqueeScroller.draw(canvas,paint,stroke,shadowPaint,width,height);
        }
    }

    /**
     * Forwards the context, paints and view size to the children that exist at the time of the
     * call; a child created afterwards is not measured by this call.
     */
    @Override
    public void measure(Context context, @NonNull Paint paint, @NonNull Paint shadowPaint,int width, int height) {
        if(rightToLeftScroller != null){
            rightToLeftScroller.measure(context,paint,shadowPaint,width,height);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.measure(context,paint,shadowPaint,width,height);
        }
        if(topBottomScroller != null){
            topBottomScroller.measure(context,paint,shadowPaint,width,height);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.measure(context,paint,shadowPaint,width,height);
        }
        if(specialScroller != null){
            specialScroller.measure(context,paint,shadowPaint,width,height);
        }
        if(marqueeScroller != null){
            marqueeScroller.measure(context,paint,shadowPaint,width,height);
        }
    }

    /**
     * Splits the input in one pass into six per-type lists, keeping each type's input order, then
     * hands each non-empty list to its child in one batch call. A child is created only when its
     * list has items, and danmaku of any other type are dropped.
     */
    @Override
    public void addDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        List<BaseDanmaku> rightToLeft = new ArrayList<>();
        List<BaseDanmaku> LeftToRight = new ArrayList<>();
        List<BaseDanmaku> topBottom = new ArrayList<>();
        List<BaseDanmaku> bottomTop = new ArrayList<>();
        List<BaseDanmaku> special = new ArrayList<>();
        List<BaseDanmaku> marquee = new ArrayList<>();
        for (BaseDanmaku danmaku :danmakus) {
            if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_RL){
                rightToLeft.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_LR){
                LeftToRight.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_TB){
                topBottom.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_BT){
                bottomTop.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SPECIAL){
                special.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_MARQUEE){
                marquee.add(danmaku);
            }
        }
        if(!rightToLeft.isEmpty()){
            ensureRightToLeftScroller();
            rightToLeftScroller.addDanmakus(rightToLeft);
        }
        if(!LeftToRight.isEmpty()){
            ensureLeftToRightScroller();
            leftToRightScroller.addDanmakus(LeftToRight);
        }
        if(!topBottom.isEmpty()){
            ensureTopBottomScroller();
            topBottomScroller.addDanmakus(topBottom);
        }
        if(!bottomTop.isEmpty()){
            ensureBottomTopScroller();
            bottomTopScroller.addDanmakus(bottomTop);
        }
        if(!special.isEmpty()){
            ensureSpecialScroller();
            specialScroller.addDanmakus(special);
        }
        if(!marquee.isEmpty()){
            ensureMarqueeScroller();
            marqueeScroller.addDanmakus(marquee);
        }

    }

    /**
     * Groups the input by type the same way as addDanmakus. A removal for a type whose child does
     * not exist yet still creates that child through its ensure method before removeDanmakus is
     * forwarded to it.
     */
    @Override
    public void removeDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        List<BaseDanmaku> rightToLeft = new ArrayList<>();
        List<BaseDanmaku> LeftToRight = new ArrayList<>();
        List<BaseDanmaku> topBottom = new ArrayList<>();
        List<BaseDanmaku> bottomTop = new ArrayList<>();
        List<BaseDanmaku> special = new ArrayList<>();
        List<BaseDanmaku> marquee = new ArrayList<>();
        for (BaseDanmaku danmaku :danmakus) {
            if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_RL){
                rightToLeft.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_LR){
                LeftToRight.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_TB){
                topBottom.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SCROLL_BT){
                bottomTop.add(danmaku);
            }else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_SPECIAL){
                special.add(danmaku);
            }
            else if(danmaku.getType() == BaseDanmaku.DanmakuType.TYPE_MARQUEE){
                marquee.add(danmaku);
            }
        }
        if(!rightToLeft.isEmpty()){
            ensureRightToLeftScroller();
            rightToLeftScroller.removeDanmakus(rightToLeft);
        }
        if(!LeftToRight.isEmpty()){
            ensureLeftToRightScroller();
            leftToRightScroller.removeDanmakus(LeftToRight);
        }
        if(!topBottom.isEmpty()){
            ensureTopBottomScroller();
            topBottomScroller.removeDanmakus(topBottom);
        }
        if(!bottomTop.isEmpty()){
            ensureBottomTopScroller();
            bottomTopScroller.removeDanmakus(bottomTop);
        }
        if(!special.isEmpty()){
            ensureSpecialScroller();
            specialScroller.removeDanmakus(special);
        }
        if(!marquee.isEmpty()){
            ensureMarqueeScroller();
            marqueeScroller.removeDanmakus(marquee);
        }
    }

    /**
     * Stores the config and pushes it to all six existing children; a null value is stored and
     * forwarded as given, after which setSpeed does nothing until a non-null config arrives.
     */
    @Override
    public CompositeDanmakuHelper setConfig(BaseConfig config) {
        this.config = config;
        if(rightToLeftScroller != null){
            rightToLeftScroller.setConfig(config);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.setConfig(config);
        }
        if(topBottomScroller != null){
            topBottomScroller.setConfig(config);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.setConfig(config);
        }
        if(specialScroller != null){
            specialScroller.setConfig(config);
        }
        if(marqueeScroller != null){
            marqueeScroller.setConfig(config);
        }
        return this;
    }

    /**
     * Used only by the special child; the value is cached so that ensureSpecialScroller can apply
     * it if that child is created later.
     */
    @Override
    public CompositeDanmakuHelper setSpecialIndex(int index) {
        this.specialIndex = index;
        if(specialScroller != null){
            specialScroller.setSpecialIndex(index);
        }
        return this;
    }

    /**
     * Unlike the vertical gap, the horizontal gap reaches all six children, including the special
     * and marquee ones.
     */
    @Override
    public CompositeDanmakuHelper setHorizontalGap(float horizontalGap) {
        this.horizontalGap = horizontalGap;
        if(rightToLeftScroller != null){
            rightToLeftScroller.setHorizontalGap(horizontalGap);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.setHorizontalGap(horizontalGap);
        }
        if(topBottomScroller != null){
            topBottomScroller.setHorizontalGap(horizontalGap);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.setHorizontalGap(horizontalGap);
        }
        if(specialScroller != null){
            specialScroller.setHorizontalGap(horizontalGap);
        }
        if(marqueeScroller != null){
            marqueeScroller.setHorizontalGap(horizontalGap);
        }
        return this;
    }


    /**
     * Cached and sent only to the special child, in the same way as setSpecialIndex.
     */
    @Override
    public CompositeDanmakuHelper setSpecialDuration(long duration) {
        this.specialDuration = duration;
        if(specialScroller != null){
            specialScroller.setSpecialDuration(duration);
        }
        return this;
    }

    /**
     * Reaches only the four line-based scrollers. No range check is made, so any value, zero
     * included, is cached and forwarded as given.
     */
    @Override
    public CompositeDanmakuHelper setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        if(rightToLeftScroller != null){
            rightToLeftScroller.setMaxLines(maxLines);
        }
        if(leftToRightScroller != null){
            leftToRightScroller.setMaxLines(maxLines);
        }
        if(topBottomScroller != null){
            topBottomScroller.setMaxLines(maxLines);
        }
        if(bottomTopScroller != null){
            bottomTopScroller.setMaxLines(maxLines);
        }
        return this;
    }

    /**
     * Same as addDanmaku with fromWorkerThread set to false.
     */
    @Override
    public void postDanmaku(@NonNull BaseDanmaku danmaku) {
        addDanmaku(danmaku,false);
    }



}
