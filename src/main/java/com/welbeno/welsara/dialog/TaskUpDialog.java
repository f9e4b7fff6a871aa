/*
 * Shows a full-screen popup that outside taps do not close, announcing a task reward with the task
 * name, coin text and an optional expiry note. Static entry points check teenager mode and the
 * context, then the private constructor fills the views and hands the dialog to DialogHelper;
 * shouldShowOnCreate returns false, so the base class does not show it on its own. With
 * STYLE_TYPE_1 and ads enabled the user can close or pick the double reward, which starts a
 * rewarded ad through a lazily created AdController whose success callback asks TaskUpManager to
 * double the reward. Each click ends in dismiss.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdResultListener;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.utils.ActivityStateUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任务升级提示弹窗
 */
public class TaskUpDialog extends BaseGeneralDialog implements DialogManagerInterface {
    @BindView(R.id.ivBg) ImageView ivBg;
    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.layout_action) LinearLayout layoutAction;
    @BindView(R.id.tvCoin) TextView tvCoin;
    @BindView(R.id.tvTaskName) TextView tvTaskName;
    @BindView(R.id.tvGotIt) TextView tvGotIt;
    @BindView(R.id.tv_expiry_notice) TextView tv_expiry_notice;

    /**
     * One of the TaskUpStyle values; it picks the button layout and the background image.
     */
    private int iconType;
    /**
     * -1 when opened through showDefault or showWithStyle; used as the ad request index and,
     * through isSpecialTask, to choose report labels and the ad index.
     */
    private int taskId;
    private AdController rewardAdHelper;

    /**
     * Source-retained marker for the style ints; it adds no runtime check, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskUpStyle {
        int STYLE_TYPE_0 = 0;
        int STYLE_TYPE_1 = 1;
        int STYLE_TYPE_2 = 2;
        int STYLE_TYPE_3 = 3;
    }

    private TaskUpDialog(@NonNull Context context, String taskName, String coinStr, int taskId, @TaskUpStyle int iconType, String expiryNotice) {
        super(context, R.style.taskUpDialog);
        this.iconType = iconType;
        this.taskId = taskId;
        // The bound views are written directly here, so bindViews must already have run by the
        // time the super constructor returns.
        tvTaskName.setText(taskName);
        tvCoin.setText(coinStr);
        tv_expiry_notice.setText(expiryNotice);
        updateViews();
        // Display is handed to DialogHelper instead of calling show directly.
        DialogHelper.show(this);
    }

    private void ensureRewardAdHelper() {
        // Built once per dialog and reused for later taps; only a successful result triggers the
        // doubled reward, passing on the ad id.
        if (rewardAdHelper == null) {
            rewardAdHelper = AdController.create()
                    .setCallback(new AdResultListener() {
                        @Override
                        public void onResult(int adType, boolean success, int adId, String resultMessage) {
                            if (success) {
                                TaskUpManager.getInstance().doubleReward(adId);
                            }
                        }
                    });
        }
    }

    private void updateViews() {
        // Only STYLE_TYPE_1 with ads enabled shows the close icon and the double-reward row and
        // hides the plain button; every other case is the reverse.
        if (iconType == TaskUpDialog.TaskUpStyle.STYLE_TYPE_1 && AdvertiseManager.getInstance().isAdEnabled()) {
            tvGotIt.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            layoutAction.setVisibility(View.VISIBLE);
        } else {
            tvGotIt.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            layoutAction.setVisibility(View.GONE);
        }
        // STYLE_TYPE_2 and STYLE_TYPE_3 get the read-ticket background, any other value the
        // gold-coin one.
        ivBg.setImageResource(iconType != TaskUpStyle.STYLE_TYPE_2 && iconType != TaskUpStyle.STYLE_TYPE_3 ?
                R.mipmap.task_up_gold_coin : R.mipmap.task_up_read_ticket);
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_task_up;
    }

    @Override
    protected void bindViews(View contentView) {
        ButterKnife.bind(this, contentView);
        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick({R.id.tvGotIt, R.id.iv_close, R.id.ll_reward_double})
    public void onViewClicked(View view) {
        // Double reward starts the ad and reports, close only reports; both then reach dismiss
        // like the plain button.
        switch (view.getId()) {
            case R.id.ll_reward_double:
                // 点击后进入激励广告
                showRewardAd();
                ReportHelper.getInstance().reportEvent(getAdActionName() + "-翻倍领取", "TaskUpDialog", "");
                break;
            case R.id.iv_close:
                ReportHelper.getInstance().reportEvent(getAdActionName() + "-关闭", "TaskUpDialog", "");
                break;
            default:
                break;
        }
        dismiss();
    }

    private String getAdActionName() {
        // Picks the report label prefix by whether isSpecialTask accepts the task id.
        return TaskUpManager.isSpecialTask(taskId) ? "签到看广告" : "任务看广告";
    }

    private void showRewardAd() {
        // The ad starts on the app's top activity, not on this dialog's context, and only when
        // that activity is a BaseActivity; the report below is sent either way.
        Activity activity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (activity instanceof BaseActivity) {
            ensureRewardAdHelper();
            rewardAdHelper.setRequestIndex(taskId);
            // Special tasks use ad index 4 and all others 2, after the task id has been set as the
            // request index.
            if (TaskUpManager.isSpecialTask(taskId)) {
                rewardAdHelper.startAdAtIndex(activity, 4);
            } else {
                rewardAdHelper.startAdAtIndex(activity, 2);
            }
        }
        ReportHelper.getInstance().reportEvent("领取奖励-看广告", "UserTaskUp", taskId + "");
    }

    public static void showIfActivityVisible(Context context, String taskName, String coinStr, int taskId, @TaskUpStyle int iconType, String expiryNotice) {
        // Skips in teenager mode, for a null context, or for an activity that is no longer alive;
        // a context that is not an activity passes.
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && !ActivityStateUtils.isActivityAlive((Activity) context)) {
            return;
        }
        new TaskUpDialog(context, taskName, coinStr, taskId, iconType, expiryNotice);
    }

    public static void showWithTask(Context context, String taskName, String coinStr, int taskId, @TaskUpStyle int iconType) {
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            return;
        }
        // Unlike showIfActivityVisible, this check goes through ActivityUtils.isContextAlive and
        // always passes an empty expiry notice.
        if (!ActivityUtils.isContextAlive(context)) {
            return;
        }
        new TaskUpDialog(context, taskName, coinStr, taskId, iconType, "");
    }

    public static void showDefault(Context context, String taskName, String coinStr) {
        // Uses task id -1 and STYLE_TYPE_0, so the double-reward row never shows.
        showWithTask(context, taskName, coinStr, -1, TaskUpStyle.STYLE_TYPE_0);
    }

    public static void showWithStyle(Context context, String taskName, String coinStr, @TaskUpStyle int statusType) {
        showWithTask(context, taskName, coinStr, -1, statusType);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void showManager() {

    }
}
