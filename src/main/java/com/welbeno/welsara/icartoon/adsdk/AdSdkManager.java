/*
 * Picks the ad SDK setup for the device from the app channel and the ROM vendor. A single
 * instance, built on the first getInstance call, fills a table from ad position to place id in
 * Huawei, Xiaomi or default mode. createOpenAdvBean turns a position into an OpenAdvBean with
 * fixed SDK fields and the mapped place id. init is a separate step that starts the Xiaomi and
 * Huawei SDKs when their channel or ROM matches. Each check reads the channel again through
 * ChannelUtils.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.util.SparseArray;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.qq.e.comm.managers.GDTAdSdk;

public class AdSdkManager {
    /**
     * Preference key that setSdkKsEnabled writes its flag under.
     */
    private static final String KEY_CONFIG_SDK_KS = "key_config_sdk_ks";
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String QUATERNARY_APP_ID = "YOUR_QUATERNARY_APP_ID";
    public static final String QUINARY_APP_ID = "YOUR_QUINARY_APP_ID";
    public static final String SECONDARY_APP_ID = "YOUR_SECONDARY_APP_ID";
    public static final String TERTIARY_APP_ID = "YOUR_TERTIARY_APP_ID";


    private static final String DEFAULT_PLACE_ID_30 = "YOUR_DEFAULT_PLACE_ID_30";
    private static final String DEFAULT_PLACE_ID_36 = "YOUR_DEFAULT_PLACE_ID_36";
    private static final String DEFAULT_PLACE_ID_5 = "YOUR_DEFAULT_PLACE_ID_5";

    /**
     * Maps each AdPosition value to a place-id string. It is filled once in the constructor, and
     * SparseArray.get returns null for any position without an entry.
     */
    private SparseArray<String> placeIds;

    /**
     * Depends only on the channel, with no ROM check.
     */
    public static boolean isQihoo() {
        return "qihoo".equals(ChannelUtils.getChannel(App.getInstance().getApplicationContext()));
    }


    public static boolean isHuawei() {
        String channel = ChannelUtils.getChannel(App.getInstance().getApplicationContext());
        // Huawei mode applies for the huawei channel, or when RomUtils.isHuawei() is true and the channel is
        // not xndm.
        return "huawei".equals(channel) || (!"xndm".equals(channel) && com.smarx.notchlib.utils.RomUtils.isHuawei());
    }

    public static boolean isXiaomi() {
        String channel = ChannelUtils.getChannel(App.getInstance().getApplicationContext());
        // Unlike isHuawei, no channel is excluded from the RomUtils.isXiaomi() check.
        return "xiaomi".equals(channel) || com.smarx.notchlib.utils.RomUtils.isXiaomi();
    }

    /**
     * sdkType, sdkPlayType and sdkAdvNum are always set to 2, 0 and 1. The position is stored as a
     * string, and the place id comes from placeIds. For example, position 36 in Huawei mode gives
     * umengAdvPostion "36", the Huawei 36 place id, and umengAdvType "8". Position 3 in default
     * mode gets a null place id.
     */
    public OpenAdvBean createOpenAdvBean(int umengAdType) {
        OpenAdvBean openAdvBean = new OpenAdvBean();
        openAdvBean.sdkType = 2;
        openAdvBean.sdkPlayType = 0;
        openAdvBean.sdkAdvNum = 1;
        openAdvBean.umengAdvPostion = String.valueOf(umengAdType);
        openAdvBean.advertiseSdkPlaceId = placeIds.get(umengAdType);
        openAdvBean.umengAdvType = String.valueOf(AdSdkConstants.AD_TYPE_8);
        return openAdvBean;
    }

    /**
     * Xiaomi setup runs first, then Huawei, and each checks its own channel or ROM, so both can
     * run on one device.
     */
    public void init() {
        initXiaomiAds();
        initHuaweiAds();
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates. Huawei is tested first, so
     * a device that matches both the Huawei and Xiaomi checks gets the Huawei ids.
     */
    private AdSdkManager() {
        if(placeIds == null) {
            placeIds = new SparseArray<>();
        }
        if(isHuawei()) {
            initHuaweiPlaceIds();
        } else if(isXiaomi()) {
            initXiaomiPlaceIds();
        } else {
            initDefaultPlaceIds();
        }
    }

    /**
     * POSITION_3 is given the same place id as REWARD_POSITION_36.
     */
    private void initHuaweiPlaceIds() {
        placeIds.put(AdSdkConstants.AdPosition.SPLASH_POSITION_30, "YOUR_HUAWEI_PLACE_ID_30");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_31, "YOUR_HUAWEI_PLACE_ID_31");
        placeIds.put(AdSdkConstants.AdPosition.REWARD_POSITION_36, "YOUR_HUAWEI_PLACE_ID_36");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_3, "YOUR_HUAWEI_PLACE_ID_36");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_5, "YOUR_HUAWEI_PLACE_ID_5");
    }

    /**
     * POSITION_31 reuses the splash place id. POSITION_3 gets no entry, so lookups for it return
     * null.
     */
    private void initDefaultPlaceIds() {
        placeIds.put(AdSdkConstants.AdPosition.SPLASH_POSITION_30, DEFAULT_PLACE_ID_30);
        placeIds.put(AdSdkConstants.AdPosition.POSITION_31, DEFAULT_PLACE_ID_30);
        placeIds.put(AdSdkConstants.AdPosition.REWARD_POSITION_36, DEFAULT_PLACE_ID_36);
        placeIds.put(AdSdkConstants.AdPosition.POSITION_5, DEFAULT_PLACE_ID_5);
    }

    /**
     * As in the Huawei table, POSITION_3 shares REWARD_POSITION_36's place id.
     */
    private void initXiaomiPlaceIds() {
        placeIds.put(AdSdkConstants.AdPosition.SPLASH_POSITION_30, "YOUR_XIAOMI_PLACE_ID_30");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_31, "YOUR_XIAOMI_PLACE_ID_31");
        placeIds.put(AdSdkConstants.AdPosition.REWARD_POSITION_36, "YOUR_XIAOMI_PLACE_ID_36");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_3, "YOUR_XIAOMI_PLACE_ID_36");
        placeIds.put(AdSdkConstants.AdPosition.POSITION_5, "YOUR_XIAOMI_PLACE_ID_5");
    }

    /**
     * Uses the same test as isXiaomi: the xiaomi channel or a Xiaomi ROM.
     */
    private void initXiaomiAds() {
        if ("xiaomi".equals(ChannelUtils.getChannel(App.getInstance().getApplicationContext())) ||
                com.smarx.notchlib.utils.RomUtils.isXiaomi()) {
            MimoSdk.init(App.getInstance().getApplicationContext());
        }
    }

    /**
     * Unlike isHuawei, this test does not exclude the xndm channel. On a Huawei ROM with that
     * channel the Huawei SDK starts while placeIds holds the default ids.
     */
    private void initHuaweiAds() {
        if ("huawei".equals(ChannelUtils.getChannel(App.getInstance().getApplicationContext())) ||
                com.smarx.notchlib.utils.RomUtils.isHuawei()) {
            HwAds.init(App.getInstance().getApplicationContext());
            HiAd.getInstance(App.getInstance().getApplicationContext()).enableUserInfo(true);
            HiAd.getInstance(App.getInstance().getApplicationContext()).initLog(true, 4);
        }
    }

    /**
     * Starts the GDT SDK with GDT_APP_ID and the application context.
     */
    private void initGdt() {
        GDTAdSdk.init(App.getInstance().getApplicationContext(), GDT_APP_ID);
    }

    /**
     * Class loading of SingletonHolder creates the instance once, on the first call, which also
     * runs the place-id setup.
     */
    public static AdSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shortcut for createOpenAdvBean with the splash position, 30.
     */
    public OpenAdvBean getSplashAdv() {
        return createOpenAdvBean(AdSdkConstants.AdPosition.SPLASH_POSITION_30);
    }

    /**
     * Shortcut for createOpenAdvBean with the reward position, 36.
     */
    public OpenAdvBean getRewardAdv() {
        return createOpenAdvBean(AdSdkConstants.AdPosition.REWARD_POSITION_36);
    }

    /**
     * Writes the flag through PreferenceUtils under KEY_CONFIG_SDK_KS. Nothing in this class reads
     * it back.
     */
    public void setSdkKsEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(KEY_CONFIG_SDK_KS, enabled, App.getInstance().getApplicationContext());
    }

    private static final class SingletonHolder {
        private static final AdSdkManager INSTANCE = new AdSdkManager();
    }
}
