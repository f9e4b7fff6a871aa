/*
 * Draws the text on one GradientDrawable whose corner radius, fill and border the setters change
 * in place before setting it again as the background. Colors arrive as text, with or without a
 * leading '#', and empty or unparsable text falls back to a default, which is transparent for the
 * background. Alpha arrives as a float or as text and is clamped to 0..1 before it replaces the
 * fill color's own alpha. Every setColors, setStrokeSolidColors and setStrokeStyle overload ends
 * in the four-argument setColors.
 */
package com.cytatro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view on a rounded background with a border (stroke) color and a fill (solid) color;
 * colors come as "#RRGGBB" text, the fill with an alpha from 0 to 1.
 */
public class StrokeSolidTextView extends AppCompatTextView {

    /**
     * Kept for the view's whole life, so each setter changes only its own properties: a radius set
     * earlier survives a later color change, and the reverse.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public StrokeSolidTextView(Context context) {
        this(context, null);
    }

    public StrokeSolidTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeSolidTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One dp in whole pixels and never less than 1; for example, density 2.75 gives 3 px, and
        // 0.4 rounds to 0 and is raised to 1.
        strokeWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // Adds the '#' that Color.parseColor requires, so "FF0000" and "#FF0000" parse alike;
            // a bad value lands in the catch and gives the fallback.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static float parseAlpha(String alpha) {
        try {
            // Null, empty or non-numeric alpha text means fully opaque; numbers outside 0..1 are
            // clamped later in withAlpha.
            return TextUtils.isEmpty(alpha) ? 1f : Float.parseFloat(alpha);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Alpha 0.5 gives round(127.5) = 128; 1.7 is clamped to 1 and gives 255; -2 is clamped to
        // 0 and gives 0.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    private void applyBackground() {
        setBackground(background);
    }

    public void setRadius(int radius) {
        background.setCornerRadius(radius);
        applyBackground();
    }

    /** The fill color at the alpha, with no border. */
    public void setSolidColor(String color, float alpha) {
        background.setColor(withAlpha(parseColor(color, Color.TRANSPARENT), alpha));
        // Width 0 removes a border left by an earlier setColors call.
        background.setStroke(0, Color.TRANSPARENT);
        applyBackground();
    }

    /** Border color, fill color at the alpha, and the text color when one is given. */
    public void setColors(String borderColor, String solidColor, float alpha, String textColor) {
        // An empty or bad border color still sets the stroke width, but draws it transparent.
        background.setStroke(strokeWidth, parseColor(borderColor, Color.TRANSPARENT));
        background.setColor(withAlpha(parseColor(solidColor, Color.TRANSPARENT), alpha));
        applyBackground();
        if (!TextUtils.isEmpty(textColor)) {
            // The current text color serves as the fallback, so a bad value leaves the text color
            // unchanged.
            setTextColor(parseColor(textColor, getCurrentTextColor()));
        }
    }

    public void setColors(String borderColor, String solidColor, String alpha, String textColor) {
        setColors(borderColor, solidColor, parseAlpha(alpha), textColor);
    }

    public void setColors(String borderColor, String solidColor, float alpha) {
        setColors(borderColor, solidColor, alpha, null);
    }

    public void setColors(String borderColor, String solidColor, String alpha) {
        setColors(borderColor, solidColor, parseAlpha(alpha), null);
    }

    public void setStrokeSolidColors(String borderColor, String solidColor, float alpha) {
        setColors(borderColor, solidColor, alpha, null);
    }

    public void setStrokeSolidColors(String borderColor, String solidColor, String alpha) {
        setColors(borderColor, solidColor, parseAlpha(alpha), null);
    }

    public void setStrokeStyle(String borderColor, String solidColor, float alpha) {
        setColors(borderColor, solidColor, alpha, null);
    }

    public void setStrokeStyle(String borderColor, String solidColor, String alpha) {
        setColors(borderColor, solidColor, parseAlpha(alpha), null);
    }

    /** The width of the text in pixels. */
    public float getTextWidth() {
        return getPaint().measureText(getText().toString());
    }
}
