/*
 * Runnable that refreshes a PurchaseView's cover while holding the view only through a
 * SoftReference, so a queued task does not by itself keep the view reachable.
 */
package com.welbeno.welsara.purchase.intercept;

import java.lang.ref.SoftReference;

public class PurchaseViewRunnable implements Runnable {
    private final SoftReference<PurchaseView> viewRef;

    public PurchaseViewRunnable(PurchaseView view) {
        this.viewRef = new SoftReference<>(view);
    }

    @Override
    public void run() {
        PurchaseView view = viewRef.get();
        // The view has already been reclaimed, so there is nothing to update.
        if (null == view) {
            return;
        }
        view.updateCover();
    }
}
