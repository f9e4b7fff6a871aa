/*
 * Draws an on/off switch as a rounded track with a round thumb at one end. A click flips the
 * state, redraws it and tells the listener. setOn redraws without telling it, and the colour
 * setters only store a value for the next draw.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off switch: a rounded track with a round thumb, which flips on a click and tells
 * its listener. setOn changes the state without telling it.
 */
public class PureSwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchStateChanged(View view, boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int foreColor = 0xFFFF6A8A;
    private int thumbTintColor = Color.WHITE;
    private boolean on;
    private SwitchStateListener listener;

    public PureSwitchView(Context context) {
        this(context, null);
    }

    public PureSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener is set in the constructor, so a later setOnClickListener call
        // replaces the toggling.
        setOnClickListener(v -> {
            on = !on;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChanged(this, on);
            }
        });
    }

    /**
     * Even an unchanged value redraws, and the listener is never called from here.
     */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    /**
     * The track color while on.
     */
    public void setForeColor(int color) {
        // Takes effect at the next draw; no redraw is requested here.
        this.foreColor = color;
    }

    /**
     * The thumb color while off.
     */
    public void setThumbTintColor(int color) {
        this.thumbTintColor = color;
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // For a 60 by 30 view, radius is 15, the thumb radius 12, and the thumb centre x is 15
        // when off or 45 when on.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        // The off track is a fixed light grey, whatever colours were set.
        paint.setColor(on ? foreColor : 0xFFDDDDDD);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The tint colours only an enabled switch that is off; when on or disabled the thumb is
        // white.
        paint.setColor(on || !isEnabled() ? Color.WHITE : thumbTintColor);
        float cx = on ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius * 0.8f, paint);
    }
}
