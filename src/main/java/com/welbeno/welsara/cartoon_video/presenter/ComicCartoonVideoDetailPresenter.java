/*
 * Drives the cartoon video detail screen by fetching cartoon info, per-chapter unlock info,
 * episode video info and user playback settings, and handing results to the attached activity.
 * loadEpisodeDetail wraps two CanOkHttp callbacks in Observables, runs both on the io scheduler,
 * zips the unlock info into the video info and delivers it on the main thread. The other methods
 * send collection toggles, view stats, play-position logs and chapter unlocks. Each view callback
 * is guarded by isViewAttached because a response can arrive after the view is gone. The presenter
 * is also the ComicBeanWatcher callback, forwarding related-comic updates until onDestroy stops
 * the watcher.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.SingleCartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.UnlockEpisodeResponse;
import com.welbeno.welsara.cartoon_video.bean.reporter.CartoonEpisodeJsonFactory;
import com.welbeno.welsara.event.EventRefreshCartoonVideo;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.model.db.dao.UserCartoonVideoSettingDao;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.bean.StuffClickInfo;
import com.welsara.business.PageIdConfig;
import com.cytatro.utils.PrefsUtils;

import app.api.ApiUrls;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements WatcherCallback so the lazily created ComicBeanWatcher can ask isReady and push
 * updates through update.
 */
public class ComicCartoonVideoDetailPresenter extends IPresenter<ComicCartoonVideoDetailActivity> implements ComicBeanWatcher.WatcherCallback {
    /**
     * Chapter ids whose unlock request is in flight: added before the POST and removed in both the
     * success and the failure callback. A copy-on-write set can be read and changed from different
     * threads without extra locking.
     */
    private final Set<Long> unlockingChapterIds = new CopyOnWriteArraySet<>();
    /**
     * Stays null until bindRelatedComic first runs; onDestroy checks for null before stopping it.
     */
    private ComicBeanWatcher helper;

    public ComicCartoonVideoDetailActivity getActivity() {
        return getView();
    }

    private ComicBeanWatcher getOrCreateHelper() {
        initHelper();
        return helper;
    }

    private void initHelper() {
        if (null == helper) {
            helper = new ComicBeanWatcher(this);
        }
    }

    /**
     * Watches the related comic id; every change reaches the view through update. Repeated calls
     * reuse the same watcher.
     */
    public void bindRelatedComic(ComicCartoonVideoInfo cartoonVideoInfo) {
        getOrCreateHelper().observeComic(cartoonVideoInfo.getAnimRelateComicIdStr());
    }

    /**
     * The request is sent only when the Observable is subscribed, and it is sent again on each new
     * subscription.
     */
    private Observable<ComicCartoonVideoInfo> createVideoInfoObservable(final String cartoonId, final String scrollEpisodeId) {
        return Observable.create(emitter -> fetchVideoInfo(cartoonId, scrollEpisodeId, emitter));
    }

    private Observable<CartoonEpisodeUnlockInfo> createUnlockInfoObservable(String cartoonId) {
        return Observable.create(emitter -> fetchUnlockInfo(cartoonId, emitter));
    }

    /**
     * Never signals an error from the callbacks. On a failure or a non-ok result it emits an empty
     * CartoonEpisodeUnlockInfo, so the zip in loadEpisodeDetail still gets a value and the video
     * info reaches the view even when unlock info cannot be loaded.
     */
    private void fetchUnlockInfo(String cartoonId, ObservableEmitter<CartoonEpisodeUnlockInfo> emitter) throws Exception {
        CanOkHttp.getInstance()
                .add("anim_id", cartoonId)
                .url(ApiUrls.buildSecureUrl("animation/v1/chapter_unlock_info_list"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<SingleCartoonEpisodeUnlockInfo>>>() {
                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                        emitter.onNext(CartoonEpisodeUnlockInfo.newItem());
                    }

                    @Override
                    public void onSuccess(BaseResult<List<SingleCartoonEpisodeUnlockInfo>> t) {
                        if (t.isOk()) {
                            CartoonEpisodeUnlockInfo unlockInfo = CartoonEpisodeUnlockInfo.newItem();
                            unlockInfo.handleAllEpisodeUnlockInfo(t.data);
                            emitter.onNext(unlockInfo);
                        } else {
                            emitter.onNext(CartoonEpisodeUnlockInfo.newItem());
                        }
                    }
                });
    }


