/*
 * Produces and persists device identifiers for analytics and wires them into the Sensors Data SDK.
 * getSmhId resolves an id from memory, preferences or a MediaStore Downloads row. Failing those,
 * it uses the hashed OAID or a uuid built from the wlan0 MAC or a random UUID, and writes the
 * result back to both stores. The OAID lookup runs on a thread pool and caches its MD5 in
 * preferences, so an early getSmhId call can settle on the uuid before the OAID arrives.
 * initSensors starts the SDK and registers this singleton as the source of super properties,
 * trace-event common data and the become-active callback, which re-read user, channel and id
 * values on every call.
 */
package com.welbeno.welsara.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.adsdk.gdt.SplashGdtActivity;
import com.welbeno.welsara.icartoon.adsdk.toutiao.SplashToutiaoActivity;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.IoUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.oaid.OaidFetcher;
import com.welbeno.welsara.oaid.OaidInfo;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.utils.LogUtils;
import com.welsara.business.PageIdConfig;
import com.welsara.business.analytics.api.report.SensorsAnalyticsExSettings;
import com.sensorsdata.analytics.android.sdk.IBecomeActiveListener;
import com.sensorsdata.analytics.android.sdk.IRecommendDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.TrackTaskManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import welsara.trace_event.bean.AppBecomeActiveEvent;
import welsara.trace_event.bean.TraceParamsBuilder;
import welsara.trace_event.bean.TraceSourceProvider;

/**
 * Singleton that caches uuid, smhId and oaidMd5 in fields after the first lookup; the SDK calls
 * back into it through the implemented interfaces once initSensors has registered it.
 */
public class DeviceIdHelper implements SensorsDataDynamicSuperProperties, IRecommendDynamicSuperProperties, IBecomeActiveListener, TraceSourceProvider {
    /**
     * Returns true unconditionally, so the URL getters pick the https report and remote-config
     * addresses and the recommend settings turn debug off.
     */
    public static boolean isProduction() {
        return true;
    }

    private static final String KEY_OAID = "smh_oaid";
    private static final String KEY_UUID = "smh_uuid";
    private static final String KEY_SMH_ID = "smh_id";
    private String uuid;
    private String smhId;
    private String oaidMd5;

    /**
     * Starts true, so refreshUuid does nothing until a fetchOaid run has rejected or failed to
     * obtain an OAID.
     */
    private boolean oaidValid = true;

    /**
     * Exact-match values that fetchOaid treats as no OAID; the constructor fills it.
     */
    private List<String> invalidOaids = new ArrayList<>();
    private IdChangeListener listener;
    private String packageTag = null;

    /**
     * volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile DeviceIdHelper INSTANCE;

    public interface IdChangeListener {
        void onIdChanged();
    }

    public DeviceIdHelper(IdChangeListener listener) {
        this.listener = listener;
        invalidOaids.add("00000000-0000-0000-0000-000000000000");
        invalidOaids.add("00000000000000000000");
    }

    private static String APP_NAME = "samh";

    private static String fallbackConfigUrl = String.format("http://203.0.113.10/%s/?appName=%s&appVersion=", APP_NAME, APP_NAME);
    private static String remoteConfigUrl = String.format("https://config.analytics.example:6443/%s/?appName=%s&appVersion=", APP_NAME, APP_NAME);

    private static String reportUrl = "http://203.0.113.10/rp.gif";
    private static String reportUrlHttps = "https://logger.analytics.example/samh/rp.gif";
    private static String reportJsonUrl = "http://203.0.113.10/rp_json.gif";
    private static String reportJsonUrlHttps = "https://logger.analytics.example/samh/json/v1/rp.gif";


    /**
     * Appends the app version name from ToastHelper to the chosen base URL.
     */
    private String getRemoteConfigUrl() {
        if (isProduction()) {
            return remoteConfigUrl + ToastHelper.getInstance().getVersionName();
        }
        return fallbackConfigUrl + ToastHelper.getInstance().getVersionName();
    }

