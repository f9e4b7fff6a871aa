/*
 * Runnable that cancels an XnToast only through a weak reference, so a queued run does not keep
 * the toast reachable.
 */
package com.welbeno.welsara.icartoon.view.toast.xntoast;

import java.lang.ref.WeakReference;

final class WeakToastRunnable extends WeakReference<XnToast> implements Runnable {

    WeakToastRunnable(XnToast xnToast) {
        super(xnToast);
    }

    @Override
    public void run() {
        XnToast xnToast = get();
        // Does nothing if the toast was collected or is already hidden.
        if (xnToast != null && xnToast.isShowing()) {
            xnToast.cancel();
        }
    }
}
