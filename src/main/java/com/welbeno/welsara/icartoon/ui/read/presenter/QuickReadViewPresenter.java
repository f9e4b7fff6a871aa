/*
 * Implements the quick-read contract: like, share, not-interested, bookshelf, collect,
 * picture-quality and VIP-hint actions for the comic on screen. Network calls go through CanOkHttp
 * under the presenter's tag, and each callback checks that the view is still attached before
 * updating it. onViewAttached must run first, because it registers for event-bus Intents, loads
 * the definition labels and creates the collection helper used by updateCollect and
 * loadCollectStatus. onDestroy releases that helper and unregisters, and the id stored by
 * setCurrentComicId is what a login event reloads.
 */
package com.welbeno.welsara.icartoon.ui.read.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.ShareReadRewardBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.VipReadComicBean;
import com.welbeno.welsara.icartoon.ui.read.bean.ComicLikeStatusBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.VipReadRecorder;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StatReporter;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class QuickReadViewPresenter extends QuickReadViewContract.Presenter {
    /**
     * Created in onViewAttached and released in onDestroy; until it exists, updateCollect does
     * nothing.
     */
    private ReadCollectionHelper collectionHelper;
    /**
     * Labels from the read_definition array, indexed by the position given to setPicDefinition.
     */
    private String[] definitions;
    /**
     * The last id passed to setCurrentComicId, which the login event reloads; it stays null until
     * that setter runs.
     */
    private String comicId;
    /**
     * Cleared by the first checkVipPrivilege call, so the VIP lookup runs at most once per
     * presenter.
     */
    private boolean firstVipCheck = true;
    private Set<String> exposedComicIds = new HashSet<>();

    /**
     * greenrobot EventBus throws when a subscriber registers twice, so registration is skipped if
     * this presenter is already registered.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reports a page event at most once per comic id. The id is recorded before the null check on
     * comicBean, so a first call with a null bean blocks later reports for that id. The event uses
     * the bean's own comic_id rather than cid, and any error is printed and swallowed.
     */
    @Override
    public void reportComicExposure(String cid, ComicBean comicBean) {
        try {
            if (!isViewAttached()) return;
            if (exposedComicIds.contains(cid)) return;
            exposedComicIds.add(cid);
            if (comicBean != null) {
                StatReporter.reportPageEvent(comicBean.comic_id, comicBean.comic_name, comicBean.comic_media);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notInterested(String cid) {
        // Posts the request and ignores the response, so the view does not change.
        CanOkHttp.getInstance()
                .add("comic_id", cid)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/not_interest"))
                .setTag(tag)
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                    }
                });
    }

    @Override
    public void loadLikeStatus(String comicId) {
        CanOkHttp.getInstance()
                .add("comic_id", comicId)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_like"))
                .setTag(tag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ComicLikeStatusBean>>() {

                    @Override
                    public void onSuccess(BaseResult<ComicLikeStatusBean> data) {
                        if (!isViewAttached()) return;
                        // A missing result, a non-zero status or absent data all show the comic as
                        // not liked; a transport failure is not handled here, so the view keeps
                        // its current state.
                        if (data == null || data.status != 0 || data.data == null) {
                            getView().setLikeStatus(comicId, false);
                            return;
                        }
                        getView().setLikeStatus(comicId, data.data.is_like);
                    }
                });
    }

    @Override
    public void shareComic(String comicId) {
        CanOkHttp.getInstance()
                .add("myuid", UserManager.getInstance().getUid())
                .add("comicid", comicId)
                .add("platform", "")
                .add("share_read", ABTestManager.getInstance().getBean().ab_map.share_read)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/share"))
                .setTag(tag)
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);

                        if (!isViewAttached()) {
                            return;
                        }

                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(result);
                            // On status 0 the share-reward flag is set before parsing, so it stays
                            // set even if the reward payload is missing or fails to parse.
                            if (resultBean != null && resultBean.status == 0) {
                                ServiceLocator.get(NoticeWelfareLogic.class).setShareFreeReadReward(true);
                                ShareReadRewardBean shareRewardBean = JSON.parseObject(resultBean.data, ShareReadRewardBean.class);
                                // The user-refresh event and the view update both need a
                                // share_read entry in the payload.
                                if (shareRewardBean != null && shareRewardBean.share_read != null) {
                                    EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                                    getView().setShareReadRewardBean(shareRewardBean.share_read);
                                }

                            }
                        } catch (Exception e) {
                            // Parse errors are printed and swallowed, leaving the view as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int what, int ex, String exception) {
                        super.onFailure(what, ex, exception);
                    }
                });
    }

    @Override
    public void reportQuickReadClick(String comicId, String comicName, String elementContent, String elementName) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().tname(Tname.comic_quick_read_button_click).
                elementName(elementName).currentPageId("QuickRead").
                buttonName(elementName).
                elementContent(elementContent).
                comicId(comicId).comicName(comicName).build());
    }

    /**
     * Settles the view after the request. Status 0 shows isLike, while a null result, a non-zero
     * status or a failure shows the opposite with a toast. Example: isLike true with status 1 and
     * an empty msg shows not-liked plus the generic server-error text.
     */
    @Override
    public void setLike(final String comicId, final boolean isLike) {
        CanOkHttp.getInstance()
                .add("comic_id", comicId)
                .add("is_like", isLike)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/set_like"))
                .setTag(tag)
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {

                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        if (!isViewAttached()) return;
                        if (data == null) {
                            getView().setLikeStatus(comicId, !isLike);
                            ToastHelper.getInstance().showToastRes(R.string.msg_server_error);
                            return;
                        }
                        if (data.status == 0) {
                            getView().setLikeStatus(comicId, isLike);
                        } else {
                            getView().setLikeStatus(comicId, !isLike);
                            ToastHelper.getInstance().showToast(TextUtils.isEmpty(data.msg) ? App.getInstance().getString(R.string.msg_server_error) : data.msg);
                        }
                    }

                    @Override
                    public void onFailure(int what, int ex, String exception) {
                        super.onFailure(what, ex, exception);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setLikeStatus(comicId, !isLike);
                        ToastHelper.getInstance().showToastRes(R.string.msg_server_error);
                    }
                });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        registerEventBus();
        definitions = App.getInstance().getResources().getStringArray(R.array.read_definition);
        collectionHelper = new ReadCollectionHelper(getView().getContext());
        // Updates the view only when the helper asks for a toast, passing 1 for collected and 0
        // otherwise.
        collectionHelper.setCollectListener(new ReadCollectionHelper.CollectListener() {
            @Override
            public void onCollectResult(String targetComicId, String comicName, boolean collected, boolean showToast) {
                if (!isViewAttached()) return;
                if (showToast) {
                    getView().setCollectStatus(collected ? 1 : 0);
                }
            }
        });
    }

    /**
     * On login, like and collect status are fetched again for the stored comic id before the view
     * is told; an ad-free event clears the ad. Other actions, and intents without an action, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        if (!isViewAttached() || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "ACTION_LOGIN":
                loadCollectStatus(comicId);
                loadLikeStatus(comicId);
                getView().onLoginSuccess();
                break;
            case "ACTION_PURIFY_VALID":
                getView().clearAd();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if the view was never attached, so release is guarded.
        if (collectionHelper != null) {
            collectionHelper.release();
        }
        unregisterEventBus();
    }

    /**
     * Maps isCollected true to action code 0 and false to 1 before passing the comic to the
     * helper.
     */
    @Override
    public void updateCollect(String cid,boolean isCollected) {
        if (collectionHelper == null) {
            return;
        }
        if (isCollected) {
            collectionHelper.handleCollectActionSimple(cid, 0, false);
        } else {
            collectionHelper.handleCollectActionSimple(cid, 1, false);
        }
    }

    /**
     * The setting is stored before the label lookup. An index outside definitions still saves the
     * value, but the lookup then throws and the error is printed instead of a toast.
     */
    @Override
    public void setPicDefinition(int index, String cid, boolean isShowTip) {
        if (!isViewAttached()) {
            return;
        }
        try {
            SetConfigBean.putPicDefinition(App.getInstance(), cid, index);
            if (isShowTip) {
                ToastHelper.getInstance().showToast(App.getInstance().getString(R.string.read_pic_switch_hint, definitions[index]));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts this comic's VIP reads for the current uid on the database thread, and the job's
     * disposable is kept under the presenter's tag. A count of 0 shows the privilege toast; a null
     * count does nothing.
     */
    @Override
    public void checkVipPrivilege(String cid) {
        if (!firstVipCheck) {
            return;
        }
        // Cleared before the job starts, so a second call made while the lookup runs also returns
        // at once.
        firstVipCheck = false;
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<Long>() {
            @Override
            public Long run() {
                return VipReadRecorder.getVipReadCount(cid, UserManager.getInstance().getUid());
            }
        }, new FutureListener<Long>() {
            @Override
            public void onFutureDone(Long vipCount) {
                if (vipCount != null && vipCount == 0) {
                    ToastHelper.getInstance().showToastRes(R.string.msg_vip_privilege_tip);
                    // Without a uid nothing is saved, and only the toast is shown.
                    if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                        // update vip privilege recorder
                        VipReadComicBean vipReadComicBean = new VipReadComicBean();
                        vipReadComicBean.comic_id = cid;
                        vipReadComicBean.user_id = UserManager.getInstance().getUid();
                        VipReadRecorder.saveVipReadAsync(vipReadComicBean);
                    }
                }
            }
        }));
    }

    @Override
    public void addToBookshelf(String cid) {
        UserCharacterGroupManager.getInstance().requestInfo(cid);
    }

    @Override
    public void setCurrentComicId(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Needs collectionHelper from onViewAttached; a null lookup result is shown as 0.
     */
    @Override
    public void loadCollectStatus(String comicId) {
        collectionHelper.checkCollectStatus(comicId, new FutureListener<Integer>() {
            @Override
            public void onFutureDone(@Nullable Integer future) {
                if (!isViewAttached()) return;
                getView().setCollectStatus(future != null ? future : 0);
            }
        });
    }
}
