// Stand-in for Material Components' CollapsingToolbarLayout: a frame inside an AppBarLayout with a
// title and a content scrim colour shown once the bar has collapsed; children carry its
// LayoutParams (collapse mode). While enabled, the title is drawn over the children, where a
// Toolbar child would put its own title (without one, at the start, centred).
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {

    private CharSequence title;
    private boolean titleEnabled = true;
    private ColorDrawable contentScrim;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        titlePaint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    /**
     * The title here stays a fixed 20sp. Material's layout animates it instead, moving and
     * shrinking it from an expanded position into the toolbar as the bar collapses.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        CharSequence text = getTitle();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float x = getPaddingStart();
        float centreY = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                x = child.getLeft() + ((Toolbar) child).getCurrentContentInsetStart();
                centreY = (child.getTop() + child.getBottom()) / 2f;
            }
        }
        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        canvas.drawText(text, 0, text.length(), x, centreY - (metrics.ascent + metrics.descent) / 2, titlePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof AppBarLayout) {
            offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scrim shows here only at full collapse, with no fade. Material fades it
                    // in once the visible height drops below a trigger.
                    boolean collapsed = verticalOffset != 0 && -verticalOffset >= appBarLayout.getTotalScrollRange();
                    setForeground(collapsed ? contentScrim : null);
                }
            };
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (offsetListener != null && getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).removeOnOffsetChangedListener(offsetListener);
        }
        super.onDetachedFromWindow();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        invalidate();
    }

    public CharSequence getTitle() {
        return titleEnabled ? title : null;
    }

    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
        invalidate();
    }

    /**
     * Material redraws at once; here the new colour shows only at the next offset change.
     */
    public void setContentScrimColor(int color) {
        contentScrim = new ColorDrawable(color);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        public static final int COLLAPSE_MODE_OFF = 0;
        public static final int COLLAPSE_MODE_PIN = 1;
        public static final int COLLAPSE_MODE_PARALLAX = 2;

        /**
         * The mode is only stored: unlike Material, this stub pins or moves no child by its
         * collapse mode.
         */
        private int collapseMode = COLLAPSE_MODE_OFF;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs != null) {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    if ("layout_collapseMode".equals(attrs.getAttributeName(i))) {
                        collapseMode = attrs.getAttributeIntValue(i, COLLAPSE_MODE_OFF);
                    }
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setCollapseMode(int collapseMode) {
            this.collapseMode = collapseMode;
        }

        public int getCollapseMode() {
            return collapseMode;
        }
    }
}
