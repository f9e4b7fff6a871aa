/*
 * Declares three JNI methods taking a Context; the class has no Java logic and loads no library.
 */
package com.welbeno.welsara.icartoon.utils;

import android.content.Context;

public class KeyInfoUtils {

    public native String sendInfo(Context context, String appId, String pkgName);

    public native boolean check(Context context);

    public native String getKeyConfigInfo(Context context);
}
