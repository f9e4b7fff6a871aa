/*
 * Draws an image span with its drawable centred vertically on the line's glyph box, not sitting on
 * the baseline. draw reads the paint's font metrics, moves the canvas to x and the computed top,
 * draws the drawable, then restores the canvas.
 */
package com.welbeno.welsara.horn;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // The save and restore pair keeps this translation from shifting any text drawn later on
        // the same canvas.
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Centre y + (ascent + descent) / 2 minus half the drawable height. Example: y 40, ascent
        // -20, descent 4, height 16 gives 24.
        int transY = ((metricsInt.descent + y + y + metricsInt.ascent) / 2) - b.getBounds().bottom / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
