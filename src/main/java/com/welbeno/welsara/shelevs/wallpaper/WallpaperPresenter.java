/*
 * Loads paged wallpaper lists for the view in one of two modes: mode 1 fetches through
 * getCollectedPaidWallpapers, mode 2 through getPaidWallpapers, and any other mode loads nothing.
 * A shared loading flag blocks overlapping requests, and a generation counter makes callbacks from
 * superseded requests return without touching the view. Page 1 replaces the view's list; later
 * pages, reached by calling nextPage before a load with reset false, append and report whether
 * more may follow. Each emission of UserManager's count live data, and each refresh event matching
 * the current mode, restarts from page 1.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshWallpaper;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperPresenter extends IPresenter<WallpaperView> {

    private int mode;
    /**
     * Set before each request and cleared only by the callback of the latest request or by
     * onModeChanged.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private int pageSize = 20;
    private int page = 1;
    /**
     * Incremented per request; a callback whose captured value no longer matches knows that a
     * newer request has started.
     */
    private int generation;

    // 数据变化时清空列表，并按当前模式重新加载
    private void onModeChanged(Integer mode) {
        getView().clearData();
        // Clearing the flag lets the reload below start even while an older request is in flight;
        // that request's callback is then discarded by the generation check.
        loading.set(false);
        if (this.mode == 2) {
            loadPurchasedWallpapers(true);
        } else if (this.mode == 1) {
            loadWallpapers(true);
        }
    }

    public void loadWallpapers(boolean reset) {
        if (loading.get()) return;
        if (reset) {
            resetPage();
        }
        loading.set(true);
        final int gen = ++generation;
        WallpaperRepository.getInstance().getCollectedPaidWallpapers(tag, page, pageSize, new SimpleResultCallback<List<WallpaperPayBean>>() {

            @Override
            public void onSuccess(List<WallpaperPayBean> wallpaperPayBeans) {
                if (!isViewAttached() || gen != generation) return;
                loading.set(false);
                if (page == 1) {
                    getView().onWallpaperListSuccess(wallpaperPayBeans);
                } else {
                    getView().onLoadMoreWallpaperList(wallpaperPayBeans, hasMore(wallpaperPayBeans));
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (!isViewAttached() || gen != generation) return;
                loading.set(false);
                getView().onWallpaperListError(throwable != null ? throwable.getMessage() : "");
            }
        });
    }

    public void loadPurchasedWallpapers(boolean reset) {
        if (loading.get()) return;
        if (reset) {
            resetPage();
        }
        loading.set(true);
        final int gen = ++generation;
        WallpaperRepository.getInstance().getPaidWallpapers(tag, page, pageSize, new SimpleResultCallback<List<WallpaperPayBean>>() {

            @Override
            public void onSuccess(List<WallpaperPayBean> wallpaperPayBeans) {
                if (!isViewAttached() || gen != generation) return;
                loading.set(false);
                if (page == 1) {
                    getView().onWallpaperListSuccess(wallpaperPayBeans);
                } else {
                    getView().onLoadMoreWallpaperList(wallpaperPayBeans, hasMore(wallpaperPayBeans));
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (!isViewAttached() || gen != generation) return;
                loading.set(false);
                getView().onWallpaperListError(throwable != null ? throwable.getMessage() : "");
            }
        });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Observing with the view's lifecycle owner ties the callback to that lifecycle; every
        // emitted count triggers onModeChanged, and onDestroy removes the observer.
        UserManager.getInstance().getCountLiveData().observe(getLifecycleOwner(), integer -> onModeChanged(integer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshWallpaper event) {
        // Events whose type does not match the current mode are ignored.
        if (event == null) return;
        if (event.type == 1 && mode == 1) {
            loadWallpapers(true);
        } else if (event.type == 2 && mode == 2) {
            loadPurchasedWallpapers(true);
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        UserManager.getInstance().getCountLiveData().removeObservers(getLifecycleOwner());
        super.onDestroy();
    }

    private void resetPage() {
        this.page = 1;
    }

    public void nextPage() {
        page++;
    }

    /**
     * A full page suggests more data: with pageSize 20, a 20-item reply returns true and a 13-item
     * reply returns false, so a final page that is exactly full still prompts one more request.
     */
    public boolean hasMore(List<WallpaperPayBean> list) {
        return CollectionUtils.sizeOfList(list) >= pageSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
