/*
 * Builds three JSON payloads that describe the running app, the device hardware and system, and
 * the user's locale, network and identifiers. Each builder creates a fresh JSONObject and fills it
 * from DeviceInfoUtils, DeviceIdentifiers, NetworkUtils and related helpers. It returns that
 * object even when a lookup throws, so a failure leaves a partly filled object rather than null.
 * Only the two application builders return null, for a null context or an empty package name. The
 * international flag from DeviceIdentifiers decides which extra keys the device and user payloads
 * carry.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import sdk.internal.base.core.util.log.Logger;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import java.util.Locale;

import org.json.JSONObject;

import common.AdPrivacyUtils;
import common.DeviceIdentifiers;
import common.TriggerIdProvider;

import deviceinfo.DeviceInfoUtils;
import net.NetworkUtils;

/**
 * 获取客户端信息的辅助类
 */
public final class ClientInfoHelper {

    private static final String TAG = "ClientInfoHelper";

    /**
     * Private so that callers use only the static builders.
     */
    private ClientInfoHelper() {
    }

    //客户端应用信息
    public static JSONObject buildApplicationInfo(Context context) {
        // A null context gives null rather than an empty object, so callers must check the result.
        if (context == null) {
            return null;
        }
        // Uses the context's own package name, so the payload describes the app that is running.
        return buildCommonApplicationInfo(context, context.getPackageName());
    }

    private static final String PLATFORM_KEY = "platform";
    private static final String PACKAGE_NAME_KEY = "packageName";
    private static final String VERSION_KEY = "version";

