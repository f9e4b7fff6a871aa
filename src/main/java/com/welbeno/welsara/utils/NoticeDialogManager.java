/*
 * Decides which notice and operation popups to show, when, and in which activity. dispatchNext
 * takes notices from the front of a caller-owned list and recurses through handleStyleNotice,
 * showByPolicy and showByType. It stops when the list is empty or a notice falls into an unhandled
 * type, and currentNotice carries the last handled notice between these calls. Two throttles
 * apply: an in-memory map allows a show_type 1 or 3 notice once per calendar day, and preferences
 * keyed by activity id keep a show count and a last show time for show policies.
 * createDialogByStyle maps show_style to a dialog class, and several builders hand the dialog to
 * DialogHelper or showManager as they create it. A separate queue of XnOp dialogs is filled by
 * showXnOpList and shown one at a time by showNextXnOp.
 */
package com.welbeno.welsara.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.ActivityDialogXnOp;
import com.welbeno.welsara.dialog.DialogHost;
import com.welbeno.welsara.dialog.NoticeDialog;
import com.welbeno.welsara.dialog.NoticeDialogXnOp;
import com.welbeno.welsara.dialog.TeenagerModelNoticeDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.dialog.ActivityButtonDialog;
import com.welbeno.welsara.icartoon.dialog.ActivityDialog;
import com.welbeno.welsara.icartoon.dialog.WelfareGiftDialog;
import com.welbeno.welsara.icartoon.dialog.WelfareGiftLossPreventDialog;
import com.welbeno.welsara.icartoon.dialog.WelfareGiftRecallDialog;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.PopupExtraArrBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;

import utils.DateUtils2;
import utils.DateUtils3;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知弹窗管理类 面向调用者
 */
public class NoticeDialogManager {
    /**
     * Prefix joined with the activity id; the stored long is the last time, in epoch seconds, that
     * a policy-governed notice for that activity was let through.
     */
    private static final String SAVE_KEY_ANNOUNCEMENT_POLICY_TYPE = "save_key_announcement_policy_type";
    /**
     * Prefix joined with the activity id; the stored int counts how many times the show policy let
     * that activity's notice through.
     */
    private static final String SAVE_KEY_ANNOUNCEMENT_POLICY_NUMBER = "save_key_announcement_policy_number";

    /**
     * Kept in memory only and keyed by buildNoticeKey, it holds the epoch-millis time each
     * show_type 1 or 3 notice was last recorded; canShowNotice reads it, and it is lost when the
     * process ends.
     */
    private Map<String, Long> showTimes = new HashMap<>();
    /**
     * Pending XnOp dialogs in display order; showXnOpList replaces the whole list on each call and
     * showNextXnOp takes from the front.
     */
    private List<DialogHost> xnOpDialogs;
    /**
     * The last notice dispatchNext took off the list, compared with the next one to drop repeats
     * of the same show_type and read by showByPolicy, showByType and handleStyleNotice.
     */
    private Notice currentNotice;

    private NoticeDialogManager() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees there is only one.
     */
    private static final class SingletonHolder {
        private static final NoticeDialogManager INSTANCE = new NoticeDialogManager();
    }

    public static NoticeDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 展示xnop弹窗
     */
    public void showXnOpList(Activity activity, List<XnOpOposInfo> xnOpOposList) {
        if (isActivityInvalid(activity)) {
            return;
        }
        if (CollectionUtils.isListEmpty(xnOpOposList)) {
            return;
        }
        Activity mainActivity = App.getInstance().getActivityCallbacks().getMainActivity();
        Activity lifeActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (!(mainActivity instanceof MainActivity)) {
            // When the registered main activity is not a MainActivity, the top activity's dialog
            // looper is stopped before new dialogs are queued there.
            DialogHelper.stopLooper(lifeActivity);
        }
        // Dialogs attach to the passed activity only if it is a MainActivity, otherwise to
        // whichever activity is on top.
        activity = activity instanceof MainActivity ? activity : lifeActivity;
        // A fresh list on each call drops any XnOp dialogs still queued from an earlier call.
        xnOpDialogs = new CopyOnWriteArrayList<>();
        for (XnOpOposInfo xnOpOposInfo : xnOpOposList) {
            if (xnOpOposInfo == null) {
                continue;
            }
            // Only these two unique names produce a dialog, and other names are ignored; neither
            // branch shows anything, they only append to xnOpDialogs.
            switch (xnOpOposInfo.getOposUniqueName()) {
                case "HomepagePicturePopup"://图片弹窗
                    buildActivityXnOpDialog(activity, xnOpOposInfo);
                    break;
                case "HomepageProclamation"://公告弹窗
                    showNoticeXnOpDialog(activity, xnOpOposInfo);
                    break;
            }
        }
        // Displays the first queued dialog; the rest wait for later showNextXnOp calls.
        showNextXnOp();
    }

