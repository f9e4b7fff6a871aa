/*
 * Loads operation slot lists for a set of standard slot names from the network, from the local
 * ACache, or from both, and delivers them as a DataResult on the callback. The network stream
 * builds its query through XnOpInfoRequestHeadersUtils, stamps each item with its slot and page
 * name, and caches every response under its slot name. The cache stream reads those same keys back
 * and adds an empty placeholder for any name it cannot load. loadOposData runs the network stream
 * and then the cache stream, and prefers the network data. The static helpers then pick one slot's
 * response out of a list and prepare its items for display.
 */
package com.welbeno.welsara.xnop.XnOpProvider;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import app.api.ApiUrls;

import results.DataResult;
import results.ResultState;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class OposDataManager {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, which
     * gives a lazily created single instance without explicit locking.
     */
    private static class Builder {
        private static final OposDataManager manager = new OposDataManager();
    }

    private OposDataManager() {
    }


    public static OposDataManager getInstance() {
        return Builder.manager;
    }


    /**
     * 加载运营位数据, 有网络请求的话, 优先使用网络数据, 否则使用本地缓存数据
     */
    @SuppressLint("CheckResult")
    public void loadOposData(String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        // A null owner leaves the subscription tied to no lifecycle, so it lasts until both
        // streams finish.
        loadOposData(null, pageName, resultCall, standUniqueNames);
    }


    /**
     * 加载运营位数据, 有网络请求的话, 优先使用网络数据, 否则使用本地缓存数据
     */
    public void loadOposData(LifecycleOwner owner, String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        // concat subscribes to the cache stream only after the network stream completes, so the
        // network result always arrives first. Thread switching is applied by
        // RxUtils.computationToMain.
        Observable<DataResult<List<OposDozenDataResponse>>> retainRx = Observable.concat(loadOposFromNetwork(pageName, standUniqueNames), loadOposFromCache(pageName, standUniqueNames))
                .compose(RxUtils.computationToMain());
        DisposableObserver<DataResult<List<OposDozenDataResponse>>> observer = new DisposableObserver<DataResult<List<OposDozenDataResponse>>>() {
            DataResult<List<OposDozenDataResponse>> cacheResult = null;
            DataResult<List<OposDozenDataResponse>> result = null;
            // Counts delivered results; the callback fires only once both the network and the
            // cache results have arrived.
            int count = 0;

            @Override
            public void onComplete() {
                // The concatenated stream completes once, after both inner streams. If either
                // inner stream errors instead, onError runs and does nothing, so the callback is
                // never called.
                if (count != 2) {
                    return;
                }
                if (resultCall != null) {
                    // Chooses between the two results. For example, if the network answers with an
                    // empty list, the cached lists are passed on instead; otherwise the network
                    // result wins.
                    resultCall.onResult(CollectionUtils.isListEmpty(result.getData()) ? cacheResult : result);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onNext(@NonNull DataResult<List<OposDozenDataResponse>> result) {
                // Without a callback, nothing is counted or stored, so onComplete later returns
                // early.
                if (resultCall == null) {
                    return;
                }
                count++;
                // Each result is filed as network or cache according to its ResultState, as
                // reported by isFromNetwork.
                if (result.isFromNetwork()) {
                    this.result = result;
                } else {
                    cacheResult = result;
                }
            }

        };
        // With an owner, RxUtils.autoDisposeOnDestroy binds the subscription to that owner's
        // lifecycle.
        if (owner != null) {
            retainRx.as(RxUtils.autoDisposeOnDestroy(owner)).subscribeWith(observer);
        } else {
            retainRx.subscribeWith(observer);
        }
    }

    @SuppressLint("CheckResult")
    public void loadOposFromCache(String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        loadOposFromCache(null, pageName, resultCall, standUniqueNames);
    }

    /**
     * 从缓存中获取运营位数据
     */
    @SuppressLint("CheckResult")
    public void loadOposFromCache(LifecycleOwner owner, String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        // Reads only the cache and passes its one result to the callback.
        Observable<DataResult<List<OposDozenDataResponse>>> rxStream = loadOposFromCache(pageName, standUniqueNames).compose(RxUtils.computationToMain());
        Consumer<DataResult<List<OposDozenDataResponse>>> onResult = result -> {
            if (resultCall != null) {
                resultCall.onResult(result);
            }
        };
        if (owner != null) {
            rxStream.as(RxUtils.autoDisposeOnDestroy(owner)).subscribe(onResult);
        } else {
            rxStream.subscribe(onResult);
        }
    }

    @SuppressLint("CheckResult")
    public void loadOposFromNetwork(String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        loadOposFromNetwork(null, pageName, resultCall, standUniqueNames);
    }

    /**
     * 从网络获取运营位数据
     */
    @SuppressLint("CheckResult")
    public void loadOposFromNetwork(LifecycleOwner owner, String pageName, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        // Runs only the network request and passes its one result, success or failure, to the
        // callback.
        Observable<DataResult<List<OposDozenDataResponse>>> stream = loadOposFromNetwork(pageName, standUniqueNames).compose(RxUtils.computationToMain());
        Consumer<DataResult<List<OposDozenDataResponse>>> onResult = result -> {
            if (resultCall != null) {
                resultCall.onResult(result);
            }
        };
        if (owner != null) {
            stream.as(RxUtils.autoDisposeOnDestroy(owner)).subscribe(onResult);
        } else {
            stream.subscribe(onResult);
        }
    }

    /**
     * 从网络获取运营位数据, 需要时先回调一次本地缓存数据
     */
    @SuppressLint("CheckResult")
    public void loadOposInDozen(LifecycleOwner owner, String pageName, boolean withCache, DataResult.Callback<List<OposDozenDataResponse>> resultCall, String... standUniqueNames) {
        // The cache and network loads are two separate subscriptions that nothing here orders.
        // When withCache is true, the callback can run twice, in either order; callers can tell
        // the results apart by each result's state.
        if (withCache) {
            loadOposFromCache(owner, pageName, resultCall, standUniqueNames);
        }
        loadOposFromNetwork(owner, pageName, resultCall, standUniqueNames);
    }


    /**
     * Emits one result that holds one entry per requested name, in the order the names were given.
     * For example, for names A and B with only A cached, it yields A (dataType 2) followed by an
     * empty placeholder for B (dataType 0). If getDataCache returns null, the list is empty.
     */
    private Observable<DataResult<List<OposDozenDataResponse>>> loadOposFromCache(String pageName, String... standUniqueNames) {
        return Observable.create(emitter -> {
            ACache cache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
            List<OposDozenDataResponse> result = new ArrayList<>();
            if (cache != null) {
                for (String standUniqueName : standUniqueNames) {
                    OposDozenDataResponse listObject = null;
                    try {
                        // A missing key yields null. An exception, such as a failed cast when
                        // another type is stored under this key, is swallowed, and the placeholder
                        // below is added instead.
                        listObject = (OposDozenDataResponse) cache.getAsObject(standUniqueName);
                        if (listObject != null) {
                            // The value 2 equals DataType.type_local_cache and marks the entry as
                            // served from the cache.
                            listObject.dataType = 2;
                            if (CollectionUtils.isListNotEmpty(listObject.data)) {
                                for (XnOpOposInfo info : listObject.data) {
                                    if (info != null) {
                                        // The cached object carries the page name of the request
                                        // that stored it, so the page name is overwritten with the
                                        // current caller's.
                                        info.setPageName(pageName);
                                    }

                                }
                            }
                            result.add(listObject);
                        }
                    } catch (Exception e) {
                        // 缓存读取失败时, 下面补一个空数据
                    }
                    if (listObject == null) {
                        OposDozenDataResponse emptyData = new OposDozenDataResponse();
                        emptyData.standUniqueName = standUniqueName;
                        emptyData.data = new ArrayList<>();  //空数据
                        emptyData.dataType = OposDozenDataResponse.DataType.type_empty;
                        result.add(emptyData);
                    }
                }
            }
            if (emitter != null && !emitter.isDisposed()) {
                // This stream always emits exactly one result and then completes, unless it was
                // disposed first.
                emitter.onNext(new DataResult<>(result, ResultState.create(true, 3)));
                emitter.onComplete();
            }
        });
    }

    /**
     * @param standUniqueNames 要请求数据的标准位名
     * @return 请求得到的列表数据
     */
    private Observable<DataResult<List<OposDozenDataResponse>>> loadOposFromNetwork(String pageName, String... standUniqueNames) {
        // The request sends every name in a single query through createInDozen, which comma-joins
        // them. The stream emits exactly once, from either onFailure or onTransformResult.
        return Observable.create(emitter -> {
            XnOpInfoRequestHeadersUtils
                    .createInDozen(standUniqueNames)
                    .addCanOkHttpQueryParameters(CanOkHttp.getInstance())
                    .url(ApiUrls.getOpsUrl("oc/opos/standList"))
                    .setCacheType(0)
                    .get().setCallBack(new BaseJsonCallBack<BaseResult<List<OposDozenDataResponse>>, List<OposDozenDataResponse>>() {
                        @Override
                        public List<OposDozenDataResponse> transformResult(BaseResult<List<OposDozenDataResponse>> stringBaseResult) {
                            if (stringBaseResult != null) {
                                // transformResult runs before onTransformResult, which receives
                                // this list and emits it.
                                List<OposDozenDataResponse> transformResult = stringBaseResult.data;
                                if (CollectionUtils.isListNotEmpty(transformResult)) {
                                    //需要额外追加字段 standUniqueName
                                    for (OposDozenDataResponse rsp : transformResult) {
                                        if (rsp == null) {
                                            continue;
                                        }

                                        if (CollectionUtils.isListNotEmpty(rsp.data)) {
                                            for (XnOpOposInfo info : rsp.data) {
                                                // The server items do not carry their slot name, so
                                                // each item takes it from its parent response;
                                                // getOposDozenDataResponse and the cache path depend
                                                // on these stamped names.
                                                info.setStandUniqueName(rsp.standUniqueName);
                                                info.setPageName(pageName);
                                            }
                                        }
                                        // The response is stored under its slot name, the same key
                                        // that the cache stream reads back, so later cache loads
                                        // find it by the requested name.
                                        ComicUtils.putCacheAsync(rsp.standUniqueName, rsp);    //缓存到本地
                                    }
                                }

                                return transformResult;
                            }
                            // If the whole body is null, null is returned and handed on as the
                            // data.
                            return null;
                        }

                        // Results are emitted only from onTransformResult and onFailure, so this
                        // method is intentionally empty.
                        @Override
                        public void onSuccess(BaseResult<List<OposDozenDataResponse>> listBaseResult) {

                        }

                        @Override
                        public void onFailure(int type, int code, String message) {
                            if (emitter != null && !emitter.isDisposed()) {
                                // Failure still emits a network result, with null data, so
                                // loadOposData receives its two results and falls back to the
                                // cache data.
                                emitter.onNext(new DataResult<>(null, ResultState.create(false, OposDozenDataResponse.DataType.type_net_work)));
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onTransformResult(List<OposDozenDataResponse> result) {
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onNext(new DataResult<>(result, ResultState.create(true, OposDozenDataResponse.DataType.type_net_work)));
                                emitter.onComplete();
                            }
                        }

                    });

        });

    }


    /**
     * Returns the first non-null response whose slot name matches, or null for an empty list or
     * when no name matches. It changes the matched items in place: each item gets the promotion
     * show type, and items of the two VIP comic slots also get the UI slot id and name. Calling it
     * again only writes the same values again.
     */
    public static OposDozenDataResponse getOposDozenDataResponse(String standUniqueName, List<OposDozenDataResponse> data) {
        if (CollectionUtils.isListEmpty(data)) {
            return null;
        }
        OposDozenDataResponse res = null;
        for (OposDozenDataResponse single : data) {
            if (single == null) {
                continue;
            }

            if (TextUtils.equals(standUniqueName, single.standUniqueName)) {
                res = single;
                break;
            }
        }

        if (res != null && CollectionUtils.isListNotEmpty(res.data)) {
            for (XnOpOposInfo info : res.data) {
                if (info == null) {
                    continue;
                }
                info.setPromotionShowType("运营推广曝光");

                if ("VipFreeComics".equals(standUniqueName) ||
                        "VipDiscountComics".equals(standUniqueName)) {
                    info.setUi_pos_id("comic_opos_item");
                    info.setUi_pos_name("漫画运营位");
                }
            }
        }

        return res;
    }

    /**
     * A response counts as valid only when it is non-null and has at least one item.
     */
    public static boolean validOpos(OposDozenDataResponse response) {
        return response != null && CollectionUtils.isListNotEmpty(response.data);
    }

}
