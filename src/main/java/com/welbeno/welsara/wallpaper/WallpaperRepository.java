/*
 * Wraps the wallpaper HTTP endpoints behind one shared singleton, and hands each result to a
 * caller's SimpleResultCallback as either onSuccess or onFail. The home screen runs two cold
 * RxJava observables, banner and stream, zipped into one HomeWallpaperResponse, and keeps the last
 * good result in the app's ACache for loadHomeFromCache to read back. The other calls use
 * CanOkHttp callbacks directly and share the same path: a status check, a fallback to a localized
 * error message, and extra fields written onto the beans before the callback sees them. Purchases,
 * deletes and collects post an EventRefreshWallpaper on the default EventBus when they succeed.
 * Loading all paid wallpapers also dispatches MSG_PAID_WALLPAPERS_LOADED through the inherited
 * MessageCenter.
 */
package com.welbeno.welsara.wallpaper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventRefreshWallpaper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperStreamResponse;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperDetailsBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayResultBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperResultBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageCenter;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;

/**
 * Extends MessageCenter so that getAllPaidWallpapers can broadcast its result through the
 * inherited dispatch to listeners other than the direct callback.
 */
public class WallpaperRepository extends MessageCenter {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built instance.
     */
    private static volatile WallpaperRepository instance;
    /**
     * Key in the ComicUtils data cache. loadHomeWallpapers writes the combined home response under
     * it after each success, and loadHomeFromCache reads it back.
     */
    public static final String HOME_WALLPAPER_CACHE_KEY ="home_wallpaper_tab_init_cache" ;
    /**
     * Message id passed to dispatch by getAllPaidWallpapers. Its payload is an Object array with
     * one element, the paid wallpaper list, which may be null.
     */
    public static final int MSG_PAID_WALLPAPERS_LOADED =1 ;

