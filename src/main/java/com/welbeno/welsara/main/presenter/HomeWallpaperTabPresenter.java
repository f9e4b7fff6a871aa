/*
 * Loads the wallpaper home tab for HomeWallpaperTabFragment through WallpaperRepository: an
 * initial load from cache, a network reload starting at page 1, and further stream pages. Before
 * the view receives a home response, assignSectionOrder numbers its banner and stream sections
 * from a counter that each full load resets to 0. The presenter also reacts to a font-change
 * action arriving on the event bus.
 */
package com.welbeno.welsara.main.presenter;

import android.content.Intent;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.main.HomeWallpaperTabFragment;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerItem;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperStreamResponse;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWallpaperTabPresenter extends IPresenter<HomeWallpaperTabFragment> {

    static final int INITIAL_PAGE = 0;
    /**
     * Section counter shared by loadInitData and reloadData. Each of them resets it before making
     * its request, and assignSectionOrder reads and advances it when the response arrives.
     */
    AtomicInteger sectionOrder = new AtomicInteger(INITIAL_PAGE);

    private void assignSectionOrder(HomeWallpaperResponse response) {
        if (response == null) {
            return;
        }
        HomeWallpaperBannerResponse bannerResponse = response.mHomeWallpaperBannerResponse;
        // A non-empty banner takes the current counter value (0 after a reset), and its items get
        // 1-based positions in list order. A null item is skipped but still uses up its position.
        if (bannerResponse != null && CollectionUtils.isListNotEmpty(bannerResponse.getWallpaper_info())) {
            response.mHomeWallpaperBannerResponse.setSection_order(sectionOrder.get());
            for (int index = 0; index < response.mHomeWallpaperBannerResponse.getWallpaper_info().size(); index++) {
                HomeWallpaperBannerItem homeWallpaperBannerItem = response.mHomeWallpaperBannerResponse.getWallpaper_info().get(index);
                if (homeWallpaperBannerItem != null) {
                    homeWallpaperBannerItem.setLocationPosition(index + 1);
                }
            }
        }
        HomeWallpaperStreamResponse streamResponse = response.mHomeWallpaperStreamResponse;
        if (streamResponse != null && CollectionUtils.isListNotEmpty(streamResponse.getWallpaper_info())) {
            // The stream section is numbered after the increment, so after a reset it gets 1
            // whether or not a banner was present. A missing or empty stream leaves the counter
            // unchanged.
            sectionOrder.incrementAndGet();
            response.mHomeWallpaperStreamResponse.setSection_order(sectionOrder.get());
        }
    }

    public void loadInitData() {
        sectionOrder.set(INITIAL_PAGE);
        WallpaperRepository.getInstance().loadHomeFromCache(tag, new SimpleResultCallback<HomeWallpaperResponse>() {
            @Override
            public void onSuccess(HomeWallpaperResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                assignSectionOrder(result);
                getView().onLoadInitResult(true, INITIAL_PAGE + 1, result);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().getDataError(true);
            }
        });
    }

    public void reloadData(int page) {
        sectionOrder.set(INITIAL_PAGE);
        // The start page is fixed at INITIAL_PAGE + 1, and the caller's page is passed as a
        // separate argument. Success is always reported to the view as page 1.
        WallpaperRepository.getInstance().loadHomeWallpapers(tag, INITIAL_PAGE + 1, page, new SimpleResultCallback<HomeWallpaperResponse>() {
            @Override
            public void onSuccess(HomeWallpaperResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                assignSectionOrder(result);
                getView().getDataSuccess(INITIAL_PAGE + 1, result);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().getDataError(false);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Ignores events until the view is both attached and initiated. Only the
        // ACTION_FONT_CHANGE action leads to changeFont, which runs on the main thread as the
        // subscription requests.
        if (!isViewAttached() || !getView().isViewInitiated()) {
            return;
        }
        if ("ACTION_FONT_CHANGE".equals(intent.getAction())) {
            getView().changeFont();
        }
    }

    public void loadMoreStream(int page, int pageSize) {
        // Stream pages do not go through assignSectionOrder, so the counter keeps its value from
        // the last full load. Failures go to getMoreDataError rather than getDataError.
        WallpaperRepository.getInstance().loadStreamPage(tag, page, pageSize, new SimpleResultCallback<HomeWallpaperStreamResponse>() {
            @Override
            public void onSuccess(HomeWallpaperStreamResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().getMoreDataSuccess(page, response);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().getMoreDataError();
            }
        });
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }
}
