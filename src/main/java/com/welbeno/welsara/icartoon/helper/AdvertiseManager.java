/*
 * Keeps the app's ad configuration in memory as lists keyed by type and place, and shows splash
 * ads from it. loadLocalCache reads a stored map from a disk cache on the thread pool. It then
 * starts a server fetch when a uid is present and, if the cached map is not empty, installs it and
 * tries a splash. fetchAdvertises turns the server list into the same map through mergeSdkMedia
 * and buildAdvertiseMap, writes it to disk and replaces the in-memory map. Per-ad show time and
 * position persist in preferences through loadShowTimeState and recordShow, and getSdkAdvList
 * keeps starting fetches until one succeeds.
 */
package com.welbeno.welsara.icartoon.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import app.api.AppConstants;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AdvertiseBean;
import com.welbeno.welsara.icartoon.model.AdvertiseShowTimePostionBean;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.utils.CollectionUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertiseManager {

    /**
     * Preference key for the splash rotation counter that showSplashAdv reads, advances and wraps
     * back to 0 at 1000.
     */
    public static final String ADV_ROTATE_KEY = "adv0";

    private static AdvertiseManager instance;

    /**
     * 广告数据配置键值对，用于store/read ACache
     */
    public static final String CACHE_ADV_CONFIG_KEY = "cache_adv_config";
    /**
     * 广告配置缓存
     */
    private ACache cache;

    /**
     * 广告列表；key=类型_广告位置ID
     */
    private HashMap<String, List<OpenAdvBean>> advertiseMap = new HashMap<>();

    /**
     * Keeps fetchAdvertises from starting a second request while one is running; onFailure and
     * onSuccess both reset it.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * Set only after a successful fetch; until then every getSdkAdvList call starts another fetch.
     */
    private boolean hasLoaded = false;

    /**
     * Must be switched on through setEnabled before canShowSplash lets any splash show.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);

    private boolean adDisabled;

    /**
     * Saved show state keyed by advertiseId, filled by loadShowTimeState; it stays null until
     * buildAdvertiseMap runs on non-empty data, and recordShow records nothing before then.
     */
    private Map<Integer, AdvertiseShowTimePostionBean> showTimePositions;

    public static AdvertiseManager getInstance() {
        if (null == instance) {
            instance = new AdvertiseManager();
        }
        return instance;
    }

    public AdvertiseManager() {
        // Ads start disabled when AdSdkManager.isHuawei() is true; a successful fetch may change
        // that in onSuccess.
        adDisabled = AdSdkManager.isHuawei();
    }

    public void loadLocalCache() {
        // Does nothing in teenager mode. Any Throwable while reading the cache yields an empty
        // map, so a missing or unreadable cache file only skips the install step below.
        if (TeenagerModeHelper.isTeenagerMode()) {
            return;
        }
        ThreadPool.getInstance().submit(new Job<Map<String, List<OpenAdvBean>>>() {

            @Override
            public Map<String, List<OpenAdvBean>> run() {
                Map<String, List<OpenAdvBean>> result = null;
                try {
                    ACache cache = getCache();
                    if (cache != null && cache.file(CACHE_ADV_CONFIG_KEY) != null) {
                        result = (HashMap<String, List<OpenAdvBean>>) cache.getAsObject(CACHE_ADV_CONFIG_KEY);
                    }
                } catch (Throwable ignored) {
                }

                return null == result ? Collections.emptyMap() : result;
            }
        }, new FutureListener<Map<String, List<OpenAdvBean>>>() {

            @Override
            public void onFutureDone(@Nullable Map<String, List<OpenAdvBean>> result) {
                // The network fetch starts whether or not a cached map exists, but only for a
                // non-empty uid; the cached map serves until onTransformResult replaces it.
                if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                    fetchAdvertises();
                }
                if (CollectionUtils.isMapNotEmpty(result)) {
                    replaceAdvertiseMap(result);
                    onAdvertisesLoaded();
                }
            }
        });
    }

    /**
     * Clears and refills the same map object, so an empty result leaves no ads in memory.
     */
    private void replaceAdvertiseMap(Map<String, List<OpenAdvBean>> result) {
        if (null == advertiseMap) {
            advertiseMap = new HashMap<>();
        }
        advertiseMap.clear();
        if (CollectionUtils.isMapNotEmpty(result)) {
            advertiseMap.putAll(result);
        }
    }

    /**
     * 恢复广告的上一次显示状态
     */
    private void restoreShowState(AdvertiseBean mAdvertiseBean) {
        // Copies the last show time and position saved for this advertiseId onto the bean; beans
        // without a saved entry keep their own values.
        if (null != showTimePositions && showTimePositions.containsKey(mAdvertiseBean.advertise.advertiseId)) {
            AdvertiseShowTimePostionBean tempPostionBean = showTimePositions.get(mAdvertiseBean.advertise.advertiseId);
            mAdvertiseBean.showLastTime = tempPostionBean.showLastTime;
            mAdvertiseBean.lastPosition = tempPostionBean.lastPosition;
        }
    }

    /**
     * Splits on commas and returns the numbers in reverse order, skipping any part that does not
     * parse; an empty or null string gives [0]. Example: "2,5,x" gives [5, 2], and " 3" is dropped
     * because parseInt rejects the space, so a string of only bad parts gives an empty list.
     */
    public static List<Integer> parseIntList(String str) {
        if (TextUtils.isEmpty(str)) {
            List<Integer> list = new ArrayList<Integer>();
            list.add(0);
            return list;
        }
        List<Integer> list = new ArrayList<Integer>();
        String[] arrPlace = str.split(",");
        for (int i = arrPlace.length - 1; i >= 0; i--) {
            String place = arrPlace[i];
            try {
                int id = Integer.parseInt(place);
                list.add(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Splash beans of type 5 at place 5 go under "5_5", and SDK beans of type 8 with sdktype above
     * 0 at a place accepted by isSdkPlace go under "8_<place>". Every other bean is dropped. Saved
     * show state is loaded first so restoreShowState can copy it onto each bean.
     */
    private Map<String, List<OpenAdvBean>> buildAdvertiseMap(List<AdvertiseBean> data) {
        if (CollectionUtils.isListEmpty(data)) {
            return Collections.emptyMap();
        }
        loadShowTimeState();
        Map<String, List<OpenAdvBean>> hashMap = new HashMap<>();
        // Seconds, the same unit recordShow uses for saved show times, handed to
        // getSplashOpenAdvBean.
        long currentTime = System.currentTimeMillis() / 1000;
        int sdkAdNum = 0;

        // Runs before the loop because it may remove place-5 SDK beans from data; removed beans
        // neither reach the switch nor count toward sdkAdNum.
        mergeSdkMedia(data);
        for (AdvertiseBean mAdvertiseBean : data) {

            if (null == mAdvertiseBean ||
                    null == mAdvertiseBean.advertise) {
                continue;
            }

            // Counted over every remaining non-null bean regardless of type; the count only
            // decides the flag passed to setSdkKsEnabled.
            if (mAdvertiseBean.advertise.sdktype == 10) {
                sdkAdNum++;
            }
            restoreShowState(mAdvertiseBean);

            switch (mAdvertiseBean.advertise.advertiseTypeId) {
                case 5://开屏
                    if (mAdvertiseBean.advertise.advertisePlaceId == 5) {
                        List<OpenAdvBean> itemData = mAdvertiseBean.getSplashOpenAdvBean(currentTime);

                        List<OpenAdvBean> servers = hashMap.get("5_5");
                        if (servers == null) {
                            servers = new ArrayList<>();
                        }
                        if (itemData != null && itemData.size() > 0) {
                            servers.addAll(itemData);
                        }
                        // The key is stored even when no splash items were added, so "5_5" can map
                        // to an empty list.
                        hashMap.put("5_5", servers);
                    }
                    break;
                case 8://SDK
                    if (mAdvertiseBean.advertise.sdktype > 0 && isSdkPlace(mAdvertiseBean.advertise.advertisePlaceId)) {
                        OpenAdvBean openAdvBean = mAdvertiseBean.getSDKAdvBean();
                        List<OpenAdvBean> servers = hashMap.get(mAdvertiseBean.advertise.advertiseTypeId + "_" + mAdvertiseBean.advertise.advertisePlaceId);
                        if (servers == null) {
                            servers = new ArrayList<>();
                        }
                        servers.add(openAdvBean);
                        hashMap.put(mAdvertiseBean.advertise.advertiseTypeId + "_" + mAdvertiseBean.advertise.advertisePlaceId, servers);
                    }
                    break;
                default:
                    break;
            }
        }
        AdSdkManager.getInstance().setSdkKsEnabled(sdkAdNum > 0);
        return hashMap;
    }

    private void cacheAdvertiseMap(Map<String, List<OpenAdvBean>> dataMap) {
        // Only a non-empty HashMap is written, because loadLocalCache casts the stored object back
        // to HashMap; write errors are swallowed so a failed cache write never blocks the fetch
        // result.
        if (CollectionUtils.isMapNotEmpty(dataMap)) {
            if (dataMap instanceof HashMap) {
                try {
                    ACache _cache = getCache();
                    if (null != _cache) {
                        _cache.put(CACHE_ADV_CONFIG_KEY, (HashMap<String, List<OpenAdvBean>>) dataMap);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private boolean hasSdkType(List<AdvertiseBean> advertiseList, int sdktype) {
        // True as soon as any bean with a non-null advertise has the given sdktype; a null or
        // empty list gives false.
        if (CollectionUtils.isListEmpty(advertiseList)) {
            return false;
        }
        for (final AdvertiseBean bean : advertiseList) {
            if (bean.advertise == null) {
                continue;
            }
            if (sdktype == bean.advertise.sdktype) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input gives null. Otherwise the first bean's playOrderId picks the rule for
     * the whole list. 2 picks a random bean. 0 returns the first bean whose place list contains
     * typeId % 10. Any other value returns the first bean whose first parsed place is at least
     * typeId; that place is the last number written, since parseIntList reverses. With no match,
     * rule 0 falls back to the first bean and the others to the last. Example: playOrderId 0,
     * typeId 23 and places "1,3" match because 23 % 10 is 3.
     */
    @Nullable
    public static OpenAdvBean selectAdvBean(List<OpenAdvBean> mOpenAdvBeanList, int typeId) {
        if (null == mOpenAdvBeanList || mOpenAdvBeanList.isEmpty()) {
            return null;
        }
        int playOrderId = mOpenAdvBeanList.get(0).playOrderId;

        if (playOrderId == 2) {
            return mOpenAdvBeanList.get(ChannelUtils.randomInt(0, mOpenAdvBeanList.size() - 1));
        } else {
            for (OpenAdvBean openAdvBean : mOpenAdvBeanList) {
                List<Integer> positionList = parseIntList(openAdvBean.outAdvertisePlace);
                // An empty string parses to [0], so only a string with no valid number is skipped
                // here.
                if (positionList == null || positionList.isEmpty()) {
                    continue;
                }

                if (playOrderId == 0) {
                    if (positionList.contains(typeId % 10)) {
                        return openAdvBean;
                    }
                } else {
                    if (positionList.get(0) >= typeId) {
                        return openAdvBean;
                    }
                }
            }
            return playOrderId == 0 ? mOpenAdvBeanList.get(0)
                    : mOpenAdvBeanList.get(mOpenAdvBeanList.size() - 1);
        }
    }

    /**
     * 获取缓存
     */
    private ACache getCache() {
        // Built once in an "adv_config" folder under the app cache directory; if creation throws,
        // the field stays null, the next call tries again, and callers must cope with null.
        if (null == cache) {
            try {
                cache = ACache.get(new File(ChannelUtils.getCacheDirectory(App.getInstance().getApplicationContext()), "adv_config"));
            } catch (Exception e) {
            }
        }

        return cache;
    }

    /**
     * 获取渠道信息
     */
    private String getChannelKey() {
        String mChannelKey = ChannelUtils.getChannel(App.getInstance());
        // The ChannelUtils channel is replaced by a fixed key when AdSdkManager.isXiaomi() or
        // isHuawei() is true, with the first check winning.
        if (AdSdkManager.isXiaomi()) {
            mChannelKey = "xiaomi";
        } else if (AdSdkManager.isHuawei()) {
            mChannelKey = "huawei";
        }
        return mChannelKey;
    }

    private void showSplashAdv() {

        // Picks one bean from "5_5" and posts the SplashAdvHelper task to the top activity's UI
        // thread. It stops if canShowSplash fails, the list is empty, no top activity exists or
        // ads are disabled.
        if (!canShowSplash()) {
            return;
        }
        List<OpenAdvBean> openAdvBeanList = null;
        if (null != advertiseMap && advertiseMap.containsKey("5_5")) {
            openAdvBeanList = advertiseMap.get("5_5");
        }
        if (CollectionUtils.isListEmpty(openAdvBeanList)) {
            return;
        }

        Context context = App.getInstance().getApplicationContext();
        int advIndex = PreferenceUtils.getInt(ADV_ROTATE_KEY, 0, context);
        OpenAdvBean openAdvBean = openAdvBeanList.get(0);
        // Only playOrderId 1 on the first bean rotates through the list by the stored counter; for
        // example, counter 7 with 3 beans picks index 1.
        if (1 == openAdvBean.playOrderId) {
            openAdvBean = openAdvBeanList.get(advIndex % openAdvBeanList.size());
        }
        // The counter advances even when no rotation was used, and resets to 0 on reaching 1000 so
        // it stays small.
        advIndex++;
        PreferenceUtils.putInt(ADV_ROTATE_KEY, advIndex < 1000 ? advIndex : 0,
                App.getInstance().getApplicationContext());
        if (null == openAdvBean) {
            return;
        }
        Activity mActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (null == mActivity) {
            return;
        }
        if (AdvertiseManager.getInstance().isAdDisabled()) {
            // 华为，屏蔽广告
            return;
        }
        mActivity.runOnUiThread(SplashAdvHelper.createShowTask(mActivity, openAdvBean));
    }

    /**
     * 获取广告展示的时间位置等状态
     */
    private void loadShowTimeState() {
        // Each stored entry has the id&position&time form written by recordShow; entries without
        // exactly three parts are skipped. The map is never cleared, so repeated loads overwrite
        // by id. A number that fails to parse ends the loop, keeping only the entries read before
        // it.
        if (null == showTimePositions) {
            showTimePositions = new HashMap<>();
        }
        Set<String> showTimePositionsData = PreferenceUtils.getAdvShowTimePositions(App.getInstance().getApplicationContext());
        if (null == showTimePositionsData) {
            return;
        }
        try {
            for (String showInfo : showTimePositionsData) {
                String[] infoArrays = showInfo.split("&");
                if (infoArrays.length != 3) {
                    continue;
                }
                AdvertiseShowTimePostionBean tempPostionBean = new AdvertiseShowTimePostionBean();
                tempPostionBean.advertiseId = Integer.parseInt(infoArrays[0]);
                tempPostionBean.lastPosition = Integer.parseInt(infoArrays[1]);
                tempPostionBean.showLastTime = Long.parseLong(infoArrays[2]);
                showTimePositions.put(tempPostionBean.advertiseId, tempPostionBean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 把位置5的SDK广告合并进开屏广告的媒体列表
     *
     * @param list advertise data
     */
    public void mergeSdkMedia(List<AdvertiseBean> list) {
        // Only place-5 beans matter. The last type-5 bean with a non-zero id becomes the table,
        // and every type-8 bean with sdktype above 0 becomes a media source. Without a table or
        // its addAdvertiseMedia list, the caller's list is left untouched.
        List<AdvertiseBean> videoList = new ArrayList<>();
        AdvertiseBean tableBean = null;
        for (AdvertiseBean advertiseBean : list) {
            if (null == advertiseBean || null == advertiseBean.advertise) continue;
            if (advertiseBean.advertise.advertisePlaceId != 5) {
                continue;
            }
            if (5 == advertiseBean.advertise.advertiseTypeId && advertiseBean.advertise.advertiseId != 0) {
                tableBean = advertiseBean;
            }

            if (8 == advertiseBean.advertise.advertiseTypeId && advertiseBean.advertise.sdktype > 0) {
                videoList.add(advertiseBean);
            }
        }

        if (tableBean == null || null == tableBean.addAdvertiseMedia) {
            return;
        }
        // Removes the collected SDK beans from the caller's list, so buildAdvertiseMap sees them
        // only as media inside the splash bean.
        list.removeAll(videoList);

        for (AdvertiseBean bean : videoList) {
            // An empty string gives [0] here, which fails the positive check below and adds
            // nothing; the [1] fallback applies only when no part parses.
            List<Integer> outList = parseIntList(bean.advertise.outAdvertisePlace);
            if (CollectionUtils.isListEmpty(outList)) {
                outList = new ArrayList<>();
                outList.add(1);
            }
            for (Integer integer : outList) {
                AdvertiseBean.AddAdvertiseMediaBean mediaBean = new AdvertiseBean.AddAdvertiseMediaBean();
                mediaBean.advertiseSdkPlaceId = bean.advertise.advertiseSdkPlaceId;
                mediaBean.sdkType = bean.advertise.sdktype;
                mediaBean.sdkPlayType = bean.advertise.sdkPlayType;
                mediaBean.id = String.valueOf(bean.advertise.advertiseId);
                mediaBean.sdkNum = outList.size();
                // Each place is a 1-based slot, inserted only if it lies within the current size.
                // Places arrive reversed, so "1,2" on [A, B] first inserts at index 1 to give [A,
                // M, B], then at index 0 to give [M, A, M, B].
                if (tableBean.addAdvertiseMedia.size() >= integer) {
                    if (integer > 0) {
                        tableBean.addAdvertiseMedia.add(integer - 1, mediaBean);
                    }
                }
            }

        }
    }

    /**
     * 记录广告的展示情况
     */
    public void recordShow(String advertiseIdStr) {
        // Stamps the show time in seconds and bumps the position for this id, creating an entry if
        // missing. It then rewrites the whole saved set in the id&position&time form that
        // loadShowTimeState reads. A non-numeric id is caught and printed.
        try {
            if (TextUtils.isEmpty(advertiseIdStr)) {
                return;
            }
            int advertise_id = Integer.parseInt(advertiseIdStr);

            if (null != showTimePositions && showTimePositions.containsKey(advertise_id)) {
                AdvertiseShowTimePostionBean positionBean = showTimePositions.get(advertise_id);
                positionBean.showLastTime = System.currentTimeMillis() / 1000;
                positionBean.lastPosition = positionBean.lastPosition + 1;
                Set<String> modeStrList = new HashSet<String>();
                for (AdvertiseShowTimePostionBean mAdvertiseShowTimePostionBean : showTimePositions.values()) {
                    modeStrList.add(mAdvertiseShowTimePostionBean.advertiseId + "&" + mAdvertiseShowTimePostionBean.lastPosition + "&" + mAdvertiseShowTimePostionBean.showLastTime);
                }
                PreferenceUtils.saveAdvShowTimePositions(App.getInstance().getApplicationContext(), modeStrList);
            } else {
                if (null != showTimePositions) {
                    AdvertiseShowTimePostionBean positionBean = new AdvertiseShowTimePostionBean();
                    positionBean.advertiseId = advertise_id;
                    positionBean.showLastTime = System.currentTimeMillis() / 1000;
                    positionBean.lastPosition = positionBean.lastPosition + 1;
                    showTimePositions.put(advertise_id, positionBean);
                    Set<String> modeStrList = new HashSet<String>();
                    for (AdvertiseShowTimePostionBean mAdvertiseShowTimePostionBean : showTimePositions.values()) {
                        modeStrList.add(mAdvertiseShowTimePostionBean.advertiseId + "&" + mAdvertiseShowTimePostionBean.lastPosition + "&" + mAdvertiseShowTimePostionBean.showLastTime);
                    }
                    PreferenceUtils.saveAdvShowTimePositions(App.getInstance().getApplicationContext(), modeStrList);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 开屏广告当前是否可以展示
     */
    public boolean canShowSplash() {
        return isEnabled() && !SplashAdvHelper.isShowing();
    }

    /**
     * 拷贝统计所需要的字段
     */
    public OpenAdvBean copyAdvBean(OpenAdvBean openAdvBean) {
        // Returns null for null input; fields not copied below keep whatever a fresh OpenAdvBean
        // holds.
        if (null != openAdvBean) {
            OpenAdvBean result = new OpenAdvBean();
            result.sdkType = openAdvBean.sdkType;
            result.sdkAdvNum = openAdvBean.sdkAdvNum;
            result.sdkPlayType = openAdvBean.sdkPlayType;

            result.advertiseSdkPlaceId = openAdvBean.advertiseSdkPlaceId;

            result.umengComicId = openAdvBean.umengComicId;
            result.umengAdvType = openAdvBean.umengAdvType;
            result.umengAdvPostion = openAdvBean.umengAdvPostion;
            return result;
        } else {
            return null;
        }
    }

    public void fetchAdvertises() {
        // Does nothing in teenager mode or while a request is in flight.
        if (TeenagerModeHelper.isTeenagerMode()) {
            return;
        }
        if (isRequesting.get()) {
            return;
        }
        isRequesting.set(true);
        String keyUtf8 = "";
        // The app key is URL-encoded as UTF-8, falling back to the raw key if encoding throws; an
        // empty key is sent as an empty string.
        if (!TextUtils.isEmpty(AppConstants.appKey)) {
            try {
                keyUtf8 = URLEncoder.encode(AppConstants.appKey, "utf-8");
            } catch (Throwable ignored) {
                keyUtf8 = AppConstants.appKey;
            }
        }
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("adapi/ad/v1/get_homepage"))
                .add("appKey", keyUtf8)
                .add("channelKey", getChannelKey())
                .add("versionId", ToastHelper.getInstance().getVersionName())
                .setCacheType(0)
        .get().setCallBack(new BaseJsonCallBack<BaseResult<List<AdvertiseBean>>, Map<String, List<OpenAdvBean>>>() {

            @Override
            public Map<String, List<OpenAdvBean>> transformResult(BaseResult<List<AdvertiseBean>> object) {

                // A response with data becomes the map and is also written to disk; an empty or
                // null response falls through to the base callback's transform.
                if (null != object && CollectionUtils.isListNotEmpty(object.data)) {
                    Map<String, List<OpenAdvBean>> result = buildAdvertiseMap(object.data);
                    cacheAdvertiseMap(result);
                    return result;
                }
                return super.transformResult(object);
            }

            @Override
            public void onTransformResult(Map<String, List<OpenAdvBean>> result) {
                // Installs whatever the transform produced, replacing the previous in-memory map.
                replaceAdvertiseMap(result);
            }

            @Override
            public void onFailure(int statusCode, int errCode, String message) {
                super.onFailure(statusCode, errCode, message);
                isRequesting.set(false);
            }

            @Override
            public void onSuccess(BaseResult<List<AdvertiseBean>> object) {
                // hasLoaded is set only here, so after failed requests getSdkAdvList keeps
                // retrying.
                if (AdSdkManager.isHuawei()) {
                    adDisabled = !hasSdkType(object.data, 9);
                }
                hasLoaded = true;
                isRequesting.set(false);
            }
        });
    }

    /**
     * 获取可以配置的广告列表
     *
     * @param mAdvertisePlace 广告位置
     * @return 可用的广告列表
     */
    public List<OpenAdvBean> getSdkAdvList(int mAdvertisePlace) {
        // Returns a copy of the "8_<place>" list, or null when the key is missing or its list is
        // empty, so callers must handle null. It also starts a fetch while none has succeeded, but
        // returns the current data rather than waiting.
        List<OpenAdvBean> result = null;
        String key = String.format("%s_%s", 8, mAdvertisePlace);
        if (null != advertiseMap && advertiseMap.containsKey(key)) {
            List<OpenAdvBean> tempList = advertiseMap.get(key);
            if (CollectionUtils.isListNotEmpty(tempList)) {
                result = new ArrayList<>(tempList);
            }
        }
        if (!hasLoaded) {
            fetchAdvertises();
        }
        return result;
    }

    /**
     * 获取广告位置对应的广告列表
     */
    public List<OpenAdvBean> getAdvertiseListForPlace(int livePlaceId) {
        // Place 1 reads SDK place 3; every other place reads SDK place 36.
        if (isNotPlaceOne(livePlaceId)) {
            return getSdkAdvList(36);
        } else {
            return getSdkAdvList(3);
        }
    }

    /**
     * 是否显示 SDK 广告位置
     */
    private boolean isSdkPlace(int livePlace) {
        // Place 5 is absent, so place-5 SDK beans reach the splash only through mergeSdkMedia.
        return livePlace == 31
                || livePlace == 30
                || livePlace == 3
                || livePlace == 36
                || livePlace == 26
                || livePlace == 9
                || livePlace == 25
                || livePlace == 35;
    }

    public boolean isNotPlaceOne(int livePlaceId) {
        return livePlaceId != 1;
    }


    public void setEnabled(boolean value) {
        enabled.set(value);
    }

    public void onAdvertisesLoaded() {
        // Called after the cached map is installed; its only effect is an attempt to show a
        // splash.
        showSplashAdv();

    }

    public boolean isAdDisabled() {
        return adDisabled;
    }

    public boolean isAdEnabled() {
        return !isAdDisabled();
    }

    public boolean isEnabled() {
        return enabled.get();
    }
}
