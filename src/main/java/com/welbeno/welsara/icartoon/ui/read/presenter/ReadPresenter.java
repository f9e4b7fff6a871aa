/*
 * Drives the comic reader screen for a ReadActivity. onViewAttached must run first: it loads the
 * collection state, builds the comment helper and definition names later used by postComment and
 * savePicDefinition, records the current user id, and subscribes to LiveData on the view's view
 * model, its purchase controller and the ticket-changed state event. The presenter also receives
 * EventBus intents and keeps per-session flags, so each kind of unlock tip toasts once, plus sets
 * that cut repeated reports. Share and danmu requests go through CanOkHttp under the presenter's
 * tag, comments go through CommentAuthCenter, and database work runs as DBThread jobs registered
 * with addDisposable. Network and database callbacks check isViewAttached before they touch the
 * view.
 */
package com.welbeno.welsara.icartoon.ui.read.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.ShareReadRewardBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.VipReadComicBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuPositionUtils;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.ui.read.helper.VipReadRecorder;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ReadTicketUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.StatReporter;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.task.welfare_pool.WelfarePoolManager;
import app.api.ApiUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.TimeUtils;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ServiceLocator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadPresenter extends IPresenter<ReadActivity> {

    /**
     * Preference key that is stored as true once the collection tip is reached. Because it is
     * persisted, recordReadForCollectionTip stops collecting ids for good, not just for this
     * screen.
     */
    private static final String COLLECTION_TIP_KEY = "HAD_SHOW_COLLECTION_TIP";
    /**
     * Created in onViewAttached; postComment needs it to be set.
     */
    private CommentAuthCenter commentAuthCenter;
    //记录的用户ID，用于判断是否切换了用户
    private String userId;
    //是否已经显示过章节免费试读的提示
    private boolean tryReadTipShown;
    //是否已经显示过章节按类型解锁的提示
    private boolean typeUnlockTipShown;
    //是否已经显示过章节限时解锁的提示
    private boolean timeLimitTipShown;
    //收藏提示前记录阅读过的漫画ID
    private Set<String> collectedComicIds = new HashSet<>();
    /**
     * Starts true, so until the loadCollectionState job finishes, reads still count toward the
     * collection tip. The job then sets it from whether CollectionSync returned any rows.
     */
    private boolean collectionEmpty = true;
    /**
     * One-shot gate: the first recordVipRead call clears it, so the database check runs once per
     * presenter even if later calls pass other comic ids.
     */
    private boolean vipRecordPending = true;
    /**
     * Comic ids already handled by reportComicRead. An id is added before the bean is checked, so
     * a call with a null bean still uses up that id.
     */
    private Set<String> reportedComicIds = new HashSet<>();
    /**
     * Loaded in onViewAttached from R.array.read_definition and indexed by savePageIndex in
     * savePicDefinition for the switch toast.
     */
    private String[] definitionNames;

    @Override
    protected void onViewAttached() {
        // Order matters: the user id taken here is the baseline isUserChanged compares against,
        // and the observers need the view's view model and detail logic to exist already.
        super.onViewAttached();
        loadCollectionState();
        commentAuthCenter = new CommentAuthCenter(getView());
        definitionNames = App.getInstance().getResources().getStringArray(R.array.read_definition);
        observeVideoMode();
        userId = UserManager.getInstance().getUid();
        observeDetailLogic();
        observeStateEvents();
    }

    //发布评论
    private void reportCommentPost(String comicId, String comicTitle, String chapterId, String chapterTitle,
                                   boolean isSuccess) {
        // The screen name comes from the Sensors SDK's last screen URL rather than a fixed name.
        // Both outcomes of postComment call this before the attach check, so the report is sent
        // even after the view is gone.
        ReportHelper.getInstance().reportComment(ReportParams.obtainBuilder().setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl()).
                setCommentType("comment").setCommentAction("post").
                setCid(comicId).setComicName(comicTitle).setChapterId(chapterId).setChapterName(chapterTitle).
                setSucceed(isSuccess).toJsonObject());
    }

    /**
     * Nothing is reported without a ReadBean. When no style is selected, the report falls back to
     * the default style id "style_bubble_1" and a fixed default name instead of leaving the fields
     * empty.
     */
    private void reportDanmuSend(DanmuStyleInfo styleInfo, float x, float y, ReadBean bean, boolean successful) {
        if (bean == null) {
            return;
        }
        ReportHelper.getInstance().reportDanmu(ReportParams.obtainBuilder().setScreenName("Read").
                setCid(bean.comicId).setComicName(bean.comicName).
                setChapterId(bean.getChapterTopicId()).
                setChapterName(bean.getChapterName()).
                setSucceed(successful).putParam("position_number", bean.pageIndex).
                putParam("relative_coordinate_x", x).
                putParam("relative_coordinate_y", y).
                putParam("bubble_style_id", null != styleInfo ? styleInfo.getStyle() : "style_bubble_1").
                putParam("bubble_style_name", null != styleInfo ? styleInfo.getName() : "\u5bc2\u591c(\u9ed8\u8ba4)").
                setPaidContent(bean.isNeedBuy()).toJsonObject());
    }

    //提示解锁截止时间
    private void showUnlockEndTimeTip(ChapterUnlockInfo unlockInfo) {
        // Formats the unlock end time with a fixed pattern and puts it into the
        // auto_buy_success_hint string, shown as a notice toast.
        String endTime = TimeUtils.formatTime(unlockInfo.getUnlockEndTime(), "MM\u6708dd\u65e5 HH:mm\u65f6");
        String msg = String.format(ResourceUtils.getString(R.string.auto_buy_success_hint), endTime);
        ToastHelper.getInstance().showNotice(msg, true);
    }

    /**
     * Fires only for unlock type 13 and only while the flag is clear. The flag is set only when
     * the end time is valid, so an invalid time leaves a later chapter free to show the tip.
     */
    private void showTimeLimitUnlockTip(ChapterUnlockInfo unlockInfo) {
        if (timeLimitTipShown) {
            return;
        }
        if (13 != unlockInfo.getUnlockType()) {
            return;
        }
        if (unlockInfo.isUnlockEndTimeValidate()) {
            showUnlockEndTimeTip(unlockInfo);
            timeLimitTipShown = true;
        }
    }

    /**
     * Same pattern as the time-limit tip, but for any type that ReadTicketUtils treats as a timed
     * unlock method; onChapterUnlocked calls both, and each has its own flag.
     */
    private void showTypeUnlockTip(ChapterUnlockInfo unlockInfo) {
        if (typeUnlockTipShown) {
            return;
        }
        if (!ReadTicketUtils.isTimedUnlockMethod(unlockInfo.getUnlockType())) {
            return;
        }
        if (unlockInfo.isUnlockEndTimeValidate()) {
            showUnlockEndTimeTip(unlockInfo);
            typeUnlockTipShown = true;
        }
    }

    /**
     * For a try-free-read chapter with a valid end time, shows the time left as end time minus
     * now; an end time 90 minutes away passes 5,400,000 ms to formatDuration. The toast shows once
     * while the flag holds. A chapter that is not try-free-read clears the flag, so the next
     * try-read chapter shows the reminder again.
     */
    private void showTryReadRemind(ChapterUnlockInfo unlockInfo) {
        if (unlockInfo.isTryFreeRead()) {
            if (unlockInfo.isUnlockEndTimeValidate() && !tryReadTipShown) {
                String remainTime = DisplayTimeUtils.formatDuration(unlockInfo.getUnlockEndTime() - System.currentTimeMillis());
                ToastHelper.getInstance().showNotice(App.getInstance().getString(R.string.try_read_remind_time, remainTime), true);
                tryReadTipShown = true;
            }
            return;
        }
        tryReadTipShown = false;
    }

    public void onChapterUnlocked(ChapterUnlockInfo unlockInfo) {
        // A null or still-locked result shows no tip.
        if (unlockInfo == null || !unlockInfo.isUnlock()) {
            return;
        }
        showTypeUnlockTip(unlockInfo);
        showTimeLimitUnlockTip(unlockInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        if (!isViewAttached() || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "ACTION_SHOW_RECEIVE_TICKET_TASKUP_DIALOG":
                getView().showReadTicketTask();
                break;
            case "ACTION_PURIFY_VALID":
                getView().clearAd();
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // The chapter state is refreshed on every auto-register intent. The purchase
                // dialog opens only when the account differs from the recorded one, and then the
                // new id becomes the baseline so the dialog does not open again for the same
                // switch.
                getView().refreshChapterState();
                if (isUserChanged()) {
                    //若已切换用户
                    getView().openPurchaseDialog();
                    userId = UserManager.getInstance().getUid();
                }
                break;
            default:
        }
    }

    public void onTryReadUnlocked(ChapterUnlockInfo unlockInfo) {
        // Same guard as onChapterUnlocked: null or locked results are ignored.
        if (unlockInfo == null || !unlockInfo.isUnlock()) {
            return;
        }
        showTryReadRemind(unlockInfo);
    }

    public void onUnlockTypeChanged(int unlockType) {
        // Marks the matching tips as already shown, so a later onChapterUnlocked for the same kind
        // of unlock stays silent. For example, type 13 sets the time-limit flag, and a timed
        // method sets the type flag.
        if (ReadTicketUtils.isTimedUnlockMethod(unlockType)) {
            setTypeUnlockTipShown(true);
        }
        if (13 == unlockType) {
            setTimeLimitTipShown(true);
        }
    }

    //加载收藏状态
    private void loadCollectionState() {
        // Runs on the database thread. Only whether the limited query is empty is kept, and the
        // returned string is not used.
        addDisposable(DBThread.getInstance().submit(new Job<Object>() {
            @Override
            public Object run() {
                List<ComicCollection> list = CollectionSync.getCollectionsByLimit();
                collectionEmpty = list.isEmpty();
                return "";
            }
        }));
    }

    private boolean isUserChanged() {
        // An empty recorded id never counts as a change. Since userId is only updated after a
        // detected change, a session that attached with no user keeps reporting false.
        return !TextUtils.isEmpty(userId) && !userId.equals(UserManager.getInstance().getUid());
    }

    public void setTimeLimitTipShown(boolean shown) {
        this.timeLimitTipShown = shown;
    }

    public void setTypeUnlockTipShown(boolean shown) {
        this.typeUnlockTipShown = shown;
    }

    public void onReadBeanChanged(ReadBean readBean, String referer) {
    }

    public void loadChapterImages(ComicBean comicBean, ChapterListItemBean chapterListItemBean) {
        // The purchase controller does the request; the result comes back through
        // chapterImageCallback.
        getView().getDetailLogic().requestChapterImage(
                comicBean, chapterListItemBean, chapterImageCallback
        );
    }

    /**
     * On success the response goes straight to the view. On failure, only an
     * IllegalArgumentException with the message "error_code_ab_exp_expire" opens the purchase
     * dialog; every other failure changes nothing on the view.
     */
    private final ResultCallback<ChapterImageResponse> chapterImageCallback = new ResultCallback<ChapterImageResponse>() {
        @Override
        public void onSuccess(ChapterImageResponse response) {
            if (!isViewAttached()) {
                return;
            }
            getView().updateChapterImages(response);
        }

        @Override
        public void onFail(Throwable ex) {
            if (!isViewAttached()) {
                return;
            }
            if (ex instanceof IllegalArgumentException) {
                IllegalArgumentException exception = (IllegalArgumentException) ex;
                if ("error_code_ab_exp_expire".equals(exception.getMessage())) {
                    getView().openPurchaseDialog();
                    return;
                }
                "error_code_no_data".equals(exception.getMessage());
            }
        }
    };

    public ReadBean cloneReadBean(ReadBean readBean) {
        // The copy always has type 3 and carries only the comic id, page index, chapter item, url,
        // addr and path; other fields keep their defaults. A null input gives a bean with only the
        // type set.
        ReadBean out=new ReadBean();
        out.type = 3;
        if (readBean != null) {
            out.comicId = readBean.comicId;
            out.pageIndex = readBean.pageIndex;
            out.updateChapterListItemBean(readBean.chapterItem);
            out.url = readBean.url;
            out.addr = readBean.addr;
            out.path = readBean.path;
        }
        return out;
    }

    public void savePicDefinition(int savePageIndex,String definition, boolean needShowTips) {
        if (!isViewAttached()) {
            return;
        }
        // The choice is stored before the toast. Any error is caught and printed, including a
        // savePageIndex outside definitionNames, so the view still stores the choice even when the
        // toast fails.
        try {
            // 记录用户选择的图片质量
            SetConfigBean.putPicDefinition(getView(),definition,savePageIndex);
            if (needShowTips) {
                ToastHelper.getInstance().showMessage(App.getInstance().getString(R.string.read_pic_switch_hint, definitionNames[savePageIndex]));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void recordVipRead(String comicId) {
        // Once-per-presenter guard; the flag is cleared before the job is queued, so a second call
        // right away is also dropped.
        if (!vipRecordPending) {
            return;
        }
        vipRecordPending = false;
        addDisposable(DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                // Saves a record only for a logged-in user who has none for this comic yet.
                // Returning true is what makes the listener show the VIP tip, so the tip appears
                // once per comic and user as long as the stored record exists.
                if (VipReadRecorder.getVipReadCount(comicId, UserManager.getInstance().getUid()) == 0L && !TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                    VipReadComicBean vipReadComicBean = new VipReadComicBean();
                    vipReadComicBean.comic_id = comicId;
                    vipReadComicBean.user_id = UserManager.getInstance().getUid();
                    VipReadRecorder.saveVipRead(vipReadComicBean);
                    return true;
                }
                return false;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(@Nullable Boolean shown) {
                if (!isViewAttached()) {
                    return;
                }
                if (null != shown && shown) {
                    ToastHelper.getInstance().showNoticeRes(R.string.msg_vip_privilege_tip, true);
                }
            }
        }));
    }

    //收藏为空时记录阅读的漫画，达到3部后标记已提示并通知界面
    public void recordReadForCollectionTip(String comicId) {
        // Ids go into a set, so reading A, B, A, C reaches a size of 3 only at C. Nothing is
        // collected once the collection is known to be non-empty or the tip key is already stored.
        if (collectionEmpty
                && !PreferenceUtils.getBoolean(COLLECTION_TIP_KEY, false, App.getInstance())) {
            collectedComicIds.add(comicId);
            if (collectedComicIds.size() >= 3) {
                PreferenceUtils.putBoolean(COLLECTION_TIP_KEY, true, App.getInstance());
                getView().hideControllerMenu();
            }
        }
    }

    public void reportComicRead(String comicId, ComicBean comicBean) {
        // Reports each comic id at most once per presenter. Errors are caught and printed so that
        // reporting can never break reading.
        try {
            if (!isViewAttached()) {
                return;
            }
            if (reportedComicIds.contains(comicId)) {
                return;
            }
            reportedComicIds.add(comicId);
            if (null == comicBean) {
                return;
            }
            // 有数据时才进行上传
            StatReporter.reportPageEvent(comicBean.comic_id, comicBean.comic_name, comicBean.comic_media);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    //竖屏翻页时按左右手返回1或0，竖屏非翻页返回2，否则返回3
    public int getReadOrientation() {
        return getView().getReadViewModel().isPortrait() ?
                (getView().getReadViewModel().isPager() ?
                        (SetConfigBean.isLeftHand(App.getInstance()) ? 1 : 0)
                        : 2)
                : 3;
    }

    //分享
    public void shareComic(String comicId) {
        // The platform is sent empty, and share_read comes from the current AB test bean. The
        // cache type is 0, and the presenter tag ties the call to this presenter.
        CanOkHttp.getInstance().add("myuid", UserManager.getInstance().getUid())
                .add("comicid", comicId)
                .add("platform", "")
                .add("share_read", ABTestManager.getInstance().getBean().ab_map.share_read)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/share")).setTag(tag).setCacheType(0).
                post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object json) {
                super.onResponse(json);
                if (!isViewAttached()) {
                    return;
                }
                try {
                    ResultBean bean = ComicUtils.parseResultBean(json);
                    // Status 0 marks the share reward in NoticeWelfareLogic even if the data has
                    // no share_read. The user refresh event and the view update happen only when
                    // share_read is present. Parse errors are printed and ignored.
                    if (bean != null && bean.status == 0) {
                        ServiceLocator.get(NoticeWelfareLogic.class).setShareFreeReadReward(true);
                        ShareReadRewardBean shareReadRewardBean = JSON.parseObject(bean.data, ShareReadRewardBean.class);
                        if (null!=shareReadRewardBean&&null != shareReadRewardBean.share_read) {
                            EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                            getView().setShareReadRewardBean(shareReadRewardBean.share_read);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, int code, String msg) {
                // Failures get only the base callback's handling; the user sees no message here.
                super.onFailure(status, code, msg);
            }
        });
    }

    public void restoreReadParams(Intent intent) {
        // A missing page index becomes -1, and a missing chapter item is passed on as null; the
        // view decides what these mean. Bad extras, such as a wrong Serializable type, are caught
        // and printed.
        try {
            String comicId = intent.getStringExtra("KEY_INTENT_READ_COMIC_ID");
            int pageIndex = intent.getIntExtra("INTENT_READ_PAGE_INDEX", -1);
            ChapterListItemBean chapterListBean = (ChapterListItemBean) intent.getSerializableExtra("key_intent_chapter_item");
            getView().onChapterChanged(comicId, chapterListBean, pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发布
    public void postComment(String content,
                            String title, String comicId, String url, String topicId, String chapterId, String chapterTitle, String chapterCoverUrl) {
        // Comic and chapter ids that are not numbers are sent as -1, through parseLongOrDefault,
        // instead of failing. The user id is read at post time.
        CommentPostBean commentPostBean = new CommentPostBean();
        commentPostBean.content = content;
        commentPostBean.title = title;
        commentPostBean.ssid = StringUtils.parseLongOrDefault(comicId, -1L);
        commentPostBean.url = url;
        commentPostBean.userid = UserManager.getInstance().getUid();
        commentPostBean.fatherid = 0;
        commentPostBean.ssidType = 0;
        commentPostBean.relateId = topicId;
        commentPostBean.comment_type = 0;
        commentPostBean.chapter_id = StringUtils.parseLongOrDefault(chapterId, -1L);
        commentPostBean.chapter_name = chapterTitle;
        commentPostBean.chapter_cover = chapterCoverUrl;
        // The loading dialog opens before publishing. onSuccess dismisses it directly, while
        // failures go to onLoadFailed.
        getView().showLoadingDialog(App.getInstance().getString(R.string.msg_publishing));
        commentAuthCenter.publishComment(null, commentPostBean, new CommentAuthCenter.PublishCallback() {
            @Override
            public void onFail(int code, String errorMessage) {
                reportCommentPost(comicId, title, chapterId, chapterTitle, false);
                if (!isViewAttached()) {
                    return;
                }
                if (code == 3000) {
                    //敏感词
                    getView().onLoadFailed(-1, code, App.getInstance().getString(R.string.comment_publish_failure_sensitive));
                } else if (code == 3002) {
                    //禁止评论
                    getView().onLoadFailed(-1, code, App.getInstance().getString(R.string.comment_publish_failure_forbidden));
                } else if (code == 3003) {
                    //功能不可用
                    String msg = TextUtils.isEmpty(errorMessage) ? App.getInstance().getString(R.string.comment_publish_function_unable) : errorMessage;
                    getView().onLoadFailed(-1, code, msg);
                } else {
                    String msg = TextUtils.isEmpty(errorMessage) ? App.getInstance().getString(R.string.comment_publish_failure) : errorMessage;
                    getView().onLoadFailed(-1, code, msg);
                }
            }

            @Override
            public void onError(int code) {
                // Sends errors through onFail with an empty message, so the default failure
                // strings for each code apply.
                onFail(code, "");
            }

            @Override
            public void onSuccess(Object bean) {
                // The report and egg task 8 run before the attach check, so they happen even if
                // the screen has closed.
                reportCommentPost(comicId, title, chapterId, chapterTitle, true);
                EggManager.getInstance().triggerTask(8);
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                getView().hideController();
                ToastHelper.getInstance().showMessageRes(R.string.comment_publish_success);
            }
        });
    }

    public void sendDanmu(String content, float x, float y, ComicBean comicDetailBean, ReadBean
            readBean, String referer) {
        // The controller is hidden before the bean and login checks, so it is hidden even when the
        // send is dropped. Missing beans end the call silently, and a logged-out user gets the
        // login dialog with source 9.
        if (!isViewAttached()) {
            return;
        }
        getView().hideControllerIfShown();
        UserBean userBean = UserManager.getInstance().getUser();
        if (comicDetailBean == null || readBean == null) {
            return;
        }
        if (userBean == null) {
            LoginDialogFragment.start(getView(), 9);
            return;
        }
        // Source id is the comic id and chapter id joined by an underscore, for example "123_456".
        // The page id sent is one-based: a pageIndex of 0 is sent as "1".
        String topicId = comicDetailBean.comic_id + "_" + readBean.getChapterId();
        String time = String.valueOf(System.currentTimeMillis());
        getView().showLoadingDialog("");
        DanmuStyleInfo styleInfo=DanmuStyleManager.getInstance().getSelectedStyle();
        // The style chosen in DanmuStyleManager wins; SetConfigBean's saved style is used only
        // when nothing is selected. The same value is sent, drawn locally and reported.
        final String style = null != styleInfo ? styleInfo.getStyle() : SetConfigBean.getDanmuStyle();
        CanOkHttp.getInstance()
                .add("bindType", userBean.type)
                .add("openId", userBean.openid)
                .add("deviceId", ComicUtils.getDeviceId())
                .add("sourceId", topicId)
                .add("pageId", String.valueOf(readBean.pageIndex + 1))
                .add("timeStamp", time)
                .add("uid", userBean.Uid)
                .add("msg", content)
                .add("style", style)
                .add("x", String.valueOf(x))
                .add("y", String.valueOf(y))
                .url(ApiUrls.getRecommendUrl("barrage/post")).setTag(tag).
                post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object json) {
                super.onResponse(json);
                // A null or empty response body leaves the view and reports untouched.
                if (json != null) {
                    String data = json.toString();
                    if (!TextUtils.isEmpty(data)) {
                        ResultBean result = JSON.parseObject(data, ResultBean.class);
                        if (!isViewAttached()) {
                            return;
                        }

                        // A non-success code goes to onLoadFailed and skips the steps below. Past
                        // this point, task 7 for both managers runs whatever the status is, and the
                        // report records whether the status marked the danmu as sent.
                        if (!DanmuPositionUtils.isSuccessCode(result.code)) {
                            getView().onLoadFailed(result.status, result.code, result.msg);
                            return;
                        }

                        getView().dismissLoadingDialog();
                        boolean success = false;
                        String msg = result.msg;

                        DanmuInfo danmuInfo;
                        // Status 0 builds a local DanmuInfo from the sent values, so the danmu
                        // appears at once without waiting for a reload.
                        if (result.status == 0) {
                            success = true;
                            danmuInfo = new DanmuInfo();
                            danmuInfo.msg = content;
                            danmuInfo.uId = userBean.Uid;
                            danmuInfo.x = x;
                            danmuInfo.y = y;
                            danmuInfo.style = style;
                            getView().showSentDanmu(readBean, danmuInfo);
                        }

                        if (!success) {
                            ToastHelper.getInstance().showMessage(TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string.danmu_send_fail) : msg);
                        } else {
                            ToastHelper.getInstance().showMessageRes(R.string.danmu_send_success);
                        }
                        WelfarePoolManager.getInstance().finishTask(7);
                        EggManager.getInstance().triggerTask(7);
                        reportDanmuSend(styleInfo, x, y, readBean, success);
                    }
                }

            }

            @Override
            public void onFailure(int status, int code, String msg) {
                super.onFailure(status, code, msg);

                // The failure is reported before the attach check, so it is recorded even if the
                // view is gone.
                reportDanmuSend(styleInfo, x, y, readBean, false);
                if (!isViewAttached()) {
                    return;
                }

                getView().onLoadFailed(status, code, msg);
            }
        });
        //上报本地是否选中随机位置标识
        if (SetConfigBean.isDragDanmuPositionRandom()) {
            ReportHelper.getInstance().reportEvent("danmuRandom", referer, time);
        } else {
            ReportHelper.getInstance().reportEvent("danmuNotRandom", referer, time);
        }
        //上报弹幕背景
        ReportHelper.getInstance().reportEvent("danmuBg", referer, style);
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    private void onStateEvent(Boolean unused) {
        // The event's value is ignored; any ticket change rebuilds the collection helper.
        getView().initCollectionHelper(true);
    }

    private void onComicDetailUpdated(ComicBean comicBean) {
        getView().onComicLoaded(comicBean);
    }

    private void onVideoReadModeChanged(Boolean enabled) {
        getView().onControllerVisibility(enabled);
    }

    private void observeStateEvents() {
        // Bound to the presenter's lifecycle owner, while the other two observers are bound to the
        // activity, so each stops with its owner.
        StateEventModel.getInstance().getTicketChanged().observe(getLifecycleOwner(), this::onStateEvent);
    }

    private void observeDetailLogic() {
        getView().getDetailLogic().getComicLiveData().observe(getView(), this::onComicDetailUpdated);
    }

    private void observeVideoMode() {
        getView().getReadViewModel().videoReadMode.observe(getView(), this::onVideoReadModeChanged);
    }


}
