/*
 * A singleton that runs a repeating check on the main looper. startCheck posts MSG_CHECK, and
 * handleMessage runs the TeenagerCheckTask, which calls back updateLimitState. That either opens
 * TeenagerSettingActivity (code 9 inside the night window, code 8 when the usage limit is
 * exceeded) or schedules the next check CHECK_DELAY later. Opening the screen does not reschedule,
 * so the loop stops until a check is started or scheduled again.
 */
package com.welbeno.welsara.teenager.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.base.SoftCallbackHandler;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.cytatro.utils.ServiceLocator;

/**
 * 青少年模式每日夜间限制
 */
public class TeenagerTimeLimiter implements Handler.Callback {
    private static final int LIMIT_DURATION = 1 * 60 * 1000;

    /**
     * Bound to the main looper, so the checks and the activity launches run on the main thread.
     */
    private final SoftCallbackHandler handler;
    private TeenagerCheckTask checkTask;
    private static final int MSG_CHECK = 1;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TeenagerTimeLimiter instance;
    private static final int CHECK_DELAY = 10 * 1000;// 每次检查间隔

    private TeenagerTimeLimiter() {
        handler = new SoftCallbackHandler(Looper.getMainLooper(), this);
    }

    public static TeenagerTimeLimiter getInstance() {
        if (null == instance) {
            synchronized (TeenagerTimeLimiter.class) {
                if (null == instance) {
                    instance = new TeenagerTimeLimiter();
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        synchronized (TeenagerTimeLimiter.class) {
            // Drops only the singleton reference; the next getInstance builds a new handler and a
            // new task.
            instance = null;
        }
    }

    private void sendMessage(int what) {
        if (null != handler) {
            handler.sendEmptyMessage(what);
        }
    }

    private void sendDelayedMessage(int what, long delayMillis) {
        if (null != handler) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Removing first keeps scheduleCheck from stacking several pending checks on this handler.
     */
    private void resetDelayedMessage(int what, int delayMillis) {
        removeMessage(what);
        sendDelayedMessage(what, delayMillis);
    }

    /**
     * Created lazily and then reused, so each check calls back this same limiter.
     */
    public TeenagerCheckTask getCheckTask() {
        if (null == checkTask) {
            checkTask = new TeenagerCheckTask(this);
        }
        return checkTask;
    }

    public void removeMessage(int what) {
        if (null != handler) {
            handler.removeMessages(what);
        }
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning true marks the message as handled; any other message goes on to the handler's
        // default handling.
        if (MSG_CHECK == msg.what) {
            getCheckTask().run();
            return true;
        }
        return false;
    }

    public void updateLimitState(boolean isShowTips) {
        if (isShowTips) {
            TeenagerSettingActivity.start(getTopActivity(), 9);
            return;
        }

        // The short circuit means that while no activity is started, the usage counter is not
        // advanced and checks keep being scheduled. CHECK_DELAY serves as the elapsed time because
        // checks come that far apart.
        boolean isExceedLimit = App.getInstance().getActivityCallbacks().startedCount > 0 &&
                getLimiter().isTimeLimitExceeded(CHECK_DELAY);

        if (!isExceedLimit) {
            scheduleCheck();
        } else {
            TeenagerSettingActivity.start(getTopActivity(), 8);
        }
    }

    private Activity getTopActivity() {
        return App.getInstance().getActivityCallbacks().getCurrentActivity();
    }

    /**
     * Looked up through ServiceLocator on each call, and the accumulated time lives in
     * preferences, not in this object.
     */
    public TeenagerTimeLimit getLimiter() {
        return ServiceLocator.get(TeenagerTimeLimit.class);
    }

    public void startCheck() {
        sendMessage(MSG_CHECK);
    }

    public void scheduleCheck() {
        resetDelayedMessage(MSG_CHECK, CHECK_DELAY);
    }
}
