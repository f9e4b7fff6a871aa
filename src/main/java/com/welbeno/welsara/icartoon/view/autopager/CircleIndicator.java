/*
 * Draws one dot per page of the attached ViewPager, centred in the view, and fills the dot of the
 * current page. setViewPager registers this view as the pager's page change listener, and the dots
 * redraw when a page is selected. Scroll offsets are ignored, so the filled dot jumps from page to
 * page instead of sliding. Nothing is drawn when there is one page or none.
 */
package com.welbeno.welsara.icartoon.view.autopager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a pager, one per page, the current one filled.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * Stops listening to any earlier pager first so that its events no longer arrive. The new
     * pager must not be null.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        invalidate();
    }

    private int count() {
        // Reads the count through getAdapter, which for a LoopViewPager returns the adapter that
        // was set, not its wrapper.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count <= 1) {
            return;
        }
        // Example at density 2: radius 6 and gap 16, so 3 dots span 3×12 + 2×16 = 68 px, and the
        // first centre sits at (width − 68) / 2 + 6.
        float width = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads getCurrentItem instead of position, because a LoopViewPager passes its wrapped
        // index here while its getCurrentItem returns the adapter's own page.
        current = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
