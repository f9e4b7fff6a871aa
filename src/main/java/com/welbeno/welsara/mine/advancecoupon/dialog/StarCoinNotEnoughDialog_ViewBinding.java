/*
 * Connects the star-coin dialog's cancel and action buttons to its onClick method, and removes
 * those connections on unbind. The one-argument constructor looks the buttons up in the dialog
 * window's decor view, so the dialog's content must already be set. The two-argument form searches
 * any root view it is given.
 */
package com.welbeno.welsara.mine.advancecoupon.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class StarCoinNotEnoughDialog_ViewBinding implements Unbinder {
    private StarCoinNotEnoughDialog target;

    private View cancelView;
    private View actionView;


    @UiThread
    public StarCoinNotEnoughDialog_ViewBinding(StarCoinNotEnoughDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, so the listeners are cleared only once.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the listeners stops later taps from reaching the dialog, and dropping the
        // references leaves the binding holding no views.
        cancelView.setOnClickListener(null);
        cancelView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }


    @UiThread
    public StarCoinNotEnoughDialog_ViewBinding(StarCoinNotEnoughDialog target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
