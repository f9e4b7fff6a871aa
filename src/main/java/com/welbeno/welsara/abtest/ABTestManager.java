/*
 * Keeps one process-wide current ABTestBean, filled from the per-user cache and from the server.
 * refreshAsync loads the cached bean through the thread pool and uses it only while the current
 * bean is still an empty placeholder. fetchAbTestFromServer regroups trace info and writes the
 * cache in the callback's background step, then replaces the current bean in onSuccess. getBean
 * never returns null; until real data arrives it hands out an empty placeholder.
 */
package com.welbeno.welsara.abtest;

import android.content.Context;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;

import app.api.ApiUrls;

/**
 * Desc:作为管理器来实现, 为接口 & 缓存的整合
 */
public class ABTestManager {
    /**
     * Used by both load and save. Changing it means beans stored under the old key are no longer
     * read.
     */
    private static final String CACHE_KEY = "ABTest2";

    /**
     * Volatile so that a bean published by setCurrentBean on one thread is seen by readers on
     * others. It starts as a placeholder so getBean has a value before any load.
     */
    private volatile ABTestBean currentBean = createEmptyBean();

    /**
     * 惰性单例持有类
     */
    private static final class SingletonHolder {
        private static final ABTestManager instance = new ABTestManager();
    }

    private ABTestManager() {
    }

    public static ABTestManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
    }

    public void refreshAsync() {
        // loadCachedBean produces the bean and updateIfEmpty receives it.
        ThreadPool.getInstance().submit(this::loadCachedBean, this::updateIfEmpty);
    }


    private ABTestBean createEmptyBean() {
        ABTestBean bean = new ABTestBean();
        bean.ab_map = new ABTestBean.ABMap();
        bean.isEmpty = true;
        return bean;
    }

    //加载缓存
    private ABTestBean loadCachedBean() {
        ACache cache = ChannelUtils.getUserCache(App.getInstance().getApplicationContext());
        ABTestBean cacheABTestBean = cache != null ? (ABTestBean) cache.getAsObject(CACHE_KEY) : null;
        // A missing cache or missing entry gives a placeholder, so updateIfEmpty's isEmpty check
        // rejects it.
        return cacheABTestBean != null ? cacheABTestBean : createEmptyBean();
    }

    // 更新空数据
    private void updateIfEmpty(ABTestBean cacheABTestBean) {
        if (cacheABTestBean != null && !cacheABTestBean.isEmpty) {
            // Cached data never replaces a non-empty bean, so a server result that arrived first
            // is kept.
            if (currentBean == null || currentBean.isEmpty) {
                setCurrentBean(cacheABTestBean);
            }
        }
    }

    // 缓存数据到本地
    private void saveToCache(ABTestBean abTestBean) {
        if (abTestBean != null) {
            ACache userCache = ChannelUtils.getUserCache(App.getInstance().getApplicationContext());
            if (userCache != null) {
                userCache.put(CACHE_KEY, abTestBean);
            }
        }
    }

    private void setCurrentBean(ABTestBean bean) {
        // Locks ABTestBean.class, the same monitor used by getBean's null check.
        synchronized (ABTestBean.class) {
            if (bean != null) {
                currentBean = bean;
            }
        }
    }

    public ABTestBean getBean() {
        if (currentBean == null) {
            synchronized (ABTestBean.class) {
                if (currentBean == null) {
                    setCurrentBean(createEmptyBean());
                }
            }
        }
        // The fallback covers a null field, even though setCurrentBean ignores null arguments.
        return currentBean == null ? createEmptyBean() : currentBean;
    }

    public void fetchAbTestFromServer(Context backupContext) {
        CanOkHttp okHttp = CanOkHttp.getInstance();
        okHttp.setTag(backupContext)
                .setMaxRetry(3)
                .url(ApiUrls.buildSecureUrl("userapi/user/v2/get_ab_type"))
                .setCacheType(4)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ABTestBean>>() {
                    //后台线程：持久化
                    @Override
                    public void doingInThread(BaseResult<ABTestBean> objects) {
                        if (objects != null && objects.data != null) {
                            // Regrouping runs before saving, so the cached bean holds the
                            // regrouped info and not the raw payload.
                            regroupTraceInfo(objects.data);
                            saveToCache(objects.data);
                        }
                    }

                    //主线程：更新当前设置
                    @Override
                    public void onSuccess(BaseResult<ABTestBean> objects) {
                        if (objects != null && objects.data != null) {
                            setCurrentBean(objects.data);
                        }
                    }

                    private void regroupTraceInfo(ABTestBean abTestBean) {
                        if (abTestBean != null) {
                            // Parse errors are swallowed so the response is still cached and
                            // applied.
                            try {
                                abTestBean.regroupABTraceInfoData();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int ret, String errorMsg) {
                    }
                });
    }
}
