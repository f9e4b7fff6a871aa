// Stand-in for Fresco's CloseableReference: a handle to a value (a Bitmap or an image) that is
// valid until closed; closing a Bitmap handle recycles nothing that others still show.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T> implements Closeable {

    private T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    public synchronized T get() {
        if (value == null) {
            throw new IllegalStateException("reference is closed");
        }
        return value;
    }

    public synchronized boolean isValid() {
        return value != null;
    }

    @Override
    public synchronized void close() {
        if (value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException ignored) {
            }
        }
        value = null;
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
