/*
 * Binds the fragment's container, recycler, refresh layout, loading view and footer from the
 * fragment's root view, and clears them in unbind. The fragment's network callbacks test
 * loadingView and mRefresh for null, which is how they notice that unbind has run.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class FreeCartoonListFragment_ViewBinding implements Unbinder {
    private FreeCartoonListFragment target;

    @UiThread
    public FreeCartoonListFragment_ViewBinding(FreeCartoonListFragment target, View source) {
        this.target = target;

        target.rootContainView = Utils.findRequiredViewAsType(source, R.id.rootContainView, "field 'rootContainView'", FrameLayout.class);
        // The recycler's id is recyclerView but its field is canContentView; the error message
        // names the field.
        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerViewEmpty.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeCartoonListFragment target = this.target;
        // A second unbind fails here, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootContainView = null;
        target.canContentView = null;
        target.mRefresh = null;
        target.loadingView = null;
        target.footer = null;
    }
}
