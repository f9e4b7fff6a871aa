/*
 * Wraps an ad response whose JSON text goes to the BaseResponse constructor; parseJson reads
 * triggerId, adInfos, adSdkControl and cacheAssets from a JSONObject and keeps the whole object in
 * response. Missing keys leave the array and object fields null and triggerId empty. The adInfos
 * and cacheAssets getters return null unless isSuccessful() holds and the array has at least one
 * element, so callers need only a null check.
 */
package ad;

import adsdk.core.base.common.internal.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseResponse;

public class AdResponse extends BaseResponse {

    private static final String TRIGGER_ID_KEY = "triggerId";
    private static final String AD_INFOS_KEY = "adInfos";
    private static final String AD_SDK_CONTROL_KEY = "adSdkControl";
    private static final String CACHE_ASSETS_KEY = "cacheAssets";

    private static final String TAG = "AdResponse";

    public String triggerId;
    public JSONArray adInfos;
    public JSONObject adSdkControl;
    public JSONArray cacheAssets;

    public JSONObject response;

    public AdResponse(String json) throws JSONException {
        super(json);
    }

    /**
     * Any JSONException from the constructor reaches the caller.
     */
    public static AdResponse parse(String json) throws JSONException {
        return new AdResponse(json);
    }

    @Override
    public void parseJson(JSONObject response) {
        // A null response is stored first, then the optString call throws a NullPointerException
        // that is logged; the other fields keep their earlier values.
        try {
            this.response = response;
            triggerId = this.response.optString(TRIGGER_ID_KEY);
            adInfos = this.response.optJSONArray(AD_INFOS_KEY);
            adSdkControl = this.response.optJSONObject(AD_SDK_CONTROL_KEY);
            cacheAssets = this.response.optJSONArray(CACHE_ASSETS_KEY);
        } catch (Exception e) {
            Logger.error(TAG, "parse exception", e);
        }
    }

    /**
     * An empty adInfos array counts as having no ads.
     */
    @Override
    public boolean hasAdInfos() {
        return adInfos != null && adInfos.length() > 0;
    }

    public JSONArray getAdInfos() {
        if (isSuccessful() && hasAdInfos()) {
            return adInfos;
        }
        return null;
    }

    /**
     * Unlike the array getters, this ignores isSuccessful() and may return null.
     */
    public JSONObject getAdSdkControl() {
        return adSdkControl;
    }

    public JSONArray getCacheAssets() {
        if (isSuccessful() && hasCacheAssets()) {
            return cacheAssets;
        }
        return null;
    }

    public JSONObject getResponse() {
        return response;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public boolean hasCacheAssets() {
        return cacheAssets != null && cacheAssets.length() > 0;
    }
}
