// Stand-in for the Xiaomi (mimo) template ad: load answers onAdLoadFailed on the main thread.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** What a shown template ad reports; nothing is ever shown by this stand-in. */
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    public void load(String posId, final TemplateAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(-1, "no ad (ad SDK not present)");
            }
        });
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
    }

    public void destroy() {
    }
}
