/*
 * Fetches pages of the home cartoon video list over HTTP and keeps the first page in a disk cache
 * that can be read back later. fetchVideoList wraps the callback-style CanOkHttp request in an
 * RxJava Observable. loadVideoList subscribes to it, hands the list to a ResultCallback and writes
 * page 1 under CACHE_KEY. loadCachedVideoList reads that entry back through fastjson. Both loaders
 * store their Disposable under the caller's tag through RxUtils.addDisposable.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoResponse;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.MessageCenter;
import com.cytatro.utils.RxUtils;

import annotations.NonNullParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.List;

import com.cytatro.utils.LogUtils;
import app.api.ApiUrls;

public class HomeCartoonVideoPresenter extends MessageCenter {

    /**
     * Written by loadVideoList and read by loadCachedVideoList; only page 1 is ever stored under
     * this key.
     */
    public static final String CACHE_KEY = "home_cartoon_video_tab_init_cache";

    /**
     * @param page_num 页码
     */
    private Observable<List<HomeCartoonVideoBean>> fetchVideoList(int page_num, int page_size) {
        // Emits a single list on success, and an error on failure or on a null result. It never
        // calls onComplete. subscribeOn makes the request start on a new thread.
        return Observable.create(new ObservableOnSubscribe<List<HomeCartoonVideoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HomeCartoonVideoBean>> emitter) throws Exception {
                CanOkHttp.getInstance()
                        .url(ApiUrls.buildSecureUrl("animation/v1/list"))
                        .add("uid", UserManager.getInstance().getUid())
                        .add("gender", DataSourceManager.getInstance().getStyle())
                        .add("version", ToastHelper.getInstance().getVersion())
                        .add("page_num", page_num)
                        .add("page_size", page_size)
                        .setCacheType(0)
                        .setMaxRetry(3)
                        .get()
                        .setCallBack(new JsonCallBack<BaseResult<List<HomeCartoonVideoBean>>>() {
                            @Override
                            public void onFailure(int statusCode, int errorType, String errorMsg) {
                                // Skipping onError once disposed keeps RxJava 2 from routing the
                                // error to its global plugin handler after the subscriber has
                                // gone.
                                if (!emitter.isDisposed()) {
                                    LogUtils.debug("Cartoon", "subscribe-onFail:");
                                    emitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onSuccess(BaseResult<List<HomeCartoonVideoBean>> result) {
                                if (null != result) {
                                    LogUtils.debug("Cartoon", "subscribe-onSuccess:");
                                    List<HomeCartoonVideoBean> data = result.data;
                                    emitter.onNext(data);
                                } else {
                                    emitter.onError(new Throwable());
                                }
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    /**
     * 加载动漫视频列表
     *
     * @param page_num 所需加载页码
     */
    public void loadVideoList(final String tag, final int page_num, int page_size, final com.cytatro.inteface.ResultCallback<List<HomeCartoonVideoBean>> callback) {
        // No observeOn is applied here, so the callback runs on whichever thread the HTTP callback
        // fires on. Callers that touch views must switch threads themselves.
        fetchVideoList(page_num, page_size)
                .subscribe(new Observer<List<HomeCartoonVideoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Stores the subscription with RxUtils under tag, grouped with the
                        // caller's other subscriptions.
                        if (!d.isDisposed()) {
                            // 添加disposable
                            RxUtils.addDisposable(tag, d);
                        }
                    }

                    @Override
                    public void onNext(@NonNullParam List<HomeCartoonVideoBean> response) {
                        // The caller gets the list before the cache write below runs.
                        callback.onSuccess(response);
                        LogUtils.debug("Cartoon", "subscribe-onNext:" + response.toString());
                        // 第一页时作缓存
                        if (page_num == 1) {
                            ACache aCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                            if (null != aCache) {
                                // The list is wrapped in a HomeCartoonVideoResponse because
                                // loadCachedVideoList accepts only that type when reading the
                                // entry back.
                                HomeCartoonVideoResponse homeCartoonVideoResponse = new HomeCartoonVideoResponse();
                                homeCartoonVideoResponse.setCartoon_info(response);
                                aCache.put(CACHE_KEY, homeCartoonVideoResponse);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP failure and a null result both arrive here as a Throwable with no
                        // message.
                        callback.onFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the cached first page and reports it through the callback. An absent, mistyped or
     * empty cache entry goes to onFail rather than arriving as an empty list.
     */
    public void loadCachedVideoList(final String tag, final com.cytatro.inteface.ResultCallback<List<HomeCartoonVideoBean>> callback) {
        Observable.create(new ObservableOnSubscribe<List<HomeCartoonVideoBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<HomeCartoonVideoBean>> emitter) {
                        try {
                            JSONArray cartoonList = null;
                            ACache aCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                            if (null != aCache) {
                                Object cached = aCache.getAsObject(CACHE_KEY);
                                if (cached instanceof HomeCartoonVideoResponse) {
                                    // The cached object is converted to a JSONObject, and its
                                    // cartoon_info array is re-parsed below into fresh
                                    // HomeCartoonVideoBean instances.
                                    cartoonList = ((JSONObject) JSON.toJSON(cached)).getJSONArray("cartoon_info");
                                }
                            }
                            // Checked after the disk read, so nothing is emitted to a subscriber
                            // that was disposed in the meantime.
                            if (emitter.isDisposed()) {
                                return;
                            }
                            if (null != cartoonList && !cartoonList.isEmpty()) {
                                String jsonString = cartoonList.toJSONString();
                                List<HomeCartoonVideoBean> videoInfo = JSON.parseArray(jsonString, HomeCartoonVideoBean.class);
                                emitter.onNext(videoInfo);
                            } else {
                                // Covers both a missing cache entry and an empty list, such as a
                                // first page that came back with zero items.
                                emitter.onError(new Throwable());
                            }
                            // After an onError above, the emitter ignores this call, so only the
                            // success path actually completes.
                            emitter.onComplete();
                        } catch (Throwable s) {
                            // Any exception from the cache read or the fastjson conversion, such
                            // as a failed cast, ends up in onFail.
                            emitter.onError(s);
                        }

                    }
                }).compose(RxUtils.applySchedulers())
                .subscribe(new Observer<List<HomeCartoonVideoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (!d.isDisposed()) {
                            // 添加disposable
                            RxUtils.addDisposable(tag, d);
                        }
                    }

                    @Override
                    public void onNext(List<HomeCartoonVideoBean> response) {
                        // The callback may be null here; results are then dropped.
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callback) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
