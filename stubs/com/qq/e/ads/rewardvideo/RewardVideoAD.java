// Stand-in for the GDT rewarded video: loadAD answers onError on the main thread (no ad).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String placeId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noAd());
            }
        });
    }

    /**
     * Empty here; the real SDK shows the loaded video.
     */
    public void showAD(Activity activity) {
    }
}
