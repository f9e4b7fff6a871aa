/*
 * Holds an ad request's upId and adCount, built from a JSONObject or a JSON string, and turns it
 * back into JSON through toString. When built from JSON the original object is kept and toString
 * returns it as is, so later changes to the public fields do not show up in that output. Otherwise
 * a new object is built from the two fields. The callback travels with the request but is never
 * written to JSON.
 */
package ad;

import android.text.TextUtils;

import adsdk.core.base.common.internal.log.Logger;

import org.json.JSONObject;

import ads.AdListener2;

public class AdRequest {

    private static final String TAG = "AdRequest";
    private static final String UP_ID_KEY = "upId";
    private static final String AD_COUNT_KEY = "adCount";

    private static final int DEFAULT_AD_COUNT = 1;

    public String upId;
    /**
     * Stays 1 when no JSON is given or the JSON has no adCount key.
     */
    public int adCount = DEFAULT_AD_COUNT;

    public AdRequest() {
    }

    /**
     * A null json leaves upId null, adCount at 1 and the stored json null, so toString builds its
     * output from the fields.
     */
    public AdRequest(JSONObject json, AdListener2 callback) {
        this.callback = callback;
        if (json != null) {
            this.json = json;
            upId = json.optString(UP_ID_KEY);
            adCount = json.optInt(AD_COUNT_KEY, DEFAULT_AD_COUNT);
        }
    }


    private JSONObject json;

    /**
     * 不需要序列化字段
     */
    public AdListener2 callback;


    /**
     * Returns null for a null or empty string and for text that fails to parse; the parse error is
     * logged, not thrown.
     */
    public static AdRequest deserialize(String jsonStr, AdListener2 callback) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                return new AdRequest(new JSONObject(jsonStr), callback);
            }
        } catch (Exception e) {
            Logger.error(TAG, "deserialize exception:", e);
        }
        return null;
    }


    /**
     * 有原始 json 时直接返回，否则用 upId 和 adCount 生成
     *
     * @return json 字符串
     */
    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }

        try {
            JSONObject json = new JSONObject();
            json.put(UP_ID_KEY, upId);
            json.put(AD_COUNT_KEY, adCount);
            return json.toString();
        } catch (Exception e) {
            Logger.error(TAG, "toString():", e);
        }
        return null;
    }
}
