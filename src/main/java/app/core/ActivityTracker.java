/*
 * Keeps a process-wide record of live activities and of whether the app is in the background,
 * driven by the lifecycle callbacks that register installs. Activities are held as weak references
 * in a list that addActivity and removeActivity prune. Creation, start and resume also update
 * CurrentActivity, and foreground/background transitions are reported through ForegroundNotifier.
 * The single instance comes from getInstance.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import device.DeviceInfoUtils;
import utils.ActivityUtils;
import utils.AdPrivacyUtils;

/**
 * Activity Monitor
 */
public final class ActivityTracker {

    /**
     * Weak references let tracked activities be garbage-collected. Entries whose referent is gone
     * or destroyed are filtered out by getActivities and pruned by removeActivity.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    /**
     * Set once a stop of the current activity has been reported as background, and cleared on the
     * next resume, so each transition is reported only once.
     */
    private boolean inBackground;

    public static class Holder {
        /**
         * Holder idiom: INSTANCE is created when Holder is first initialized, which the JVM does
         * once, on the first getInstance call.
         */
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        private Holder() {
        }

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    private ActivityTracker() {
    }

    public final static ActivityTracker getInstance() {
        return Holder.getInstance();
    }
    
    /**
     * Returns the activities that are still alive
     */
    public List<Activity> getActivities() {
        // Builds a new list on each call, skipping cleared references and activities that
        // ActivityUtils reports destroyed. The tracked list itself is not changed here.
        List<Activity> activities = new ArrayList<>();
        for (int i = 0; i < this.activities.size(); i++) {
            WeakReference<Activity> weakRef = this.activities.get(i);
            if (weakRef != null) {
                Activity activity = weakRef.get();
                if (activity != null && !ActivityUtils.isDestroyed(activity)) {
                    activities.add(activity);
                }
            }
        }
        return activities;
    }

    /**
     * Add an Activity
     */
    public void addActivity(Activity act) {
        // Removing first keeps an activity from being listed twice when added again, and also
        // drops dead entries.
        removeActivity(act);
        activities.add(new WeakReference<Activity>(act));
    }

    /**
     * Life cycle listening
     */
    public void register(@NonNull Application context) {
        // Each call registers a separate callbacks object, so tracking only starts once register
        // has been called.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CurrentActivity.getInstance().setCurrent(activity);
                
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivity.getInstance().setCurrent(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivity.getInstance().setCurrent(activity);
                // App came back to the foreground
                if (inBackground) {
                    inBackground = false;
                    // false tells listeners the app is now in the foreground.
                    ForegroundNotifier.getInstance().notifyListeners(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // App went to the background
                if (activity == CurrentActivity.getInstance().getCurrent() && DeviceInfoUtils.isNetworkConnected(AdPrivacyUtils.getContext())) {
                    if (inBackground) {
                        return;
                    }
                    inBackground = true;
                    ForegroundNotifier.getInstance().notifyListeners(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // CurrentActivity is not cleared here; its weak reference releases the activity
                // once it is collected.
                removeActivity(activity);
            }
        });
    }

    /**
     * Remove an Activity
     */
    public void removeActivity(Activity activity) {
        List<WeakReference<Activity>> activityCaches = new ArrayList<WeakReference<Activity>>();
        // The null element makes removeAll also drop any null entries from the tracked list.
        activityCaches.add(null);
        // remove dead activity
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> weakRef = activities.get(i);
            if (weakRef != null) {
                Activity temp = weakRef.get();
                // When activity is null, entries whose referent was already collected also match
                // here, because temp is then null.
                if (ActivityUtils.isDestroyed(temp) || temp == activity) {
                    activityCaches.add(weakRef);
                }
            }
        }

        // Matches are collected in a second list, so the loop above never modifies activities
        // while walking it.
        activities.removeAll(activityCaches);
    }
}
