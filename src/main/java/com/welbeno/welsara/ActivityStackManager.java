/*
 * Tracks the app's activities through lifecycle callbacks. BaseActivity instances are appended to
 * a list when created and dropped when destroyed, so the list runs from oldest to newest. A
 * started-activity counter tells foreground from background. When that counter leaves zero the app
 * is coming back to the foreground: the clipboard is checked, AdvertiseManager may be notified
 * after a long enough absence, NoticeWelfareLogic and UserCharacterGroupManager are refreshed
 * while a MainActivity is alive, and an event is posted. Most query methods scan the list from its
 * end to find the newest activity that passes a test.
 */
package com.welbeno.welsara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.welbeno.welsara.horn.HornManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ClipboardHelper;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.login.ForgetPasswordActivity;
import com.welbeno.welsara.login.PhoneLoginActivity;
import com.welbeno.welsara.login.PhoneQuickLoginActivity;
import com.welbeno.welsara.login.VerificCodeLoginActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.cytatro.utils.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Wall-clock milliseconds at which the last started activity stopped; it stays 0 until the app
     * has gone to the background once.
     */
    public long backgroundTime;
    /**
     * Holds only BaseActivity instances, in creation order, so the last element is the most
     * recently created.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Number of activities between onStart and onStop; zero means nothing is visible.
     */
    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseActivity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
        // Runs for every created activity, not only the tracked BaseActivity ones.
        DensityUtils.adapt(activity.getResources());
        ClickTraceManager.getInstance().onActivityEnter(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Called before the counter is incremented, so its own zero check fires only on the first
        // start after being in the background.
        handleForegroundActivity(activity);
        if (startedCount == 0){
            boolean hasMainActivityRunning = hasMainActivityRunning();
            long foregroundTime = System.currentTimeMillis();
            // The reload needs a recorded background time, so the first launch never triggers it;
            // the gap must also exceed backgroundTimeoutSeconds converted to milliseconds, and a
            // MainActivity must still be running.
            if (backgroundTime > 0 && (foregroundTime - backgroundTime) > 1000L * AppConstants.backgroundTimeoutSeconds &&
                    System.currentTimeMillis() - foregroundTime < 4000 && hasMainActivityRunning) {
                AdvertiseManager.getInstance().onAdvertisesLoaded();
            }
            if (hasMainActivityRunning){
                ServiceLocator.get(NoticeWelfareLogic.class).fetchOnlineExp();
                UserCharacterGroupManager.getInstance().reloadPolicy();
            }
            // Posted on every return to the foreground, whether or not a MainActivity exists.
            EventBus.getDefault().post(new Intent("action_goon_check_teenager_time"));
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ClickTraceManager.getInstance().clearIfMainActivity(activity);
        HornManager.getInstance().init();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HornManager.getInstance().onPause();
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching zero here marks the moment the app went to the background, which
        // onActivityStarted later compares against.
        startedCount--;
        if (startedCount == 0){
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        ClickTraceManager.getInstance().onActivityExit(activity);
    }

    /**
     * Checks the clipboard only on the transition into the foreground and skips it when
     * CoverActivity is the one starting.
     */
    private void handleForegroundActivity(Activity activity) {
        if (startedCount != 0){
            return;
        }
        if (activity instanceof CoverActivity) {
            return;
        }
        ClipboardHelper.getInstance().checkClipboard(activity);
    }

    public void refreshAllActivities() {
        try {
            // Iterates over a copy so that activities added or removed while status bars are
            // updated cannot disturb the loop.
            List<Activity> list = new ArrayList<>();
            list.addAll(activities);
            for (Activity activity : list) {
                if (activity instanceof BaseActivity){
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.updateStatusBarColor();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void finishActivitiesByClass(Class<?> clazz) {
        if(clazz == null){
            return;
        }
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            // Compares exact class names, so subclasses of clazz are not finished, unlike
            // hasActivity, which uses isInstance.
            if(activity != null && TextUtils.equals(activity.getClass().getName(),clazz.getName())){
                activities.remove(activity);
                activity.finish();
                // the next element moved into index i
                i--;
            }
        }
    }

    public Activity getTopActivity() {
        if(!activities.isEmpty()){
            // Walks from newest to oldest and returns the first entry that is not finishing;
            // returns null when the list is empty or every entry is finishing.
            for (int i = activities.size() -1 ; i >= 0; i--) {
                Activity activity = activities.get(i);
                if(activity == null || !activity.isFinishing()){
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 获取上一个activity，不包含登陆页
     * @param currentActivity 当前activity
     * @return 上一个activity
     */
    public Activity getPreviousActivity(Activity currentActivity) {
        // Returns null when currentActivity is not tracked, is the oldest entry, or is preceded
        // only by login pages.
        if (activities.contains(currentActivity)) {
            int currentIndex = activities.indexOf(currentActivity);
            if (currentIndex > 0) {
                for (int i = currentIndex - 1; i >= 0; i--) {
                    Activity previous = activities.get(i);
                    if (!isLoginActivity(previous)) {
                        return previous;
                    }
                }
            }
        }
        return null;
    }

    public Activity getTopNonRechargeActivity(){
        // Skips both recharge screens from the top down; there is no finishing check, so a
        // finishing activity can be returned.
        for (int i = activities.size() -1 ; i >= 0; i--) {
            Activity activity = activities.get(i);
            if(!(activity instanceof RechargeActivity) && !(activity instanceof RechargeVIPActivity)){
                return activity;
            }
        }
        return null;
    }

    public Activity getMainActivity(){
        if(activities.isEmpty()){
            return null;
        }
        for (Activity temp : activities) {
            if (isMainActivity(temp)) {
                return temp;
            }
        }
        // Falls back to the newest entry when no MainActivity is tracked, so the result is
        // non-null whenever the list is non-empty.
        return activities.get(activities.size() - 1);
    }

    public Activity getCurrentActivity() {
        if(activities.isEmpty()){
            return  null;
        }
        return getTopUnfinishedActivity();
    }

    public Activity getTopUnfinishedActivity() {
        if (activities.isEmpty()){
            return null;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        // Unlike getTopActivity, this falls back to the newest entry even when every activity is
        // finishing.
        return activities.get(activities.size() - 1);
    }

    //当前是否有首页在运行
    public boolean hasMainActivityRunning(){
        if(activities == null || activities.isEmpty()){
            return false;
        }
        for (Activity temp : activities) {
            if (isMainActivity(temp) && !temp.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    //当前是否有某个页面在
    public boolean hasActivityOfClass(Class<?> clazz){
        boolean has = false;
        for (Activity temp : activities) {
            // Requires an exact class match, so subclasses do not count, and finishing activities
            // still count.
            if (temp.getClass().equals(clazz)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public boolean hasActivityByName(String nameActivity) {
        boolean has = false;
        for (Activity temp : activities) {
            // Counts a match only if ActivityUtils.isAlive accepts it; the loop has no break, so
            // it scans the whole list.
            if (temp.getClass().getName().equals(nameActivity) && ActivityUtils.isAlive(temp)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * 应用是否在前台：至少有一个已 start 的页面
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * 是否有该类型的页面在栈中
     */
    public boolean hasActivity(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            // isInstance makes subclasses of activityClass match as well.
            if (activityClass.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
    public List<Activity> getActivities() {
        // Returns the tracked list itself, so changes made by callers alter what this manager
        // tracks.
        return activities;
    }

    /**
     *
     * @param activity 传入activity
     * @return 是否是登陆相关页面
     */
    public boolean isLoginActivity(Activity activity) {
        return activity instanceof ForgetPasswordActivity ||
                activity instanceof PhoneLoginActivity ||
                activity instanceof PhoneQuickLoginActivity ||
                activity instanceof VerificCodeLoginActivity;
    }
}
