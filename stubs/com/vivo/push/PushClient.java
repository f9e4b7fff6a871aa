// Stand-in for the vivo push client: push is not supported, nothing registers, and every
// action answers a failure state on the main thread.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PushClient {
    /** State reported for every action: not supported (any state but 0 is a failure). */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public List<String> getTopics() {
        return new ArrayList<>();
    }

    public void setTopic(String topic, IPushActionListener listener) {
        fail(listener);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        fail(listener);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        fail(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        fail(listener);
    }

    private static void fail(final IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(STATE_NOT_SUPPORTED);
            }
        });
    }
}
