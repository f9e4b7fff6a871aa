/*
 * Detects a notched screen through three vendor-specific checks: two call hidden system classes by
 * reflection through the context's class loader, and one asks PackageManager for a system feature.
 * The reflective checks catch any exception and return false, so on devices without those classes
 * they simply report no notch.
 */
package com.welbeno.welsara.icartoon.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class NotchUtils {

    public static boolean hasNotchHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The looked-up method is invoked with the class object as receiver, which is ignored
            // for a static method; the result is unboxed to boolean.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    // Only the first method named isFeatureSupport (case-insensitive) is called;
                    // the loop stops after it.
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        int type = 0x00000020;
                        ret = (boolean) method.invoke(FtFeature, type);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * 判断是否是刘海屏
     */
    public static boolean hasNotch(Context context) {
        // Short-circuits: once a check returns true, the ones after it are not called.
        return hasNotchVivo(context) || hasNotchOppo(context) || hasNotchHuawei(context);
    }


    public static boolean hasNotchOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
