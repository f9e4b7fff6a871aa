/*
 * Binds each TaskUpBean to a task row: a background chosen by Type, the reward summary, a cover
 * image, a description with counts and a state button. The status is computed once per bind from
 * getTaskStatus, stored as the button's tag, and then used twice. It drives the static layout in
 * bindItem and decides what the countdown listener shows when a timer reaches zero. For some
 * operate codes, setupCountDown turns the same button into a running timer.
 */
package com.welbeno.welsara.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.task.TaskOperateType;
import com.welbeno.welsara.task.TaskStatusType;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.widget.TimerTextView;

public class TaskAdapter extends HeaderFooterAdapter<TaskUpBean> {

    /**
     * Cover size in pixels (26dp), used as both width and height.
     */
    private int imageSize;
    private long currentTimeSeconds;

    public TaskAdapter(Context context) {
        super(context);
        imageSize = ToastHelper.getInstance().dp2px(26.0F);
        // Captured once, so every bind judges status against this same second, while countdowns
        // below compare against the live clock.
        currentTimeSeconds = System.currentTimeMillis() / 1000;
    }

    @Override
    protected int getItemLayoutId(int itemType) {
        return R.layout.item_task;
    }

    @Override
    public void bindItem(final ViewHolder holder, final TaskUpBean taskUpBean, final int position) {
        if (holder == null || taskUpBean == null) {
            return;
        }
        View llTaskRootView = holder.getView(R.id.ll_root_view);
        // Type 2 rows get a plain white background; all other types get the rounded, shadowed one.
        if (taskUpBean.Type != 2) {
            llTaskRootView.setBackgroundResource(R.drawable.shape_corner_left_right_19_ffffffff_shadow);
        } else {
            llTaskRootView.setBackgroundResource(R.drawable.shape_white);
        }
        // 设置奖励摘要
        holder.setText(R.id.tv_task_reward, taskUpBean.ex_comment);
        // 设置按钮
        final TimerTextView tvTaskState = (TimerTextView) holder.getView(R.id.tv_task_state);
        final SimpleDraweeView ivTask = (SimpleDraweeView) holder.getView(R.id.iv_task);
        final TextView tvTaskDesc = (TextView) holder.getView(R.id.tv_task_des);
        final ImageView imageViewStatus = (ImageView) holder.getView(R.id.ivTaskStatus);
        String taskCover = taskUpBean.task_cover;
        if (!TextUtils.isEmpty(taskCover)) {
            ImageLoader.getInstance().setImage(ivTask, taskCover, imageSize, imageSize);
        } else {
            // Without a cover, the image URL is built from the task Id as a string.
            ImageLoader.getInstance().setImage(ivTask, ComicUtils.buildBannerPosterUrl("" + taskUpBean.Id), imageSize, imageSize);
        }
        // Rows are recycled, so the button and status icon are hidden first and each case below
        // shows only what it needs.
        tvTaskState.setVisibility(View.GONE);
        imageViewStatus.setVisibility(View.GONE);
        // 处理任务状态
        int taskStatus = taskUpBean.getTaskStatus(currentTimeSeconds);
        // The tag must be set before setupCountDown, because the countdown's end handler reads it
        // to choose the final text.
        tvTaskState.setTag(taskStatus);
        setupCountDown(taskUpBean, tvTaskState, imageViewStatus);
        switch (taskStatus) {
            case TaskStatusType.STATUS_2:
                tvTaskState.setVisibility(View.VISIBLE);
                tvTaskState.setBackgroundResource(R.drawable.shape_task_operate);
                tvTaskState.setText(R.string.task_opertae);
                tvTaskState.setTextColor(holder.getColor(R.color.color_F6B748));
                // The count shown is require_finshed when positive, otherwise NativeCTimes; both
                // remaining branches pass NativeCTimes. For example, with require_finshed 0,
                // NativeCTimes 2 and Times 5, the description uses 2 and 5.
                int require_finshed = taskUpBean.require_finshed;
                if (require_finshed > 0) {
                    updateDescription(tvTaskDesc, false, taskUpBean, require_finshed);
                } else if (taskUpBean.Times > taskUpBean.NativeCTimes) {
                    updateDescription(tvTaskDesc, false, taskUpBean, taskUpBean.NativeCTimes);
                } else {
                    updateDescription(tvTaskDesc, false, taskUpBean, taskUpBean.NativeCTimes);
                }
                // For operate 31, the button reads "receive" when notifications are enabled and
                // the operate text otherwise.
                if (taskUpBean.Opreate == TaskOperateType.OPERATE_31) {
                    tvTaskState.setText(AppUtils.isNotificationEnabled(holder.getActivity()) ? R.string.task_receive : R.string.task_opertae);
                }
                break;
            // The status icon is shown, the button stays hidden and the count is the full Times.
            case TaskStatusType.STATUS_1:
                updateDescription(tvTaskDesc, isRewardTask(taskUpBean), taskUpBean, taskUpBean.Times);
                imageViewStatus.setVisibility(View.VISIBLE);
                break;
            // Status 3 has no named constant and gets the receive button.
            case 3:
                tvTaskState.setVisibility(View.VISIBLE);
                if (isRewardTask(taskUpBean)) {
                    updateDescription(tvTaskDesc, true, taskUpBean, taskUpBean.Times);
                } else {
                    // The count is NativeCTimes when EveryTimeFinishTask is 1 and Times otherwise,
                    // capped at Times. For example, NativeCTimes 7, Times 5 and
                    // EveryTimeFinishTask 1 give 7, which is capped to 5. Any status other than 1,
                    // 2 or 3 leaves the button and icon hidden and sets no description.
                    int times = taskUpBean.EveryTimeFinishTask == 1 ? taskUpBean.NativeCTimes : taskUpBean.Times;
                    times = taskUpBean.Times < times ? taskUpBean.Times : times;
                    updateDescription(tvTaskDesc, false, taskUpBean, times);
                }
                tvTaskState.setBackgroundResource(R.drawable.shape_task_receive);
                tvTaskState.setText(R.string.task_receive);
                tvTaskState.setTextColor(holder.getColor(R.color.colorWhite));
                break;
        }
    }

