/*
 * Binds a TabPagerView by finding the indicator as a ShapeIndicatorView and tab_layout as a
 * CustomTabLayout in source, then storing them in its fields. The one-argument constructor uses
 * the target as source. unbind sets both fields to null and forgets the target, so a second unbind
 * throws IllegalStateException.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerView_ViewBinding implements Unbinder {
    private TabPagerView target;

    @UiThread
    public TabPagerView_ViewBinding(TabPagerView target) {
        this(target, target);
    }

    @UiThread
    public TabPagerView_ViewBinding(TabPagerView target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ShapeIndicatorView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabPagerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.tabLayout = null;
    }
}
