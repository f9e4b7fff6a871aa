package app.device;

import common.PreferenceStore;

/**
 * The type Advertising id store.
 */
public class AdvertisingIdStore {
    private static final String AD_ID_KEY = "google_advertising_id";
    private static PreferenceStore store;

    static {
        // The key string also serves as the name of the store.
        store = new PreferenceStore(AD_ID_KEY);
    }

    /**
     * Gets advertising id.
     *
     * @return the advertising id
     */
    public static String getAdvertisingId() {
        // Falls back to an empty string when nothing is stored under the key.
        return store.getString(AD_ID_KEY, "");
    }

    /**
     * Sets advertising id.
     *
     * @param adId the ad id
     */
    public static void setAdvertisingId(String adId) {
        store.putString(AD_ID_KEY, adId);
    }
}