    /**
     * The observable is cold: the GET runs only when someone subscribes, on a fresh thread from
     * Schedulers.newThread. It emits at most one value and never calls onComplete, which is enough
     * for the zip in loadHomeWallpapers because zip pairs the first value from each source.
     */
    private Observable<HomeWallpaperBannerResponse> loadBanner() {
        return Observable.create(new ObservableOnSubscribe<HomeWallpaperBannerResponse>() {
            @Override
            public void subscribe(ObservableEmitter<HomeWallpaperBannerResponse> emitter) throws Exception {
                CanOkHttp.getInstance()
                        .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/get_banner"))
                        .setCacheType(0)
                        .setMaxRetry(3)
                        .get()
                        .setCallBack(new JsonCallBack<BaseResult<HomeWallpaperBannerResponse>>() {
                            @Override
                            public void onFailure(int what, int code, String error) {
                                // An error sent through a disposed emitter goes to RxJava's global
                                // error handler instead of a subscriber, so the check keeps a
                                // cancelled request from surfacing there.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onSuccess(BaseResult<HomeWallpaperBannerResponse> success) {
                                if (success.isOk()) {
                                    if(success.getData()!=null){
                                        // A missing or empty section type gets a fixed default
                                        // label, so that code reading the banner section always
                                        // finds one.
                                        if(success.getData().getSection_type() == null||success.getData().getSection_type().equals("")){
                                            success.getData().setSection_type("banner");
                                        }
                                    }
                                    // RxJava 2 rejects null in onNext with a NullPointerException.
                                    // When the call succeeds but carries no data, an empty
                                    // response object is sent in its place.
                                    emitter.onNext(success.getData() != null ? success.getData() : new HomeWallpaperBannerResponse());
                                } else if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Same pattern as loadBanner, with page_num and page_size added as query parameters. It also
     * runs on its own new thread, so in the zip both requests are in flight at once.
     */
    private Observable<HomeWallpaperStreamResponse> loadStream(final int pageNum, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<HomeWallpaperStreamResponse>() {
            @Override
            public void subscribe(ObservableEmitter<HomeWallpaperStreamResponse> emitter) throws Exception {
                CanOkHttp.getInstance()
                        .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/get_wallpaper_stream"))
                        .add("page_num", pageNum)
                        .add("page_size", pageSize)
                        .setCacheType(0)
                        .setMaxRetry(3)
                        .get()
                        .setCallBack(new JsonCallBack<BaseResult<HomeWallpaperStreamResponse>>() {
                            @Override
                            public void onFailure(int what, int code, String error) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onSuccess(BaseResult<HomeWallpaperStreamResponse> success) {
                                if (success.isOk()) {
                                    if(success.getData()!=null){
                                        if(success.getData().getSection_type() == null||success.getData().getSection_type().equals("")){
                                            // The stream section defaults to its own fixed label
                                            // when the server leaves the type null or empty.
                                            success.getData().setSection_type("壁纸");
                                        }
                                    }
                                    emitter.onNext(success.getData() != null ? success.getData() : new HomeWallpaperStreamResponse());
                                } else if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread());
    }
    /**
     * Detail responses nest wallpapers in groups, and each group's list is numbered on its own.
     * With groups of 3 and 2 wallpapers, locationPosition runs 1,2,3 and then 1,2, all tagged with
     * the same section fields. Groups with null or empty lists are skipped.
     */
    private void fillDetailWallpapers(WallpaperResultBean section, List<WallpaperDetailsBean> detailBeans) {
        if (section == null || !CollectionUtils.isListNotEmpty(detailBeans)) {
            return;
        }
        for (WallpaperDetailsBean detailsBean : detailBeans) {
            if (CollectionUtils.isListNotEmpty(detailsBean.wallpapers)) {
                applySectionInfoToList(section, detailsBean.wallpapers);
            }
        }
    }

    /**
     * Copies the section's id, name and order onto one wallpaper and sets a 1-based position from
     * the 0-based index. sectionType falls back to sectionName when the section has no type, so a
     * section named X with an empty type yields sectionType X.
     */
    private void applySectionInfo(WallpaperResultBean section, int index, WallpaperBean wallpaper) {
        if (section == null || wallpaper == null) {
            return;
        }
        wallpaper.sectionId = section.sectionId;
        wallpaper.sectionName = section.sectionName;
        wallpaper.sectionOrder = section.sectionOrder;
        wallpaper.locationPosition = index + 1;
        wallpaper.sectionType = TextUtils.isEmpty(section.sectionType) ? section.sectionName : section.sectionType;
    }

    /**
     * Numbers a flat list from its own start. The wallpaper at index 0 gets locationPosition 1,
     * and null elements are passed on and ignored by applySectionInfo.
     */
    private void applySectionInfoToList(WallpaperResultBean section, List<WallpaperBean> wallpapers) {
        if (section == null || !CollectionUtils.isListNotEmpty(wallpapers)) {
            return;
        }
        for (int i = 0; i < wallpapers.size(); i++) {
            applySectionInfo(section, i, wallpapers.get(i));
        }
    }


    //    获取实例
    public static WallpaperRepository getInstance() {
        // The first unlocked check skips synchronization once the instance exists. The second
        // check, under the class lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (WallpaperRepository.class) {
                if (instance == null) {
                    instance = new WallpaperRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取已购（已解锁）壁纸列表
     */
    public void getPaidWallpapers(String tag, int page, int size, SimpleResultCallback<List<WallpaperPayBean>> callback) {
        // Lists the wallpapers the user has paid for, with up to three retries and the caller's
        // tag attached to the request.
        CanOkHttp canOkHttp = CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/get_paid"))
                .setMaxRetry(3)
                .get();
        // Paging is sent only when both values are positive. page 2 with size 20 adds both
        // parameters, while page 0 or size 0 sends the request with neither.
        if (page > 0 && size > 0) {
            canOkHttp.add("page", page);
            canOkHttp.add("size", size);
        }
        canOkHttp.setCallBack(new JsonCallBack<BaseResult<WallpaperPayResultBean>>() {

            @Override
            public void onFailure(int what, int code, String error) {
                super.onFailure(what, code, error);
                if (callback != null) {
                    // When `what` equals 2 the failure carries the localized network error text.
                    // Every other failure carries an empty message.
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onSuccess(BaseResult<WallpaperPayResultBean> success) {
                // With no callback the reply is ignored, so the list is neither numbered nor
                // delivered.
                if (callback == null) {
                    return;
                }
                String msg = null;
                // Success here means status 0 checked directly, not BaseResult.isOk as in the home
                // loaders. A null result object also goes to the failure branch.
                if (success != null && success.status == 0) {
                    if (success.getData() != null) {
                        // Positions are written onto the beans before the callback sees the list.
                        // A null data object, or data with a null list, reaches onSuccess as null
                        // rather than as an empty list.
                        setPaidLocationPositions(success.getData().wallpapers);
                    }
                    callback.onSuccess(success.getData() != null ? success.getData().wallpapers : null);
                } else {
                    // Uses the server's message when it has one, otherwise the localized network
                    // error text, so onFail always gets a non-empty message.
                    msg = success != null ? success.msg : null;
                    if (TextUtils.isEmpty(msg)) {
                        msg = App.getInstance().getString(R.string.msg_network_error);
                    }
                    callback.onFail(new Throwable(msg));
                }
            }
        });
    }

    /**
     * Numbers each paid wallpaper by its 1-based place in the list. A null entry keeps its slot,
     * so [a, null, b] gives a=1 and b=3. Null or empty lists are left alone.
     */
    void setPaidLocationPositions(List<WallpaperPayBean> wallpapers) {
        if (!CollectionUtils.isListNotEmpty(wallpapers)) {
            return;
        }
        for (int index = 0; index < wallpapers.size(); index++) {
            WallpaperPayBean wallpaper = wallpapers.get(index);
            if (wallpaper != null) {
                wallpaper.locationPosition = index + 1;
            }
        }
    }

    /**
     * 获取壁纸首页缓存
     */
    public void loadHomeFromCache(final String tag, final SimpleResultCallback<HomeWallpaperResponse> callback) {
        // Reads the last cached home response. No network is involved: a cache miss becomes
        // onError with a bare Throwable, which the caller receives through onFail. The RxUtils
        // computationToMain transformer decides which threads the read and the callback run on.
        Observable.create(new ObservableOnSubscribe<HomeWallpaperResponse>() {
            @Override
            public void subscribe(ObservableEmitter<HomeWallpaperResponse> emitter) {
                try {
                    HomeWallpaperResponse cache = null;
                    ACache dataCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                    if (dataCache != null) {
                        // The cached entry is cast to HomeWallpaperResponse. An entry of another
                        // type throws ClassCastException, which the catch below passes to onError.
                        cache = (HomeWallpaperResponse) dataCache.getAsObject(HOME_WALLPAPER_CACHE_KEY);
                    }

                    // If the caller disposed while the cache was being read, nothing is emitted,
                    // so neither callback method runs.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (cache != null) {
                        emitter.onNext(cache);
                    } else {
                        emitter.onError(new Throwable());
                    }
                    // After onError the emitter is already terminated, so this onComplete has an
                    // effect only on the cache-hit path.
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    // Covers failures anywhere in the block, including getDataCache and the cache
                    // read itself, so they arrive as onFail rather than as crashes.
                    emitter.onError(throwable);
                }
            }
        })
                .compose(RxUtils.computationToMain())
                .subscribe(new Observer<HomeWallpaperResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is stored under the caller's tag in RxUtils, alongside
                        // the tag the network requests use.
                        if (!d.isDisposed()) {
                            RxUtils.addDisposable(tag, d);
                        }
                    }

                    @Override
                    public void onNext(HomeWallpaperResponse wallpapers) {
                        if (callback != null) {
                            callback.onSuccess(wallpapers);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * 获取首页banner+stream数据
     */
    public void loadHomeWallpapers(final String tag, int pageNunm, int pageSize, final SimpleResultCallback<HomeWallpaperResponse> callback) {
        // zip emits one combined response once both the stream and the banner have produced a
        // value. If either request fails, the whole load fails once through onFail. No scheduler
        // switch is applied, so the callback runs on whichever thread delivers the later of the
        // two results.
        Observable.zip(loadStream(pageNunm, pageSize), loadBanner(), new io.reactivex.functions.BiFunction<HomeWallpaperStreamResponse, HomeWallpaperBannerResponse, HomeWallpaperResponse>() {
            @Override
            public HomeWallpaperResponse apply(HomeWallpaperStreamResponse homeWallpaperStreamResponse, HomeWallpaperBannerResponse homeWallpaperBannerResponse) throws Exception {
                // The combined response always holds one banner part and one stream part, exactly
                // as received; a part the server sent no data for is an empty one.
                HomeWallpaperResponse response = new HomeWallpaperResponse();
                response.mHomeWallpaperBannerResponse = homeWallpaperBannerResponse;
                response.mHomeWallpaperStreamResponse = homeWallpaperStreamResponse;
                return response;
            }
        }).subscribe(new Observer<HomeWallpaperResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    RxUtils.addDisposable(tag, d);
                }

            }

            @Override
            public void onNext(HomeWallpaperResponse value) {
                // The callback runs first, and the cache write follows on the same thread. Only a
                // fully successful pair of requests replaces the cached home response; a failure
                // leaves the previous cache in place.
                callback.onSuccess(value);
                ACache dataCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                if (dataCache != null) {
                    dataCache.put(HOME_WALLPAPER_CACHE_KEY, value);
                }
            }

            @Override
            public void onError(Throwable message) {
                // Receives the first error from either source. For a failed request or a non-ok
                // status this is a bare Throwable without a message.
                callback.onFail(message);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取首页图片流数据
     */
    public void loadStreamPage(final String tag, int pageNunm, int pageSize, final SimpleResultCallback<HomeWallpaperStreamResponse> callback) {
        // Fetches only the stream part, as used for later pages. Unlike loadHomeWallpapers it
        // neither touches the banner nor writes the cache.
        loadStream(pageNunm, pageSize).subscribe(new Observer<HomeWallpaperStreamResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    RxUtils.addDisposable(tag, d);
                }

            }

            @Override
            public void onNext(HomeWallpaperStreamResponse value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable message) {
                callback.onFail(message);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 购买壁纸
     */
    public void purchaseWallpaper(String tag, Long wallpaper_ids, SourcePageInfo sourcePageInfo, SimpleResultCallback<Boolean> callback) {
        // Wraps the single id in a one-element list so that single and multiple purchases share
        // one request path.
        List<Long> wallpaperIds = new ArrayList<>();
        wallpaperIds.add(wallpaper_ids);
        purchaseWallpapers(tag, wallpaperIds, sourcePageInfo, callback);
    }

    /**
     * 购买/批量购买壁纸
     */
    public void purchaseWallpapers(String tag, List<Long> wallpaperIds, SourcePageInfo sourcePageInfo, SimpleResultCallback<Boolean> callback) {
        // Always sends is_batch as 0. Only direct callers of postPurchase can mark a request as a
        // batch unlock.
        postPurchase(tag, wallpaperIds, false, sourcePageInfo, callback);
    }

    public void postPurchase(String tag, List<Long> wallpaperIds, boolean isBatchUnlock, SourcePageInfo sourcePageInfo, SimpleResultCallback<Boolean> callback) {
        // A null or empty id list returns without a request and without calling the callback, so a
        // caller waiting on it is never answered.
        if (wallpaperIds == null || wallpaperIds.isEmpty()) {
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        for (int i = 0; i < wallpaperIds.size(); i++) {
            // Each id is added under the same repeated key through addRepeat, so ids [5, 7] become
            // two wallpaper_ids parameters with the values "5" and "7".
            canOkHttp.addRepeat(new StringBuffer("wallpaper_ids").toString(), wallpaperIds.get(i) + "");
        }
        // The source page fields are all optional. The string ids are sent only when non-empty,
        // and module_position only when it is greater than zero.
        if (sourcePageInfo != null) {
            if (!TextUtils.isEmpty(sourcePageInfo.getSourceComicId())) {
                canOkHttp.add("source_comic_id", sourcePageInfo.getSourceComicId());
            }
            if (!TextUtils.isEmpty(sourcePageInfo.getSourceChapterId())) {
                canOkHttp.add("source_chapter_id", sourcePageInfo.getSourceChapterId());
            }
            if (!TextUtils.isEmpty(sourcePageInfo.getTemplateId())) {
                canOkHttp.add("template_id", sourcePageInfo.getTemplateId());
            }
            if (!TextUtils.isEmpty(sourcePageInfo.getModuleId())) {
                canOkHttp.add("module_id", sourcePageInfo.getModuleId());
            }
            if (sourcePageInfo.getModulePosition() > 0) {
                canOkHttp.add("module_position", sourcePageInfo.getModulePosition());
            }
        }
        canOkHttp.add("is_batch", isBatchUnlock ? 1 : 0);
        // Sent as a POST without retries. Retrying could repeat the purchase, whereas the read
        // endpoints above allow up to three attempts.
        canOkHttp.setTag(tag).setCacheType(0).url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/purchase")).post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onFailure(int what, int code, String error) {
                super.onFailure(what, code, error);
                if (callback != null) {
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onSuccess(BaseResult<Object> success) {
                String msg = null;
                if (success != null && success.status == 0) {
                    // 购买/批量购买成功
                    EventBus.getDefault().post(new EventRefreshWallpaper(0, 2, wallpaperIds));
                    // After a purchase the login helper is asked to fetch the user's info again.
                    // The null and -1 arguments are passed exactly as they stand.
                    SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(null, -1, null);
                    if (callback != null) {
                        callback.onSuccess(Boolean.TRUE);
                    }
                } else {
                    // 购买/批量购买失败
                    if (callback != null) {
                        // The failure message is built only when a callback exists. It falls back
                        // to the localized network error text when the server gives none.
                        msg = success != null ? success.msg : null;
                        if (TextUtils.isEmpty(msg)) {
                            msg = App.getInstance().getString(R.string.msg_network_error);
                        }
                        callback.onFail(new Throwable(msg));
                    }
                }
            }
        });
    }


    /**
     * 删除已解锁壁纸
     */
    public void deleteWallpapers(final String tag, final List<Long> wallpaperIds, final SimpleResultCallback<Boolean> callback) {
        // Removes unlocked wallpapers using the same repeated wallpaper_ids encoding as
        // postPurchase. An empty or null list also returns here without any callback.
        if (wallpaperIds == null || wallpaperIds.isEmpty()) {
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        for (int i = 0; i < wallpaperIds.size(); i++) {
            canOkHttp.addRepeat(new StringBuffer("wallpaper_ids").toString(), wallpaperIds.get(i) + "");
        }
        canOkHttp.setTag(tag).setCacheType(0).url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/delete")).post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onFailure(int what, int code, String error) {
                super.onFailure(what, code, error);
                if (callback != null) {
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onSuccess(BaseResult<Object> success) {
                String msg = null;
                if (success != null && success.status == 0) {
                    // 删除已解锁壁纸成功
                    EventBus.getDefault().post(new EventRefreshWallpaper(1, 1, wallpaperIds));
                    if (callback != null) {
                        callback.onSuccess(Boolean.TRUE);
                    }
                } else {
                    // 删除已解锁壁纸失败
                    if (callback != null) {
                        msg = success != null ? success.msg : null;
                        if (TextUtils.isEmpty(msg)) {
                            msg = App.getInstance().getString(R.string.msg_network_error);
                        }
                        callback.onFail(new Throwable(msg));
                    }
                }
            }
        });
    }
    /**
     * 删除已保存壁纸
     */
    public void deleteWallpaperList(final String tag, final List<Long> wallpaper_list_ids, final SimpleResultCallback<Boolean> callback) {
        // Deletes saved wallpaper lists through the v1 endpoint. It parses the raw reply with
        // ComicUtils.parseResultBean instead of a typed BaseResult, and reports failures with the
        // generic operation-failed text instead of the server message.
        if (wallpaper_list_ids == null || wallpaper_list_ids.isEmpty()) {
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        for (int i = 0; i < wallpaper_list_ids.size(); i++) {
            canOkHttp.addRepeat(new StringBuffer("wallpaper_list_ids").toString(), wallpaper_list_ids.get(i) + "");
        }
        canOkHttp.setTag(tag).setCacheType(0).url(ApiUrls.buildSecureUrl("wallpaper_api/v1/delete")).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int what, int code, String error) {
                if (callback != null) {
                    // Unlike the v2 calls, a failure where `what` is not 2 still gets a readable
                    // message, the generic operation-failed text.
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : App.getInstance().getString(R.string.opr_failed)));
                }
            }

            @Override
            public void onResponse(Object success) {
                // A reply that cannot be parsed gives a null result and is reported the same way
                // as a non-zero status.
                ResultBean result = ComicUtils.parseResultBean(success);
                if (result != null) {
                    if (result.status == 0) {
                        // 删除已保存壁纸成功
                        EventBus.getDefault().post(new EventRefreshWallpaper(1, wallpaper_list_ids));
                        if (callback != null) {
                            callback.onSuccess(Boolean.TRUE);
                        }
                    } else {
                        // 删除已保存壁纸失败
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.opr_failed)));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.opr_failed)));
                    }
                }
            }
        });
    }

    /**
     * 收藏壁纸
     */
    public void collectWallpaper(String tag, final long wallpaper_id, SimpleResultCallback<Boolean> callback) {
        // Collects a single wallpaper by id with a GET. On success the event carries that single
        // id rather than a list.
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .add("wallpaper_id", wallpaper_id)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/collect")).get().setCallBack(new JsonCallBack<BaseResult<Object>>() {
            @Override
            public void onFailure(int what, int code, String error) {
                super.onFailure(what, code, error);
                if (callback != null) {
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onSuccess(BaseResult<Object> success) {
                String msg = null;
                if (success != null && success.status == 0) {
                    // 收藏壁纸成功
                    EventBus.getDefault().post(new EventRefreshWallpaper(0, 1, wallpaper_id));
                    if (callback != null) {
                        callback.onSuccess(Boolean.TRUE);
                    }
                } else {
                    // 收藏壁纸失败
                    if (callback != null) {
                        msg = success != null ? success.msg : null;
                        if (TextUtils.isEmpty(msg)) {
                            msg = App.getInstance().getString(R.string.msg_network_error);
                        }
                        callback.onFail(new Throwable(msg));
                    }
                }
            }
        });
    }
    /**
     * 收藏壁纸列表
     */
    public void collectWallpaperList(String tag, long wallpaper_list_id, SimpleResultCallback<Boolean> callback) {
        // Collects a whole wallpaper list through the v1 endpoint as a POST. A non-zero status
        // uses the server's message when it has one, unlike deleteWallpaperList.
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .add("wallpaper_list_id", wallpaper_list_id)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/collect")).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int what, int code, String error) {
                if (callback != null) {
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onResponse(Object success) {
                // parseResultBean turns the untyped reply into a ResultBean. A null return means
                // the reply could not be read and is reported as a network error.
                ResultBean result = ComicUtils.parseResultBean(success);
                if (result != null) {
                    if (result.status == 0) {
                        // 收藏壁纸列表（保存壁纸列表）成功
                        EventBus.getDefault().post(new EventRefreshWallpaper(0, wallpaper_list_id));
                        if (callback != null) {
                            callback.onSuccess(Boolean.TRUE);
                        }
                    } else {
                        // 收藏壁纸列表失败
                        if (callback != null) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                    }
                }
            }

        });
    }

    /**
     * 获取指定漫画章节的全部付费壁纸
     */
    public void getAllPaidWallpapers(String tag, String comic_id, String chapter_id, SimpleResultCallback<List<WallpaperPayBean>> callback) {
        // Comic and chapter ids arrive as strings and are sent as longs through
        // StringUtils.parseLongOrDefault with a default of 0L. A missing or unparsable id is
        // therefore sent as 0 instead of failing locally.
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/get_all"))
                .setMaxRetry(3)
                .add("comic_id", StringUtils.parseLongOrDefault(comic_id, 0L))
                .add("chapter_id", StringUtils.parseLongOrDefault(chapter_id, 0L))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<WallpaperPayResultBean>>() {

                    @Override
                    public void onFailure(int what, int code, String error) {
                        super.onFailure(what, code, error);
                        if (callback != null) {
                            callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<WallpaperPayResultBean> success) {
                        if (callback == null) {
                            return;
                        }
                        String msg = null;
                        if (success != null && success.status == 0) {
                            if (success.getData() != null) {
                                setPaidLocationPositions(success.getData().wallpapers);
                            }
                            callback.onSuccess(success.getData() != null ? success.getData().wallpapers : null);
                            // The broadcast happens only on success and only after the callback,
                            // because the method returns early when no callback is given.
                            // Listeners receive a one-element array holding the same list the
                            // callback got.
                            dispatch(MSG_PAID_WALLPAPERS_LOADED, new Object[]{success.getData() != null ? success.getData().wallpapers : null});
                        } else {
                            msg = success != null ? success.msg : null;
                            if (TextUtils.isEmpty(msg)) {
                                msg = App.getInstance().getString(R.string.msg_network_error);
                            }
                            callback.onFail(new Throwable(msg));
                        }
                    }
                });
    }

    /**
     * 云端已收藏/保存壁纸列表
     */
    public void getCollectedPaidWallpapers(String tag, int page, int size, SimpleResultCallback<List<WallpaperPayBean>> callback) {
        // Same request and reply handling as getPaidWallpapers, aimed at the collected endpoint.
        // Paging again applies only when page and size are both positive.
        CanOkHttp canOkHttp = CanOkHttp.getInstance().setTag(tag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/get_collect"))
                .setMaxRetry(3)
                .get();
        if (page > 0 && size > 0) {
            canOkHttp.add("page", page);
            canOkHttp.add("size", size);
        }
        canOkHttp.setCallBack(new JsonCallBack<BaseResult<WallpaperPayResultBean>>() {

            @Override
            public void onFailure(int what, int code, String error) {
                super.onFailure(what, code, error);
                if (callback != null) {
                    callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onSuccess(BaseResult<WallpaperPayResultBean> success) {
                if (callback == null) {
                    return;
                }
                String msg = null;
                if (success != null && success.status == 0) {
                    if (success.getData() != null) {
                        setPaidLocationPositions(success.getData().wallpapers);
                    }
                    callback.onSuccess(success.getData() != null ? success.getData().wallpapers : null);
                } else {
                    msg = success != null ? success.msg : null;
                    if (TextUtils.isEmpty(msg)) {
                        msg = App.getInstance().getString(R.string.msg_network_error);
                    }
                    callback.onFail(new Throwable(msg));
                }
            }
        });
    }

    /**
     * Loads the daily section as one WallpaperResultBean, with no retry setting, and passes on its
     * flattened wallpaper list.
     */
    public void loadDailySection(final String tag, SimpleResultCallback<List<WallpaperBean>> callback) {
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/get_daily_section"))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<WallpaperResultBean>>() {
                    @Override
                    public void onFailure(int what, int code, String error) {
                        super.onFailure(what, code, error);
                        if (callback != null) {
                            callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<WallpaperResultBean> success) {
                        if (callback == null) {
                            return;
                        }
                        if (success != null) {
                            if (success.isOk()) {
                                if (success.getData() != null) {
                                    // The order is forced to 1 before the section info is copied,
                                    // so every daily wallpaper carries sectionOrder 1 whatever the
                                    // server sent.
                                    success.getData().sectionOrder = 1;
                                    applySectionInfoToList(success.getData(), success.getData().wallpaperBeanList);
                                    callback.onSuccess(success.getData().wallpaperBeanList);
                                } else {
                                    // An ok reply with no data is delivered as a null list, not as
                                    // a failure.
                                    callback.onSuccess(null);
                                }
                            } else {
                                // A reply that is not ok passes on the server message, or the
                                // network error text when it is empty.
                                callback.onFail(new Throwable(TextUtils.isEmpty(success.msg) ? App.getInstance().getString(R.string.msg_network_error) : success.msg));
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        }
                    }
                });
    }

    /**
     * 获取壁纸详情
     */
    public void loadWallpaperDetails(int page, int size, long listId, String sectionId, String tag, SimpleResultCallback<List<WallpaperDetailsBean>> callback) {
        // Loads one page of a list's details. The section id goes out as the raw string it arrives
        // as, next to numeric paging and list-id parameters.
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/wallpaper_detail"))
                .add("page_num", page)
                .add("page_size", size)
                .add("wallpaper_list_id", listId)
                .add("section_id", sectionId)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int what, int code, String error) {
                        super.onFailure(what, code, error);
                        if (callback != null) {
                            callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                        }
                    }

                    @Override
                    public void onResponse(Object success) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            ResultBean result = ComicUtils.parseResultBean(success);
                            if (result != null) {
                                // Status 2001 is accepted alongside 0, and both take the same
                                // parse-and-deliver path.
                                if (result.status == 0||result.status == 2001) {
                                    // The data part is parsed with fastjson into
                                    // WallpaperResultBean. Its top-level section fields are then
                                    // copied onto every wallpaper in every detail group.
                                    WallpaperResultBean detailResultBean = JSON.parseObject(result.data, WallpaperResultBean.class);
                                    if (detailResultBean != null) {
                                        fillDetailWallpapers(detailResultBean, detailResultBean.wallpaperDetails);
                                        callback.onSuccess(detailResultBean.wallpaperDetails);
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }

                });
    }

    /**
     * 壁纸收藏页保存壁纸列表
     */
    public void loadCollectedList(String tag, SimpleResultCallback<List<WallpaperBean>> callback) {
        // Loads the saved-wallpaper list through the v1 endpoint with up to three retries, using
        // the same parse path as loadWallpaperDetails but accepting only status 0.
        CanOkHttp.getInstance().setTag(tag).setCacheType(0)
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v1/get_collect"))
                .setMaxRetry(3)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int what, int code, String error) {
                        super.onFailure(what, code, error);
                        if (callback != null) {
                            callback.onFail(new Throwable(what == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                        }
                    }

                    @Override
                    public void onResponse(Object success) {
                        if (callback == null) {
                            return;
                        }

                        try {
                            ResultBean result = ComicUtils.parseResultBean(success);
                            if (result != null) {
                                if (result.status == 0) {
                                    WallpaperResultBean collectedResultBean = JSON.parseObject(result.data, WallpaperResultBean.class);
                                    if (collectedResultBean != null) {
                                        // The order is forced to 0 here against 1 for the daily
                                        // section, so wallpapers from the two sources can be told
                                        // apart by sectionOrder.
                                        collectedResultBean.sectionOrder = 0;
                                        applySectionInfoToList(collectedResultBean, collectedResultBean.wallpaperBeanList);
                                        callback.onSuccess(collectedResultBean.wallpaperBeanList);
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    callback.onFail(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_network_error) : result.msg));
                                }
                            } else {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                        }
                    }

                });
    }

    /**
     * The constructor is private, so getInstance is the only way to get the shared repository.
     */
    private WallpaperRepository() {}

}
