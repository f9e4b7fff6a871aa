/*
 * Connects HomeCartoonVideoFragment's five view fields to views found by id inside the given root
 * view, and sets them back to null on unbind. The fragment relies on refresh and loadingView
 * becoming null here to tell that its view has been destroyed, so late callbacks after unbinding
 * become no-ops.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.widget.RecyclerViewAtViewPager2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class HomeCartoonVideoFragment_ViewBinding implements Unbinder {
    private HomeCartoonVideoFragment target;

    @UiThread
    public HomeCartoonVideoFragment_ViewBinding(HomeCartoonVideoFragment target, View source) {
        this.target = target;

        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewAtViewPager2.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCartoonVideoFragment target = this.target;
        // Calling unbind a second time throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshHeader = null;
        target.recyclerView = null;
        target.classicsFooter = null;
        target.refresh = null;
        target.loadingView = null;
    }
}
