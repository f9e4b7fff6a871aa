/*
 * Adds up usage time in the default preferences under one key. Each call adds the check interval
 * until the total reaches the configured limit in seconds, and resetTimeLimit sets the total back
 * to zero.
 */
package com.welbeno.welsara.teenager.presenter;

import app.api.AppConstants;
import com.welbeno.welsara.App;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.utils.PrefsUtils;
import utils.DateUtils3;

public class TeenagerTimeLimit {
    /**
     * 累加使用时长，判断是否超过限定时长
     *
     * @param duration 检查间隔
     */
    public boolean isTimeLimitExceeded(long duration) {
        // A time-limit unlock recorded today skips the check without adding to the counter.
        if (DateUtils3.isToday(TeenagerModeHelper.getUnlockTimeLimitTime())) {
            return false;
        }
        long checkDuration = PrefsUtils.getInstance().getDefaultLong(App.getInstance(), "last_time_limit_teenager_model", 0L) + duration;
        // If the limit were 2400 s (2,400,000 ms), a stored 2,390,000 plus 10,000 reaches it and
        // returns true. The sum is not saved, so each later call returns true again.
        if (checkDuration >= AppConstants.teenagerTimeLimitSeconds * 1000) {
            return true;
        } else {
            PrefsUtils.getInstance().putDefaultLong(App.getInstance(), "last_time_limit_teenager_model", checkDuration);
            return false;
        }
    }

    /**
     * 重置累计使用时长
     */
    public void resetTimeLimit() {
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), "last_time_limit_teenager_model", 0L);
    }
}
