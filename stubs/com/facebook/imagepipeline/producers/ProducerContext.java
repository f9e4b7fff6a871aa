// Stand-in for Fresco's ProducerContext: one running request, with its id and cancellation callbacks.
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks added after cancel run at once. Cancel runs every registered callback outside the
 * lock, and only its first call does anything.
 */
public class ProducerContext {

    private final String id;
    private final ImageRequest imageRequest;
    private final Object callerContext;
    private final List<BaseProducerContextCallbacks> callbacks = new ArrayList<>();
    private boolean cancelled;

    public ProducerContext(String id, ImageRequest imageRequest, Object callerContext) {
        this.id = id;
        this.imageRequest = imageRequest;
        this.callerContext = callerContext;
    }

    public String getId() {
        return id;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    public Object getCallerContext() {
        return callerContext;
    }

    public void addCallbacks(BaseProducerContextCallbacks callback) {
        boolean runNow;
        synchronized (this) {
            callbacks.add(callback);
            runNow = cancelled;
        }
        if (runNow) {
            callback.onCancellationRequested();
        }
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        List<BaseProducerContextCallbacks> copy;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            copy = new ArrayList<>(callbacks);
        }
        for (BaseProducerContextCallbacks c : copy) {
            c.onCancellationRequested();
        }
    }
}
