/*
 * Loads the cartoon-video tab list for HomeCartoonVideoFragment through a
 * HomeCartoonVideoPresenter that is created lazily and reused. loadInitData reads the cached list
 * and reports it as page 1. loadMoreData fetches a page from the network and, for page 1, writes
 * the result into the channel data cache. Each callback returns early once the view is detached.
 */
package com.welbeno.welsara.main.presenter;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.cache.ACache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.cartoon_video.presenter.HomeCartoonVideoPresenter;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.main.HomeCartoonVideoFragment;
import com.cytatro.inteface.SimpleResultCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeCartoonVideoTabPresenter extends IPresenter<HomeCartoonVideoFragment> {

    static final int INITIAL_PAGE = 0;

    private HomeCartoonVideoPresenter cartoonVideoModel;
    AtomicInteger requestCount = new AtomicInteger(INITIAL_PAGE);

    public void loadInitData() {
        requestCount.set(INITIAL_PAGE);
        getCartoonVideoModel().loadCachedVideoList(tag, new SimpleResultCallback<List<HomeCartoonVideoBean>>() {
            @Override
            public void onSuccess(List<HomeCartoonVideoBean> list) {
                if (!isViewAttached()) {
                    return;
                }
                // Cached data is always delivered as page INITIAL_PAGE + 1, which is 1.
                getView().onLoadInitResult(true, INITIAL_PAGE + 1, list);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // The boolean is true here and false in loadMoreData, so the view can tell the
                // cached-load failure from a network-page failure.
                getView().getDataError(true);
            }
        });
    }

    public HomeCartoonVideoPresenter getCartoonVideoModel() {
        // Created on first use and then shared by both loads.
        if (cartoonVideoModel == null) {
            cartoonVideoModel = new HomeCartoonVideoPresenter();
        }
        return cartoonVideoModel;
    }


    @Override
    public boolean needsEventBus() {
        return true;
    }

    public void loadMoreData(final int page, int itemCount) {
        getCartoonVideoModel().loadVideoList(tag, page, itemCount, new SimpleResultCallback<List<HomeCartoonVideoBean>>() {
            @Override
            public void onSuccess(List<HomeCartoonVideoBean> result) {
                if (!isViewAttached()) {
                    return;
                }
                // Only a successful page-1 response is cached: it is serialized to JSON, parsed
                // back into an array and stored under home_cartoon_video_tab_init_cache. If
                // ChannelUtils returns no cache, the write is skipped but the result is still
                // delivered to the view.
                if (INITIAL_PAGE + 1 == page) {
                    ACache cache = ChannelUtils.getDataCache(App.getInstance().getApplicationContext());
                    if (cache != null) {
                        cache.put("home_cartoon_video_tab_init_cache",
                                JSON.parseArray(JSON.toJSONString(result)));
                    }

                }



                getView().getDataNetSuccess(page, result);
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
}
