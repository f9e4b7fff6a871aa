/*
 * Handler that forwards each message to a callback held only through a soft reference, so queued
 * messages don't reference the callback strongly; release drops all pending work and the
 * reference.
 */
package com.welbeno.welsara.icartoon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;

public class SoftCallbackHandler extends Handler {

    private SoftReference<Callback> callbackRef;

    private SoftCallbackHandler() {
    }

    public SoftCallbackHandler(@NonNull Looper looper, Callback callback) {
        super(looper);
        callbackRef = new SoftReference<>(callback);
    }

    public void release() {
        // A null token removes every pending callback and message.
        removeCallbacksAndMessages(null);
        if (callbackRef != null) {
            callbackRef.enqueue();
            callbackRef = null;
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Messages arriving after release, or after the callback was collected, are dropped.
        if (null != callbackRef) {
            final Callback callback = callbackRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
