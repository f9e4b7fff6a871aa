/*
 * Assigns TransparentRefreshHeader's view fields from a source view and nulls them again on
 * unbind, which can succeed only once.
 */
package com.raldazo.icartoon.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TransparentRefreshHeader_ViewBinding implements Unbinder {
    private TransparentRefreshHeader target;

    /**
     * Defaults the source to the header itself, as ButterKnife.bind(this, this) does in initView.
     */
    public TransparentRefreshHeader_ViewBinding(TransparentRefreshHeader target) {
        this(target, target);
    }

    public TransparentRefreshHeader_ViewBinding(TransparentRefreshHeader target, View source) {
        this.target = target;

        // Missing ids leave these three null; view_space uses findRequiredView, which throws if
        // the id is absent.
        target.tvRefresh = Utils.findOptionalViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.ivRefresh = Utils.findOptionalViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.ivLoading = Utils.findOptionalViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    }

    public void unbind() {
        TransparentRefreshHeader target = this.target;
        // Clearing target first makes any later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRefresh = null;
        target.ivRefresh = null;
        target.ivLoading = null;
        target.viewSpace = null;
    }
}
