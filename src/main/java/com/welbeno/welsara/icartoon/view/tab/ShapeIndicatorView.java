/*
 * Draws a rounded-rectangle indicator under a TabLayout's selected tab, in place of the tab
 * layout's own indicator, and moves it as a ViewPager scrolls. setupWithTabLayout hides the
 * built-in indicator, listens for tab selection and copies the tab layout's horizontal scroll onto
 * this view. setupWithViewPager subscribes to page events. Each page scroll calls
 * computeIndicatorRect, which measures the tab strip's child views and writes the shared
 * indicatorRect that onDraw paints after invalidate. Tab and page selection are forwarded to each
 * other, so setupWithTabLayout must run before page events arrive, because onPageSelected reads
 * tabLayout without a null check.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * Indicator of ViewPager
 */
public class ShapeIndicatorView extends View implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Paint paint;
    /**
     * Shared result of computeIndicatorRect, reused across calls; it stays null until a tab view
     * yields a rectangle, and nothing is drawn while it is null.
     */
    private RectF indicatorRect;
    /**
     * Kept in a field so setupWithTabLayout can remove this same instance before adding it again.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private int shapeSpace = 20;
    private int shapeColor = Color.WHITE;
    /**
     * Indicator thickness in pixels, measured upward from the computed bottom edge.
     */
    private int shapeHeight = 10;
    private int shapeRadius = 3;
    private int paddingBottom;
    /**
     * Extra pixels cut from the right edge of the tab at position 1, both when the indicator rests
     * there and while it moves between tabs 0, 1 and 2.
     */
    private int firstShapeSpace;

    public ShapeIndicatorView(Context context) {
        this(context, null);
    }

    public ShapeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ShapeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Setters only store the value and do not redraw; geometry applies at the next
     * computeIndicatorRect, and a new radius reaches the CornerPathEffect only through
     * updatePaint.
     */
    public void setFirstShapeSpace(int firstShapeSpace) {
        this.firstShapeSpace = firstShapeSpace;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public void setShapeHeight(int shapeHeight) {
        this.shapeHeight = shapeHeight;
    }

    public void setShapeRadius(int shapeRadius) {
        this.shapeRadius = shapeRadius;
    }

    public void setShapeSpace(int shapeSpace) {
        this.shapeSpace = shapeSpace;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        updatePaint();
    }

    public void updatePaint() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(shapeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(shapeRadius));
        paint.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
    }

    /**
     * After setPaddingBottom(6) this returns 6 whatever the layout padding is; 0 falls back to the
     * view's real padding, so zero cannot be forced through the setter.
     */
    @Override
    public int getPaddingBottom() {
        if (paddingBottom != 0) {
            return paddingBottom;
        }
        return super.getPaddingBottom();
    }

    public void refreshIndicator(){
        computeIndicatorRect(viewPager.getCurrentItem(), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        if (indicatorRect != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(shapeColor);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(indicatorRect, shapeRadius, shapeRadius, paint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        computeIndicatorRect(position, positionOffset);
        invalidate();
    }

    /**
     * The position check breaks the loop with onTabSelected, which in turn sets the pager's
     * current item.
     */
    @Override
    public void onPageSelected(int position) {
        if (tabLayout.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * With a pager attached, the page change it triggers moves the indicator through
     * onPageScrolled; without one, the rectangle jumps straight to the tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (viewPager != null) {
            if (tab.getPosition() != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            computeIndicatorRect(tab.getPosition(), 0);
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // While scrolling, the indicator is interpolated between the current tab and the next one.
    private RectF computeIndicatorRect(int position, float offset) {
        // Returns null and leaves indicatorRect untouched when no tab view exists at position; the
        // callers here ignore the return value and rely on the field.
        RectF rectF = new RectF();
        View tabView = getTabView(position);
        if (tabView == null) {
            return null;
        }
        int left;
        int right;
        int top;
        int bottom;
        // Interpolates only while moving toward a real next tab; offset 0 or the last tab takes
        // the static branch.
        if (offset > 0 && position < tabLayout.getTabCount() - 1) {
            // Tabs 0 and 1 get their own path when firstShapeSpace is set, so tab 1's trimmed
            // right edge blends in. Example: tab 0 spans 0..100, tab 1 spans 100..200,
            // firstShapeSpace 20, shapeSpace 10, offset 0.5 at position 0: left = 0.5*100 + 0.5*0
            // + 10 = 60, right = 0.5*180 + 0.5*100 - 10 = 130.
            if (position <= 1 && firstShapeSpace != 0) {
                int distanceX = 0;
                int accurateDistanceX = 0;
                View nextView = getTabView(position + 1);
                int space = shapeSpace;
                if (nextView != null) {
                    int nextViewRight = nextView.getRight();
                    int nextViewLeft = nextView.getLeft();
                    int tabViewLeft = tabView.getLeft();
                    int tabViewRight = tabView.getRight();
                    if (position == 0) {
                        nextViewRight -= firstShapeSpace;
                    } else {
                        tabViewRight -= firstShapeSpace;
                    }
                    // The compound assignment to an int truncates the float result.
                    distanceX += offset * nextViewLeft + (1 - offset) * tabViewLeft;
                    accurateDistanceX += offset * nextViewRight + (1 - offset) * tabViewRight;
                }
                left = distanceX + space;
                right = accurateDistanceX - space;
                top = tabView.getTop() + getPaddingTop();
                bottom = tabView.getBottom() - getPaddingBottom();
                rectF.set(left, top, right, bottom);
            } else {
                float distanceX = 0;
                int accurateDistanceX = 0;
                View nextView = getTabView(position + 1);
                int space = shapeSpace;
                if (nextView != null) {
                    distanceX += nextView.getLeft() * offset + tabView.getLeft() * (1 - offset);
                    accurateDistanceX += nextView.getRight() * offset + tabView.getRight() * (1 - offset);
                }
                left = (int) (distanceX) + space;
                right = accurateDistanceX - space;
                top = tabView.getTop() + getPaddingTop();
                bottom = tabView.getBottom() - getPaddingBottom();
                rectF.set(left, top, right, bottom);
            }
        } else {
            // Resting position: the tab's own span inset by shapeSpace on both sides, with tab 1's
            // right edge also cut by firstShapeSpace.
            int accurateDistanceX = tabView.getRight();
            left = tabView.getLeft();
            int space = shapeSpace;
            if (position == 1) {
                accurateDistanceX -= firstShapeSpace;
            }
            left += space;
            right = accurateDistanceX - space;
            top = tabView.getTop() + getPaddingTop();
            bottom = tabView.getBottom() - getPaddingBottom();
            rectF.set(left, top, right, bottom);
            // An empty rectangle, such as one from tab views not yet laid out, keeps the previous
            // indicator instead of replacing it.
            if (rectF.isEmpty()) {
                return indicatorRect;
            }
        }
        if (indicatorRect == null) {
            indicatorRect = new RectF();
        }
        // The right edge loses a further 2dp converted by ToastHelper; top is rebuilt as bottom
        // minus shapeHeight, so the tab-top-plus-padding value above only feeds the emptiness
        // check.
        indicatorRect.right = right - ToastHelper.getInstance().dp2px(2.0F);
        indicatorRect.left = left;
        indicatorRect.bottom = bottom;
        indicatorRect.top = bottom - shapeHeight;
        return indicatorRect;
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.setOnTabSelectedListener(this);
        if (scrollListener == null) {
            // Copies the tab layout's scroll offset onto this view so that the tab-strip
            // coordinates used for the rectangle stay aligned when the tabs scroll horizontally.
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (ShapeIndicatorView.this.tabLayout.getScrollX() != getScrollX()) {
                        scrollTo(ShapeIndicatorView.this.tabLayout.getScrollX(), ShapeIndicatorView.this.tabLayout.getScrollY());
                    }
                }
            };
        }
        // Removing first leaves a single registration when this method runs more than once.
        tabLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        ViewCompat.setElevation(this, ViewCompat.getElevation(this.tabLayout));
        // Clears backgrounds only of tabs present now; tabs added later keep theirs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getTabView(i);
            if (tabView != null) {
                tabView.setBackgroundResource(0);
            }
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Treats the tab layout's first child as the tab strip; returns null with no tab layout, no
     * tabs, or a position with no child.
     */
    private View getTabView(int position) {
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            if (tabStrip != null) {
                return tabStrip.getChildAt(position);
            }
        }
        return null;
    }
}
