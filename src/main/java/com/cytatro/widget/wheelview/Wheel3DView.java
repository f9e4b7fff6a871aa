/*
 * Squeezes each WheelView row vertically by the cosine of its distance from the middle, so rows
 * flatten towards the edges.
 */
package com.cytatro.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A {@link WheelView} drawn like a turning drum: rows shrink towards the top and bottom.
 */
public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context) {
        super(context);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawEntry(Canvas canvas, String text, float x, float y, float distance) {
        // Distance 0 gives scale 1, and distance 1 gives cos(0.4π), about 0.31; save and restore
        // keep the squeeze from carrying over to the next row.
        float scale = (float) Math.cos(distance * Math.PI / 2.5);
        canvas.save();
        canvas.scale(1f, scale, x, y);
        super.drawEntry(canvas, text, x, y, distance);
        canvas.restore();
    }
}
