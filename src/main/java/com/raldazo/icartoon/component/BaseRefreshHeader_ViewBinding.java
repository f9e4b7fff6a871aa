/*
 * Assigns BaseRefreshHeader's view fields from a source view and nulls them on unbind, which can
 * succeed only once.
 */
package com.raldazo.icartoon.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class BaseRefreshHeader_ViewBinding implements Unbinder {
    private BaseRefreshHeader target;

    /**
     * Uses the header itself as the source, matching ButterKnife.bind(this, this) in initView.
     */
    public BaseRefreshHeader_ViewBinding(BaseRefreshHeader target) {
        this(target, target);
    }

    public BaseRefreshHeader_ViewBinding(BaseRefreshHeader target, View source) {
        this.target = target;

        // These three become null when their id is missing; view_space is required, so a missing
        // one makes findRequiredView throw.
        target.tvRefresh = Utils.findOptionalViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.ivRefresh = Utils.findOptionalViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.ivLoading = Utils.findOptionalViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    }

    public void unbind() {
        BaseRefreshHeader target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRefresh = null;
        target.ivRefresh = null;
        target.ivLoading = null;
        target.viewSpace = null;
    }
}
