// Stand-in for the zhpan indicator library's BaseIndicatorView: a page indicator view that keeps
// the page count and the current page, and redraws when either changes; subclasses draw it.
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps only the page count, position and slide offset, and draws nothing itself, unlike the
 * library's class, which also holds the indicator's colours, sizes and slide mode.
 */
public class BaseIndicatorView extends View implements IIndicator {

    private int pageSize;
    private int currentPosition;
    private float slideProgress;

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        notifyDataChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public float getSlideProgress() {
        return slideProgress;
    }

    @Override
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = pageSize > 0 ? position % pageSize : position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        slideProgress = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
