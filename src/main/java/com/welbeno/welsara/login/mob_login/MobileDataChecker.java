package com.welbeno.welsara.login.mob_login;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public class MobileDataChecker {

    /**
     * Indicates is mobile data enabled.
     *
     * @param context the context
     * @return true, if is mobile data enabled
     */
    public static boolean isMobileDataEnabled(Context context) {
        // getMobileDataEnabled is a hidden ConnectivityManager method reached by reflection. Any
        // failure, including a null context or a missing method, yields false.
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable e) {
        }
        return false;
    }
}
