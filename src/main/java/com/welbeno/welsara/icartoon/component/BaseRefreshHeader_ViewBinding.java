/*
 * ButterKnife binding for BaseRefreshHeader. The constructor looks up vs_content in the source
 * view and assigns it to the target, failing if the id is absent. unbind clears the field and
 * drops the target, so a second unbind throws.
 */
package com.welbeno.welsara.icartoon.component;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class BaseRefreshHeader_ViewBinding implements Unbinder {
    private BaseRefreshHeader target;

    @UiThread
    public BaseRefreshHeader_ViewBinding(BaseRefreshHeader target) {
        // The header itself is used as the view to search.
        this(target, target);
    }

    @UiThread
    public BaseRefreshHeader_ViewBinding(BaseRefreshHeader target, View source) {
        this.target = target;

        target.vs_content = Utils.findRequiredViewAsType(source, R.id.vs_content, "field 'vs_content'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseRefreshHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vs_content = null;
    }
}
