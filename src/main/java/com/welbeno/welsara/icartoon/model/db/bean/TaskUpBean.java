/*
 * Persisted task record (a DBFlow model that is also Serializable) holding one task's server-side
 * rules and its progress, counted both from server data and locally. getTaskStatus turns these
 * fields into a display status: it first asks isFinish whether the current period counts as
 * completed, then asks isReceive whether completed work is still waiting to be claimed. Time
 * fields are all in seconds except where converted: LastTime comes from the server and
 * NativeLastTime is recorded locally, and most period checks accept either one. The intercept
 * helpers derive a cooldown from NativeLastTime plus InterceptTime.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Calendar;

/**
 * LastUpdateProgressTime  最后修改进度的时间 （java时间戳）
 * LastTime                   完成任务的时间  （php时间戳）
 */
public class TaskUpBean extends BaseModel implements Serializable {

    private static final long serialVersionUID = 3038384840062572957L;

    public long pid;                  //  数据库主键id
    public int Id;                    //  任务id
    public int Level;                 //  完成等级
    public int Status;                //  0在使用 1停用
    public int Times;                 //  完成次数
    public int Timelength;            //  时长（播放转门任务使用）（分钟）
    public int TimeSpan;              //  间隔
    public int TimeType;              //  2时间段 1天 3周 4月
    public int Type;                  //  1日常任务 2新手任务 3每日任务（不记次数的,只任务类型有用，其他不用）
    public int EveryTimeFinishTask;   //  并且每次都要完成任务(看动画任务用，其他的还是根据次数判断)
    public int Opreate;               //  任务操作类型
    public int Exp;                   //  经验增加
    public int Gold;                  //  金币增加
    public int Coin;                  //  云币增加
    public int ticket;                //  月票增加
    public String Name;               //  名称
    public int CTimelength;           //  时长计数
    public long LastTime;             //  最后完成时间 接口获取，php时间戳
    public long NativeLastTime;       //  最后完成时间  本地时间戳
    public long LastUpdateProgressTime;       //  最后修改任务进度时间  本地时间戳
    public int Ctimes;                //   完成次数计数
    public String Tcomicid;           //   作品主ID（逗号分隔）
    public int FinishTaskStatus;      //   如果Ctimes大于0，1为完成，0为未完成
    public String task_cover;         //   看广告任务单独使用的任务封面
    public int NativeCTimes;          //   本地最后完成任务的次数
    public int web_need_show_time;    //   非0时说明这个任务时限时任务，时间是前端判断，时间到后不做展示，不可领取
    public String web_url;            //   web_need_show_time为1时候使用
    public int DiamondViPDays;        //   任务涉及的钻石和开通会员 //可以换天数
    public int ViPDays;
    public int require_finshed;       //   触发连续完成次数
    public String ex_comment;         //   任务描述
    public long InterceptTime;  //下一次开启任务时间，秒为单位，默认值 0。

    /**
     * Plain local flag reached only through isReceived()/setReceived(); getTaskStatus never reads
     * it and relies on isReceive() instead.
     */
    private boolean isReceived;
    public static final String NAME = "TaskUpBean";

    /**
     * 根据当前时间获取任务状态
     *
     * @param currentTime 当前时间戳，单位秒 <=0默认为当前系统时间
     * @return 1、已完成，2、可完成 （可领取，可去完成），3、未完成（该任务不可交互，只展示）
     */
    public int getTaskStatus(long currentTime) {
        // A non-positive time means now, in seconds; isTaskFinished relies on this by passing -1.
        if (currentTime <= 0)
            currentTime = System.currentTimeMillis() / 1000;
        int taskStatus;
        // Status 1 applies when the consecutive-completion threshold already covers Times and the
        // server shows a completion, or when the period rules in isFinish say the task is done.
        if ((require_finshed >= Times && LastTime > 0 && Ctimes > 0)
                || isFinish(currentTime)) {
            taskStatus = 1;
        } else if ((require_finshed < Times || LastTime != 0)
                && !isReceive()) {
            taskStatus = 2;
        } else {
            taskStatus = 3;
        }
        return taskStatus;
    }

