/*
 * Assigns the tab_layout and root_view views found in source to the matching fields of a
 * TabPagerViewTask, and the one-argument form searches the target itself. A missing or wrongly
 * typed view makes findRequiredViewAsType fail. unbind nulls both fields and drops the target, and
 * calling it twice throws IllegalStateException.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerViewTask_ViewBinding implements Unbinder {
    private TabPagerViewTask target;

    @UiThread
    public TabPagerViewTask_ViewBinding(TabPagerViewTask target) {
        this(target, target);
    }

    @UiThread
    public TabPagerViewTask_ViewBinding(TabPagerViewTask target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabPagerViewTask target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.rootView = null;
    }
}
