/*
 * ButterKnife binding for ShieldComicActivity: the constructor finds six views by id in a source
 * view and stores them in the activity's package-visible fields, throwing if any is missing or of
 * the wrong type, and unbind sets those fields back to null.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShieldComicActivity_ViewBinding implements Unbinder {
    private ShieldComicActivity target;

    @UiThread
    public ShieldComicActivity_ViewBinding(ShieldComicActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShieldComicActivity_ViewBinding(ShieldComicActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message when the id is
        // absent or the view has another class.
        target.rootContainView = Utils.findRequiredViewAsType(source, R.id.rootContainView, "field 'rootContainView'", FrameLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShieldComicActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was cleared on the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the stored target before nulling fields, so the instance cannot be reused
        // afterwards.
        this.target = null;

        target.rootContainView = null;
        target.mStatusBar = null;
        target.toolBar = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLoadingView = null;
    }
}