    /**
     * doingInThread reworks the parsed result by reversing the episode list and locating the last
     * played episode from lastPlayEpisodeFrom. onSuccess then emits exactly one value and
     * completes, and onFailure turns the failure into onError.
     */
    private void fetchVideoInfo(String cartoonId, final String lastPlayEpisodeFrom, ObservableEmitter<ComicCartoonVideoInfo> emitter) throws Exception {
        CanOkHttp.getInstance().add("anim_id", cartoonId)
                .url(ApiUrls.buildSecureUrl("animation/v1/info"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ComicCartoonVideoInfo>>() {
                    @Override
                    public void doingInThread(BaseResult<ComicCartoonVideoInfo> t) {
                        super.doingInThread(t);
                        if (null == t) {
                            return;
                        }
                        ComicCartoonVideoInfo comicCartoonVideoInfo = t.data;
                        if (comicCartoonVideoInfo == null || comicCartoonVideoInfo.isDataEmpty()) {
                            return;
                        }
                        List<ComicCartoonEpisodeBean> allComicCartoonEpisodeBean = comicCartoonVideoInfo.getAllComicCartoonEpisodeBean();
                        // Reverses the returned episode list in place before the last-played
                        // lookup.
                        Collections.reverse(allComicCartoonEpisodeBean);
                        comicCartoonVideoInfo.findLastPlayEpisode(lastPlayEpisodeFrom);
                    }

                    @Override
                    public void onSuccess(BaseResult<ComicCartoonVideoInfo> t) {
                        if (null == t) {
                            return;
                        }
                        ComicCartoonVideoInfo comicCartoonVideoInfo = t.data;
                        // Once the subscriber is disposed, nothing is emitted.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // A missing payload still emits an empty item rather than an error. Status
                        // 1000 also yields an empty item, with cartoonInfoStatus set to 3 for the
                        // view to inspect.
                        if (null == comicCartoonVideoInfo) {
                            comicCartoonVideoInfo = ComicCartoonVideoInfo.emptyItem();
                        } else if (1000 == t.status) {
                            comicCartoonVideoInfo = ComicCartoonVideoInfo.emptyItem();
                            comicCartoonVideoInfo.cartoonInfoStatus = 3;
                        }
                        emitter.onNext(comicCartoonVideoInfo);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int type, int code, String e) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // The parts are joined without separators: type 1, code 500 and e
                        // "timeout" give "type : 1code : 500e : timeout". The resulting error
                        // makes loadEpisodeDetail deliver null to the view.
                        String errorMsg = "type : " + type + "code : " + code + "e : " + e;
                        emitter.onError(new IllegalArgumentException(errorMsg));
                    }
                });
    }

    /**
     * True until the first loadUserSetting call on this presenter, so the speed reset below runs
     * at most once per presenter instance.
     */
    private boolean firstLoad = true;

    /**
     * Runs on DBThread through loadUserSettings and reads the setting stored for the current uid
     * and this cartoon.
     */
    private UserCartoonVideoSetting loadUserSetting(long cartoonId) {
        final UserCartoonVideoSetting userCartoonVideoSetting = UserCartoonVideoSettingDao.getUserCartoonSettings(UserManager.getInstance().getUid(), cartoonId);
        // On the first load, a stored setting with a non-default speed is reset to normal speed
        if (firstLoad) {
            // Only a setting with a positive id is rewritten; any other setting is returned as
            // read. The reset is both saved and applied to the returned object, so the view sees
            // speed 100 at once.
            if (userCartoonVideoSetting.id > 0 && userCartoonVideoSetting.cartoon_video_play_speed != 100) {
                userCartoonVideoSetting.cartoon_video_play_speed = 100;
                UserCartoonVideoSettingDao.updateNewUserVideoSpeedDB(userCartoonVideoSetting);
            }
            firstLoad = false;
        }
        return userCartoonVideoSetting;
    }

