/*
 * Fills the indicator and tabLayout fields of a TabPagerViewMain with views found by id in source,
 * and the one-argument constructor searches the target itself. findRequiredViewAsType fails if a
 * view is missing or of another type. unbind nulls both fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerViewMain_ViewBinding implements Unbinder {
    private TabPagerViewMain target;

    @UiThread
    public TabPagerViewMain_ViewBinding(TabPagerViewMain target) {
        this(target, target);
    }

    @UiThread
    public TabPagerViewMain_ViewBinding(TabPagerViewMain target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ShapeIndicatorView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabPagerViewMain target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.tabLayout = null;
    }
}
