/*
 * ButterKnife binding for ComicDetailToolbar. The constructor fills the three image fields from a
 * source view, and unbind sets them back to null.
 */
package com.welbeno.welsara.newdetail.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDetailToolbar_ViewBinding implements Unbinder {
    private ComicDetailToolbar target;

    @UiThread
    public ComicDetailToolbar_ViewBinding(ComicDetailToolbar target) {
        // Uses the toolbar itself as the view that the ids are searched in.
        this(target, target);
    }

    @UiThread
    public ComicDetailToolbar_ViewBinding(ComicDetailToolbar target, View source) {
        this.target = target;
        // Each lookup fails with the field name in its message if the id is missing or is not an
        // ImageView.
        target.iv_right3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_right3'", ImageView.class);
        target.iv_right2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_right2'", ImageView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_right'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicDetailToolbar target = this.target;
        // Because target is cleared on the first unbind, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_right3 = null;
        target.iv_right2 = null;
        target.iv_right = null;
    }
}
