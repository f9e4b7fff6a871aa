/*
 * Comparator that places tasks whose Opreate is 28 before all others and otherwise sorts by Id
 * from highest to lowest.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;

import java.util.Comparator;

public class ComparatorTaskUpBean implements Comparator<TaskUpBean> {
    private int userL;
    private long curTime;


    public ComparatorTaskUpBean() {
        this.userL = -1;
        // Captured once at construction, as whole seconds since the epoch.
        this.curTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public int compare(TaskUpBean o1, TaskUpBean o2) {
        // A task that passes checkSpecialTask sorts ahead of one that does not; two special
        // tasks are ordered by Id.
        if (checkSpecialTask(o1) && !checkSpecialTask(o2)) {
            return -1;
        }
        if (checkSpecialTask(o2) && !checkSpecialTask(o1)) {
            return 1;
        }

        // Descending order: Id 9 against Id 4 returns -1, so 9 sorts first.
        if (o1.Id > o2.Id) {
            return -1;
        } else if (o1.Id == o2.Id) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 判断是否为特殊任务
     */
    private boolean checkSpecialTask(TaskUpBean taskUpBean) {
        return taskUpBean.Opreate == 28 || taskUpBean.Opreate ==28;
    }

    /**
     * 特殊任务状态为2时按3处理，其余返回原状态
     */
    private int getSpecialTaskStatus(TaskUpBean taskUpBean, int status){
        if(checkSpecialTask(taskUpBean) && status == 2){
            return 3;
        }
        return status;
    }
}
