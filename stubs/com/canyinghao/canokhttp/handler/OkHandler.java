// Stand-in for CanOkHttp's OkHandler: the shared main-thread Handler; a message whose obj is a
// Runnable runs it.
package com.canyinghao.canokhttp.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OkHandler extends Handler {

    private static volatile OkHandler instance;

    private OkHandler() {
        super(Looper.getMainLooper());
    }

    public static OkHandler getInstance() {
        if (instance == null) {
            synchronized (OkHandler.class) {
                if (instance == null) {
                    instance = new OkHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
