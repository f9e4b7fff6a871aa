/*
 * Builds a Fresco image pipeline configuration whose network layer is an OkHttpNetworkFetcher over
 * a caller-supplied OkHttp client and user agent. The class also exposes browser user-agent
 * templates that a caller can fill in and pass as that user agent. Everything else about the
 * pipeline is left to the returned builder.
 */
package com.welbeno.welsara.icartoon.net;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class ImagePipelineConfigFactory {

    /**
     * These are String.format templates. %1s and %2s are ordinary %s conversions with minimum
     * widths 1 and 2, not argument indices, so they take arguments in order: the first fills the
     * slot after Android and the second the slot before Build.
     */
    public static final String UA_CHROME_51 = "Mozilla/5.0 (Linux; Android %1s; %2s Build/39.0.C.0.282) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.81 Mobile Safari/537.36";
    public static final String UA_UC_BROWSER_10_7 = "Mozilla/5.0 (Linux; U; Android %1s; en-US; %2s Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.7.0.636 U3/0.8.0 Mobile Safari/534.30";
    public static final String UA_UC_BROWSER_10_6 = "Mozilla/5.0 (Linux; U; Android %1s; en-US; %2s Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.6.2.599 U3/0.8.0 Mobile Safari/534.30";
    public static final String UA_SAFARI_NL = "Mozilla/5.0 (Linux; U; Android %1s; nl-nl; %2s Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";
    public static final String UA_MIUI_BROWSER = "Mozilla/5.0 (Linux; U; Android %1s; en-gb; %2s Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Mobile Safari/537.36 XiaoMi/MiuiBrowser/2.1.1";
    public static final String UA_FLIPBOARD = "Mozilla/5.0 (Linux; U; Android %1s; ru-ru; %2s Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 Flipboard/2.2.1/2046,2.2.1.2046,2013-12-24 16:00, +0200, ua";
    public static final String UA_CHROME_30_JZO = "Mozilla/5.0 (Linux; Android %1s; %2s Build/JZO54K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.82 Mobile Safari/537.36";
    public static final String UA_CHROME_30_VZW = "Mozilla/5.0 (Linux; Android %1s; %2s Build/9.8.2O-72_VZW-16) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.82 Mobile Safari/537.36";
    public static final String UA_OPERA = "Mozilla/5.0 (Linux; Android %1s; %2s Build/V07R13A) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.72 Mobile Safari/537.36 OPR/19.0.1340.69721";
    public static final String UA_MQQ_BROWSER = "MQQBrowser/3.1/Mozilla/5.0 (Linux; U; Android %1s; fa-fa; %2s Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    /**
     * Only the network fetcher is set here; the caller finishes and builds the returned builder,
     * and the fetcher takes its executor from this client's dispatcher.
     */
    public static ImagePipelineConfig.Builder createConfigBuilder(Context context, String userAgent, final OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(client, userAgent));
    }

}