    /**
     * Sends the opposite of the current state: a collected cartoon sends CANCEL, an uncollected
     * one sends CONFIRM. The view changes only when the response status is 0. A failure shows the
     * server text, or a fallback string when that text is empty.
     */
    public void toggleCollect(ComicCartoonVideoInfo cartoonVideoInfo) {
        final boolean collect = !cartoonVideoInfo.isCartoonCollect();
        final String action = collect ? "CONFIRM" : "CANCEL";
        CanOkHttp.getInstance().add("action", action)
                .add("anim_id", cartoonVideoInfo.getCartoonId())
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/collection"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (t.status == 0) {
                            // Event type 1 marks a collection change; reportViewLog posts type 2
                            // after a play log.
                            EventBus.getDefault().post(new EventRefreshCartoonVideo(1));
                            // Only removal shows a toast here; adding a cartoon relies on the view
                            // reacting to onCollectStatusChanged.
                            if (!collect) {
                                ToastHelper.getInstance().showToast(R.string.msg_collection_remove_success);
                            }
                            getView().onCollectStatusChanged(collect);
                        }
                    }

                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                        if (TextUtils.isEmpty(e)) {
                            e = ResourceUtils.getString(R.string.wallpaper_collect_failed);
                        }
                        ToastHelper.getInstance().showToast(e);
                    }
                });
    }

    /**
     * Fetches the playable video info for one episode by its video id and delivers it, or null on
     * failure, to onEpisodeVideoLoaded.
     */
    public void loadVideoInfo(ComicCartoonEpisodeBean episodeBean) {
        CanOkHttp.getInstance()
                .add("video_id", episodeBean.getVideoId())
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/video_info"))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CartoonEpisodeVideoInfo>>() {
                    // Read when the callback is created, so the id matches the requested episode
                    // even if the bean changes before the response arrives.
                    private final String episodeId = episodeBean.getEpisodeIdStr();

                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onEpisodeVideoLoaded(null);
                    }

                    @Override
                    public void onSuccess(BaseResult<CartoonEpisodeVideoInfo> t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        final CartoonEpisodeVideoInfo videoInfo = t.data;
                        // The episode id is copied onto the result; EpisodeVideoInfoCache keys its
                        // entries by this field. A null payload is passed on as null, the same as
                        // a failure.
                        if (null != videoInfo) videoInfo.episode_id = episodeId;
                        getView().onEpisodeVideoLoaded(videoInfo);
                    }
                });
    }

    /**
     * Runs both requests in parallel on io threads. zip pairs the single video-info value with the
     * first unlock-info value. Because the unlock fetch reports failures as an empty item, only a
     * video-info failure reaches onError, which delivers null to the view.
     */
    public void loadEpisodeDetail(final String cartoonId, String lastPlayEpisodeId) {
        Observable<ComicCartoonVideoInfo> comicCartoonVideoInfoObservable = createVideoInfoObservable(cartoonId, lastPlayEpisodeId);
        Observable<CartoonEpisodeUnlockInfo> unlockInfoObservable = createUnlockInfoObservable(cartoonId);
        Observable.zip(comicCartoonVideoInfoObservable.subscribeOn(Schedulers.io()),
                        unlockInfoObservable.subscribeOn(Schedulers.io()),
                        new BiFunction<ComicCartoonVideoInfo, CartoonEpisodeUnlockInfo, ComicCartoonVideoInfo>() {
                            @NonNull
                            @Override
                            public ComicCartoonVideoInfo apply(@NonNull ComicCartoonVideoInfo videoInfo,
                                                               @NonNull CartoonEpisodeUnlockInfo unlockInfo) throws Exception {
                                // Mutates and returns the same video info object, so the view
                                // receives the video info with the unlock state attached.
                                videoInfo.setUnlockInfo(unlockInfo);
                                return videoInfo;
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComicCartoonVideoInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription with the base presenter's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull ComicCartoonVideoInfo comicCartoonVideoInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCartoonInfoLoaded(comicCartoonVideoInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onCartoonInfoLoaded(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refreshes only the unlock info and passes showAutoUnlockDialog unchanged to the view along
     * with the result.
     */
    public void loadUnlockInfo(String cartoonId, boolean showAutoUnlockDialog) {
        Observable<CartoonEpisodeUnlockInfo> unlockInfoObservable = createUnlockInfoObservable(cartoonId);
        unlockInfoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartoonEpisodeUnlockInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull CartoonEpisodeUnlockInfo unlockInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onEpisodeUnlockInfoLoaded(unlockInfo, showAutoUnlockDialog);
                    }

                    // Errors are dropped. The unlock fetch already turns request failures into an
                    // empty item, so this mainly sees exceptions thrown while sending.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a VIEW stat for the cartoon. Neither callback acts on the response.
     */
    public void reportView(String cartoonId) {
        CanOkHttp.getInstance()
                .add("anim_id", cartoonId)
                .add("stat_target", "VIEW")
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/stat"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> t) {
                    }

                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                    }
                });
    }

    /**
     * Sends the chapter id and the tracker's last position text. Only a response with status 0
     * posts the refresh event.
     */
    public void reportViewLog(String cartoonId, ComicCartoonEpisodeBean episodeBean, PlayProgressTracker tracker) {
        CanOkHttp.getInstance()
                .add("anim_id", cartoonId)
                .add("chapter_id", episodeBean.getEpisodeIdStr())
                .add("play_position", tracker.getLastPositionText())
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/view_log"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> t) {
                        if (t.status == 0) {
                            EventBus.getDefault().post(new EventRefreshCartoonVideo(2));
                        }
                    }

                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                    }
                });

    }

    /**
     * One-shot check. The flag defaults to true and is set to false on every call, so only the
     * first call per preference store can return true, and only when the user is logged out. For
     * example, a first call made while logged in returns false, and all later calls also return
     * false even after logout.
     */
    public boolean shouldShowCollectDialog() {
        final boolean isLogin = UserManager.getInstance().isLoggedIn();
        boolean hasShow = PrefsUtils.getInstance().getDefaultBoolean(getView(), "save_cartoon_collect_dialog_show", true);
        PrefsUtils.getInstance().putDefaultBoolean(getView(), "save_cartoon_collect_dialog_show", false);
        return !isLogin && hasShow;
    }

    /**
     * Returns false and sends nothing if this chapter already has an unlock in flight. Otherwise
     * it marks the chapter, queues the POST and returns true at once; the outcome arrives later
     * through handleUnlockResult. The request carries the pay type, an optional screen name with
     * its page id, one chapter_id_list entry per id from the JSON factory, click-trace fields and
     * the trial-watching string.
     */
    public boolean unlockEpisode(String cartoonId, UnlockCartoonEpisodeRequest request, ComicCartoonEpisodeBean cartoonEpisodeBean) {
        final long chapterId = cartoonEpisodeBean.chapter_id;
        if (unlockingChapterIds.contains(chapterId)) {
            return false;
        }
        unlockingChapterIds.add(chapterId);
        CanOkHttp http = CanOkHttp.getInstance()
                .add("anim_id", cartoonId)
                .add("target_type", "CHAPTER")
                .add("pay_type", request.getPayType());
        // An empty screen name leaves out both screen_name and screen_id.
        if (!TextUtils.isEmpty(request.screenName)) {
            http.add("screen_name", request.screenName);
            http.add("screen_id", PageIdConfig.get().getPageId(request.screenName));
        }
        CartoonEpisodeJsonFactory jsonFactory = request.toJsonFactory(cartoonEpisodeBean);
        for (long id : jsonFactory.episodeIdsArray) {
            http.addRepeat("chapter_id_list", String.valueOf(id));
        }
        StuffClickInfo clickInfo = ClickTraceManager.getInstance().getCartoonVideoClickInfo(cartoonId);
        http.add("template_id", clickInfo.getTemplateId())
                .add("module_id", clickInfo.getModuleId())
                .add("module_position", clickInfo.getModulePosition());

        http.add("trial_watching_time_chapter_id_list", jsonFactory.trial_watching_time_str);
        http
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/unlock"))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<UnlockEpisodeResponse>>() {
                    @Override
                    public void onSuccess(BaseResult<UnlockEpisodeResponse> baseResulttData) {
                        // The id is cleared before the attach check, so the chapter can be
                        // unlocked again even after the view has detached.
                        unlockingChapterIds.remove(chapterId);
                        if (!isViewAttached()) {
                            return;
                        }
                        // The response maps to a state as follows. An ok result or status 1 gives
                        // state 1. Status 4014 or 4015 gives state 2. Status 4013 or 3 gives state
                        // 3. Any other status gives state 4, carrying the server msg. For example,
                        // status 4015 gives state 2, and the view's onEpisodeUnlockResult is
                        // called with the request.
                        EpisodeUnlockState unlockState;
                        if (!baseResulttData.isOk()) {
                            if (1 == baseResulttData.status) {
                                unlockState = EpisodeUnlockState.of(baseResulttData.data, 1, "");
                            } else if (isRetryStatus(baseResulttData.status)) {
                                unlockState = EpisodeUnlockState.of(baseResulttData.data, 2, "");
                            } else {
                                unlockState = 4013 == baseResulttData.status
                                        || 3 == baseResulttData.status
                                        ? EpisodeUnlockState.of(baseResulttData.data, 3, "")
                                        : EpisodeUnlockState.of(baseResulttData.data, 4, baseResulttData.msg);
                            }
                        } else {
                            unlockState = EpisodeUnlockState.of(baseResulttData.data, 1, "");

                        }
                        handleUnlockResult(cartoonEpisodeBean, request, unlockState);
                    }

                    @Override
                    public void onFailure(int type, int code, String e) {
                        super.onFailure(type, code, e);
                        unlockingChapterIds.remove(chapterId);
                        if (!isViewAttached()) {
                            return;
                        }
                        // Transport failures become state 4 with the error text, which
                        // handleUnlockResult shows as a toast, or a generic failure string when
                        // the text is empty.
                        EpisodeUnlockState unlockState = EpisodeUnlockState.of(null, 4, e);
                        handleUnlockResult(cartoonEpisodeBean, request, unlockState);
                    }

                    public boolean isRetryStatus(int status) {
                        return 4014 == status || 4015 == status;
                    }
                });
        return true;
    }

    /**
     * Calls getView without an attach check; the callers in unlockEpisode check attachment first.
     * canTryVipUnlock is cleared for every outcome. An unlocked state goes to
     * onUnlockEpisodeResult. State 2 hands the request back to the view. State 3 shows a toast and
     * resumes the player. Anything else shows sourceTag as a toast.
     */
    public void handleUnlockResult(ComicCartoonEpisodeBean cartoonEpisodeBean, UnlockCartoonEpisodeRequest unlockRequest, EpisodeUnlockState unlockState) {
        cartoonEpisodeBean.canTryVipUnlock = false;
        if (unlockState.isUnlocked()) {
            getView().onUnlockEpisodeResult(cartoonEpisodeBean, unlockRequest, unlockState);
        } else if (2 == unlockState.state) {
            getView().onEpisodeUnlockResult(unlockRequest);
        } else if (3 == unlockState.state) {
            ToastHelper.getInstance().showToast(R.string.chasing_dialog_change_comic_confirm1);
            getView().resumePlayer();
        } else {
            if (TextUtils.isEmpty(unlockState.sourceTag)) {
                unlockState.sourceTag = ResourceUtils.getString(R.string.hint_unlock_episode_fail);
            }
            ToastHelper.getInstance().showToast(unlockState.sourceTag);
        }
    }

    /**
     * Watcher callback; updates that arrive after the view has detached are dropped.
     */
    @Override
    public void update(ComicBean comicBean) {
        if (!isViewAttached()) {
            return;
        }
        getView().onSourceComicLoaded(comicBean);
    }

    /**
     * Stops the watcher before the base cleanup; there is nothing to stop if bindRelatedComic was
     * never called.
     */
    @Override
    public void onDestroy() {
        if (null != helper) {
            helper.stopWatching();
        }
        super.onDestroy();
    }

    /**
     * Reads the setting on DBThread and applies it only if the view is still attached. The
     * submission is registered through addDisposable.
     */
    public void loadUserSettings(long cartoonId) {
        addDisposable(DBThread.getInstance().submit(new Job<UserCartoonVideoSetting>() {
            @Override
            public UserCartoonVideoSetting run() {
                return loadUserSetting(cartoonId);
            }
        }, new FutureListener<UserCartoonVideoSetting>() {
            @Override
            public void onFutureDone(UserCartoonVideoSetting userCartoonVideoSetting) {
                if (isViewAttached()) {
                    getView().applyUserSetting(userCartoonVideoSetting);
                }
            }
        }));
    }

    /**
     * Saves on DBThread without a listener and without registering a disposable. The placeholder
     * object is returned only because Job needs a value.
     */
    public void saveUserSettings(UserCartoonVideoSetting userSetting) {
        DBThread.getInstance().submit(new Job<Object>() {
            @Override
            public Object run() {
                UserCartoonVideoSettingDao.saveNewUserVideoSpeedDB(userSetting);
                return new Object();
            }
        }, null);
    }

    /**
     * Tells the watcher it may deliver updates only while the view is attached.
     */
    @Override
    public boolean isReady() {
        return isViewAttached();
    }
}
