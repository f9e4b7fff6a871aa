/*
 * Looks up the views of an inflated HornOverDialogFragment layout and stores ivRevive and ivIcon
 * in the fragment's fields. Clicks on revive, cancel, free and buy all go to the fragment's single
 * onViewClicked, which tells them apart by the view it receives. The constructor runs on the UI
 * thread once the layout exists. unbind later undoes each step and may be called only once.
 */
package com.welbeno.welsara.horn;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class HornOverDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private HornOverDialogFragment target;

    /**
     * Each clickable view is kept here, including those not stored on the fragment, so unbind can
     * remove its listener.
     */
    private View ivReviveView;
    private View cancelView;
    private View ivFreeView;
    private View ivBuyView;

    @UiThread
    public HornOverDialogFragment_ViewBinding(
            final HornOverDialogFragment target, View source) {
        this.target = target;

        // If the id is missing from the layout, findRequiredView throws with this description
        // naming the field and method instead of returning null.
        View view =
                Utils.findRequiredView(source, R.id.ivRevive, "field 'ivRevive' and method 'onViewClicked'");
        target.ivRevive = Utils.castView(view, R.id.ivRevive, "field 'ivRevive'", ImageView.class);
        ivReviveView = view;
        // DebouncingOnClickListener drops clicks that follow one another quickly, so a fast double
        // tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivIcon =
                Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        // cancel, ivFree and ivBuy have no fragment field, so only their click listeners are set.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFree, "method 'onViewClicked'");
        ivFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBuy, "method 'onViewClicked'");
        ivBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the fragment's view
        // fields can still be cleared below.
        HornOverDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivRevive = null;
        target.ivIcon = null;

        // Removing the listeners means the anonymous classes, which hold target, no longer keep
        // the fragment reachable through these views.
        ivReviveView.setOnClickListener(null);
        ivReviveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        ivFreeView.setOnClickListener(null);
        ivFreeView = null;
        ivBuyView.setOnClickListener(null);
        ivBuyView = null;
    }
}
