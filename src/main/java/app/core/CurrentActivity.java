/*
 * Singleton holding a weak reference to the activity most recently passed in by ActivityTracker's
 * lifecycle callbacks, without keeping that activity alive.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class CurrentActivity {


    public static class Holder {
        private static final CurrentActivity INSTANCE = new CurrentActivity();

        private Holder() {
        }

        public static CurrentActivity getInstance() {
            return INSTANCE;
        }
    }

    private WeakReference<Activity> activityRef;

    private CurrentActivity() {
    }

    public final static CurrentActivity getInstance() {
        return Holder.getInstance();
    }

    /**
     * The reference is replaced when no activity is held (none set yet, or the old one was
     * collected) or when a different activity is passed.
     */
    public void setCurrent(Activity current) {
        Activity now = getCurrent();
        if (now == null) {
            activityRef = new WeakReference<Activity>(current);
        } else if (now != current) {
            activityRef = new WeakReference<Activity>(current);
        }
    }

    public Activity getCurrent() {
        // Returns null before any setCurrent call, or once the held activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }
}
