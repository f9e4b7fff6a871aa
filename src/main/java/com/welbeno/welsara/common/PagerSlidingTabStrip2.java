/*
 * Adds nothing to PagerSlidingTabStrip: its three constructors pass their arguments straight to
 * the parent, so both setViewPager overloads work here too.
 */
package com.welbeno.welsara.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager2 页面所用的标签栏，行为同 {@link PagerSlidingTabStrip}
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip2(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
