/*
 * Keeps one shared set of danmu bubble style configurations and turns a style name into one of
 * them. The configurations come from three places: the on-disk ACache, read on a worker thread by
 * loadCacheThenFetch; two network endpoints, one for all configs and one for online configs; and a
 * bundled asset JSON used when no online list is available. refreshConfigs sets up this state. Its
 * first call reads the cache and only then starts both fetches, and later calls fetch directly.
 * getStyleInfo tries the all list first, then the online list, then the asset data. When the
 * requested name equals styleName, it stores the match as selectedStyle.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.bean.DataDanmuStyleInfo;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.CollectionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiUrls;

public class DanmuStyleManager {

    /**
     * Keys in the ACache data cache. A successful fetch writes the payload under its key, an
     * invalid response removes the entry, and loadCacheThenFetch reads both keys back.
     */
    private static final String ONLINE_CONFIG_CACHE_KEY = "cache_data_online_config";
    private static final String ALL_CONFIG_CACHE_KEY = "cache_data_all_config";

    /**
     * The style the user has chosen. findStyle updates selectedStyle only for lookups of this
     * name. It starts as style_bubble_1 until setStyleName or setSelectedStyle changes it.
     */
    private String styleName = "style_bubble_1";
    private boolean enabled;
    private DanmuStyleInfo selectedStyle;
    private List<DanmuStyleInfo> allConfigs;
    private List<DanmuStyleInfo> onlineConfigs;
    /**
     * Set at the start of loadCacheThenFetch, so refreshConfigs reads the disk cache only once per
     * process.
     */
    private boolean cacheLoaded;
    /**
     * Set only when a response arrives through onSuccess, and it makes later fetch calls return
     * early. A failed request leaves it false, so the next lookup that finds an empty list tries
     * again. refreshConfigs and loadCacheThenFetch clear it to force a new request.
     */
    private AtomicBoolean allLoaded = new AtomicBoolean();
    private AtomicBoolean onlineLoaded = new AtomicBoolean();

    private void fetchAllConfig() {
        if (allLoaded.get()) {
            return;
        }
        // Requests the full style list with caching off. A valid payload replaces allConfigs and
        // is saved to disk. An invalid body removes the disk copy but leaves the in-memory list as
        // it was.
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildUrl("barrage/get_all_config")).get().setCallBack(new JsonCallBack<BaseResult<DataDanmuStyleInfo>>() {
            @Override
            public void onSuccess(BaseResult<DataDanmuStyleInfo> result) {
                allLoaded.set(true);
                if (result != null && result.data != null && result.data.isValid()) {
                    allConfigs = result.data.getBarrage_configs();
                    ComicUtils.putCacheAsync(ALL_CONFIG_CACHE_KEY, result.data);
                } else {
                    ComicUtils.removeCacheAsync(ALL_CONFIG_CACHE_KEY);
                }
            }

            // Failure leaves allLoaded false, so getStyleInfo can ask again while allConfigs is
            // empty.
            @Override
            public void onFailure(int errcode, int syserrcode, String errmsg) {
                super.onFailure(errcode, syserrcode, errmsg);
            }
        });
    }

    private void fetchOnlineConfig() {
        if (onlineLoaded.get()) {
            return;
        }
        // Same flow as fetchAllConfig, for the online list, guarded by onlineLoaded and stored
        // under ONLINE_CONFIG_CACHE_KEY.
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildUrl("barrage/get_online_config")).get().setCallBack(new JsonCallBack<BaseResult<DataDanmuStyleInfo>>() {
            @Override
            public void onSuccess(BaseResult<DataDanmuStyleInfo> result) {
                onlineLoaded.set(true);
                if (result != null && result.data != null && result.data.isValid()) {
                    onlineConfigs = result.data.getBarrage_configs();
                    ComicUtils.putCacheAsync(ONLINE_CONFIG_CACHE_KEY, result.data);
                } else {
                    ComicUtils.removeCacheAsync(ONLINE_CONFIG_CACHE_KEY);
                }
            }

            @Override
            public void onFailure(int errcode, int syserrcode, String errmsg) {
                super.onFailure(errcode, syserrcode, errmsg);
            }
        });
    }


    /**
     * The network fetches start in the completion listener, after the cache job has finished.
     * Otherwise a fresh network result could be overwritten by the older cached copy that the
     * worker writes into the same fields.
     */
    private void loadCacheThenFetch() {
        cacheLoaded = true;
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache dataCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                if (dataCache != null) {
                    DataDanmuStyleInfo onlineDataCache = (DataDanmuStyleInfo) dataCache.getAsObject(ONLINE_CONFIG_CACHE_KEY);
                    // A cached entry is used only if it is valid and non-empty; otherwise the
                    // field keeps its current value.
                    if (onlineDataCache != null && onlineDataCache.isValid() && CollectionUtils.isListNotEmpty(onlineDataCache.getBarrage_configs())) {
                        onlineConfigs = onlineDataCache.getBarrage_configs();
                    }
                    DataDanmuStyleInfo allDataCache = (DataDanmuStyleInfo) dataCache.getAsObject(ALL_CONFIG_CACHE_KEY);
                    if (allDataCache != null && allDataCache.isValid() && CollectionUtils.isListNotEmpty(allDataCache.getBarrage_configs())) {
                        allConfigs = allDataCache.getBarrage_configs();
                    }

                }
              // The asset fallback replaces both lists, including an allConfigs just restored from
              // cache.
              if(CollectionUtils.isListEmpty(onlineConfigs)){
                  loadAssetConfig();
              }
                return true;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(Boolean bean) {
                // Both flags are cleared so the guarded fetches below actually send requests.
                allLoaded.set(false);
                onlineLoaded.set(false);
                fetchAllConfig();
                fetchOnlineConfig();
            }
        });
    }

    /**
     * Returns onlineConfigs, first filling both lists from the bundled asset when it is empty. The
     * result can still be null or empty if the asset could not be read or parsed.
     */
    private List<DanmuStyleInfo> getOnlineConfigsOrLoad() {
        if (CollectionUtils.isListEmpty(onlineConfigs)) {
            loadAssetConfig();
        }
        return onlineConfigs;
    }


    /**
     * Returns the first non-null entry whose style equals the given name; with no match it uses
     * the first element. For example, asking for "x" in [a, b] gives a. configs.get(0) needs a
     * non-empty list.
     */
    private DanmuStyleInfo findStyle(String style, List<DanmuStyleInfo> configs) {
        DanmuStyleInfo danmuStyleInfo = null;
        for (DanmuStyleInfo styleInfo : configs) {
            if (styleInfo != null && TextUtils.equals(style, styleInfo.getStyle())) {
                danmuStyleInfo = styleInfo;
                break;
            }
        }
        if (danmuStyleInfo == null) {
            danmuStyleInfo = configs.get(0);
        }
        // The result, whether a match or the fallback, becomes selectedStyle only when the
        // requested name is the current styleName.
        if (TextUtils.equals(style, styleName)) {
            selectedStyle = danmuStyleInfo;
        }
        return danmuStyleInfo;
    }


    /**
     * Reads barrage_style.json from the app assets as UTF-8, joining lines without separators, and
     * parses it with fastjson into the same BaseResult wrapper the endpoints return. Unlike the
     * network path, it does not call isValid. Any parsed data object sets both lists to the same
     * list instance. An exception is printed and leaves the fields unchanged.
     */
    private void loadAssetConfig() {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(App.getInstance().getAssets().open("barrage_style.json"), "UTF-8");
            reader = new BufferedReader(streamReader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            BaseResult<DataDanmuStyleInfo> baseResult = JSON.parseObject(sb.toString(), new TypeReference<BaseResult<DataDanmuStyleInfo>>() {
            });
            if (baseResult != null && baseResult.data != null) {
                allConfigs = baseResult.data.getBarrage_configs();
                onlineConfigs = baseResult.data.getBarrage_configs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each reader is closed separately, and close errors are printed rather than thrown.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private DanmuStyleManager() {
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder, and JVM class
     * initialization makes sure it is created once.
     */
    private static final class Holder {
        private static final DanmuStyleManager INSTANCE = new DanmuStyleManager();
    }

    public static DanmuStyleManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Lookup order is allConfigs, then onlineConfigs, then the asset data. An empty list starts
     * its fetch if none has succeeded. The fetch is asynchronous, so this same call still falls
     * through to the next source.
     */
    public DanmuStyleInfo getStyleInfo(String style) {
        if (CollectionUtils.isListNotEmpty(allConfigs)) {
            //如果所有配置不为空，返回所有配置里面指定style的配置，如果没找到，返回所有配置中的第一个配置
            return findStyle(style,allConfigs);
        } else if (!allLoaded.get()) {
            fetchAllConfig();
        }
        if (CollectionUtils.isListNotEmpty(onlineConfigs)) {
            //如果在线配置不为空，返回在线配置里面指定style的配置，如果没找到，返回在线配置中的第一个配置
            return findStyle(style,onlineConfigs);
        } else if (!onlineLoaded.get()) {
            fetchOnlineConfig();
        }
        return findStyle(style,getOnlineConfigsOrLoad());
    }

    /**
     * Returns the online list for display, starting a fetch if none has succeeded yet. While the
     * list is empty, the bundled asset fills it.
     */
    public List<DanmuStyleInfo> getConfigList() {
        if (!onlineLoaded.get()) {
            fetchOnlineConfig();
        }
        return CollectionUtils.isListEmpty(onlineConfigs) ? getOnlineConfigsOrLoad() : onlineConfigs;
    }


    /**
     * The first call hands the network work to loadCacheThenFetch. Later calls clear both loaded
     * flags so the fetches run again even after an earlier success.
     */
    public void refreshConfigs() {
        if (!cacheLoaded) {
            loadCacheThenFetch();
            return;
        }
        allLoaded.set(false);
        onlineLoaded.set(false);
        fetchAllConfig();
        fetchOnlineConfig();
    }


    /**
     * Also copies the style's name into styleName, so later findStyle calls for that name keep
     * selectedStyle in sync. A null argument clears selectedStyle but keeps the old name.
     */
    public void setSelectedStyle(DanmuStyleInfo styleInfo) {
        this.selectedStyle = styleInfo;
        if(styleInfo!=null){
            setStyleName(styleInfo.getStyle());
        }
    }

    public String getStyleName() {
        return styleName;
    }

    public DanmuStyleInfo getSelectedStyle() {
        return selectedStyle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setEnabled(boolean showDanmu) {
        this.enabled = showDanmu;
    }

}