    private boolean isFinish(long currentTime) {
        boolean isFinish = false;
        // Monthly tasks: the window starts at the first day of the current month, moved back
        // TimeSpan-1 months. With TimeSpan 1 it starts this month, so it is done only if LastTime
        // falls in it. NativeLastTime is not consulted here.
        if (TimeType == 4) {
            Calendar ctimeCal = Calendar.getInstance();
            ctimeCal.set(ctimeCal.get(Calendar.YEAR), ctimeCal.get(Calendar.MONTH), ctimeCal.get(Calendar.DATE), 0, 0, 0);
            ctimeCal.set(Calendar.DAY_OF_MONTH, ctimeCal.getActualMinimum(Calendar.DAY_OF_MONTH));//获取今天月份的第一天0点0分0秒
            long today0hour = ctimeCal.getTimeInMillis();
            return DateHelper.getInstance().minusMonths(today0hour, TimeSpan - 1) / 1000 - LastTime <= 0;
        } else if (TimeType == 3) {
            // Weekly window: week start in seconds, moved back (TimeSpan-1) weeks. With TimeSpan 2
            // that is 604800 seconds earlier. A server or a local completion inside the window
            // counts.
            long weekStartTime = ComicUtils.getWeekStartTime() / 1000 - (TimeSpan - 1) * 7 * 24 * 3600;
            return weekStartTime - LastTime <= 0 || weekStartTime - NativeLastTime<=0;
        } else if (TimeType == 2) { // 时间段
            if (EveryTimeFinishTask == 1) { // 并且都要完成任务
                return Ctimes >= Times;
            } else if (require_finshed > 0) { // 连续完成（每日签到）
                return Ctimes > 0 || LastTime > 0;
            } else { // 按年份间隔判断
                // Compares calendar years only. A completion in the same year gives a difference
                // of 0, which is below a TimeSpan of 1, so the task counts as finished until the
                // year changes.
                String nowYear = DateHelper.getInstance().formatYear(currentTime * 1000);
                String preYear = DateHelper.getInstance().formatYear(LastTime * 1000);
                int nowYearInt = Integer.valueOf(nowYear);
                int preYearInt = Integer.valueOf(preYear);
                String nativeYear = DateHelper.getInstance().formatYear(NativeLastTime * 1000);
                int nativeYearInt = Integer.valueOf(nativeYear);
                return Math.abs(nowYearInt - preYearInt) < TimeSpan
                        || Math.abs(nowYearInt - nativeYearInt) < TimeSpan;
            }

        } else if (TimeType == 1) { // 天
            // 永期只完成一次
            if (TimeSpan == 1) {
                // With TimeSpan 1 the task completes once and then stays finished. Repeatable
                // tasks need Ctimes to reach Times, and others only need a server completion time.
                if (Ctimes > 0 || LastTime > 0) {
                    if (EveryTimeFinishTask == 0 && LastTime > 0) {
                        return true;
                    }
                    if (EveryTimeFinishTask == 1 && Ctimes >= Times) {
                        return true;
                    }
                }
            } else {
                // TimeSpan天内已完成过
                return currentTime <= TimeSpan * 86400 + LastTime
                        || currentTime <= TimeSpan * 86400 + NativeLastTime;
            }

        } else {
            // TimeSpan分钟内已完成过
            isFinish = currentTime <= TimeSpan * 60 + LastTime || currentTime <= TimeSpan * 60 + NativeLastTime;
        }
        return isFinish;
    }

    /**
     * 本地任务完成后未领取
     */
    private boolean isReceive() {
        // 本地处理任务完成未领取的情况
        if (isSpecialTask()
                || EveryTimeFinishTask == 1 && NativeCTimes > Ctimes && FinishTaskStatus == 1) {
            return true;
        }
        return Ctimes >= Times || NativeCTimes >= Times;
    }

    public boolean isNewDay() {
        // True whenever the local completion date differs from today's date, including when
        // NativeLastTime is 0.
        return !TextUtils.equals(DateHelper.getInstance().formatDate(NativeLastTime * 1000), DateHelper.getInstance().formatDate(System.currentTimeMillis()));
    }

    private boolean isSpecialTask() {
        return Opreate == 24 || Opreate == 25 || Opreate == 26 || Opreate == 29;
    }

    /**
     * 计算距离下一次可开始任务的剩余时间（秒）
     */
    public long getDiffInterceptTime() {
        // Seconds still to wait since the last local completion. With InterceptTime 300 and 120
        // seconds elapsed this gives 180, and it turns negative once the cooldown has passed.
        long diffTime = InterceptTime - (System.currentTimeMillis() / 1000 - NativeLastTime);
        return diffTime;
    }

    public int getInterceptTime() {
        // Integer division to whole minutes, so 90 seconds becomes 1.
        return (int) (InterceptTime / 60);
    }

    /**
     * 下次开始时间的时间戳
     */
    public long getNextCanUseTime() {
        // Converted to milliseconds, unlike the other time fields, which are in seconds.
        return (NativeLastTime + InterceptTime) * 1000;
    }


    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    /**
     *  是否是广告任务
     */
    public boolean isRewardVideoTask() {
        return Opreate == 27 || Opreate == 28;
    }

    /**
     * 任务是否完成
     */
    public boolean isTaskFinished() {
        // Uses the current time and reports finished only for status 1.
        return getTaskStatus(-1) == 1;
    }

}