    /**
     * Does nothing without an Activity. Reward-style tasks show only the Name. Other tasks format
     * user_task_des with Name, times and Times. The result goes to TextHelper.highlightText with
     * the theme color and two further strings: the extra text (empty unless operate is 37 or 39)
     * and the count with a leading space, such as " 3".
     */
    private void updateDescription(TextView view, boolean hasTaskRewardDes, TaskUpBean task, int times) {
        if (getActivity() == null) {
            return;
        }
        if (hasTaskRewardDes) {
            view.setText(task.Name);
        } else {
            String desc = getActivity().getString(R.string.user_task_des, task.Name, times, task.Times);
            String ex_codesDesc = "";

            if (task.Opreate == TaskOperateType.OPERATE_37) {
                ex_codesDesc = getActivity().getString(R.string.wechat_subscription_saman);
            } else if (task.Opreate == TaskOperateType.OPERATE_39) {
                ex_codesDesc = getActivity().getString(R.string.wechat_subscription_dream_works);
            }

            view.setText(TextHelper.highlightText(ContextCompat.getColor(getActivity(), R.color.themePrimary),
                    desc, ex_codesDesc, String.format(" %s", times)));
        }
    }

    /**
     * Operates 24 and 29 use the name-only description.
     */
    private boolean isRewardTask(TaskUpBean task) {
        return task.Opreate == TaskOperateType.OPERATE_24 || task.Opreate == TaskOperateType.OPERATE_29;
    }

    /**
     * Four cases start a timer. For operate 26, the end time is TimeSpan minutes after LastTime
     * seconds, in milliseconds: TimeSpan 30 and LastTime 1000 give 1,800,000 + 1,000,000 =
     * 2,800,000. Operate 25 uses calcDailyTriggerTime(0) unless isJustAfterMidnight is true.
     * Operate 29 uses calcTriggerTime(18, 22) outside isEveningWindow. Operates 27 and 28 run
     * while getNextCanUseTime is still ahead and FinishTaskStatus is 0.
     */
    private void setupCountDown(final TaskUpBean taskUpBean, final TimerTextView timerTextView, final ImageView statusView) {
        // 启动倒计时
        boolean startCountDowning = false;
        if (taskUpBean.Opreate == TaskOperateType.OPERATE_26) {
            timerTextView.setEndTimeMillis(taskUpBean.TimeSpan * 60 * 1000 + taskUpBean.LastTime * 1000L);
            startCountDowning = true;
        } else if (taskUpBean.Opreate == TaskOperateType.OPERATE_25 && !TaskUpManager.getInstance().isJustAfterMidnight()) {
            timerTextView.setEndTimeMillis(TaskUpManager.getInstance().calcDailyTriggerTime(0));
            startCountDowning = true;
        } else if (taskUpBean.Opreate == TaskOperateType.OPERATE_29 && !TaskUpManager.getInstance().isEveningWindow()) {
            long triggerTime = TaskUpManager.getInstance().calcTriggerTime(18, 22);
            timerTextView.setEndTimeMillis(triggerTime);
            startCountDowning = true;
        } else if ((taskUpBean.Opreate == TaskOperateType.OPERATE_28 || taskUpBean.Opreate == TaskOperateType.OPERATE_27)
                && taskUpBean.getNextCanUseTime() - System.currentTimeMillis() > 0 && taskUpBean.FinishTaskStatus == 0) {
            timerTextView.setEndTimeMillis(taskUpBean.getNextCanUseTime());
            startCountDowning = true;
        }
        if (startCountDowning) {
            timerTextView.setOnTimeDownListener(new TimerTextView.OnTimeDownListener() {
                @Override
                public void onTimeDown(TimerTextView timer, boolean end, int day, int hour, int minute, int second) {
                    if (end) {
                        timer.stop();
                        if (timer.getTag() instanceof Integer) {
                            int taskStatus = (int) timer.getTag();
                            switch (taskStatus) {
                                case TaskStatusType.STATUS_2:
                                    // 去完成
                                    timer.setText(R.string.task_opertae);
                                    break;
                                case TaskStatusType.STATUS_1:
                                    statusView.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    // 领取
                                    timer.setText(R.string.task_receive);
                                    break;
                            }
                        }
                    } else {
                        timer.setText(hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second)
                                : String.format("%02d:%02d", minute, second));
                    }
                }
            });
            timerTextView.start();
        } else {
            // A recycled view may still hold a running timer from another row, so the listener is
            // removed and the timer cancelled.
            timerTextView.setOnTimeDownListener(null);
            timerTextView.cancel();
        }

    }
}
