/*
 * Single shared entry point that checks network state before handing an ad request to an
 * AdDispatcher. getInstance lazily builds the one instance. startRequest fails fast through the
 * request's callback when offline, only logs a warning on networks other than Wi-Fi or 4G, and
 * otherwise dispatches. Exceptions in this path are logged and swallowed.
 */
package app.ad;

import android.content.Context;

import ads.AdDispatcher;
import ad.AdRequest;
import network.NetworkUtils;
import privacy.AdPrivacyUtils;
import request.error.RequestError;
import sdk.log.Logger;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

public class MimoAdInvoker implements AdInvoker {

    private static final String TAG = "MimoAdInvoker";

    /**
     * volatile so that the double-checked lock in getInstance does not publish a half-built
     * instance to another thread.
     */
    private static volatile MimoAdInvoker instance;

    private AdDispatcher requester;

    private MimoAdInvoker() {

        requester = new AdDispatcher();

    }

    public static AdInvoker getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MimoAdInvoker.class) {
                if (instance == null) {
                    instance = new MimoAdInvoker();
                }

            }
        }
        return instance;
    }

    @Override
    public void startRequest(AdRequest adRequest) {

        Logger.info(TAG, "startRequest");

        try {
            Context context = AdPrivacyUtils.getContext();
            boolean connect = NetworkUtils.isNetworkConnected(context);
            if (!connect) {
                // 网络不可用报错
                Logger.error(TAG, "network is not accessible");
                RequestError error = new RequestError();
                error.setErrorMessage("no network");
                adRequest.callback.onError(error);
                // Returning here keeps an offline request from reaching the dispatcher after its
                // error callback has fired.
                return;
            }

            boolean fastConnected = NetworkUtils.isNetworkType(context, AdNetType.NETWORK_WIFI.value())
                    || NetworkUtils.isNetworkType(context, AdNetType.NETWORK_4G.value());
            // A slow network is not an error, so the request still proceeds after the warning.
            if (!fastConnected) {
                // 非高速网络 打印日志
                Logger.warn(TAG, "slow network");
            }
            Logger.info(TAG, "start real time request");
            requester.dispatch(adRequest);

        } catch (Exception e) {
            // Unlike the offline case, adRequest.callback is not called on this path.
            Logger.logException(TAG, "getAdResponse exception:", e);
        }

    }

}
