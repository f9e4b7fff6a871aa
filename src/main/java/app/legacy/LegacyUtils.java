/*
 * Static helpers that return legacy device identifiers from DeviceIds, alongside deprecated
 * methods.
 */
package app.legacy;

import android.content.Context;

import device.DeviceIds;

/**
 * Description: 工具类，用于处理一些通用的操作，比如获取一些常用的参数
 */
public class LegacyUtils {

    /**
     * The value returned as the channel name is the legacy device id from DeviceIds.
     */
    public static String getChannelName(Context context) {
        return DeviceIds.getDeviceIdLegacy(context);
    }

    @Deprecated
    public static String legacyEmpty(String value, String fallback, Context ctx){
        return "";
    }

    @Deprecated
    public static void legacyRequest(String value, String fallback, Context ctx, RequestCallback cb){}


    @Deprecated
    public static String getLegacyChannel(Context context) {
        // This uses the legacy UDID lookup, unlike getChannelName, which uses the legacy device
        // id.
        return DeviceIds.getDeviceUdidLegacy(context);
    }
}
