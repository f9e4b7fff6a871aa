/*
 * Runs from the view's message queue and tells the adapter that the callback's position changed,
 * which triggers a rebind.
 */
package com.welbeno.welsara.wallpaper.adapter;

class NotifyRunnable implements Runnable {
    final ImageInfoCallback callback;

    NotifyRunnable(ImageInfoCallback imageInfoCallback) {
        this.callback = imageInfoCallback;
    }

    @Override
    public void run() {
        this.callback.adapter.notifyItemChanged(this.callback.position);
    }
}
