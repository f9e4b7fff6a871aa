package com.welbeno.welsara.icartoon.view.toast.xntoast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * A toast made of any view: it floats in the activity's window at the given gravity and offset,
 * its child views can be clicked, and it goes away after the duration (in milliseconds).
 * Setters return the toast, so calls chain.
 */
@SuppressWarnings("unchecked")
public class XnToast<X extends XnToast<?>> {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Showing toasts, held until cancelled: the pending cancel holds its toast only weakly. */
    private static final Set<XnToast<?>> SHOWING = new HashSet<>();

    private final Activity activity;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Runnable cancelRunnable = new WeakToastRunnable(this);
    private View view;
    private int duration = 2000;
    private boolean showing;
    private ToastLifecycleCallback lifecycleCallback;

    public XnToast(Activity activity) {
        this.activity = activity;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public X setView(View view) {
        this.view = view;
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    public X setYOffset(int yOffset) {
        params.y = yOffset;
        return (X) this;
    }

    public X setWidth(int width) {
        params.width = width;
        return (X) this;
    }

    public X setAnimStyle(int animStyle) {
        params.windowAnimations = animStyle;
        return (X) this;
    }

    /**
     * @param duration milliseconds before the toast goes away on its own
     */
    public X setDuration(int duration) {
        this.duration = duration;
        return (X) this;
    }

    public X setLifecycleCallback(ToastLifecycleCallback callback) {
        this.lifecycleCallback = callback;
        return (X) this;
    }

    /**
     * Clicks on the child view with this id go to the listener.
     */
    public X setOnClickListener(int viewId, ToastViewClickListener<? extends View> listener) {
        if (view != null) {
            new ToastClickListener(this, view.findViewById(viewId), listener);
        }
        return (X) this;
    }

    public X setOnViewClickListener(int viewId, ToastViewClickListener<? extends View> listener) {
        return setOnClickListener(viewId, listener);
    }

    public X setItemClickListener(int viewId, ToastViewClickListener<? extends View> listener) {
        return setOnClickListener(viewId, listener);
    }

    public boolean isShowing() {
        return showing;
    }

    public X show() {
        if (showing || view == null || activity == null || activity.isFinishing()) {
            return (X) this;
        }
        params.token = activity.getWindow().getDecorView().getWindowToken();
        try {
            activity.getWindowManager().addView(view, params);
        } catch (RuntimeException e) {
            return (X) this;
        }
        showing = true;
        SHOWING.add(this);
        if (lifecycleCallback != null) {
            lifecycleCallback.onShow(this);
        }
        HANDLER.removeCallbacks(cancelRunnable);
        HANDLER.postDelayed(cancelRunnable, duration);
        return (X) this;
    }

    /**
     * Removes the toast now.
     */
    public void cancel() {
        HANDLER.removeCallbacks(cancelRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        SHOWING.remove(this);
        try {
            activity.getWindowManager().removeViewImmediate(view);
        } catch (RuntimeException ignored) {
            // The window is already gone with its activity.
        }
        if (lifecycleCallback != null) {
            lifecycleCallback.onDismiss(this);
        }
    }

    public void dismiss() {
        cancel();
    }
}
