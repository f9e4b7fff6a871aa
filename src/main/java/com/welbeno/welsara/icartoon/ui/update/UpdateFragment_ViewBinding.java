/*
 * Binds the fragment's three view fields by id from a root view and sets them back to null on
 * unbind.
 */
package com.welbeno.welsara.icartoon.ui.update;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class UpdateFragment_ViewBinding implements Unbinder {
    private UpdateFragment target;

    @UiThread
    public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three views.
        target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", PagerSlidingTabStrip2.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabPager = null;
        target.viewPager = null;
        target.loadingView = null;
    }
}
