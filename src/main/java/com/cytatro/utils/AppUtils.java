/*
 * Stateless helpers that query this app's package through PackageManager, start system or external
 * screens with Intents, and read whether notifications are allowed. Most methods catch their
 * failures and return a fallback such as false, an empty string or an error marker instead of
 * throwing. Notification state is read through reflection on framework classes, and
 * isNotificationEnabled picks the reflective path by SDK level. The signature helpers chain
 * getSignatures, then a MessageDigest hash, then uppercase hex.
 */
package com.cytatro.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {

    public static boolean isPackageMatch(Context context, String processName, String subStr) {
        // True only when processName equals "<package>:<subStr>" ignoring case; for package a.b
        // and subStr push it matches A.B:PUSH. A null or empty processName gives false.
        boolean match = !TextUtils.isEmpty(processName) && processName.equalsIgnoreCase(String.format("%s:%s", context.getPackageName(),subStr));
        Log.d("zczc", "aaaaaa" + match);
        Log.d("zczc", "bbbbbb" + context.getPackageName());
        return match;
    }

    /**
     * 当前版本和newVersion比较
     */
    public static int compareVersion(Context context, String newVersion) {
        // Stays empty if the package lookup fails, which then leads to the early returns below.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (Exception e) {
        }

        // Equal strings, including both empty, return 0 before any splitting; otherwise either
        // side missing returns 1.
        if (TextUtils.equals(newVersion, localVersion)) {
            return 0;
        }

        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(localVersion)) {
            return 1;
        }
        String[] versionArr = newVersion.split("\\.");
        String[] currentArr = localVersion.split("\\.");
        if (versionArr == null || versionArr.length <= 0 || currentArr == null || currentArr.length <= 0) {
            return 1;
        }

        // Only the shared prefix of segments is compared, so extra trailing segments are ignored:
        // "1.2.3" against "1.2" compares 1 with 1 and 2 with 2, then returns 0.
        int loopCount;
        if (versionArr.length < currentArr.length) {
            loopCount = versionArr.length;
        } else {
            loopCount = currentArr.length;
        }
        int j = 0;
        while (loopCount > j) {
            // Segments are compared as new against local, and the first nonzero result of
            // DecimalUtils.compare is returned unchanged.
            int result = DecimalUtils.compare(versionArr[j], currentArr[j]);
            if (result != 0) {
                return result;
            }
            j++;
        }
        // 共同部分全部相等
        return 0;
    }

    /**
     * 创建桌面快捷方式
     */
    public static void createShortcut(Context context) {
        // Sends the launcher install-shortcut broadcast labelled with the app name; if no receiver
        // handles this action the broadcast is dropped.
        Intent addShortcutIntent = new Intent();
        // 快捷方式名称
        addShortcutIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getAppName(context));

        // The shortcut opens the class of the passed context, so the caller should pass the
        // Activity the shortcut is meant to launch.
        String appClass = context.getClass().getName();
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        myIntent.setClassName(context, appClass);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        context.sendBroadcast(addShortcutIntent);
    }

    public static void exitApp() {
        // Kills this process by pid, so activities get no finishing callbacks and unsaved state is
        // lost.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static String getAppName(Context context) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // On NameNotFoundException the label stays an empty string.
            name = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取友盟渠道
     */
    public static String getUmengChannel(Context context){
        // This built-in default is kept when the manifest has no channel meta-data entry or the
        // lookup throws; a null context or PackageManager gives an empty string instead.
        String channelId = "lmw";
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // GET_META_DATA is needed for metaData to be filled; a value of any type is
                // accepted and turned into text with toString.
                Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("UMENG_CHANNEL");//读取友盟埋点渠道
                if (value!=null){
                    channelId = value.toString();
                }
            } else {
                channelId = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 获取应用签名
     */
    public static String getSignatureMd5(Context context) {
        String signature;
        try {
            // getSignatures returns null when the lookup fails, so indexing it throws and the
            // catch turns that into the error marker; only the first signature is hashed.
            Signature[] signatures = getSignatures(context);
            signature = signatureToHex(signatures[0], "MD5");
        } catch (Exception e) {
            signature = "error!";
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Hashes the signature bytes with the named MessageDigest algorithm and writes each byte as
     * two hex digits; an unknown algorithm gives the error marker.
     */
    private static String signatureToHex(Signature signature, String encode) {
        byte[] bytes = signature.toByteArray();
        String hashString;
        try {
            StringBuffer hexString = new StringBuffer();
            MessageDigest algorithm = MessageDigest.getInstance(encode);
            if (algorithm != null) {
                algorithm.reset();
                algorithm.update(bytes);
                byte[] messageDigest = algorithm.digest();
                for (int i = 0; i < messageDigest.length; i++) {
                    // Bytes below 0x10 give one hex digit and get a leading zero: 0x0a becomes 0a
                    // and finally 0A, so each of MD5's 16 bytes adds two characters, 32 in all.
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0");
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                hashString = hexString.toString().toUpperCase();
            } else {
                hashString = "error!";
            }
        } catch (NoSuchAlgorithmException e) {
            hashString = "error!";
            e.printStackTrace();
        }
        return hashString;
    }

    private static Signature[] getSignatures(Context context) {
        try {
            // GET_SIGNATURES makes PackageInfo carry the signing certificates; the method returns
            // null when the package is not found.
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return pinfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 跳转到应用市场，失败时用浏览器打开应用详情页
     */
    public static void goToMarket(Context context, String market) {
        String pkg = context.getPackageName();
        // An empty package name falls back to a fixed package id.
        if (TextUtils.isEmpty(pkg)) {
            pkg = "com.welbeno.welsara";
        }
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-empty market limits the intent to that store's package; otherwise the system picks
        // any handler for the market URI.
        if (!TextUtils.isEmpty(market)) {
            intent.setPackage(market);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            // If no store can open the link, a browser page for the same package is tried; a
            // second failure is only logged.
            String webUri = String.format("https://android.myapp.com/myapp/detail.htm?apkName=%s", pkg);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUri));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用默认浏览器打开
     */
    public static void openUrl(Context context, String destUrl) {

        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; a URI no app
        // can handle throws ActivityNotFoundException to the caller.
        Uri uri = Uri.parse(destUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 打开APP通知设置
     */
    public static void openNotificationSettings(Activity activity, int requestCode) {
        final ApplicationInfo appInfo = activity.getApplicationInfo();
        final String pkg = activity.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;
        // Puts the package and uid under both the platform extra keys and a second pair of plain
        // keys; if starting it throws, the general settings screen opens instead, and either
        // result comes back to onActivityResult under requestCode.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", uid);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开通知设置页面
     */
    public static void openNotificationSettingsFromFragment(Fragment fragment,
                                                            int requestCode) {
        // A fragment that is null or not attached to a context returns without opening anything.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        final ApplicationInfo appInfo = fragment.getContext().getApplicationInfo();
        final String pkg = fragment.getContext().getApplicationContext().getPackageName();
        final int uid = appInfo.uid;

        try {
            // 抓取所有异常，防止潜在的错误
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", uid);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // 打开通用设置界面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 判断app是否在后台
     */
    public static boolean isAppInBackground(final Context context) {
        // The app counts as foreground only when a process with IMPORTANCE_FOREGROUND lists this
        // package; a null list or no match means background.
        List<ActivityManager.RunningAppProcessInfo> pInfoList = AppInfoUtils.getRunningAppProcessInfo(context);
        if (pInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : pInfoList) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = appProcess.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean isSelfPackage(Context context, int pid, String packageName) {
        // Returns true for a null context, an empty packageName or a case-insensitive match with
        // this app's package; it returns false only for a different non-empty name.
        boolean result = true;
        if (context == null) {
            return result;
        }
        try {
            if (TextUtils.isEmpty(packageName)) {
                return result;
            } else {
                if (packageName.equalsIgnoreCase(context.getPackageName())) {
                    return result;
                }
            }
        } catch (Exception ee) {
            return result;
        }
        result = false;
        return result;
    }

    /**
     * Method and field names looked up on AppOpsManager through reflection.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

    public static boolean areNotificationsEnabledLegacy(final Context context) {
        final AppOpsManager appOpsManager = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String pkg = context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;

        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);

            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored; its
            // int op code is then checked for this uid and package.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled, and any reflection failure listed below returns
            // false.
            return ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                | InvocationTargetException | IllegalAccessException e) {
            return false;
        }
    }

    public static boolean areNotificationsEnabled(final Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> mNotificationManagerCls = mNotificationManager.getClass();
            // Reaches the notification service object through the hidden getService and calls its
            // areNotificationsEnabledForPackage(pkg, uid) by reflection; any exception, including
            // a missing method, returns false.
            Method getService  = mNotificationManagerCls.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object notificationService = getService.invoke(mNotificationManager);
            final ApplicationInfo appInfo = context.getApplicationInfo();
            final String pkg = context.getApplicationContext().getPackageName();
            final int uid = appInfo.uid;
            Method areNotificationsEnabledForPackage = notificationService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabledForPackage.setAccessible(true);
            return (boolean) areNotificationsEnabledForPackage.invoke(notificationService, pkg, uid);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        final List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null result list is treated as empty, which gives false.
        return null == resolveInfoList ? 0 > 0 : resolveInfoList.size() > 0;
    }

    public static boolean isNotificationEnabled(final Context context) {
        // From Android O on, the notification-service path is used; below it, the app-ops path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return areNotificationsEnabled(context);
        } else {
            return areNotificationsEnabledLegacy(context);
        }
    }

    public static boolean openWeChat(Context context) {
        boolean can = false;
        if (context == null) {
            return false;
        }

        // Launches a fixed launcher activity of another package in a new task; a missing app shows
        // one toast and any other failure another, and both return false.
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");// 打开微信包名及微信包名下启动类
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            can = true;
        } catch (ActivityNotFoundException anf) {
            ToastUtils.show(context, "检查到您手机没有安装微信，请安装后使用该功能");
        } catch (Exception e) {
            ToastUtils.show(context, "打开微信出错");
        }
        return can;
    }

    /**
     * 是否可启动
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // True when resolveActivity finds a matching activity; a null context or intent gives
        // false.
        if (context == null || intent == null) {
            return false;
        }
        android.content.ComponentName resolveInfo = intent.resolveActivity(context.getPackageManager());
        return resolveInfo!=null;
    }

    public static String getChannelName(Context context, int pid) {
        // Returns the current process name from ProcessUtils.
        return ProcessUtils.getProcessName(context);
    }

    //键盘隐藏
    public static void hideKeyboard(Activity activity) {
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focusView == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * 传入包名，判断app是否安装，
     * 如果app安装返回true,反之则返回false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any exception, including NameNotFoundException for an unknown package, means not
            // installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }
}
