/*
 * Gives a device id and a udid, each falling back to DEFAULT_DID when its source yields null or
 * empty. The id comes from the cached DeviceInfoCache record, while the udid comes from a separate
 * lookup outside that cache. The Legacy methods only forward.
 */
package device;

import android.content.Context;

import crypto.StringUtils;

public class DeviceIds {

    private static final String DEFAULT_DID = "ffffffffffffffffffffffff";

    public static String getDeviceId(Context context) {
        DeviceInfo deviceInfo = DeviceInfoCache.getInfo(context);
        return deviceInfo == null || StringUtils.isEmpty(deviceInfo.getDeviceId()) ? DEFAULT_DID : deviceInfo.getDeviceId();
    }

    public static String getDeviceUdid(Context context) {
        String udid = com.alipay.sdk.m.n0.d_2.a(context).b();
        return udid == null || StringUtils.isEmpty(udid) ? DEFAULT_DID : udid;
    }


    // 兼容旧接口
    @Deprecated
    public static String getDeviceIdLegacy(Context context){
        return getDeviceId(context);
    }

    @Deprecated
    public static String getDeviceUdidLegacy(Context context){
        return getDeviceUdid(context);
    }
}
