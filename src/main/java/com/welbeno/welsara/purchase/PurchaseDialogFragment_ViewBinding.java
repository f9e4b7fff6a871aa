/*
 * Binds PurchaseDialogFragment's two view fields by id from a source view and clears them on
 * unbind; no click listeners are attached. The constructor runs first and unbind may run only
 * once; a second call throws.
 */
package com.welbeno.welsara.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.intercept.PurchaseView;

public class PurchaseDialogFragment_ViewBinding implements Unbinder {

    private PurchaseDialogFragment target;

    @UiThread
    public PurchaseDialogFragment_ViewBinding(PurchaseDialogFragment target, View source) {
        this.target = target;
        // Both lookups throw if the id is missing or the view has another type, naming the field
        // in the message.
        target.purchaseView = Utils.findRequiredViewAsType(source, R.id.purchaseView, "field 'purchaseView'", PurchaseView.class);
        target.loading_progress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loading_progress'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.purchaseView = null;
        target.loading_progress = null;
    }
}
