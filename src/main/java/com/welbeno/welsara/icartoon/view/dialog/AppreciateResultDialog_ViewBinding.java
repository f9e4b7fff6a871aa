/*
 * Binds AppreciateResultDialog's fields and click handler to views in a given root view, and
 * undoes that in unbind. ButterKnife.bind finds this class from the target's class name and calls
 * the (target, source) constructor. unbind may run only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AppreciateResultDialog_ViewBinding implements Unbinder {
    private AppreciateResultDialog target;

    private View imgDeleteView;

    @UiThread
    public AppreciateResultDialog_ViewBinding(AppreciateResultDialog target) {
        // With no source given, views are looked up in the dialog window's decor view, which needs
        // the window to exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppreciateResultDialog_ViewBinding(final AppreciateResultDialog target, View source) {
        this.target = target;

        View view;
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgDelete, "method 'onClick'");
        imgDeleteView = view;
        // Debouncing drops repeat clicks that arrive in quick succession, so a double tap calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppreciateResultDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFansCount = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // dialog through the anonymous class.
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
    }
}
