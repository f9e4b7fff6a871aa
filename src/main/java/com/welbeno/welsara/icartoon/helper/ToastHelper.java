/*
 * A single shared helper that shows toasts from any thread and answers device, network, version,
 * storage and input-check queries. Every toast call funnels into showAt, which drops empty text,
 * then runs a task on the main thread that cancels the toast kept in lastToast before showing the
 * new one. The other queries read the application context from App.getInstance() on each call and
 * map raw platform values to small codes or strings. For example, getAccess turns the code from
 * getNetworkType into text, and checkApkFile compares an archive's version code with
 * getVersionCode.
 */
package com.welbeno.welsara.icartoon.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.MarketPkgBean;
import com.welbeno.welsara.icartoon.model.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Shows toasts from any thread (they are posted to the main thread), and answers the small device,
 * network, version and input checks that screens ask for along with them.
 */
public class ToastHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same lastToast.
     */
    private static final ToastHelper INSTANCE = new ToastHelper();

    /**
     * A 1 followed by exactly ten digits, 11 in all; isPhoneNumber trims first, so surrounding
     * spaces pass but inner spaces or a leading plus sign fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * The leading and trailing .* let matches() work as a "contains" test; without DOTALL the dot
     * does not cross line terminators, so text holding a newline fails.
     */
    private static final Pattern LETTER = Pattern.compile(".*[A-Za-z].*");
    private static final Pattern DIGIT = Pattern.compile(".*\\d.*");

    /**
     * Bound to the main looper, so tasks posted from worker threads run where toasts must be
     * created.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the show task, which runs on the main thread, so no locking
     * guards it.
     */
    private Toast lastToast;

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context rather than an activity, so a toast or system-service lookup
     * does not hold on to a screen.
     */
    private static Context context() {
        return App.getInstance().getApplicationContext();
    }

    // region toasts

    private void showAt(final CharSequence text, final int duration, final int gravity) {
        // Null and "" both stop here; string(0) gives null, so a zero resource id shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = () -> {
            // A new toast replaces the one still showing.
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(context(), text, duration);
            // A gravity of 0 keeps the system's default toast position; only a non-zero value such
            // as Gravity.CENTER moves it.
            if (gravity != 0) {
                lastToast.setGravity(gravity, 0, 0);
            }
            lastToast.show();
        };
        // On the main thread the toast is shown at once, so calls keep their order; from other
        // threads it is posted and appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    private static String string(int resId) {
        // Zero maps to null, which showAt ignores, instead of calling getString(0), which would
        // throw Resources.NotFoundException.
        return resId == 0 ? null : context().getString(resId);
    }

    public void showToast(String msg) {
        showAt(msg, Toast.LENGTH_SHORT, 0);
    }

    /**
     * @param longDuration true shows the toast for the long duration
     */
    public void showToast(String msg, boolean longDuration) {
        showAt(msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0);
    }

    public void showToast(int resId) {
        showToast(string(resId));
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToastByRes(int resId) {
        showToast(resId);
    }

    public void showToastText(String msg) {
        showToast(msg);
    }

    public void showToastMsg(String msg) {
        showToast(msg);
    }

    public void showToastMessage(String msg) {
        showToast(msg);
    }

    public void show(String msg) {
        showToast(msg);
    }

    public void show(int resId) {
        showToast(resId);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showMessageRes(int resId) {
        showToast(resId);
    }

    public void showMsg(String msg) {
        showToast(msg);
    }

    public void showText(String msg) {
        showToast(msg);
    }

    public void showTextRes(int resId) {
        showToast(resId);
    }

    public void showTextToast(String msg) {
        showToast(msg);
    }

    /**
     * Duration and gravity pass through unchanged; a gravity of 0 keeps the default position.
     */
    public void showTextResAt(int resId, int duration, int gravity) {
        showAt(string(resId), duration, gravity);
    }

    public void showError(int resId) {
        showToast(resId);
    }

    public void showErrorToast(int resId) {
        showToast(resId);
    }

    public void showSuccess(String msg) {
        showToast(msg);
    }

    /**
     * A notice is shown in the middle of the screen.
     */
    public void showNotice(String msg, boolean longDuration) {
        showAt(msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public void showNoticeRes(int resId, boolean longDuration) {
        showNotice(string(resId), longDuration);
    }

    /**
     * Whether the app may show toasts and notifications.
     */
    public boolean isEnabled() {
        // Reads the system notification switch for this app and changes nothing; showAt does not
        // consult it.
        return NotificationManagerCompat.from(context()).areNotificationsEnabled();
    }

    // endregion

    // region sizes

    public int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values half up, e.g. 10 dp at density
        // 2.75 gives 27.5, then 28 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics()) + 0.5F);
    }

    public int dp(float dp) {
        return dp2px(dp);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    // endregion

    // region network

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the callers
        // report "not connected".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // All three must hold; a connected mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return 0 no network, 1 wifi, 2/3/4/5 for a 2G/3G/4G/5G mobile network, 6 other
     */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Checked first, so a known but disconnected network still gives 0 before its type is
        // looked at.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 6;
        }
        // Only the listed 2G subtypes, LTE and NR get their own codes; every other mobile subtype,
        // unknown ones included, is reported as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * The access type sent with requests: wifi, 2g, 3g, 4g, 5g, other or none.
     */
    public String getAccess() {
        // Codes 2 to 5 fall to the default branch, which builds the text from the number, e.g. LTE
        // gives 4, then "4g".
        switch (getNetworkType()) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 6:
                return "other";
            default:
                return getNetworkType() + "g";
        }
    }

    /**
     * A failed request is blamed on the server when the network itself is up.
     */
    public boolean isServerMode() {
        // Returns the same result as isNetworkAvailable; it adds no check of its own.
        return isNetworkAvailable();
    }

    /**
     * A finished task is reported to the server, which needs the network.
     */
    public boolean shouldFinishTask() {
        // Same result as isNetworkAvailable; it holds no task state.
        return isNetworkAvailable();
    }

    public String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Null becomes "", so callers can append the result without a null check.
        return name == null ? "" : name;
    }

    public String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public String getCarrier() {
        return getSimOperatorName();
    }

    // endregion

    // region app and device

    private PackageInfo packageInfo(String pkg) {
        // Catches every exception, not only NameNotFoundException, so callers see null for both
        // "not installed" and a lookup failure.
        try {
            return context().getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo(context().getPackageName());
        // "" when the package info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public long getVersionCode() {
        return getAppVersionCode(context().getPackageName());
    }

    /**
     * @return the version code of an installed package, or 0 when it is not installed
     */
    @SuppressWarnings("deprecation")
    public long getAppVersionCode(String pkg) {
        PackageInfo info = packageInfo(pkg);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read; older systems only have the int versionCode.
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getPrimaryDeviceId() {
        return getAndroidId();
    }

    /**
     * A new random id, for when the device gives none.
     */
    public String getFallbackDeviceId() {
        // 32 hex characters once the four hyphens are removed; each call makes a new one, so it is
        // not stable across calls.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getDeviceId() {
        String id = getPrimaryDeviceId();
        // Null or empty ANDROID_ID switches to a fresh random id, so repeated calls on such a
        // device give different ids.
        return TextUtils.isEmpty(id) ? getFallbackDeviceId() : id;
    }

    public String getDeviceCode() {
        return getDeviceId();
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public boolean isUserValid() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * The VIP type of the current user (0 for none).
     */
    public int getUserType() {
        UserBean user = UserManager.getInstance().getUser();
        // Null user maps to 0; otherwise isvip is returned as is.
        return user != null ? user.isvip : 0;
    }

    // endregion

    // region storage

    public String getSdcardState() {
        return Environment.getExternalStorageState();
    }

    private StatFs statFs() {
        // Measures the volume holding the app's internal files directory, not external storage.
        return new StatFs(context().getFilesDir().getAbsolutePath());
    }

    public String getStorageInfo() {
        return context().getFilesDir().getAbsolutePath();
    }

    public String getFreeSpace() {
        // Formatter turns the byte count into short readable text in the context's locale.
        return Formatter.formatFileSize(context(), statFs().getAvailableBytes());
    }

    public String getTotalSpace() {
        return Formatter.formatFileSize(context(), statFs().getTotalBytes());
    }

    public Uri getUriForFile(File file) {
        // The authority is the package name plus ".provider"; a FileProvider with that authority
        // must be declared in the manifest, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context(), context().getPackageName() + ".provider", file);
    }

    // endregion

    // region input checks

    public boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * 6 to 20 characters.
     */
    public boolean isValidPassword(String pwd) {
        // Length counts UTF-16 chars with both bounds inclusive: 6 and 20 pass, 5 and 21 fail.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    /**
     * Holds both letters and digits.
     */
    public boolean isPasswordComplex(String pwd) {
        // Both patterns must match, so "abcdef" and "123456" fail while "abc123" passes; length is
        // not checked here.
        return pwd != null && LETTER.matcher(pwd).matches() && DIGIT.matcher(pwd).matches();
    }

    public boolean isPasswordStrong(String pwd) {
        return isPasswordComplex(pwd);
    }

    // endregion

    // region install and markets

    /**
     * @return 0 when the apk is not newer than the installed app (nothing to do), 1 when it is
     * ready to install, 2 when it cannot be read
     */
    @SuppressWarnings("deprecation")
    public int checkApkFile(Activity activity, String path) {
        // Parses the archive at path without installing it; an unreadable file gives null.
        PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(path, 0);
        // An apk for a different package is treated like an unreadable one and also gives 2.
        if (info == null || !TextUtils.equals(info.packageName, activity.getPackageName())) {
            return 2;
        }
        long apkCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        // Strictly greater: apk 121 against installed 120 gives 1, and an equal 120 gives 0.
        return apkCode > getVersionCode() ? 1 : 0;
    }

    /**
     * @return the package when it is installed, else ""
     */
    public static String getInstalledPackage(Context context, String pkg) {
        // Null or empty names return "" without asking PackageManager.
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }
        try {
            // Only NameNotFoundException is caught; any other exception reaches the caller.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return pkg;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The installed app markets that can open this app's market page.
     */
    public List<MarketPkgBean> getMarketPkgList(Context context) {
        List<MarketPkgBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Each activity that can open this app's market page becomes one bean; with none, the list
        // is empty rather than null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                MarketPkgBean bean = new MarketPkgBean();
                bean.name = String.valueOf(info.loadLabel(pm));
                bean.pkgName = info.activityInfo.packageName;
                bean.pkgIcon = info.loadIcon(pm);
                list.add(bean);
            }
        }
        return list;
    }

    public void openAppMarket(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // On failure the exception message is toasted; a null message is dropped by showAt, so
            // nothing appears.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    public void openAppSettings(Activity activity) {
        try {
            // Opens the system details screen for this app, where the user manages its
            // permissions.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    public void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }

    /**
     * Sends the action as a broadcast inside the app.
     */
    public void handleAction(String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context().getPackageName());
        context().sendBroadcast(intent);
    }

    // endregion
}
