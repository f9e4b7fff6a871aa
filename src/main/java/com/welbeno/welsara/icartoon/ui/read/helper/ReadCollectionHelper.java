/*
 * Carries out collecting and uncollecting comics for the reader and detail screens. The public
 * entry points lead to setCollectRemote. When a user object exists, it posts to the collect
 * endpoint. On a success status it reports analytics, finishes welfare and egg tasks, and then
 * updates the local database through saveCollectionAsync. When there is no user object, it goes
 * straight to the local save. checkCollectStatus and handleCollectAction share one status code (0
 * not collected, 1 collected, 2 limit reached), so a caller can query first and then act.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.detail.helper.DetailLogicCollectExtraData;
import com.welbeno.welsara.dialog.CollectionTipToast;
import com.welbeno.welsara.dialog.GuestCollectLoginDialog;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ResultCollectionBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.task.welfare_pool.WelfarePoolManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.SingletonCache;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.TraceReportBuilder;
import app.api.ApiUrls;
import com.cytatro.utils.LogUtils;
import speed.SpeedReportBean;
import welsara.trace_event.bean.ComicCollectEvent;
import welsara.trace_event.bean.ComicUncollectEvent;
import welsara.trace_event.bean.TraceEventBaseHelper;

/**
 * 漫画收藏逻辑帮助类
 */
public class ReadCollectionHelper {

    /**
     * Optional. When it is an Activity, finishActivityIfNeeded can close it. It is null with the
     * no-argument constructor and after release.
     */
    private Context context;
    private CollectListener collectListener;
    /**
     * Controls only the success toast in saveCollectionAsync. The failure toasts in
     * setCollectRemote follow the showToast argument instead.
     */
    private boolean toastEnabled = true;

    public interface CollectListener {
        void onCollectResult(String message, String comicId, boolean isCollect, boolean success);
    }

    /**
     * Preference key that records whether the guest first-collect login prompt may still be shown.
     * It reads as true when absent.
     */
    private static final String guestFirstLoginKey = "KEY_SHOW_GUEST_FIRST_COLLECT_LOGIN";

    public ReadCollectionHelper() {
    }

    public ReadCollectionHelper(Context context) {
        this.context = context;
    }

    /**
     * Reloads the whole collection list through CollectionSync with no callback, after each local
     * save or delete.
     */
    private void resetCollectionState() {
        CollectionSync.fetchAllCollections(null);
    }

