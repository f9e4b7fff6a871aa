// Stand-in for the ADSuyi (admobile) splash ad: loadAd answers onAdFailed on the main thread.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

public class ADSuyiSplashAd {
    private ADSuyiSplashAdListener listener;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
    }

    public void setImmersive(boolean immersive) {
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * posId is ignored and a failure is always posted; the real SDK requests an ad instead.
     */
    public void loadAd(String posId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new ADSuyiError(-1, "no ad (ad SDK not present)"));
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