    /**
     * 青少年模式提醒弹窗
     */
    public void showTeenagerNotice(Activity activity) {
        // All four checks must pass, and TeenagerModeHelper.saveShowTime() runs only after the dialog is
        // handed to DialogHelper.show.
        if (!ServiceLocator.get(NoticeWelfareLogic.class).isTeenagerModelEnabled()) {
            return;
        }
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            return;
        }
        if (TeenagerModeHelper.readStatus() >= 1) {
            return;
        }
        if (!TeenagerModeHelper.isShowWindowOver()) {
            return;
        }
        TeenagerModelNoticeDialog dialog = TeenagerModelNoticeDialog.newInstance(activity);
        DialogHelper.show(dialog);
        TeenagerModeHelper.saveShowTime();
    }

    /**
     * 展示Notice类弹窗
     */
    public DialogManagerInterface showNoticeIfAllowed(Notice notice) {
        if (notice == null) {
            return null;
        }
        // Returns null when the same show_type 1 or 3 notice was already recorded today, so
        // callers must handle a null result.
        if (!canShowNotice(notice)) {
            return null;
        }
        // The time is recorded before the dialog is built, so the notice counts as shown today
        // even if createDialogByStyle returns null for an unmapped show_style.
        recordShowTime(notice);

        Activity mainActivity = App.getInstance().getActivityCallbacks().getMainActivity();
        // Same host choice as showXnOpList: without a registered MainActivity, the top activity is
        // used and its dialog looper is stopped first.
        if (!(mainActivity instanceof MainActivity)) {
            Activity lifeActivity = App.getInstance().getActivityCallbacks().getTopActivity();
            DialogHelper.stopLooper(lifeActivity);
            return createDialogByStyle(lifeActivity, notice);
        }
        return createDialogByStyle(mainActivity, notice);
    }

    //region 内部方法

    private void showNoticeXnOpDialog(Activity activity, XnOpOposInfo xnOpOposInfo) {
        // Built but not shown; showNextXnOp handles it when it reaches the front of the queue.
        NoticeDialogXnOp noticeDialogXnOp = new NoticeDialogXnOp(activity);
        noticeDialogXnOp.setSystemDialog(true);
        noticeDialogXnOp.setDate(xnOpOposInfo);
        xnOpDialogs.add(noticeDialogXnOp);
    }

    private ActivityDialogXnOp buildActivityXnOpDialog(Activity activity, XnOpOposInfo xnOpOposInfo) {
        // A picture popup without an MgOperationVO is skipped and never queued.
        if (xnOpOposInfo == null || xnOpOposInfo.getMgOperationVO() == null) {
            return null;
        }
        ActivityDialogXnOp activityDialog = new ActivityDialogXnOp(activity);
        activityDialog.setData(xnOpOposInfo, false);
        xnOpDialogs.add(activityDialog);
        return activityDialog;
    }

    /**
     * Handles at most one queued XnOp dialog per call, taking from the front of the list, and does
     * nothing once the list is empty.
     */
    public void showNextXnOp() {
        if (CollectionUtils.isListNotEmpty(xnOpDialogs)) {
            DialogHost dialogHost = xnOpDialogs.remove(0);
            XnOpOposInfo xnOpOposInfo = dialogHost.getXnOpOposInfo();
            // Any dialog registered in DialogHelper under this opos id in the host activity is
            // removed before refresh is called on the host.
            DialogHelper.removeDialog(dialogHost.getDialogActivity(), String.valueOf(xnOpOposInfo.getOposId()));
            dialogHost.refresh();
        }
    }

    /**
     * Used for show_style 4, with buttons taken from popup_extra_arr: the first entry sets the
     * negative button and the second, if present, the positive one. A null or empty array leaves
     * the dialog without these buttons, and the dialog goes through showManager before it is
     * returned.
     */
    private CustomDialog buildCustomDialog(Activity activity, Notice notice) {
        if (isNoticeNull(notice)) {
            return null;
        }
        String title = notice.getTitle();
        String message = notice.getContent();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title).setMessage(message);
        if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty()) {
            PopupExtraArrBean extraBean = notice.getPopup_extra_arr().get(0);
            if (extraBean != null) {
                builder.setNegativeButton(extraBean.getContent(), true, null);
            } else {
                // A null first entry still gets a negative button, with the default cancel text.
                builder.setNegativeButton(R.string.cancel, true, null);
            }
            PopupExtraArrBean extraBean2 = null;
            // With only one entry, the confirm button below is used instead, and it only reports
            // the click.
            if (notice.getPopup_extra_arr().size() > 1) {
                extraBean2 = notice.getPopup_extra_arr().get(1);
            }
            if (extraBean2 != null) {
                final PopupExtraArrBean finalExtraBean2 = extraBean2;
                builder.setPositiveButton(extraBean2.getContent(), false, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int position, CharSequence charSequence, boolean[] checked) {
                        ComicReportManager.getInstance().reportActivityPopClick(notice.getActivity_id(), notice.getReward_rule_id(), charSequence.toString());
                        // jump_type 1 sends guests who need to log in to the login dialog.
                        // Otherwise it calls joinActivityAuto, but only when both ids are positive. Types 2 and
                        // 3 open link_url, and any other type only reports before the dialog is
                        // dismissed.
                        if (finalExtraBean2.getJump_type() == 1) {
                            if (finalExtraBean2.isNeedLogin() && !UserManager.getInstance().isLoggedIn()) {
                                DialogHelper.stopLooper(ActivityUtils.getActivity(activity));
                                LoginDialogFragment.start(activity, 2, hashCode(),
                                        finalExtraBean2.getActivity_id(), finalExtraBean2.getReward_rule_id());
                            } else if (finalExtraBean2.getActivity_id() > 0 && finalExtraBean2.getReward_rule_id() > 0) {
                                ServiceLocator.get(NoticeWelfareLogic.class).joinActivityAuto(finalExtraBean2.getActivity_id(), finalExtraBean2.getReward_rule_id(), false);
                            }
                        } else if (finalExtraBean2.getJump_type() == 2 || finalExtraBean2.getJump_type() == 3) {
                            WebActivity.startActivity(activity, null, finalExtraBean2.getLink_url());
                        }
                        // Dismissal comes after any login, join or web navigation has been
                        // started.
                        canBaseDialog.dismiss();
                    }
                });
            } else {
                builder.setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int position, CharSequence charSequence, boolean[] checked) {
                        ComicReportManager.getInstance().reportActivityPopClick(notice.getActivity_id(), notice.getReward_rule_id(), charSequence.toString());
                    }
                });
            }

        }
        CustomDialog customDialog = builder
                .systemDialog(true).build();
        customDialog.setDialogTag(String.valueOf(notice.getActivity_id()));
        customDialog.setOnShowListener(new CanDialogInterface.OnShowListener() {
            @Override
            public void onShow(CanBaseDialog dialog) {
                ComicReportManager.getInstance().reportShowPopDialog(notice.getActivity_id(), notice.getReward_rule_id());
            }
        });
        customDialog.showManager();
        return customDialog;
    }

    private boolean isNoticeNull(Notice notice) {
        return notice == null;
    }

    /**
     * 构建系统级别的弹框
     */
    private CustomDialog buildSystemCustomDialog(Activity activity, Notice notice) {
        // Used for show_style 6: a single button whose text is the first popup_extra_arr entry's
        // content, falling back to the confirm string when the array is empty or that entry is
        // null.
        if (notice == null || activity == null) {
            return null;
        }
        String title = notice.getTitle();
        String message = notice.getContent();

        String btName = activity.getString(R.string.confirm);
        if (CollectionUtils.isListNotEmpty(notice.getPopup_extra_arr())) {
            PopupExtraArrBean bean = notice.getPopup_extra_arr().get(0);
            if (bean != null) {
                btName = bean.getContent();
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setSingleButton(btName, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog canBaseDialog, int position, CharSequence charSequence, boolean[] checked) {
                ComicReportManager.getInstance().reportActivityPopClick(notice.getActivity_id(), notice.getReward_rule_id(), charSequence.toString());
            }
        });

        CustomDialog customDialog = builder.build();
        customDialog.setSystemDialog(true);
        customDialog.setOnShowListener(new CanDialogInterface.OnShowListener() {
            @Override
            public void onShow(CanBaseDialog dialog) {
                ComicReportManager.getInstance().reportShowPopDialog(notice.getActivity_id(), notice.getReward_rule_id());
            }
        });
        // Queued through DialogHelper.show, whereas buildCustomDialog uses showManager.
        DialogHelper.show(customDialog);
        return customDialog;
    }

    /**
     * Used for show_style 2; the dialog receives its notice through showWithNotice and nothing
     * else is configured here.
     */
    private ActivityDialog buildActivityDialog(Activity activity, Notice notice) {
        if (isNoticeNull(notice)) {
            return null;
        }
        ActivityDialog activityDialog = new ActivityDialog(activity);
        activityDialog.showWithNotice(notice);
        return activityDialog;
    }

    /**
     * Shared by show_styles 3, 5, 10 and 11; ActivityButtonDialog.getButtonStyle derives the
     * button layout from the notice.
     */
    private ActivityButtonDialog buildButtonDialog(Activity activity, Notice notice) {
        if (isNoticeNull(notice)) {
            return null;
        }
        ActivityButtonDialog activityDialog = new ActivityButtonDialog(activity, ActivityButtonDialog.getButtonStyle(notice));
        activityDialog.showWithNotice(notice);
        return activityDialog;
    }

    /**
     * Used for show_style 1 and for show_type 1 notices in showByType; it is marked as a system
     * dialog and queued through DialogHelper.show.
     */
    private NoticeDialog showNoticeDialog(Activity activity, Notice notice) {
        if (isNoticeNull(notice)) {
            return null;
        }
        NoticeDialog noticeDialog = new NoticeDialog(activity);
        noticeDialog.setSystemDialog(true);
        noticeDialog.setDate(notice);
        DialogHelper.show(noticeDialog);
        return noticeDialog;
    }

    private DialogManagerInterface buildWelfareGiftDialog(Activity activity, Notice notice) {
        if (notice == null) {
            return null;
        }
        WelfareGiftDialog welfareGiftDialog = new WelfareGiftDialog(activity);
        welfareGiftDialog.showNotice(notice);
        return welfareGiftDialog;
    }

    /**
     * 防流失礼包
     */
    private DialogManagerInterface buildLossPreventDialog(Activity activity, Notice notice) {
        if (notice == null) {
            return null;
        }
        WelfareGiftLossPreventDialog lossPreventDialog = new WelfareGiftLossPreventDialog(activity);
        lossPreventDialog.showNotice(notice);
        lossPreventDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ComicReportManager.getInstance().reportPopDialogShow(activity.getResources().getString(R.string.main_recommend),
                        activity.getResources().getString(R.string.welfare_loss_prevent_get));
            }
        });
        // Cancelling still calls receiveRewardTip for this notice, with false as the second
        // argument.
        lossPreventDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ServiceLocator.get(NoticeWelfareLogic.class).receiveRewardTip(notice, false);
            }
        });
        return lossPreventDialog;
    }

    /**
     * 召回礼包
     */
    private DialogManagerInterface buildRecallDialog(Activity activity, Notice notice) {
        if (notice == null) {
            return null;
        }
        WelfareGiftRecallDialog removeLossDialog = new WelfareGiftRecallDialog(activity);
        removeLossDialog.showWithNotice(notice);
        removeLossDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ComicReportManager.getInstance().reportPopDialogShow(activity.getResources().getString(R.string.main_recommend), activity.getResources().getString(R.string.welfare_recall_get));
            }
        });
        // Same cancel handling as the loss-prevent dialog.
        removeLossDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ServiceLocator.get(NoticeWelfareLogic.class).receiveRewardTip(notice, false);
            }
        });
        return removeLossDialog;
    }

    /**
     * 通过构建参数Notice 构建出对应的弹窗
     */
    public DialogManagerInterface createDialogByStyle(Activity activity, Notice notice) {
        // Returns null for a null activity or notice, and for any show_style not listed below,
        // such as 8 or 9.
        if (activity == null) {
            return null;
        }
        if (notice == null) {
            return null;
        }
        DialogManagerInterface dialog = null;
        switch (notice.getShow_style()) {
            case 1:
                dialog = showNoticeDialog(activity, notice);
                break;
            case 2:
                dialog = buildActivityDialog(activity, notice);
                break;
            case 3:
            case 5:
            case 10:
            case 11:
                dialog = buildButtonDialog(activity, notice);
                break;
            case 4:
                dialog = buildCustomDialog(activity, notice);
                break;
            case 6:
                dialog = buildSystemCustomDialog(activity, notice);
                break;
            case 7:
                dialog = buildWelfareGiftDialog(activity, notice);
                break;
            case 12:
                // Style 12 needs reward_type LOSS_PREVENT or RECALL, and any other value yields
                // null; calling equals on the literal keeps a null reward_type from throwing.
                if ("LOSS_PREVENT".equals(notice.getReward_type())) {
                    dialog = buildLossPreventDialog(activity, notice);
                } else if ("RECALL".equals(notice.getReward_type())) {
                    dialog = buildRecallDialog(activity, notice);
                }
                break;
        }
        return dialog;
    }

    /**
     * 展示下一条通知
     */
    public void dispatchNext(Activity activity, List<Notice> noticeList) {
        // noticeList is changed in place: each call removes its head, so the caller's list shrinks
        // as notices are handled.
        if (isActivityInvalid(activity)) {
            return;
        }
        // noticeList must not be null, since size() is called on it directly.
        if (noticeList.size() > 0) {
            Notice next = noticeList.remove(0);
            // A notice with the same show_type as the one just handled is dropped unshown. For
            // example, after a reset, types 1, 1, 3 handle the first 1, drop the second if the
            // first passed its policy, and then handle the 3.
            if (currentNotice != null && next != null && currentNotice.getShow_type() == next.getShow_type()) {
                dispatchNext(activity, noticeList);
                return;
            }
            currentNotice = next;
            if (currentNotice != null) {
                switch (currentNotice.getShow_type()) {
                    case 1:
                        showByPolicy(activity, noticeList);
                        break;
                    case 3:
                    case 8:
                        handleStyleNotice(activity, noticeList);
                        break;
                    // Any other show_type ends the chain here; the remaining notices stay in the
                    // list until dispatchNext or resetAndDispatch is called again.
                    default:
                        break;
                }
            } else {
                // A null entry is skipped, and because currentNotice is now null, the following
                // notice cannot be dropped as a repeat.
                dispatchNext(activity, noticeList);
            }
        } else {
            // An empty list clears currentNotice, so the next batch starts with nothing to compare
            // against.
            currentNotice = null;
        }
    }

    /**
     * 重置当前展示对象，并且展示下一条数据
     */
    public void resetAndDispatch(Activity activity, List<Notice> noticeList) {
        if (isActivityInvalid(activity)) {
            return;
        }
        // Clearing first means the next notice is handled even when its show_type matches the one
        // just processed.
        currentNotice = null;
        dispatchNext(activity, noticeList);
    }

    private void handleStyleNotice(Activity activity, List<Notice> noticeList) {
        if (currentNotice != null) {
            switch (currentNotice.getShow_style()) {
                case 7:
                case 12://立即展示忽略其他任何优先级展示策略
                    // showNoticeIfAllowed still applies the once-per-day check; its result is
                    // ignored and the chain continues with currentNotice cleared.
                    getInstance().showNoticeIfAllowed(currentNotice);
                    resetAndDispatch(activity, noticeList);
                    return;
            }
            // Every other style goes through the show policy.
            showByPolicy(activity, noticeList);
        }
    }

    /**
     * 是否允许展示
     */
    private boolean canShowNotice(Notice notice) {
        if (notice == null) {
            return false;
        }
        // Only show_types 1 and 3 are limited; any other type always passes.
        if (notice.getShow_type() == 1 || notice.getShow_type() == 3) {
            String key = buildNoticeKey(notice);
            if (showTimes.containsKey(key)) {
                long lastShowTimes = showTimes.get(key);
                // Compares the yyyy-MM-dd strings of the last and the current time, so the limit
                // lifts when the date changes, not 24 hours later.
                if (TextUtils.equals(DateUtils2.formatDate(lastShowTimes, "yyyy-MM-dd"), DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * 展示弹窗遵循的逻辑
     */
    private void showByPolicy(Activity activity, List<Notice> noticeList) {
        // A notice without a show policy is not shown, and the chain moves on with currentNotice
        // cleared.
        if (currentNotice == null || currentNotice.getShow_policy() == null) {
            resetAndDispatch(activity, noticeList);
            return;
        }
        long activityId = currentNotice.getActivity_id();
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        // Both stored values default to 0, so the first check compares against a zero time and a
        // zero count.
        long lastTimeSecond = PreferenceUtils.getLong(SAVE_KEY_ANNOUNCEMENT_POLICY_TYPE + activityId, 0, activity);
        int showNumber = PreferenceUtils.getInt(SAVE_KEY_ANNOUNCEMENT_POLICY_NUMBER + activityId, 0, activity);
        int limitNumber = currentNotice.getShow_policy().getNumber();
        long timeInterval = currentNotice.getShow_policy().getTime_interval();
        // Type 1 skips both limits and leaves the counters untouched. Types 2 to 9 need the stored
        // count below the policy number, and types 2 to 5 also need more than time_interval units
        // to have passed. Types 6 to 8 need a new day or month instead. A notice that fails goes
        // to resetAndDispatch.
        switch (currentNotice.getShow_policy().getType()) {
            case 1:
                showByType(activity, noticeList);
                break;
            case 2://秒
                //在activity_id和展示策略基础上保存展示次数
                if (showNumber < limitNumber) {
                    //如果多次展示策略不满足需求直接忽略
                    if ((currentTimeSecond - lastTimeSecond) > timeInterval) {
                        // The count is incremented and the time saved before showByType runs, so
                        // the show counts even if canShowNotice then blocks it.
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 3:
                if (showNumber < limitNumber) {
                    // time_interval is in minutes here; for example, 5 becomes 300 seconds.
                    if ((currentTimeSecond - lastTimeSecond) > (timeInterval * 60)) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 4:
                if (showNumber < limitNumber) {
                    // Hours: time_interval 2 requires more than 7200 seconds since the last show.
                    if ((currentTimeSecond - lastTimeSecond) > (timeInterval * 60 * 60)) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 5:
                if (showNumber < limitNumber) {
                    // Days: time_interval 1 requires more than 86400 seconds since the last show.
                    if ((currentTimeSecond - lastTimeSecond) > (timeInterval * 60 * 60 * 24)) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 6:
                if (showNumber < limitNumber) {
                    // Passes once the formatted date of the last show differs from the current
                    // one.
                    if (!TextUtils.equals(DateUtils2.formatTime(lastTimeSecond, "yyyy-MM-dd"), DateUtils2.formatTime(currentTimeSecond, "yyyy-MM-dd"))) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 7:
                if (showNumber < limitNumber) {
                    // Same test as type 6 but through DateUtils3.isSameDay on Date objects, hence
                    // the conversion back to milliseconds.
                    if (!DateUtils3.isSameDay(new Date(currentTimeSecond * 1000), new Date(lastTimeSecond * 1000))) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 8:
                if (showNumber < limitNumber) {
                    // Monthly: passes when yyyy-MM differs, even if the two times are only days
                    // apart across a month boundary.
                    if (!TextUtils.equals(DateUtils2.formatTime(lastTimeSecond, "yyyy-MM"), DateUtils2.formatTime(currentTimeSecond, "yyyy-MM"))) {
                        savePolicyNumber(activity, activityId, showNumber);
                        savePolicyTime(activity, activityId, currentTimeSecond);
                        showByType(activity, noticeList);
                        return;
                    }
                }
                resetAndDispatch(activity, noticeList);
                break;
            case 9:
                if (showNumber < limitNumber) {
                    // Only the count is checked here, and the last show time is not updated.
                    savePolicyNumber(activity, activityId, showNumber);
                    showByType(activity, noticeList);
                    return;
                }
                resetAndDispatch(activity, noticeList);
                break;
            // An unknown policy type ends the chain without showing, leaving the remaining notices
            // in the list.
            default:
                break;
        }
    }

    private void savePolicyNumber(Context context, long activityId, int showNumber) {
        // Stores the count read earlier plus one: a stored 2 becomes 3, and with a policy number
        // of 3 the next check fails.
        PreferenceUtils.putInt(SAVE_KEY_ANNOUNCEMENT_POLICY_NUMBER + activityId, showNumber + 1, context);
    }

    private void savePolicyTime(Context context, long activityId, long currentTimeSecond) {
        PreferenceUtils.putLong(SAVE_KEY_ANNOUNCEMENT_POLICY_TYPE + activityId, currentTimeSecond, context);
    }

    /**
     * 根据展示的类型来区分展示策略
     */
    private void showByType(Activity activity, List<Notice> noticeList) {
        if (currentNotice == null) {
            dispatchNext(activity, noticeList);
            return;
        }
        // show_type 1 shows a NoticeDialog after the daily check, while 3 goes through
        // createDialogByStyle, and other types show nothing; in every case dispatchNext continues
        // without clearing currentNotice.
        switch (currentNotice.getShow_type()) {
            case 1:
                if (canShowNotice(currentNotice)) {
                    recordShowTime(currentNotice);
                    Activity mainActivity = App.getInstance().getActivityCallbacks().getMainActivity();
                    if (!(mainActivity instanceof MainActivity)) {
                        Activity lifeActivity = App.getInstance().getActivityCallbacks().getTopActivity();
                        DialogHelper.stopLooper(lifeActivity);
                        mainActivity = lifeActivity;
                    }
                    showNoticeDialog(mainActivity, currentNotice);
                }
                break;
            case 3:
                showNoticeIfAllowed(currentNotice);
                break;
        }
        dispatchNext(activity, noticeList);
    }

    /**
     * 产生条件展示类型的key
     */
    private String buildNoticeKey(Notice notice) {
        // Four fields joined by underscores, so style 4, show id 7, type 3 and activity 42 give
        // "4_7_3_42"; notices equal in all four share one daily limit.
        return String.format("%s_%s_%s_%s", notice.getShow_style(), notice.getShow_id(), notice.getShow_type(), notice.getActivity_id());
    }

    /**
     * 记录每一条notice的展示时间
     */
    public void recordShowTime(Notice notice) {
        if (notice == null) {
            return;
        }
        // Only types 1 and 3 are recorded, the same types canShowNotice limits.
        if ((notice.getShow_type() == 1 || notice.getShow_type() == 3)) {
            String key = buildNoticeKey(notice);
            showTimes.put(key, System.currentTimeMillis());
        }
    }
    //endregion
}
