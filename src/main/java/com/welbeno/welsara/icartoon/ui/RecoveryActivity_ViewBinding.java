/*
 * Binds RecoveryActivity's views for ButterKnife. The constructor looks up each required view by
 * id under the source view, stores it in the activity's fields and routes the recovery button's
 * clicks to click(). unbind clears those fields and the listener; a second unbind throws.
 */
package com.welbeno.welsara.icartoon.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class RecoveryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are already cleared.
     */
    private RecoveryActivity target;

    /**
     * Kept apart from the activity's field so unbind can still detach the click listener after
     * that field is nulled.
     */
    private View recoveryButtonView;

    @UiThread
    public RecoveryActivity_ViewBinding(RecoveryActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set, as
        // initParams does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoveryActivity_ViewBinding(final RecoveryActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        // One lookup serves both the field and the click handler; the message names both uses if
        // the id is missing.
        recoveryButtonView = Utils.findRequiredView(source, R.id.btn_recovery, "field 'btnRecovery' and method 'click'");
        target.btnRecovery = Utils.castView(recoveryButtonView, R.id.btn_recovery, "field 'btnRecovery'", AppCompatButton.class);
        // DebouncingOnClickListener drops a click that comes too soon after the previous one and
        // passes the rest to doClick.
        recoveryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        target.tvMethodName = Utils.findRequiredViewAsType(source, R.id.tv_method_name, "field 'tvMethodName'", TextView.class);
        target.tvLineNumber = Utils.findRequiredViewAsType(source, R.id.tv_line_number, "field 'tvLineNumber'", TextView.class);
        target.tvCause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
        target.tvStackTrace = Utils.findRequiredViewAsType(source, R.id.tv_stack_trace, "field 'tvStackTrace'", TextView.class);
        target.llDebug = Utils.findRequiredViewAsType(source, R.id.ll_debug, "field 'llDebug'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoveryActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnRecovery = null;
        target.toolBar = null;
        target.tvType = null;
        target.tvClassName = null;
        target.tvMethodName = null;
        target.tvLineNumber = null;
        target.tvCause = null;
        target.tvStackTrace = null;
        target.llDebug = null;

        // The listener is removed so the button no longer refers back to the activity.
        recoveryButtonView.setOnClickListener(null);
        recoveryButtonView = null;
    }
}