    /**
     * 显示取消收藏确认对话框
     *
     * @param comicId       漫画ID
     * @param isCollect     是否是收藏操作（false是取消收藏）
     * @param finishAct     是否关闭界面
     */
    private void showCancelConfirmDialog(final String comicId, final boolean isCollect, final boolean finishAct) {
        // Uses the top Activity rather than context, so the dialog appears on whatever screen is
        // in front. If that Activity is not valid, no dialog appears and nothing is uncollected.
        Activity topActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (ActivityUtils.isActivityValid(topActivity)) {
            new CustomDialog.Builder(topActivity).setTitleRes(R.string.comfirm_cancel_comic).setMessage(R.string.comfirm_cancel_comic2)
                    .setCancelable(true)
                    .setNegativeButton(R.string.comment_edit_exit_cancel, true, null)
                    .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence inputText, boolean[] isChecked) {
                            // Confirming goes through collectComic, so toasts are on and isRead is
                            // reported as false.
                            collectComic(comicId, isCollect, finishAct);
                        }
                    })
                    .show();
        }
    }

    /**
     * 检查游客是否需要显示登录框（第一次收藏时）
     * 如果不需要显示则什么都不做
     */
    private void showGuestCollectLoginIfNeeded(ResultCollectionBean resultBean) {
        // 收藏总数大于1时不再需要提示
        if (resultBean != null && resultBean.data != null) {
            // A total above one means this is not the first collect, so the prompt flag is turned
            // off for good, for logged-in users as well.
            if (resultBean.data.collect_total_num > 1) {
                PreferenceUtils.putBoolean(guestFirstLoginKey, false, App.getInstance());
                return;
            }
        }
        // Runs only for guests while the flag is still set. For example, a first collect that
        // returns collect_total_num 1 clears the flag before the dialog is shown, so the prompt
        // appears at most once, even when no Activity is available to show it.
        if (!UserManager.getInstance().isLoggedIn() && PreferenceUtils.getBoolean(guestFirstLoginKey, true, App.getInstance())) {
            // 收藏成功总数有一本代表是第一次
            if (resultBean != null) {
                if (resultBean.data != null && resultBean.data.collect_total_num == 1) {
                    // 修改第一次提示登录的状态
                    PreferenceUtils.putBoolean(guestFirstLoginKey, false, App.getInstance());
                    // 显示提示登录框
                    Activity activity = App.getInstance().getActivityCallbacks().getCurrentActivity();
                    if (activity != null) {
                        GuestCollectLoginDialog guestCollectLoginDialog = new GuestCollectLoginDialog(activity);
                        guestCollectLoginDialog.showManager();
                    }
                }
            }
        }
    }

    /**
     * 如果需要则关闭界面
     * @param finish 是否关闭
     */
    private void finishActivityIfNeeded(boolean finish) {
        // Closes the screen only when the helper was built with an Activity context, using the
        // slide-down finish.
        if (finish && context instanceof Activity) {
            ComicUtils.finishSlideDown((Activity) context);
        }
    }

    /**
     * 获得第一章
     * @param bean 漫画信息
     * @return 第一章信息
     */
    private ChapterListItemBean getFirstChapter(ComicBean bean) {
        // First element of comic_chapter, or null when the comic is missing or the list is empty.
        // saveCollectionAsync stores it in the last_chapter fields.
        if (bean == null) {
            return null;
        }
        List<ChapterListItemBean> chapterList = bean.comic_chapter;
        if (chapterList == null || chapterList.isEmpty()) {
            return null;
        }
        return chapterList.get(0);
    }

    /**
     * 埋点收藏数据
     * @param comicIdText 漫画IDs
     * @param isCollect 是否收藏
     * @param isRead 是否在阅读中收藏
     */
    private void reportCollectionTrace(String comicIdText, boolean isCollect, boolean isRead,DetailLogicCollectExtraData extraData) {
        // comicIdText may be a comma-separated list, and each id is reported separately. The extra
        // trace info is attached only when there is exactly one id. For example, "12,34" produces
        // two events, both built with null trace info.
        if (TextUtils.isEmpty(comicIdText)) {
            return;
        }
        String[] comicIdArray = comicIdText.split(",");
        int length = comicIdArray.length;
        List<TraceReportBuilder> traceReportBuilderList = new ArrayList<>();
        for (String id : comicIdArray) {
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .setTname(Tname.comic_collection)
                    .setComicId(id)
                    .setCollect(isCollect)
                    .setRead(isRead)
                    .setLastScreenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .build());
            SensorsAnalyticsAPI.getInstance().report(id, "comic", "", null, isCollect ? "collect" : "uncollect", "1", "1", null);
            TraceReportBuilder builder = null;
            if (isCollect) {
                if (1 == length && extraData != null) {
                    builder = ComicCollectEvent.create().
                            setComicId(id).buildTrace(extraData.mXnTraceInfoBean);
                } else {
                    builder = ComicCollectEvent.create().setComicId(id).buildTrace(null);
                }
            } else {
                if (1 == length && extraData != null) {
                    builder = ComicUncollectEvent.create().
                            setComicId(id).buildTrace(extraData.mXnTraceInfoBean);
                } else {
                    builder = ComicUncollectEvent.create().setComicId(id).buildTrace(null);
                }
            }
            if (builder != null) {
                traceReportBuilderList.add(builder);
            }
        }
        // The trace builders from the loop are sent together in one asynchronous batch.
        TraceEventBaseHelper.reportAsync(traceReportBuilderList);
    }

    /**
     * Posts a collection-status Intent on EventBus right away, before the database work. Then, on
     * DBThread, it either inserts or updates a ComicCollection, or deletes by id. The listener
     * afterwards reloads the list, toasts on success if allowed, and finishes the screen if asked.
     */
    private void saveCollectionAsync(String comicIds, boolean isCollect, boolean finish, boolean showToast) {
        if (TextUtils.isEmpty(comicIds)) {
            return;
        }
        EventBus.getDefault().post(new Intent("ACTION_COLLECTION_STATUS"));
        DBThread.getInstance().submit(
                new Job<Boolean>() {
                    @Override
                    public Boolean run() {
                        ComicCollection comicCollection;
                        if (isCollect) {
                            // On this path comicIds is passed whole, as a single id, to the
                            // history, cached comic and collection lookups.
                            ComicHistory comicHistory = CollectionSync.getHistory(comicIds);
                            ComicBean comicBean = ComicDetailLogic.loadCachedComic(App.getInstance().getApplicationContext(), comicIds);
                            comicCollection = CollectionSync.getCollection(comicIds);
                            if (comicCollection == null) { // 如果原本没有收藏
                                comicCollection = new ComicCollection();
                                // An existing row is updated in place and keeps its user_id; only
                                // a new row takes the current uid.
                                comicCollection.user_id = UserManager.getInstance().getUid();
                            }
                            // Reset on every collect, including a collect of a comic already
                            // stored.
                            comicCollection.collection_time = System.currentTimeMillis();
                            if (comicBean != null) {
                                comicCollection.comic_id = comicBean.comic_id;
                                comicCollection.comic_name = comicBean.comic_name;
                                // ComicBean holds seconds and the collection stores milliseconds,
                                // so 1,000 becomes 1,000,000. The long literal makes the
                                // multiplication happen in long arithmetic.
                                comicCollection.update_time = comicBean.update_time * 1000L;
                                comicCollection.comic_cover = comicBean.comic_cover;
                            }
                            ChapterListItemBean chapterListItemBean = getFirstChapter(comicBean);
                            if (chapterListItemBean != null) {
                                comicCollection.last_chapter_id = chapterListItemBean.chapter_topic_id;
                                comicCollection.last_chapter_name = chapterListItemBean.chapter_name;
                            }
                            // Reading progress is copied from history only when the user has a
                            // history entry for this comic.
                            if (comicHistory != null) {
                                comicCollection.read_chapter_id = comicHistory.read_chapter_id;
                                comicCollection.read_chapter_name = comicHistory.read_chapter_name;
                                LogUtils.log(comicCollection.read_chapter_name);
                            }
                            CollectionSync.saveCollection(comicCollection);
                        } else {
                            CollectionSync.deleteCollection(comicIds);
                        }
                        // The returned flag tells the listener which success toast to pick.
                        return isCollect;
                    }
                }, new FutureListener<Boolean>() {
                    @Override
                    public void onFutureDone(@Nullable Boolean isCollect) {
                        resetCollectionState();
                        // Both toastEnabled and showToast must allow the toast, and a null result
                        // shows none.
                        if (toastEnabled && showToast && isCollect != null) {
                            int tipResId = isCollect ? R.string.msg_collection_add_success : R.string.msg_collection_remove_success;
                            CollectionTipToast.showTipResourceDefault(App.getInstance().getActivityCallbacks().getTopActivity(), tipResId, true);
                        }
                        finishActivityIfNeeded(finish);
                    }
                });
    }

    /**
     * 测速上报
     * @param data  上报的数据
     */
    public void reportImageSpeed(Map<String, String> data, SpeedReportBean params) {
        // Computes speed in KB per second from image_size in bytes and total_time in milliseconds.
        // For example, 204800 bytes over 2000 ms gives 200 KB / 2 s = 100. A missing key leaves
        // params untouched, and a non-numeric value is caught and printed. Only a null map sets
        // the speed to 10.
        if (data != null) {
            if (data.containsKey("total_time")) {
                String totalTime = data.get("total_time");

                if (data.containsKey("image_size")) {
                    String imageSize = data.get("image_size");
                    float mSpeed = 0;
                    try {
                        long intSpeedTime = Long.parseLong(totalTime);
                        long intSizeValue = Long.parseLong(imageSize);
                        float bt = intSizeValue / 1024f;
                        float upTime = intSpeedTime / 1000f;
                        mSpeed = bt / upTime;

                        if (params != null) {
                            params.setSpeed(mSpeed);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }

            }
        } else {
            if (params != null) {
                params.setSpeed(10);
            }
        }
    }

    /**
     * 收藏一个漫画
     *
     * @param comicIds      漫画ID
     * @param isCollect     true表示收藏，false表示取消收藏
     * @param finish        收藏成功后是否关闭当前界面
     */
    public void collectComic(String comicIds, boolean isCollect, boolean finish) {
        // Default path: not from the reader, no trace extra data, toasts on.
        collectComicWithoutDetail(comicIds, isCollect, finish, false);
    }

    /**
     * 收藏一个漫画
     *
     * @param comicIds      漫画ID
     * @param isCollect     true表示收藏，false表示取消收藏
     * @param finish        收藏成功后是否关闭当前界面
     * @param isRead        是否在阅读界面
     */
    public void collectComicWithoutDetail(String comicIds, boolean isCollect, boolean finish,boolean isRead) {
        collectComicWithExtra(comicIds,isCollect,finish,isRead,null);
    }

    /**
     * 收藏一个漫画
     *
     * @param comicIds      漫画ID
     * @param isCollect     true表示收藏，false表示取消收藏
     * @param finish        收藏成功后是否关闭当前界面
     * @param isRead        是否在阅读界面
     * @param extraData        额外数据
     */
    public void collectComicWithExtra(String comicIds,
                                      boolean isCollect,
                                      boolean finish,
                                      boolean isRead,
                                      DetailLogicCollectExtraData extraData) {
        // The wrappers above all lead here with showToast set to true.
        setCollectRemote(comicIds, isCollect, finish, isRead, true, extraData);
    }

    /**
     * 处理收藏状态操作
     *
     * @param comicIds  漫画ID
     * @param status    收藏状态（0:未收藏,1:已收藏,2:已达上限）
     * @param finish    操作完成后是否关闭当前界面
     */
    public void handleCollectAction(String comicIds, int status, boolean finish,DetailLogicCollectExtraData extraData) {
        // Acts on a status from checkCollectStatus. 1 asks before uncollecting, 0 collects at once
        // with isRead false, and 2 only shows the limit toast. Any other value does nothing.
        switch (status) {
            case 1:
                // 已收藏状态，显示取消收藏确认对话框
                showCancelConfirmDialog(comicIds, false, finish);
                break;
            case 0:
                // 直接收藏
                collectComicWithExtra(comicIds, true, finish, false, extraData);
                break;
            case 2:
                // 已达收藏上限提示
                CollectionTipToast.showTipResourceDefault(
                        App.getInstance().getActivityCallbacks().getTopActivity(),
                        R.string.msg_comic_full,
                        true
                );
                break;
            default:
                break;
        }
    }

    /**
     * Same as handleCollectAction, without trace extra data.
     */
    public void handleCollectActionSimple(String comicIds, int isCollected, boolean finish){
        handleCollectAction(comicIds,isCollected,finish,null);
    }

    /**
     * 检查漫画收藏状态
     *
     * @param comicId  漫画ID
     * @param listener 状态返回监听（1:已收藏, 0:未收藏, 2:已达上限）
     */
    public void checkCollectStatus(String comicId, FutureListener<Integer> listener) {
        // An empty id is answered with 2, the limit status, before any database work.
        if (TextUtils.isEmpty(comicId) && listener != null) {
            listener.onFutureDone(2);
            return;
        }
        DBThread.getInstance().submit(new Job<Integer>() {
            @Override
            public Integer run() {
                // The limit is checked before the lookup, so an already collected comic also
                // reports 2 when CollectionSync says no more can be added.
                if (!CollectionSync.canCollectMore()) {
                    return 2;
                }
                ComicCollection collection = CollectionSync.getCollection(comicId);
                return collection != null ? 1 : 0;
            }
        }, listener);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops the screen and the listener. Later server replies then skip the listener and the
        // finish step, and the recharge dialog falls back to the top Activity.
        this.context = null;
        this.collectListener = null;
    }

    public void setToastEnabled(boolean enabled) {
        this.toastEnabled = enabled;
    }

    public void setCollectListener(CollectListener listener) {
        this.collectListener = listener;
    }
    /**
     * For a logged-in user, posts a request to turn a special collection into a normal one. Both
     * callbacks are empty, so the result is neither passed on nor stored locally.
     */
    public void specialCollectToNormal(String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return ;
        }
        UserBean bean = UserManager.getInstance().getUser();
        if (bean != null) {
            CanOkHttp.getInstance().add("type", bean.type).add("comic_id", comicId).add("collect_type", 1).
                    setCacheType(0).
                    url(ApiUrls.buildUrl("api/v1/comics/special_collect_to_normal")).post().setCallBack(new CanSimpleCallBack() {
                @Override
                public void onFailure(int errcode, int syserrcode, String errmsg) {

                }

                @Override
                public void onResponse(Object response) {

                }
            });
        }
    }

    /**
     * Sends add or dels for one id or a comma-separated list, and a comma chooses comic_id_list
     * over comic_id. For example, "12,34" goes as comic_id_list and "12" goes as comic_id.
     */
    public void setCollectRemote(final String comicIds,
                                 final boolean isCollect,
                                 final boolean finish,
                                 final boolean isRead,
                                 final boolean showToast,
                                 final DetailLogicCollectExtraData extraData) {
        if (TextUtils.isEmpty(comicIds)) {
            return;
        }
        UserBean bean = UserManager.getInstance().getUser();
        if (bean != null) {
            CanOkHttp canOkHttp = CanOkHttp.getInstance().add("type", bean.type).add("openid", bean.openid).
                    add("deviceid", ComicUtils.getDeviceId()).add("myuid", UserManager.getInstance().getUid()).
                    add("action", isCollect ? "add" : "dels");
            if (!TextUtils.isEmpty(comicIds) && comicIds.contains(",")) {
                canOkHttp.add("comic_id_list", comicIds);
            } else {
                canOkHttp.add("comic_id", comicIds);
            }
            canOkHttp.setCacheType(0).url(ApiUrls.buildUrl("api/v1/comics/set_user_collect")).post().setCallBack(new JsonCallBack<ResultCollectionBean>() {
                @Override
                public void onSuccess(ResultCollectionBean resultBean) {
                    // The status flag in the body, not HTTP success, decides the outcome. message
                    // goes to the listener and serves as the failure toast text.
                    boolean isSuccess = false;
                    String message = "";
                    if (resultBean != null) {
                        if (resultBean.status) {
                            reportCollectionTrace(comicIds,isCollect,isRead,extraData);
                            // The welfare task runs on any successful change; the egg trigger runs
                            // only for adds.
                            WelfarePoolManager.getInstance().finishTask(5);
                            if (isCollect) {
                                EggManager.getInstance().trigger(5);
                            }
                            isSuccess = true;
                        }
                        message = resultBean.message;
                    }

                    // The listener hears every parsed reply, success or not, before any local
                    // save. It is not called on network failure.
                    if (collectListener != null) {
                        collectListener.onCollectResult(message, comicIds, isCollect, isSuccess);
                    }

                    if (isSuccess) {

                        // The guest prompt and the comic task fetch apply only to adds. The local
                        // database changes only after the server confirms.
                        if (isCollect) {
                            showGuestCollectLoginIfNeeded(resultBean);
                            TaskUpManager.getInstance().fetchTaskForComic(comicIds, 17, -1);
                        }
                        saveCollectionAsync(comicIds, isCollect, finish, showToast);
                    } else {
                        // A data status of 4008 opens the recharge dialog with the payed value
                        // instead of a toast, and the screen is not finished on this branch.
                        if (resultBean != null && resultBean.data != null && 4008 == resultBean.data.status) {
                            PersonalBookHelper personalBookHelper= SingletonCache.get(PersonalBookHelper.class);
                            Context context = ReadCollectionHelper.this.context == null ? App.getInstance().getActivityCallbacks().getTopActivity() : ReadCollectionHelper.this.context;
                            personalBookHelper.showRechargeDialog(context,resultBean.data.payed,1);
                        } else {
                            // A generic failure toast is used only when showToast is set and
                            // message is empty. Otherwise the server message goes to ToastHelper
                            // whether or not showToast is set.
                            if (showToast && TextUtils.isEmpty(message)) {
                                int tipResId = isCollect ? R.string.msg_collection_add_failed : R.string.msg_collection_remove_failed;
                                CollectionTipToast.showTipResourceDefault(App.getInstance().getActivityCallbacks().getTopActivity(), tipResId, true);
                            } else {
                                ToastHelper.getInstance().show(message);
                            }
                            finishActivityIfNeeded(finish);
                        }
                    }
                }

                @Override
                public void onFailure(int errcode, int syserrcode, String errmsg) {
                    // On a request failure nothing changes locally. The toast appears only when
                    // showToast is set, and the finish step runs either way.
                    if (showToast) {
                        int tipResId = isCollect ? R.string.msg_comic_sunscribr_failed : R.string.msg_comic_cancel_failed;
                        CollectionTipToast.showTipResourceDefault(App.getInstance().getActivityCallbacks().getTopActivity(), tipResId, true);
                    }
                    finishActivityIfNeeded(finish);
                }
            });

        } else {
            // With no user object, the change is saved only locally, with no server call,
            // analytics or listener callback.
            saveCollectionAsync(comicIds, isCollect, finish, showToast);
        }
    }

}
