/*
 * Copies the list, footer, refresh layout and loading view of a WallpaperComicMoreListFragment
 * from a root view into the fragment's package-visible fields, and clears them again on unbind.
 * Each lookup uses Utils.findRequiredViewAsType, so a missing id or a view of the wrong type
 * throws during construction. unbind may run only once: target is nulled before the fields, and a
 * second call throws IllegalStateException.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class WallpaperComicMoreListFragment_ViewBinding implements Unbinder {
    private WallpaperComicMoreListFragment target;

    @UiThread
    public WallpaperComicMoreListFragment_ViewBinding(WallpaperComicMoreListFragment target, View source) {
        this.target = target;

        // The fragment reads these fields in initView and in its data callbacks, so binding must
        // happen before either runs.
        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperComicMoreListFragment target = this.target;
        // A second unbind lands here because the line below has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.canContentView = null;
        target.footer = null;
        target.mRefresh = null;
        target.loadingView = null;
    }
}
