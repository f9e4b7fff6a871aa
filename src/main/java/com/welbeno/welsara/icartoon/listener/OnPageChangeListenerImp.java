package com.welbeno.welsara.icartoon.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener with empty callbacks, to override only the ones needed.
 */
public class OnPageChangeListenerImp implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
