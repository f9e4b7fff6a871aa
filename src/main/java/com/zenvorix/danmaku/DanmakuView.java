package com.zenvorix.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvorix.danmaku.helper.CompositeDanmakuHelper;
import com.zenvorix.danmaku.helper.GestureHelper;
import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.List;

/**
 * Shows danmakus: between start and stop it lays out and draws them frame by frame through a
 * {@link CompositeDanmakuHelper}, which keeps one scroller per danmaku type.
 */
public class DanmakuView extends View {

    /**
     * Clicks on the view or on a danmaku. shouldHandleViewClick and shouldHandleDanmakuClick ask
     * whether a press at a point is wanted (onDownAt and onUpAt answer them by default), and
     * onViewClick and onViewLongClick report a click on the view (by default onDown and onUp).
     */
    public interface OnDanmakuClickListener {
        boolean onDownAt(float x, float y);

        boolean onDown(DanmakuView view);

        boolean onUpAt(float x, float y);

        boolean onUp(DanmakuView view);

        boolean onDanmakuClick(BaseDanmaku danmaku);

        boolean onDanmakuLongClick(BaseDanmaku danmaku);

        default boolean shouldHandleViewClick(float x, float y) {
            return onDownAt(x, y);
        }

        default boolean shouldHandleDanmakuClick(float x, float y) {
            return onUpAt(x, y);
        }

        default boolean onViewClick(DanmakuView view) {
            return onDown(view);
        }

        default boolean onViewLongClick(DanmakuView view) {
            return onUp(view);
        }
    }

    private final CompositeDanmakuHelper helper = new CompositeDanmakuHelper();
    private final BaseConfig config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureHelper gestureHelper;
    private OnDanmakuClickListener onDanmakuClickListener;
    private boolean running;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        config = new BaseConfig(density);
        paint.setColor(Color.WHITE);
        strokePaint.setColor(0x66000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        backgroundPaint.setColor(0x66000000);
        helper.setConfig(config);
        helper.setHorizontalGap(20 * density);
        helper.setVerticalGap(6 * density);
        gestureHelper = new GestureHelper(this);
    }

    /**
     * How many lines the scrolling danmakus use, from the shape of the space they cover.
     */
    public void setLayoutMode(int lines) {
        helper.setMaxLines(lines);
    }

    /** Style 1 draws each danmaku on a dark rounded background; 0 draws the text only. */
    public void setStyle(int style) {
        config.setBackgroundColor(style == 1 ? 0x66000000 : 0);
    }

    public void setDanmukus(List<BaseDanmaku> danmakus) {
        helper.addDanmakus(danmakus);
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku, boolean urgent) {
        helper.addDanmaku(danmaku, urgent);
        invalidate();
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
    }

    public void clear() {
        helper.clear();
        invalidate();
    }

    public BaseDanmaku getDanmakuAt(float x, float y) {
        return helper.hitTest(x, y);
    }

    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return onDanmakuClickListener;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.onDanmakuClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        helper.measure(getContext(), paint, strokePaint, width, height);
        helper.draw(canvas, paint, strokePaint, backgroundPaint, width, height);
        if (helper.getState() == 2) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onDanmakuClickListener != null && gestureHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
