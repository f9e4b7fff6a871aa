/*
 * ButterKnife binder for ProgressLoadingView: it finds the two ViewStubs by id in the given root
 * and stores them on the target, and unbind nulls them.
 */
package com.welbeno.welsara.icartoon.view.progress;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ProgressLoadingView_ViewBinding implements Unbinder {
    private ProgressLoadingView target;

    @UiThread
    public ProgressLoadingView_ViewBinding(ProgressLoadingView target) {
        this(target, target);
    }

    @UiThread
    public ProgressLoadingView_ViewBinding(ProgressLoadingView target, View source) {
        this.target = target;
        // Required lookups throw if a stub is missing or not a ViewStub; they must run before the
        // stubs inflate, since an inflated stub leaves the hierarchy.
        target.vs_fail = Utils.findRequiredViewAsType(source, R.id.vs_fail, "field 'vs_fail'", ViewStub.class);
        target.vs_loading = Utils.findRequiredViewAsType(source, R.id.vs_loading, "field 'vs_loading'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, as the bindings are already gone.
        ProgressLoadingView target = this.target;
        if (target != null) {
            this.target = null;
            target.vs_fail = null;
            target.vs_loading = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