    /**
     * 获取应用信息
     *
     * @param context     the context
     * @param packageName the package name
     * @return the json object
     */
    public static JSONObject buildCommonApplicationInfo(Context context, String packageName) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one returns null here.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // A throwing lookup is logged, and the keys already put are kept. For example, if
        // getAppVersion throws, the object still holds platform and packageName.
        try {
            jsonObject.put(PLATFORM_KEY, DeviceInfoUtils.getPlatform());
            jsonObject.put(PACKAGE_NAME_KEY, packageName);
            jsonObject.put(VERSION_KEY, DeviceInfoUtils.getAppVersion(context, packageName));
        } catch (Exception e) {
            Logger.logException(TAG, "buildCommonApplicationInfo exception", e);
        }
        return jsonObject;
    }

    // 设备信息
    private static final String SCREEN_WIDTH_KEY = "screenWidth";
    private static final String SCREEN_HEIGHT_KEY = "screenHeight";
    private static final String SCREEN_DENSITY_KEY = "screenDensity";
    private static final String MODEL_KEY = "model";
    private static final String DEVICE_KEY = "device";
    private static final String ANDROID_VERSION_KEY = "androidVersion";
    private static final String MIUI_VERSION_KEY = "miuiVersion";
    private static final String MIUI_VERSION_NAME_KEY = "miuiVersionName";
    private static final String BC_KEY = "bc";
    private static final String MAKE_KEY = "make";
    private static final String IS_INTER_KEY = "isInter";
    private static final String OS_KEY = "os";
    private static final String ANDROID_OS_VALUE = "android";
    private static final String MOD_DEVICE_KEY = "modDevice";
    private static final String CUSTOMIZED_REGION_KEY = "customizedRegion";

    /**
     * Unlike the application builders, this passes the context straight to DeviceInfoUtils without
     * a null check.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SCREEN_WIDTH_KEY, DeviceInfoUtils.getScreenWidth(context));
            jsonObject.put(SCREEN_HEIGHT_KEY, DeviceInfoUtils.getScreenHeight(context));
            // The density is cast to int, which drops any fraction, so 2.75 is sent as 2.
            jsonObject.put(SCREEN_DENSITY_KEY, (int) DeviceInfoUtils.getScreenDensity(context));
            jsonObject.put(MODEL_KEY, Build.MODEL);
            jsonObject.put(DEVICE_KEY, Build.DEVICE);
            jsonObject.put(ANDROID_VERSION_KEY, DeviceInfoUtils.getAndroidVersion(context));
            jsonObject.put(MIUI_VERSION_KEY, DeviceInfoUtils.getMiuiVersion());
            jsonObject.put(MIUI_VERSION_NAME_KEY, DeviceInfoUtils.getMiuiVersionName());
            jsonObject.put(BC_KEY, DeviceIdentifiers.getBc());
            // Lowercasing with Locale.US keeps the value independent of the device language; under
            // a Turkish locale, for example, "I" would otherwise map to a dotless i.
            jsonObject.put(MAKE_KEY, Build.MANUFACTURER.toLowerCase(Locale.US));
            jsonObject.put(IS_INTER_KEY, DeviceIdentifiers.isInternational());
            jsonObject.put(OS_KEY, ANDROID_OS_VALUE);

            // When isInternational is false, these two keys are left out entirely rather than set
            // to empty values.
            if (DeviceIdentifiers.isInternational()) { // 仅国际版输出 modDevice
                jsonObject.put(MOD_DEVICE_KEY, DeviceInfoUtils.getModDevice());
                jsonObject.put(CUSTOMIZED_REGION_KEY, DeviceInfoUtils.getCustomizedRegion());
            }
        } catch (Exception e) {
            // All puts run in order inside one try block, so a throw drops every key after the
            // failing one.
            Logger.logException(TAG, "buildDeviceInfo exception", e);
        }
        return jsonObject;
    }

    // 用户通用信息
    private static final String LOCALE_KEY = "locale";
    private static final String LANGUAGE_KEY = "language";
    private static final String COUNTRY_KEY = "country";
    private static final String CUSTOMIZATION_KEY = "customization";
    private static final String NETWORK_TYPE_KEY = "networkType";
    private static final String CONNECTION_TYPE_KEY = "connectionType";
    private static final String SERVICE_PROVIDER_KEY = "serviceProvider";
    private static final String TRIGGER_ID_KEY = "triggerId";
    private static final String IS_PERSONALIZED_AD_KEY = "isPersonalizedAdEnabled";
    private static final String GAID_KEY = "gaid";
    private static final String IMEI_KEY = "imei";
    private static final String MAC_KEY = "mac";
    private static final String AAID_KEY = "aaid";
    private static final String ANDROID_ID_KEY = "androidId";
    private static final String IP_KEY = "ip";
    private static final String UDID_KEY = "udId";
    private static final String OAID_KEY = "oaId";
    private static final String VAID_KEY = "vaId";
    private static final String USER_AGENT_KEY = "ua";


    public static JSONObject buildCommonUserInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LOCALE_KEY, DeviceInfoUtils.getLocale());
            jsonObject.put(LANGUAGE_KEY, DeviceInfoUtils.getLanguage());
            jsonObject.put(COUNTRY_KEY, DeviceInfoUtils.getCountry());
            jsonObject.put(CUSTOMIZATION_KEY, DeviceInfoUtils.getCustomization());
            jsonObject.put(NETWORK_TYPE_KEY, NetworkUtils.getNetworkType(context));
            jsonObject.put(CONNECTION_TYPE_KEY, NetworkUtils.getConnectionType(context));
            jsonObject.put(SERVICE_PROVIDER_KEY, NetworkUtils.getServiceProvider(context));

            jsonObject.put(TRIGGER_ID_KEY, TriggerIdProvider.getTriggerId());

            // On the international path this key is put again below, and JSONObject.put replaces
            // this value with the result of DeviceIdentifiers.isPersonalizedAdEnabled(context).
            jsonObject.put(IS_PERSONALIZED_AD_KEY, AdPrivacyUtils.isPersonalizedAdEnabled());

            // International devices get gaid. All other devices get imei, mac, aaid, androidId,
            // ip, udId, oaId and vaId instead, so the two sets never appear together.
            if (DeviceIdentifiers.isInternational()) {
                jsonObject.put(GAID_KEY, AdvertisingIdHelper.d().c());
                jsonObject.put(IS_PERSONALIZED_AD_KEY, DeviceIdentifiers.isPersonalizedAdEnabled(context));
            } else {
                jsonObject.put(IMEI_KEY, DeviceInfoUtils.getImei(context));
                jsonObject.put(MAC_KEY, DeviceInfoUtils.getMac(context));
                jsonObject.put(AAID_KEY, DeviceIdentifiers.getAaid(context));

                jsonObject.put(ANDROID_ID_KEY, DeviceInfoUtils.getAndroidId(context));
                jsonObject.put(IP_KEY, NetworkUtils.getIpAddress());
                jsonObject.put(UDID_KEY, DeviceIdentifiers.getUdid(context));
                jsonObject.put(OAID_KEY, DeviceIdentifiers.getOaid(context));
                jsonObject.put(VAID_KEY, DeviceIdentifiers.getVaid(context));
            }

            // Put after the branch so that ua appears on both paths, unless an earlier put has
            // thrown.
            jsonObject.put(USER_AGENT_KEY, DeviceInfoUtils.getUserAgent());

        } catch (Exception e) {
            Logger.logException(TAG, "buildCommonUserInfo exception", e);
        }
        return jsonObject;
    }
}
