/*
 * Binds ComicDetailDescDialog's text and root views and sends clicks on both to the same onClick
 * handler. Each view is found once, cast to its field type, stored for unbind and given a
 * debounced listener. ButterKnife.bind finds this class by name from the dialog's class. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDetailDescDialog_ViewBinding implements Unbinder {
    private ComicDetailDescDialog target;

    private View tvDescView;
    private View llRootView;

    @UiThread
    public ComicDetailDescDialog_ViewBinding(ComicDetailDescDialog target) {
        // With no source, lookup runs in the window's decor view, so the window must already
        // exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicDetailDescDialog_ViewBinding(final ComicDetailDescDialog target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click binding; castView throws if the view
        // is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc' and method 'onClick'");
        target.mTvDesc = Utils.castView(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        tvDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_root, "field 'mLlRoot' and method 'onClick'");
        target.mLlRoot = Utils.castView(view, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        llRootView = view;
        // The root layout gets the same debounced handler as the text, so both close the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicDetailDescDialog target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDesc = null;
        target.mLlRoot = null;

        // Removing the listeners drops the anonymous-class references back to the dialog.
        tvDescView.setOnClickListener(null);
        tvDescView = null;
        llRootView.setOnClickListener(null);
        llRootView = null;
    }
}
