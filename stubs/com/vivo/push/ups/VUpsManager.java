// Stand-in for the vivo token service: registers nothing and answers a failed result (no token).
package com.vivo.push.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.PushClient;

public class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String appId, String apiKey, String appSecret, final UPSRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        // The callback is posted rather than called directly, so it always runs on the main thread
        // after registerToken has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new TokenResult(PushClient.STATE_NOT_SUPPORTED, null));
            }
        });
    }
}
