/*
 * Runs a Runnable repeatedly on the main thread. A java.util.Timer fires on its own thread after
 * the given delay and then every period, and each tick posts the runnable to the handler from
 * AdPrivacyUtils.getMainHandler. Each schedule call first cancels the previous timer, so one
 * instance drives at most one repeating task.
 */
package app.core;

import java.util.Timer;
import java.util.TimerTask;

import utils.AdPrivacyUtils;

/**
 * Scheduled Task Management
 */
public class ScheduledRunner {
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Schedule: Assigning tasks
     */
    public void schedule(long delay, long period, final Runnable runnable) {
        // Cancel any previous schedule
        cancel();

        // cancel has just nulled both fields, so a fresh Timer and TimerTask are created here; a
        // cancelled Timer cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (runnable == null) {
                        return;
                    }
                    postRunnable(ScheduledRunner.this, runnable);
                }
            };
        }

        if (timer != null) {
            timer.schedule(timerTask, delay, period);
        }
    }

    /**
     * Cancel: Cancel the task
     */
    public void cancel() {
        // Timer.cancel stops future ticks, but runnables already posted to the main handler still
        // run.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * postToMain: Final execution of tasks
     */
    private void postToMain(final Runnable task) {
        // The task runs from the main looper's queue, and a null task is skipped there.
        AdPrivacyUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    public static void postRunnable(ScheduledRunner scheduledRunner, Runnable task) {
        scheduledRunner.postToMain(task);
    }
}