    /**
     * Only the listener passed on the very first call is kept; later calls return the same
     * instance and ignore their argument. If getDefaultInstance runs first, the listener stays
     * null and onIdChanged is never delivered.
     */
    public static DeviceIdHelper getInstance(IdChangeListener listener) {
        if (INSTANCE == null) {
            synchronized (DeviceIdHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceIdHelper(listener);
                }
            }
        }
        return INSTANCE;
    }

    public static DeviceIdHelper getDefaultInstance() {
        return getInstance(null);
    }

    private String getReportUrl() {
        if (isProduction()) {
            return reportUrlHttps;
        }
        return reportUrl;
    }

    private String getReportJsonUrl() {
        if (isProduction()) {
            return reportJsonUrlHttps;
        }
        return reportJsonUrl;
    }

    /**
     * Resolves in order: field, preferences, wlan0 MAC, random UUID, and persists only a newly
     * generated value. A MAC such as A4:5E:60:01:02:03 becomes A45E60010203. With no MAC, the
     * value is "smh_" followed by the 32 hex digits of a random UUID with dashes removed.
     */
    private String getOrCreateUuid(Context applionContext) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = PreferenceUtils.getSharedPreferences(applionContext).getString(KEY_UUID, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = getWlanMacString();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = "smh_" + UUID.randomUUID().toString().replace("-", "");
                } else {
                    uuid = uuid.replaceAll(":", "");
                }
                PreferenceUtils.putString(KEY_UUID, uuid, applionContext);
            }
        }
        return uuid;
    }

    /**
     * Reconciles the local uuid with a copy kept in shared Downloads storage, only when the OAID
     * could not be obtained and a listener exists. If no copy is stored yet, the current uuid is
     * written; if the stored copy differs, it wins, is saved to preferences and the listener is
     * told. Any exception is printed and ignored.
     */
    public void refreshUuid(Context applionContext) {
        // Android 10 及以上才检查 uuid，并对 uuid 处理
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        // oaid 获取不到且已有存储读取权限时，从 MediaStore 读取 uuid
        if (!oaidValid && listener != null && applionContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // Called before the query so the uuid field is loaded or generated and can be
                // compared against the stored copy.
                String oldUuid = getOrCreateUuid(applionContext);
                String newUuid = queryUuidFromMediaStore(applionContext);
                if (TextUtils.isEmpty(newUuid)) {
                    saveUuidToMediaStore(applionContext);
                    return;
                }
                if (!newUuid.equals(oldUuid)) {
                    uuid = newUuid;
                    PreferenceUtils.putString(KEY_UUID, uuid, applionContext);
                    if (listener != null) {
                        listener.onIdChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built fresh on each SDK call. The "oaid" key carries getSmhId, which may be the OAID hash,
     * the uuid, or "" below Android 10. Any throw discards the partly filled object and an empty
     * one is returned. vip_form is added only when it is zero or more.
     */
    @Override
    public JSONObject getDynamicSuperProperties() {
        try {
            JSONObject jsonObject = new JSONObject();
            String androidId = ComicUtils.getDeviceId();
            String uid = UserManager.getInstance().getUid();
            String oaid = getDefaultInstance().getSmhId(App.getInstance());
            jsonObject.put("appName", "samh");
            jsonObject.put("app_version", "3.6.13");
            jsonObject.put("device_id", androidId);
            jsonObject.put("oaid", oaid);
            jsonObject.put("channel", ComicUtils.getChannel(App.getInstance()));
            jsonObject.put("uid", uid);
            jsonObject.put("userSex", DataSourceManager.getInstance().getResolvedStyle());
            jsonObject.put("userType", UserManager.getInstance().getUserType());
            jsonObject.put("user_type", UserManager.getInstance().getUserType());
            jsonObject.put("vip_type", UserManager.getInstance().getVipType());
            jsonObject.put("is_user_during_teenager_model", TeenagerModeHelper.isTeenagerModeOn() ? 1 : 0);
            if (!TextUtils.isEmpty(getPackageTag())) {
                jsonObject.put("package_tag", getPackageTag());
            }
            int vip_form = UserManager.getInstance().getUserBean().vip_form;
            if (vip_form >= 0) {
                jsonObject.put("vip_form", vip_form);
            }
            jsonObject.put("access", ToastHelper.getInstance().getAccess());
            return jsonObject;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Settings object rebuilt on every call from the current login state, user id, device id and
     * resolved style.
     */
    @Override
    public SensorsAnalyticsExSettings getRecommendDynamicSuperProperties() {
        return SensorsAnalyticsExSettings.create().enableDubug(!isProduction())
                .configAppVersion("3.6.13")
                .configDeviceModel(ToastHelper.getInstance().getDeviceModel())
                .configDeviceBrand(ToastHelper.getInstance().getDeviceBrand())
                .configLoginUser(UserManager.getInstance().isLogin())
                .configUniqueUserId(UserManager.getInstance().getUid())
                .configFiltExposureTime(60L)
                .configUniqueDeviceId(ComicUtils.getDeviceId())
                .configUserSex(DataSourceManager.getInstance().getResolvedStyle())
                .configPackageTagInfo(getPackageTag());
    }

    /**
     * Returns "" below Android 10 without storing anything. Otherwise an empty smhId triggers
     * initOaid, which reloads the cached OAID hash and restores smhId from preferences or
     * MediaStore, starting an async fetch when no hash is cached. If still empty, the cached hash
     * is preferred over the uuid; the choice is then saved to preferences and a new MediaStore
     * row, and later calls return the cached field.
     */
    public String getSmhId(Context applionContext) {
        if (Build.VERSION.SDK_INT < 29) {
            return "";
        }
        if (TextUtils.isEmpty(smhId)) {
            initOaid(applionContext);
        }
        if (TextUtils.isEmpty(smhId)) {
            if (!TextUtils.isEmpty(oaidMd5)) {
                smhId = oaidMd5;
            } else {
                smhId = getOrCreateUuid(applionContext);
            }
            // Preferences are written through the App context, not the passed context.
            PreferenceUtils.putString(KEY_SMH_ID, smhId, App.getInstance().getApplicationContext());
            // 对smh id 的获取保存
            saveToMediaStore(applionContext, KEY_SMH_ID, smhId);
        }
        return smhId;
    }

    /**
     * 获取MAC地址
     *
     * @return String
     */
    public String getWlanMacString() {
        // Only the first interface named wlan0 is examined. No interfaces, no wlan0, a null
        // hardware address or an exception all yield "".
        String macWlan = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all == null) return macWlan;
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif.getName().equals("wlan0")) {
                    return toMacString(nif.getHardwareAddress());
                }
            }
        } catch (Exception ex) {
            Log.i("tag", ex.getMessage(), ex);
        }
        return macWlan;
    }

    /**
     * Each byte is masked to 0..255, written in hex and padded to two digits, with bytes joined by
     * colons, so {0x0A, (byte) 0xFF} gives "0A:FF". 0 + str is string concatenation, which
     * prepends "0". A null array gives "".
     */
    private String toMacString(byte[] macArr) {
        if (macArr == null) return "";
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < macArr.length; i++) {
            if (i != 0) {
                sBuffer.append(':');
            }
            String str = Integer.toHexString(macArr[i] & 0xFF);
            sBuffer.append(str.length() == 1 ? 0 + str : str);
        }
        return sBuffer.toString().toUpperCase();
    }

    /**
     * The async fetch only fills oaidMd5 later. restoreSmhId runs right away and overwrites smhId
     * with the stored value, or with an empty result when nothing is stored.
     */
    public void initOaid(Context applionContext) {
        oaidMd5 = PreferenceUtils.getString(KEY_OAID, null, applionContext);
        LogUtils.debug("devtrace oaid initOaid SharedPreferences : oaid: " + oaidMd5);
        if (TextUtils.isEmpty(oaidMd5)) {//为空异步获取oaid 信息
            submitOaidTask(applionContext);
        }
        restoreSmhId(applionContext);
    }

    /**
     * Passes the report URLs to the options, enables the four auto-track types by OR-ing their
     * event id bits, and starts the SDK with this object as become-active listener. It then
     * registers this object for super properties and trace common data, excludes the listed
     * activities from auto-tracking, and queues loading of the screen id asset.
     */
    public void initSensors() {
        SAConfigOptions saConfigOptions = new SAConfigOptions(getReportUrl(), getReportJsonUrl());
        saConfigOptions.setRemoteConfigUrl(getRemoteConfigUrl());
        saConfigOptions.setJsonStringFormat(false);
        saConfigOptions.setAppName("samh");
        saConfigOptions.setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_CLICK.getEvent_id() |
                SensorsDataAPI.AutoTrackEventType.APP_START.getEvent_id() |
                SensorsDataAPI.AutoTrackEventType.APP_END.getEvent_id() |
                SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN.getEvent_id());
        saConfigOptions.setAndroidId(ToastHelper.getInstance().getAndroidId());
        SensorsDataAPI.startWithConfigOptions(App.getInstance().getApplicationContext(), saConfigOptions, false, this);
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(this);
        SensorsDataAPI.sharedInstance().registerTraceEventCommonDataListener(this);
        // 上报公共信息
        SensorsDataAPI.sharedInstance().reportGlobalData();
        // A failure here is swallowed so loadScreenIdConfig still runs.
        try {
            List<Class<?>> list = new ArrayList<>();
            list.add(CoverActivity.class);
            list.add(SplashToutiaoActivity.class);
            list.add(SplashGdtActivity.class);
            list.add(WebActivity.class);
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(list);
        } catch (Exception e) {
        }

        loadScreenIdConfig();
    }

    /**
     * Values are passed by position into builder setters whose names do not describe them:
     * setComicId receives the Android ID, setBucketId the device id, setExpType the getSmhId
     * result, and setExpId the OS release string.
     */
    @Override
    public TraceParamsBuilder getSource() {
        final UserManager userManager = UserManager.getInstance();
        return TraceParamsBuilder
                .obtain()
                .setAccountId(userManager.getUid())
                .setComicId(ToastHelper.getInstance().getAndroidId())
                .setUiPosName("3.6.13")
                .setComicName(ComicUtils.getChannel(App.getInstance()))
                .setBucketId(ComicUtils.getDeviceId())
                .setChapterId(ToastHelper.getInstance().getDeviceCode())
                .setExpType(getSmhId(App.getInstance()))
                .setUiPosId("android")
                .setExpId(Build.VERSION.RELEASE)
                .setUiPosItemId(userManager.getUserType())
                .setType(userManager.getVipType())
                .setPosition(userManager.getUserBean().vip_form)
                .setUserId(getPackageTag());
    }


    /**
     * The Boolean returned by fetchOaid is discarded; results travel only through fields,
     * preferences and the listener.
     */
    private void submitOaidTask(Context applionContext) {
        ThreadPool.getInstance().submit(() -> fetchOaid(applionContext));
    }

    /**
     * Waits up to one second for the OAID. A usable id is MD5-hashed into oaidMd5 and preferences,
     * oaidValid is set true and the listener notified. A null result or a listed value sets
     * oaidValid false, which enables refreshUuid. An smhId already chosen is not changed here.
     */
    private Boolean fetchOaid(Context applionContext) {
        OaidFetcher oaidClient = new OaidFetcher(applionContext, 1L, TimeUnit.SECONDS);
        OaidInfo oaidInfo = oaidClient.fetchOaid();
        LogUtils.debug("devtrace oaid getOAID OaidClient.Info result : " + oaidInfo);
        if (oaidInfo != null && !isInvalidOaid(oaidInfo.getId())) {
            oaidMd5 = IoUtils.md5Hex(oaidInfo.getId());
            oaidValid = true;
            LogUtils.debug("devtrace oaid getOAID oaid MD5 : " + oaidMd5);
            PreferenceUtils.putString(KEY_OAID, oaidMd5, App.getInstance().getApplicationContext());
            if (listener != null) {
                listener.onIdChanged();
            }
        } else {
            oaidValid = false;
        }
        return oaidValid;
    }

    /**
     * Exact string match against the list filled in the constructor.
     */
    private boolean isInvalidOaid(String oaid) {
        return invalidOaids != null && invalidOaids.contains(oaid);
    }

    /**
     * A null tag is turned into "", so getDynamicSuperProperties skips the package_tag key and the
     * builders receive "".
     */
    private String getPackageTag() {
        if (packageTag == null) {
            packageTag = "";
        }
        return packageTag;
    }

    private void saveUuidToMediaStore(Context context) {
        // 保存uuid 到 mediaStore 中
        saveToMediaStore(context, KEY_UUID, getOrCreateUuid(context));
    }


    /**
     * Always inserts a new row into external files rather than updating an existing one, so
     * repeated saves of the same key add more rows. Failures are printed and ignored.
     */
    private void saveToMediaStore(Context context, String displayName, String documentId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, displayName);
            // Rows are written under Download/welsara with the key as display name and the value in
            // DOCUMENT_ID.
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/welsara");
            contentValues.put(MediaStore.Downloads.DOCUMENT_ID, documentId);
            contentValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0);
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String queryUuidFromMediaStore(Context context) {
        return queryDocumentId(context, KEY_UUID);
    }

    /**
     * Returns DOCUMENT_ID from the first row whose display name matches. With a null sort order,
     * which row comes first is up to the provider. It returns null when nothing matches or the
     * query throws, and the cursor is always closed.
     */
    private String queryDocumentId(Context context, String displayName) {
        String documentId = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    null,
                    MediaStore.Downloads.DISPLAY_NAME + "=?",
                    new String[]{displayName},
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Downloads.DOCUMENT_ID);
                documentId = cursor.getString(columnIndex);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return documentId;
    }

    /**
     * Preferences win. Otherwise the first MediaStore row for the key is used and copied back into
     * preferences, so the id survives loss of preferences while the Downloads row remains.
     */
    private void restoreSmhId(Context applionContext) {
        smhId = PreferenceUtils.getString(KEY_SMH_ID, "", App.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(smhId)) {
            smhId = queryDocumentId(applionContext, KEY_SMH_ID);
            if (!TextUtils.isEmpty(smhId)) {
                PreferenceUtils.putString(KEY_SMH_ID, smhId, App.getInstance().getApplicationContext());
            }
        }
    }

    /**
     * Queued on the SDK's track task manager. It reads assets/screenId.json line by line, joining
     * lines without separators, and parses it. A missing asset, empty content or bad JSON leaves
     * the object null.
     */
    private void loadScreenIdConfig() {
        TrackTaskManager.getInstance().addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance() == null || App.getInstance().getAssets() == null) {
                    return;
                }
                InputStream inputStream = null;
                BufferedReader reader = null;
                JSONObject jsonObject = null;
                try {
                    inputStream = App.getInstance().getAssets().open("screenId.json");
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    if (sb.length() > 0) {
                        jsonObject = new JSONObject(sb.toString());
                    }
                } catch (IOException | JSONException e) {
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (reader != null) reader.close();
                    } catch (IOException e) {
                    }
                    // Inside finally, so PageIdConfig is always given a value, null after any
                    // failure.
                    PageIdConfig.get().setLocalDataJSONObject(jsonObject);
                }
            }
        });
    }


    //上报用户返回前台的event
    @Override
    public void onAppBecomeActive() {
        AppBecomeActiveEvent.create().submitEmpty();
    }
}
