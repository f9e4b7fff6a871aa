/*
 * Tracks reading time for one comic with two one-second timers and reports a reading-time task.
 * The active timer counts session seconds, adds them to readInfo and EggManager while the last
 * startActiveTimer call is under 30 seconds old, and disposes itself otherwise, so each
 * startActiveTimer call also serves as an activity ping. The read timer adds one second to the
 * task, today and total counters, which are loaded from and saved to SetConfigBean, stops itself
 * 60 seconds after the last startReadTimer call, and for a logged-in user checks the reading task
 * on each tick. scheduleDelayedTask fetches a task once per tracker after 6 seconds, and
 * pauseTimers, resumeTimers and stopAllTimers group the timers for lifecycle calls.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.TaskFinishBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.utils.report.bean.ChapterReadInfo;
import com.welbeno.welsara.task.TaskUpManager;
import com.cytatro.utils.RxUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class ReadTimeTracker implements TaskUpManager.TaskResultCallback {

    private final String comicId;

    /**
     * 无操作，超过30秒，不在计时
     */
    private static final int INACTIVE_TIMEOUT_SECONDS = 30;

    /**
     * Epoch seconds of the last startActiveTimer call; 0 means never called, which isActive treats
     * as inactive.
     */
    private long lastActiveSeconds;
    private long totalReadTime;// 累计阅读时长
    private long todayReadTime;// 当天阅读时长
    /**
     * Seconds toward the reading task; reportReadMinutes gets this divided by 60 and it resets to
     * 0 when the task is finished.
     */
    private int taskReadTime;// 阅读任务时长（秒）
    private Disposable readTimer;
    private Disposable heartbeatTimer;
    private Disposable delayedTask;
    /**
     * Reading task from TaskUpManager, null until a load returns one.
     */
    private TaskUpBean pendingTask;

    private boolean taskRequested;//本次漫画阅读，是否进行过任务请求，保证一次漫画最多只发起一次阅读任务。
    /**
     * Epoch seconds at which the read timer stops itself; 0 means no deadline.
     */
    private long stopAtSeconds;

    private final ChapterReadInfo readInfo;

    /**
     * Counted only by the active timer and cleared only by resetSessionReadSeconds.
     */
    private long sessionReadSeconds;

    /**
     * Loads the persisted counters so the first ticks add to saved values.
     */
    public ReadTimeTracker(String comicId) {
        this.comicId = comicId;
        this.taskRequested = false;
        this.readInfo = new ChapterReadInfo();
        this.readInfo.setComicId(comicId);
        loadReadTimes();
    }

    /**
     * The timestamp is refreshed even when the timer is running, which keeps counting alive; the
     * early return avoids a second subscription.
     */
    public void startActiveTimer() {
        lastActiveSeconds = System.currentTimeMillis() / 1000;

        if (heartbeatTimer != null && !heartbeatTimer.isDisposed()) {
            return;
        }

        heartbeatTimer = RxUtils.intervalOnMain(1, TimeUnit.SECONDS)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        // With the last ping at 100 seconds, a tick at 129 counts because 29 is
                        // under 30, and a tick at 130 stops the timer.
                        if (isActive(System.currentTimeMillis() / 1000)) {
                            sessionReadSeconds++;
                            readInfo.countTime4SecondAdd();
                            EggManager.getInstance().addReadSeconds(1);
                        } else {
                            // Disposes itself; only a new startActiveTimer call restarts counting.
                            stopActiveTimer();
                        }
                    }
                });
    }

    private boolean isActive(long currentSeconds) {
        return lastActiveSeconds > 0 && currentSeconds - lastActiveSeconds < INACTIVE_TIMEOUT_SECONDS;
    }

    public ChapterReadInfo startChapter(ChapterListItemBean chapterItem, int page) {
        readInfo.startChapterRead(chapterItem, page);
        return readInfo;
    }

    /**
     * Every stop, including the self-stop at the deadline, persists the three counters.
     */
    public void stopReadTimer() {
        if (readTimer != null && !readTimer.isDisposed()) {
            readTimer.dispose();
        }
        readTimer = null;
        stopAtSeconds = 0;
        saveReadTimes();
    }

    public void stopActiveTimer() {
        if (heartbeatTimer != null && !heartbeatTimer.isDisposed()) {
            heartbeatTimer.dispose();
        }
        heartbeatTimer = null;
    }

    /**
     * Runs only for a logged-in user and only once per tracker; the flag is set before the timer,
     * so repeated calls schedule nothing more.
     */
    public void scheduleDelayedTask() {
        if (UserManager.getInstance().getUser() == null || taskRequested) return;

        taskRequested = true;

        delayedTask = RxUtils.timerMillisOnMain(6000)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        TaskUpManager.getInstance().fetchTaskWithCallback(comicId, 8, 2, -1);
                        // Clears the reference after firing so stopAllTimers finds nothing left to
                        // dispose.
                        disposeDelayedTask();
                    }
                });
    }

    private void disposeDelayedTask() {
        if (delayedTask != null && !delayedTask.isDisposed()) {
            delayedTask.dispose();
        }
        delayedTask = null;
    }

    /**
     * With a cached task whose Timelength is 5, taskReadTime 300 gives 5 minutes, which finishes
     * the task and resets taskReadTime to 0; with no cached task a load is started and
     * onTaskLoaded repeats the check with the loaded task.
     */
    public void reportReadMinutes(int minutes) {
        if (pendingTask != null && minutes >= pendingTask.Timelength) {
            taskReadTime = 0;
            TaskUpManager.getInstance().finishTask(pendingTask, this);
        } else if (pendingTask == null) {
            TaskUpManager.getInstance().loadTaskByOpreateAsync(10, bean -> onTaskLoaded(minutes, bean));
        }
    }

    /**
     * Caches the loaded task, which may be null, and finishes it right away if the minutes already
     * reach its Timelength.
     */
    private void onTaskLoaded(int minutes, TaskUpBean bean) {
        pendingTask = bean;
        if (pendingTask != null && minutes >= pendingTask.Timelength) {
            taskReadTime = 0;
            TaskUpManager.getInstance().finishTask(pendingTask, this);
        }
    }

    /**
     * Each call pushes the deadline 60 seconds ahead even while the timer runs, so the caller must
     * call it at least once a minute to keep counting.
     */
    public void startReadTimer() {
        stopAtSeconds = (System.currentTimeMillis() + 60000) / 1000;
        if (readTimer != null && !readTimer.isDisposed()) {
            return;
        }

        // Counters are reloaded only when a new timer starts, after stopReadTimer has saved them.
        loadReadTimes();

        readTimer = RxUtils.intervalOnMain(1, TimeUnit.SECONDS)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);

                        // Checked before counting, so no second is added once the deadline is
                        // reached.
                        if (stopAtSeconds != 0 && System.currentTimeMillis() / 1000 >= stopAtSeconds) {
                            stopReadTimer();
                            return;
                        }

                        taskReadTime++;
                        todayReadTime++;
                        totalReadTime++;

                        // The task check runs only for a logged-in user, though the counters
                        // advance either way.
                        if (UserManager.getInstance().getUser() != null) {
                            reportReadMinutes(taskReadTime / 60);
                        }
                    }
                });
    }

    private void loadReadTimes() {
        totalReadTime = SetConfigBean.getTotalReadTime();
        taskReadTime = SetConfigBean.getTaskReadTime();
        todayReadTime = SetConfigBean.getTodayReadTime();
    }

    private void saveReadTimes() {
        SetConfigBean.putTotalReadTime(totalReadTime);
        SetConfigBean.putReadTaskTime(taskReadTime);
        SetConfigBean.saveTodayReadTime(todayReadTime);

        // EggManager is told after the three counters are saved.
        EggManager.getInstance().onReadTimeSaved();
    }

    /**
     * A null task is ignored; otherwise the result is handed back to TaskUpManager.
     */
    @Override
    public void onResult(TaskUpBean taskUpBean, TaskFinishBean taskFinishBean, String desc, int errorCode) {
        if (taskUpBean == null) return;

        TaskUpManager.getInstance().handleResultCallback(taskUpBean, taskFinishBean, desc, errorCode);
    }

    public ChapterReadInfo getReadInfo() {
        return readInfo;
    }

    /**
     * Sorts the shared readInfo in place, so later getReadInfo calls also see the sorted order.
     */
    public ChapterReadInfo getSortedReadInfo() {
        readInfo.sortPageNum();
        return readInfo;
    }

    public long getSessionReadSeconds() {
        return sessionReadSeconds;
    }

    public void resetSessionReadSeconds() {
        sessionReadSeconds = 0;
    }

    /**
     * Leaves a scheduled delayed task running; stopAllTimers disposes it too.
     */
    public void pauseTimers() {
        stopReadTimer();
        stopActiveTimer();
    }

    public void resumeTimers() {
        startReadTimer();
        startActiveTimer();
    }

    public void stopAllTimers() {
        stopReadTimer();
        disposeDelayedTask();
        stopActiveTimer();
    }

}
