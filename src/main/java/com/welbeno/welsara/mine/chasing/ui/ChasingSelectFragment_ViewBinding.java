/*
 * Finds the fragment's four view fields in the inflated layout, failing at once if a view is
 * missing or has the wrong type, and sends flSearch clicks through a debouncing listener to the
 * fragment's onClick. unbind clears those fields and the click listener; it may run only once, and
 * a second call throws.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ChasingSelectFragment_ViewBinding implements Unbinder {

    private ChasingSelectFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View flSearchView;

    @UiThread
    public ChasingSelectFragment_ViewBinding(final ChasingSelectFragment target, View source) {
        this.target = target;

        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
        View flSearchView = Utils.findRequiredView(source, R.id.flSearch, "method 'onClick'");
        this.flSearchView = flSearchView;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment's
        // onClick.
        flSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChasingSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a repeated unbind hits the null check
        // above and throws.
        this.target = null;

        target.canContentView = null;
        target.mRefresh = null;
        target.loadingView = null;
        target.footer = null;

        this.flSearchView.setOnClickListener(null);
        this.flSearchView = null;
    }
}
