/*
 * ButterKnife binding for TransparentRefreshHeader. The constructor looks up four views in the
 * source view and assigns them to the target's package-private fields. Each lookup is required, so
 * a layout lacking any of these ids makes binding throw, and the header constructor fails with it.
 * unbind nulls all four fields and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.welbeno.welsara.icartoon.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TransparentRefreshHeader_ViewBinding implements Unbinder {
    private TransparentRefreshHeader target;

    @UiThread
    public TransparentRefreshHeader_ViewBinding(TransparentRefreshHeader target) {
        // The header itself serves as the view to search.
        this(target, target);
    }

    @UiThread
    public TransparentRefreshHeader_ViewBinding(TransparentRefreshHeader target, View source) {
        this.target = target;

        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        // Bound as a plain View, since no type check is needed for it.
        target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    }

    @CallSuper
    @Override
    public void unbind() {
        TransparentRefreshHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRefresh = null;
        target.ivRefresh = null;
        target.ivLoading = null;
        target.viewSpace = null;
    }
}
