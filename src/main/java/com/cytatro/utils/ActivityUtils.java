/*
 * Walks a Context's ContextWrapper chain to find the owning Activity or LifecycleOwner, and builds
 * liveness checks on that search. Every alive, destroyed and valid check ends in isActivityAlive,
 * so a context with no Activity in its chain counts as not alive.
 */
package com.cytatro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public class ActivityUtils {
    /**
     * Unwraps base contexts until one implements LifecycleOwner; a null context, or a base that is
     * not a ContextWrapper, ends the loop and yields null.
     */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Stops at the first Activity in the chain, so a wrapped context such as a themed one resolves
     * to its host Activity.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private ActivityUtils() {
    }

    public static ViewGroup getContentView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    /**
     * Returns null when the content frame has no child yet.
     */
    public static View getContentChildView(Activity context) {
        return ActivityUtils.getContentView(context).getChildAt(0);
    }


    /**
     * A null activity counts as not alive, so isActivityDestroyed reports true and isActivityValid
     * reports false for it.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextAlive(Context context) {
        return isActivityAlive(getActivity(context));
    }


    public static boolean isMainThread() {
        return Objects.equals(Looper.getMainLooper().getThread(), Thread.currentThread());
    }

    /**
     * Activity是否销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return !isActivityAlive(activity);
    }

    /**
     * Context是否销毁
     */
    public static boolean isContextDestroyed(Context context) {
        return !isContextAlive(context);
    }


    /** Whether the context's activity is there and not finishing or destroyed. */
    public static boolean isActivityValid(Context context) {
        return context != null && isContextAlive(context);
    }
}
