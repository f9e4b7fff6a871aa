/*
 * Builds and sends one ad-fetch POST for an AdSlot and records tracking events for its outcome.
 * requestAds stores the context, slot and start time in fields that buildHttpRequest,
 * handleResponse and parseHttpResponse read, so those overrides depend on requestAds having set
 * them first. The request body nests device, user and app info, the impression request, the SDK
 * version and context under clientInfo. Outcomes are tracked under "REQUEST" as request_success,
 * request_error, http_error or request_exception. A successful parse also switches RequestTracker
 * diagnosis from the server's control block.
 */
package ads;

import adcontext.ContextInfo;

import adlog.Logger;

import ad.AdResponse;
import admodel.AdSlot;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ClientInfoHelper;

import net.BaseNetRequest;
import net.HttpResult;
import net.NetResponse;

import sdkenv.AdPrivacyUtils;

import tracker.RequestTracker;

public class AdRequest extends BaseNetRequest<AdResponse> {
    private static final String TAG = "MimoAdServer";
    private static final String FAKE_APP_KEY = "fake_app_key";
    private static final String FAKE_APP_TOKEN = "fake_app_token";

    private static final String ADS_COUNT_KEY = "adsCount";
    private static final String CLIENT_INFO_KEY = "clientInfo";
    private static final String PROTOCOL_VERSION_KEY = "v";
    private static final String CONTENT_TYPE =
            "application/x-www-form-urlencoded;charset=UTF-8";
    private static final String DEVICE_INFO_KEY = "deviceInfo";
    private static final String USER_INFO_KEY = "userInfo";
    private static final String APP_INFO_KEY = "appInfo";
    private static final String IMP_REQUESTS_KEY = "impRequests";
    private static final String CONTEXT_KEY = "context";
    private static final String UP_ID_KEY = "upId";
    private static final String AD_SDK_INFO_KEY = "adSdkInfo";
    private static final String OS_KEY = "os";
    private static final String VERSION_KEY = "version";
    private static final String TAG_ID_KEY = "tagId";

    /**
     * Per-call state for one request; AdServerConfig hands out a new instance for each dispatch.
     */
    private Context context;
    private AdSlot adSlot;
    private long requestTime;

    public AdRequest(String url) {
        super(url);
    }

    /**
     * 构建impRequests请求参数
     */
    private JSONArray buildImpRequests() {
        // Holds a single entry: tagId is the slot's upId and adsCount is its ad count. If a put
        // fails, the array is returned possibly empty.
        JSONArray impRequestsArray = new JSONArray();
        try {
            JSONObject impRequestsJSON = new JSONObject();
            impRequestsJSON.put(TAG_ID_KEY, adSlot.upId);
            impRequestsJSON.put(ADS_COUNT_KEY, adSlot.adCount);
            impRequestsArray.put(impRequestsJSON);
        } catch (Exception e) {
            Logger.error(TAG, "buildImpRequest exception:", e);
        }
        return impRequestsArray;
    }

    private JSONObject buildAdSdkInfo() {
        JSONObject adSdkJSON = new JSONObject();
        try {
            // A failure here is ignored and yields an empty object.
            adSdkJSON.put(VERSION_KEY, "5.2.1");
        } catch (Exception e) {
        }
        return adSdkJSON;
    }

    /**
     * Throws to buildHttpRequest, whose catch logs the error. The request is then returned without
     * any parameter set after the failing step.
     */
    private JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceMap = ClientInfoHelper.buildDeviceInfo(context);
        deviceMap.put(OS_KEY, "android");
        return deviceMap;
    }

    @Override
    public HttpRequest buildHttpRequest() {
        HttpRequest request = HttpRequest.a(url);
        request.a(HttpRequest.Method.POST);
        try {
            // Serialised as one string under clientInfo, next to upId and the protocol version.
            JSONObject clientInfoJSON = new JSONObject();
            clientInfoJSON.put(DEVICE_INFO_KEY, buildDeviceInfo());
            clientInfoJSON.put(USER_INFO_KEY, ClientInfoHelper.buildCommonUserInfo(context));
            clientInfoJSON.put(APP_INFO_KEY, ClientInfoHelper.buildApplicationInfo(context));
            clientInfoJSON.put(IMP_REQUESTS_KEY, buildImpRequests());
            clientInfoJSON.put(AD_SDK_INFO_KEY, buildAdSdkInfo());
            clientInfoJSON.put(CONTEXT_KEY, ContextInfo.build(context));

            request.b(CLIENT_INFO_KEY, clientInfoJSON.toString());
            request.b(UP_ID_KEY, adSlot.upId);
            // VERSION 2.1 is sent as the string "2.1".
            request.b(PROTOCOL_VERSION_KEY, String.valueOf(AdServerConfig.VERSION));
            request.a("Content-Type", CONTENT_TYPE);
            // Full payload logging happens only when debug is enabled.
            if (AdPrivacyUtils.isDebugEnabled()) {
                Logger.debug(TAG, "client info : ", clientInfoJSON.toString());
                Logger.debug(TAG, "request is : ", request.toString());
            }
        } catch (Exception e) {
            Logger.error(TAG, "buildHttpRequest exception:", e);
        }
        return request;
    }

    @Override
    public void handleResponse(HttpResult connection, long startTime) {
        // Base handling runs first. Only a non-null, unsuccessful connection is tracked as
        // http_error with its response code.
        super.handleResponse(connection, startTime);
        if (connection != null && !connection.isSuccessful()) {
            Logger.warn(TAG, "http response is null");
            RequestTracker.track(adSlot.upId, "REQUEST", "http_error", startTime, "responseCodeError : " + connection.getResponseCode());
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Stores the per-call fields before executing. A null response tracks nothing. For an error,
     * the tracked detail is the server error code when nonzero, otherwise the name of the
     * NetResponse error.
     */
    public NetResponse<AdResponse> requestAds(Context context, AdSlot slot) {
        this.context = context;
        this.adSlot = slot;
        requestTime = System.currentTimeMillis();
        NetResponse<AdResponse> response = requestFakeAds();

        if (response != null) {
            if (response.isSuccess()) {
                RequestTracker.track(adSlot.upId, "REQUEST", "request_success", requestTime, "");
            } else {
                if (response.getResult() != null && response.getResult().getErrorCode() != 0) {
                    RequestTracker.track(adSlot.upId, "REQUEST", "request_error", requestTime, "" + response.getResult().getErrorCode());
                } else {
                    RequestTracker.track(adSlot.upId, "REQUEST", "request_error", requestTime, response.getError().name());
                }
            }
        }
        return response;
    }

    @Override
    public AdResponse parseHttpResponse(String httpResponse) {
        try {
            AdResponse adResponse = AdResponse.parse(httpResponse);
            if (adResponse.isSuccess() && adResponse.getAdSdkControl() != null) {
                boolean enableDiagnosis = adResponse.getAdSdkControl().optBoolean("diagnosis", true);
                RequestTracker.setDiagnosisEnabled(enableDiagnosis);
            }
            return adResponse;
        } catch (Exception e) {
            Logger.error(TAG, "parseHttpResponse Exception:", e);
            RequestTracker.track(adSlot.upId, "REQUEST", "request_exception", requestTime, e.getMessage());
            return null;
        }
    }

    /**
     * Executes with the stored context and the FAKE_APP_KEY and FAKE_APP_TOKEN constants.
     */
    public NetResponse<AdResponse> requestFakeAds() {
        return execute(context, FAKE_APP_KEY, FAKE_APP_TOKEN);
    }
}
