/*
 * Runs ad requests on a thread pool with at most maxConcurrent in flight, queuing the rest in
 * arrival order. enqueue either moves a slot into active and dispatches it or parks it in pending.
 * Each dispatched task fetches through a new AdRequest from AdServerConfig, parses the result and
 * reports to the slot's callback. Its finally block then calls onRequestComplete, which frees the
 * slot and starts the next pending one. active and pending are shared between caller threads and
 * pool threads, and are only touched inside the two synchronized methods.
 */
package ads;

import adlog.Logger;

import ad.AdResponse;
import admodel.AdSlot;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.NetResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.error.RequestError;

import sdkenv.AdPrivacyUtils;
import sdkenv.ThreadPools;

public class AdDispatcher {
    private static final String TAG = "Dispatcher";
    private static final String REFRESH_INTERVAL_KEY = "refreshInterval";
    private static final String CAROUSEL_LIMIT_KEY = "carouselLimit";

    /**
     * Upper bound on active.size(); fixed at 10 by the constructor.
     */
    private final int maxConcurrent;
    private final Deque<AdSlot> pending;
    private final Deque<AdSlot> active;

    public AdDispatcher() {
        maxConcurrent = 10;
        pending = new ArrayDeque<>();
        active = new ArrayDeque<>();
    }

    /**
     * Returns an empty list for a null response or one without ad infos. An element that fails
     * getJSONObject is logged and skipped, so the list can be shorter than the array.
     */
    private List<BaseAdInfo> parseResponse(AdResponse response) {
        List<BaseAdInfo> ads = new ArrayList<BaseAdInfo>();
        if (response == null || !response.hasAdInfos()) {
            return ads;
        }

        JSONArray jsonArray = response.getAdInfos();
        JSONObject adSdkControl = response.getAdSdkControl();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject adInfoJson = jsonArray.getJSONObject(i);
                BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(adInfoJson.toString(), BaseAdInfo.class);
                // Every ad from one response gets the same adSdkControl values.
                applyConfig(adSdkControl, baseAdInfo);
                ads.add(baseAdInfo);
            } catch (JSONException e) {
                Logger.error(TAG, "parseResponse Exception e:", e);
            }
        }
        return ads;
    }

    /**
     * optLong and optInt yield 0 when a key is missing or not numeric, so an absent
     * refreshInterval is set as 0 rather than left untouched.
     */
    private void applyConfig(JSONObject adSdkControl, BaseAdInfo aid) {
        if (adSdkControl == null || aid == null) {
            return;
        }

        try {
            long refreshInterval = adSdkControl.optLong(REFRESH_INTERVAL_KEY);
            int carouselLimit = adSdkControl.optInt(CAROUSEL_LIMIT_KEY);
            aid.setRefreshInterval(refreshInterval);
            aid.setCirculationMaxTime(carouselLimit);
        } catch (Exception e) {
            Logger.error(TAG, "addAdSdkInfo e : ", e);
        }
    }

    /**
     * Synchronized with enqueue so the size check there and the handoff here cannot interleave.
     * Removing first, then adding the next slot to active before dispatching it, keeps
     * active.size() at or below the limit. Example: 10 active and 2 pending; one finishes, active
     * drops to 9, the next moves in to make 10, and pending is left with 1.
     */
    private synchronized void onRequestComplete(AdSlot request) {
        active.remove(request);
        if (pending.size() > 0) {
            AdSlot next = pending.poll();
            active.add(next);
            dispatchRequest(next);
        }
    }

    /**
     * The callback runs on the pool thread, not the caller's thread.
     */
    private void dispatchRequest(final AdSlot request) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest httpRequest = AdServerConfig.createAdRequest();
                    NetResponse<AdResponse> response = httpRequest.requestAds(AdPrivacyUtils.getContext(), request);
                    // Success also requires non-empty ad infos, so a successful response with no
                    // ads goes to the error branch.
                    if (response != null && response.isSuccess() && response.getResult().hasAdInfos()) {
                        List<BaseAdInfo> list = parseResponse(response.getResult());
                        request.callback.onSuccess(list);
                        return;
                    } else {
                        RequestError requestError = new RequestError();
                        if (response != null) {
                            // A nonzero server error code and message take precedence; otherwise
                            // the NetResponse error's value() is used. A null response leaves the
                            // RequestError at its defaults.
                            if (response.getResult() != null && response.getResult().getErrorCode() != 0) {
                                requestError.setErrorCode(response.getResult().getErrorCode());
                                requestError.setErrorMessage(response.getResult().getErrorMessage());
                            } else {
                                requestError.setErrorCode(response.getError().value());
                            }
                        }
                        Logger.warn(TAG, "request error errorCode=" + requestError.getErrorCode());
                        request.callback.onError(requestError);
                    }
                } catch (Exception e) {
                    // Any exception here, including one thrown inside onSuccess, is reported
                    // through onError with a fixed message and no code.
                    RequestError requestError = new RequestError();
                    requestError.setErrorMessage("Dispatcher request exception");
                    request.callback.onError(requestError);
                    Logger.error(TAG, "execute exception:", e);
                } finally {
                    // Runs on every path. Without it, a finished slot would stay in active and
                    // pending would never drain.
                    onRequestComplete(request);
                }
            }
        });
    }

    /******************************************* public interface ********************************************/
    public synchronized void enqueue(AdSlot request) {
        // enqueue starts the request at once while fewer than maxConcurrent are active; otherwise
        // it waits in pending until onRequestComplete picks it.
        if (active.size() < maxConcurrent) {
            active.add(request);
            dispatchRequest(request);
        } else {
            pending.add(request);
        }
    }
}
