/*
 * Renders a weekly reading-time task card from a single task. setTaskList keeps the list's first
 * task and expands it into Times+1 step items for a horizontal list. bind then looks up the views,
 * rebuilds that list only when needed, places the bubble showing the remaining minutes, and fills
 * in the coin texts. bind's helpers read currentTask, taskList and readTimeMinutes, so setTaskList
 * must run before the first bind.
 */
package com.welbeno.welsara.task.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.task.TaskUpManager;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskWeekItem extends DefaultMulItem {

    TextView readTimeCoinsText;
    TextView needTimesText;
    RecyclerView weekList;
    TextView receiveCoinsText;
    /**
     * Pixel sizes used by updateNeedTimes to place the bubble over step items of fixed width.
     */
    private int smallMargin = DensityUtils.dp2px(10.0F);
    private int mediumMargin = DensityUtils.dp2px(20.0F);
    private int itemWidth = DensityUtils.dp2px(45.0F);
    private TaskUpBean currentTask;
    private int readTimeMinutes;
    private List<TaskUpBean> taskList;
    private TaskWeekAdapter weekAdapter;

    /**
     * Returns true when the list carries no TaskUpBean tag, so a fresh or recycled list is always
     * rebuilt. Otherwise it compares Ctimes and Times, the only two fields that change how many
     * items exist and which are marked received.
     */
    private boolean isTagChanged(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getTag() instanceof TaskUpBean) {
            TaskUpBean tag = (TaskUpBean) recyclerView.getTag();
            return tag.Ctimes != currentTask.Ctimes || tag.Times != currentTask.Times;
        }
        return true;
    }

    private void bindViews(ViewHolder holder) {
        readTimeCoinsText = holder.getView(R.id.tv_read_time_coins);
        needTimesText = holder.getView(R.id.tv_need_times);
        weekList = holder.getView(R.id.recyclerView);
        receiveCoinsText = holder.getView(R.id.tv_receive_coins);
    }

    /**
     * 初始化任务详情列表
     */
    private void setupWeekList(ViewHolder holder) {
        // The list is rebuilt when there is no adapter yet, when a recycled holder's list holds a
        // different adapter, or when progress has changed since the last bind.
        if (weekAdapter == null
                || (weekList != null && weekList.getAdapter() != weekAdapter)
                || isTagChanged(weekList)) {
            weekAdapter = new TaskWeekAdapter(holder.getActivity());
            if (!TaskUpManager.isEmptyList(taskList)) {
                weekAdapter.setItems(taskList);
            }
            weekList.setLayoutManager(new LinearLayoutManagerFix(holder.getActivity(), LinearLayoutManagerFix.HORIZONTAL, false));
            weekList.setAdapter(weekAdapter);
            // The tag lets the next bind's isTagChanged compare against the task this list was
            // built from.
            weekList.setTag(currentTask);
        }
    }

    private void updateNeedTimes(ViewHolder holder) {
        if (currentTask == null) {
            return;
        }
        // The bubble is hidden once every step is done; otherwise it shows Timelength minus
        // readTimeMinutes as the minutes still to read.
        if (currentTask.Ctimes >= currentTask.Times) {
            needTimesText.setVisibility(View.GONE);
        } else {
            needTimesText.setVisibility(View.VISIBLE);
            needTimesText.setText(holder.formatString(R.string.task_receive_need_times, currentTask.Timelength - readTimeMinutes));
            // When only the last step remains, a right-aligned background is used and the bubble
            // is shifted back one item so it stays inside the row. For example, with Ctimes 3 and
            // Times 4 the offset is 20dp + 2×45dp = 110dp; with Ctimes 2 and Times 5 it is 10dp +
            // 2×45dp = 100dp.
            if (currentTask.Ctimes == currentTask.Times - 1) {
                needTimesText.setBackgroundResource(R.mipmap.bg_task_times_right);
                float translationX = mediumMargin + (currentTask.Ctimes - 1) * itemWidth;
                needTimesText.setTranslationX(translationX);
            } else {
                needTimesText.setBackgroundResource(R.mipmap.bg_task_times_center);
                float translationX = smallMargin + currentTask.Ctimes * itemWidth;
                needTimesText.setTranslationX(translationX);
            }
        }
    }

    private void updateCoinTexts(ViewHolder holder) {
        if (currentTask == null) {
            return;
        }
        // Total minutes read is the finished steps plus the current partial time. For example,
        // Timelength 30, Ctimes 2 and readTimeMinutes 10 give 70.
        readTimeCoinsText.setText(holder.formatString(R.string.task_read_time_coin_tips, currentTask.Timelength, currentTask.Coin, readTimeMinutes + currentTask.Ctimes * currentTask.Timelength));

        // There are three states: not started (Ctimes 0), partial (Ctimes×Coin earned) and
        // finished (Times×Coin earned).
        if (currentTask.Ctimes==0) {
            receiveCoinsText.setText(holder.getString(R.string.task_week_not_doing));
        } else {
            if (currentTask.Ctimes < currentTask.Times) {
                receiveCoinsText.setText(holder.formatString(R.string.task_receive_coins, currentTask.Ctimes * currentTask.Coin));
            } else {
                receiveCoinsText.setText(holder.formatString(R.string.task_week_finished, currentTask.Times * currentTask.Coin));
            }
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_task_item_week;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null)
            return;
        bindViews(holder);
        setupWeekList(holder);
        updateNeedTimes(holder);
        updateCoinTexts(holder);
    }

    public void setTaskList(List<TaskUpBean> list) {
        // A null or empty list leaves the previously set task and steps unchanged.
        if (!TaskUpManager.isEmptyList(list)) {
            currentTask = list.get(0);
            // The configured read time is divided by 60 in integer arithmetic, so any remainder is
            // dropped.
            readTimeMinutes = SetConfigBean.getTaskReadTime() / 60;
            if (currentTask != null) {
                // Index 0 is the zero-minute start, so there are Times+1 entries. With Timelength
                // 30, Times 3 and Ctimes 1, the labels are "0", "30", "60", "90", and entries 0
                // and 1 are marked received.
                taskList = new ArrayList<>(currentTask.Times + 1);
                for (int i = 0; i <= currentTask.Times; i++) {
                    TaskUpBean tempItem = new TaskUpBean();
                    tempItem.Opreate = currentTask.Opreate;
                    tempItem.Coin = currentTask.Coin;
                    tempItem.Id = currentTask.Id;
                    tempItem.setReceived(i <= currentTask.Ctimes);
                    tempItem.Name = String.valueOf(currentTask.Timelength * i);
                    taskList.add(tempItem);
                }
            }
        }
    }
}
