/*
 * Chooses the ad-fetch endpoint: each createAdRequest call returns a new AdRequest aimed at the
 * test host when AdPrivacyUtils.isTestEnv() is true, and otherwise at the production host.
 */
package ads;

import sdkenv.AdPrivacyUtils;

public class AdServerConfig {
    /**
     * Sent by AdRequest as the "v" protocol parameter.
     */
    public static final double VERSION = 2.1;
    private static final String BASE_URL = "https://api.ad.example/";
    private static final String TEST_BASE_URL = "https://test.ad.example/";
    private static final String FETCH_ADS_URL = BASE_URL + "union/fetchAds";
    private static final String TEST_FETCH_ADS_URL = TEST_BASE_URL + "union/fetchAds";

    public static AdRequest createAdRequest() {
        boolean isTest = AdPrivacyUtils.isTestEnv();
        if (isTest) {
            return new AdRequest(TEST_FETCH_ADS_URL);
        }
        return new AdRequest(FETCH_ADS_URL);
    }
}
