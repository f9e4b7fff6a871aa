/*
 * Connects CommentDeleteDialog's eight view fields to views under a source view by id and nulls
 * them again in unbind. ButterKnife.bind finds this class from the dialog's class name and calls
 * the (target, source) constructor with the inflated layout. No click handlers are bound here,
 * because the dialog sets its button listeners directly.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CommentDeleteDialog_ViewBinding implements Unbinder {
    private CommentDeleteDialog target;

    @UiThread
    public CommentDeleteDialog_ViewBinding(CommentDeleteDialog target) {
        // This overload looks views up in the window's decor view, which requires the window to
        // exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDeleteDialog_ViewBinding(CommentDeleteDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has the wrong type,
        // so the layout must contain all eight views.
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        target.mTvSubMessage = Utils.findRequiredViewAsType(source, R.id.tv_sub_message, "field 'mTvSubMessage'", TextView.class);
        target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'tvSingle'", TextView.class);
        target.tvSubChildMessage0 = Utils.findRequiredViewAsType(source, R.id.tv_sub_child_message_0, "field 'tvSubChildMessage0'", TextView.class);
        target.tvSubChildMessage1 = Utils.findRequiredViewAsType(source, R.id.tv_sub_child_message_1, "field 'tvSubChildMessage1'", TextView.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDeleteDialog target = this.target;
        // A repeated unbind throws IllegalStateException, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With no listeners bound, unbinding only clears the eight fields.
        target.mTvCancel = null;
        target.mTvAction = null;
        target.mTvMessage = null;
        target.mTvSubMessage = null;
        target.tvSingle = null;
        target.tvSubChildMessage0 = null;
        target.tvSubChildMessage1 = null;
        target.flContent = null;
    }
}
