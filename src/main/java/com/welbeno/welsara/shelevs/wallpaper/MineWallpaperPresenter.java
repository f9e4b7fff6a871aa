/*
 * Loads the collected wallpapers and the daily recommend list for MineWallpaperFragment and keeps
 * the latest results of both. One isLoading flag covers both requests, so only one request is in
 * flight at a time and any other call made during it is dropped. Each request records
 * loadGeneration when it starts, and its callback is ignored if the view has detached or a login
 * has moved the generation on. Login and logout arrive as EventBus intents and clear the cached
 * lists and the view.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshWallpaper;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import utils.DateUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineWallpaperPresenter extends IPresenter<MineWallpaperFragment> {
    private static final String TAG = "MineWallpaperPresenter";
    private List<WallpaperBean> wallpaperList;
    private List<WallpaperBean> recommendList;

    /**
     * Time of the last successful recommend load; hasValidRecommendCache checks it against the
     * current time.
     */
    private long recommendTime ;

    /**
     * Bumped on login so that callbacks from requests started under the previous account are
     * ignored.
     */
    private int loadGeneration;

    private boolean isLoading ;

    /**
     * True only when a non-empty recommend list exists and its load time still passes
     * DateUtils2.isWithinTime.
     */
    public boolean hasValidRecommendCache() {
        return CollectionUtils.isListNotEmpty(recommendList) && DateUtils2.isWithinTime(recommendTime, System.currentTimeMillis());
    }

    public List<WallpaperBean> getWallpaperList() {
        return wallpaperList;
    }

    public List<WallpaperBean> getRecommendList() {
        return recommendList;
    }

    public void loadWallpaperList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int generation = loadGeneration;
        WallpaperRepository.getInstance().loadCollectedList(TAG, new SimpleResultCallback<List<WallpaperBean>>(){
            @Override
            public void onSuccess(List<WallpaperBean> result) {
                // A superseded or detached callback returns before clearing isLoading. The flag is
                // cleared before the view callback so that the view's follow-up loadRecommendList
                // call gets past the guard.
                if (!isViewAttached() || generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                wallpaperList = result;
                getView().onGetWallpaperListSuccess( wallpaperList);
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAttached() && generation == loadGeneration) {
                    isLoading = false;
                    getView().onGetWallpaperListError(e.getMessage());
                }
            }
        });
    }

    public void loadRecommendList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int generation = loadGeneration;
        WallpaperRepository.getInstance().loadDailySection(TAG, new SimpleResultCallback<List<WallpaperBean>>() {
            @Override
            public void onSuccess(List<WallpaperBean> results) {
                if (!isViewAttached() || generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                // Null results clear the flag but leave the cached list and its timestamp
                // unchanged, and no view method is called.
                if (results != null) {
                    recommendList = results;
                    recommendTime = System.currentTimeMillis();
                    getView().onGetRecommendWallpaperListSuccess(recommendList);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAttached() && generation == loadGeneration) {
                    isLoading = false;
                    getView().onGetRecommendWallpaperListError(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshWallpaper eventRefreshWallpaper) {
        if (eventRefreshWallpaper == null) {
            return;
        }
        // Type 0 reloads the collection, subject to the isLoading guard; every other type is
        // ignored.
        switch (eventRefreshWallpaper.type) {
            case 0:
                loadWallpaperList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Logout clears the caches and the view but starts no new load.
            case "ACTION_LOGIN_OUT":
                wallpaperList = null;
                recommendList = null;
                getView().clearData();
                break;
            case "ACTION_LOGIN":
                wallpaperList = null;
                recommendList = null;
                getView().clearData();
                // The generation bump makes any in-flight callback stale. isLoading is reset by
                // hand because that stale callback would return without clearing it, which would
                // block the new load.
                loadGeneration++;
                isLoading = false;
                loadWallpaperList();
                break;
            default:
                break;
        }
    }
}
