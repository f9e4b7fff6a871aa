/*
 * Draws the selection bar for a TabLayout in this separate view, reading the tab views' positions
 * from the TabLayout's first child. The TabLayout and the ViewPager are linked both ways through
 * this view: a tab selection moves the pager, and a page selection selects the tab. Pager scroll
 * callbacks store the position and offset, which onDraw turns into a bar between two tabs. A
 * scroll listener copies the TabLayout's horizontal scroll into this view's own scroll, so bars
 * computed in tab-strip coordinates line up on screen. Nothing is drawn until setupWithTabLayout
 * is called.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A rounded bar of a fixed length centred under the selected tab of a TabLayout placed over it.
 * It slides along while the ViewPager scrolls and follows the tab strip's horizontal scroll.
 * A length of 0, or one wider than the tab, makes the bar as wide as the tab.
 */
public class ShapeIndicatorNewView extends View implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    private int shapeColor = Color.WHITE;
    /**
     * Sizes are in px; a length of 0 means the tab's width.
     */
    private int shapeHeight = 6;
    private int shapeLength;
    private int shapeRadius = 3;

    /**
     * The tab the bar is under and how far (0..1) it has moved toward the next one.
     */
    protected int position;
    protected float positionOffset;

    public ShapeIndicatorNewView(Context context) {
        this(context, null);
    }

    public ShapeIndicatorNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeIndicatorNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives the paint the default colour and fill style.
        updatePaint();
    }

    // region shape

    /**
     * The setters store the value; the colour reaches the paint through updatePaint.
     */
    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public void setShapeHeight(int shapeHeight) {
        this.shapeHeight = shapeHeight;
        invalidate();
    }

    public void setShapeLength(int shapeLength) {
        this.shapeLength = shapeLength;
        invalidate();
    }

    public void setShapeRadius(int shapeRadius) {
        this.shapeRadius = shapeRadius;
        invalidate();
    }

    public void updatePaint() {
        paint.setColor(shapeColor);
        paint.setStyle(Paint.Style.FILL);
        invalidate();
    }

    // endregion

    // region tabs and pager

    public void setupWithTabLayout(TabLayout tabLayout) {
        // Unhooks from a previous TabLayout so that it no longer selects or scrolls this bar.
        if (this.tabLayout != null) {
            this.tabLayout.removeOnTabSelectedListener(this);
            this.tabLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        this.tabLayout = tabLayout;
        // Only this bar marks the selection.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.addOnTabSelectedListener(this);
        // One listener object is kept for the life of the view, so the one removed from an old
        // TabLayout is the same one that was added to it.
        if (scrollListener == null) {
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    TabLayout tabs = ShapeIndicatorNewView.this.tabLayout;
                    // Tab left and right are relative to the unscrolled strip, so scrolling this
                    // view by the same amount shifts the drawn bar under the visible tab; the
                    // check skips scrolls that would change nothing.
                    if (tabs != null && tabs.getScrollX() != getScrollX()) {
                        scrollTo(tabs.getScrollX(), 0);
                    }
                }
            };
        }
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // getSelectedTabPosition is -1 when no tab is selected; the bar then starts under the
        // first tab.
        position = Math.max(0, tabLayout.getSelectedTabPosition());
        positionOffset = 0;
        invalidate();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first keeps a repeated call from registering this view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab calls onTabSelected, which finds the pager already on that page and
        // does not set it again, so the two never loop.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With a pager the bar moves through onPageScrolled; without one it jumps.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != tab.getPosition()) {
                // The pager then scrolls, and its onPageScrolled calls slide the bar across.
                viewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            position = tab.getPosition();
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // endregion

    // region drawing

    private View getTabView(int index) {
        // Returns null before setup, for a position outside the tabs, or when the strip is
        // missing, so onDraw then draws nothing.
        if (tabLayout == null || index < 0 || index >= tabLayout.getTabCount() || tabLayout.getChildCount() == 0) {
            return null;
        }
        View strip = tabLayout.getChildAt(0);
        return strip instanceof ViewGroup ? ((ViewGroup) strip).getChildAt(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getTabView(position);
        if (tab == null) {
            return;
        }
        float centerX = (tab.getLeft() + tab.getRight()) / 2f;
        float width = tab.getWidth();
        View next = getTabView(position + 1);
        // Blends the centre and the width toward the next tab: with tab 0 spanning 0..200 and tab
        // 1 spanning 200..500, an offset of 0.5 gives centre 225 and width 250.
        if (next != null && positionOffset > 0) {
            float nextCenterX = (next.getLeft() + next.getRight()) / 2f;
            centerX += (nextCenterX - centerX) * positionOffset;
            width += (next.getWidth() - width) * positionOffset;
        }
        // A length of 40 with that width draws from 205 to 245; with a length of 0, or of more
        // than 250, the bar spans all 250.
        float length = shapeLength > 0 ? Math.min(shapeLength, width) : width;
        // The bar rests on the bottom padding edge and grows upward by shapeHeight.
        float bottom = getHeight() - getPaddingBottom();
        bar.set(centerX - length / 2f, bottom - shapeHeight, centerX + length / 2f, bottom);
        canvas.drawRoundRect(bar, shapeRadius, shapeRadius, paint);
    }

    // endregion
}
