/*
 * View side of an MVP pair for the welfare center. Callers push welfare lists and weekly sign-in
 * tasks grouped by an Integer key, update one task or its reward summary, hide loading and ask for
 * a refresh. They can also read back the week task, whether the adapter is empty and the Activity.
 */
package com.welbeno.welsara.task;

import android.app.Activity;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.task.bean.TaskWelfare;

import java.util.List;
import java.util.Map;

public interface TaskWelfareView extends MvpView {

    /**
     * 显示福利中心数据
     */
    void notifyWelfareDataChanged(List<TaskWelfare> taskWelfareList);


    /**
     * 隐藏loadingView
     */
    void hideLoading();

    /**
     * 是否为空
     */
    boolean isAdapterEmpty();

    /**
     * 刷新数据
     */
    void refreshData();

    /**
     * 更新签到任务
     */
    void updateTask(TaskUpBean bean);

    /**
     * 刷新任务
     */
    void showWeekTasks(Map<Integer, List<TaskUpBean>> datas);

    TaskUpBean getWeekTask();

    /**
     * 倒计时任务结束奖励摘要更新
     */
    void showTaskReward(TaskUpBean taskUpBean);

    Activity getActivity();
}
