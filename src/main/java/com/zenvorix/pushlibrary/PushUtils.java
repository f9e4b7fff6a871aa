package com.zenvorix.pushlibrary;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor push this device has, from its manufacturer.
 */
public class PushUtils {

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    public static boolean isXiaomi() {
        String m = manufacturer();
        return m.contains("xiaomi") || m.contains("redmi");
    }

    public static boolean isHuawei() {
        String m = manufacturer();
        return m.contains("huawei") || m.contains("honor");
    }

    public static boolean isOppo() {
        String m = manufacturer();
        return m.contains("oppo") || m.contains("realme") || m.contains("oneplus");
    }

    public static boolean isVivo() {
        return manufacturer().contains("vivo");
    }

    /** A Huawei device whose Huawei services can be used for push and pay. */
    public static boolean isHuaweiAvailable() {
        return isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Whether the device has one of the vendor pushes. */
    public static boolean isAvailable() {
        return isXiaomi() || isHuawei() || isOppo() || isVivo();
    }

    /** The same as isAvailable, for callers that only check the device. */
    public static boolean check() {
        return isAvailable();
    }

    /** Devices that write screenshots late (Huawei and Oppo), so a reader waits longer. */
    public static boolean isSpecialDevice() {
        return isHuawei() || isOppo();
    }
}
