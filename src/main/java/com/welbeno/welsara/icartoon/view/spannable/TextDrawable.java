/*
 * Draws one line of text with a single paint whose size and colour the setters change. The
 * intrinsic size comes from measuring the current text, so a span using this drawable gets a box
 * that fits the text.
 */
package com.welbeno.welsara.icartoon.view.spannable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A drawable that draws one line of text, so text can sit in an ImageSpan.
 */
public class TextDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextDrawable(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        // Null becomes an empty string, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * @param sizeSp text size in sp
     */
    public void setTextSize(int sizeSp) {
        // Converts sp to px with the display metrics, so the text follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounded up so the last partial pixel of the text is not cut off.
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent - ascent is the full line height: an ascent of -20 and a
        // descent of 5 give 25.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Drawing at top - ascent places the baseline so the ascent reaches the top of the bounds:
        // top 0 and ascent -20 put the baseline at 20.
        canvas.drawText(text, getBounds().left, getBounds().top - metrics.ascent, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
