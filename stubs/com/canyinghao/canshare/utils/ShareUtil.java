// Stand-in for CanShare's client checks: asks the package manager whether the app is installed.
package com.canyinghao.canshare.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtil {
    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiXinClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboClientAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }
}
