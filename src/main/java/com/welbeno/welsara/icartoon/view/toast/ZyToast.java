/*
 * Wraps an Android Toast built either around a caller's view or around a text layout in a light or
 * black style, with a fallback to a plain text toast. The toast is created on the application
 * context. When the given activity is finishing, no toast is created, which leaves toast null so
 * later calls do nothing. On API levels 24 and 25, show first uses reflection to replace the
 * handler inside the toast's internal TN object with a HookedHandler, so exceptions raised while
 * that handler processes messages are logged instead of propagating.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import java.lang.reflect.Field;

import com.cytatro.utils.LogUtils;

/**
 * This class use to toast message or view.
 * Methods:
 * create: Create a new ZyToast instance
 * setToastGravity: set gravity of the toast
 * show: show the toast message or view
 */
public class ZyToast {
    /**
     * Reflection handles are resolved once and cached in static fields shared by all instances;
     * hookInstalled records that they are ready.
     */
    private static Field toastTnField; // a static varible pointer to the Toast.mTN
    private static boolean hookInstalled = false;
    private static Field handlerField; // a static varible pointer to the Toast.TN.mHandler
    private static final String TN_FIELD_NAME = "mTN";
    private static final String HANDLER_FIELD_NAME = "mHandler";
    private static final String TAG = "ZyToast";
    /**
     * A non-empty default, so view-based toasts, which never set a message, pass the empty check
     * in show.
     */
    private CharSequence message = "pay";
    private Toast toast;

    @SuppressLint("ShowToast")
    private ZyToast(Context context, View view, int length) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        toast = new Toast(appContext);
        toast.setDuration(length);
        // Any failure to attach the view is ignored, which leaves the toast without a view.
        try {
            toast.setView(view);
        } catch (Throwable throwable) {
        }
    }

    @SuppressWarnings({"JavaReflectionMemberAccess", "PrivateApi"})
    public static void hookToast(Toast toast) {
        if (!isHookSupported()) {
            return;
        }

        // If the field lookup throws, hookInstalled stays false and the lookup is tried again on
        // the next call, and the toast is shown without the hook.
        try {
            if (!hookInstalled) {
                toastTnField = Toast.class.getDeclaredField(TN_FIELD_NAME);
                toastTnField.setAccessible(true);
                Class<?> tnClazz = toastTnField.getType();
                handlerField = tnClazz.getDeclaredField(HANDLER_FIELD_NAME);
                handlerField.setAccessible(true);
                hookInstalled = true;
            }
            Object tnObj = toastTnField.get(toast);
            Handler curHandler = (Handler) handlerField.get(tnObj);
            // Replaces the handler on this toast's TN object only, wrapping the current handler so
            // its messages still reach it.
            handlerField.set(tnObj, new HookedHandler(curHandler));
        } catch (Exception e) {
            Log.i(TAG, "Hook toast exception=" + e);
        }
    }

    private static boolean isHookSupported() {
        return Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24;
    }

    public static ZyToast create(Context context, View view, int length) {
        return new ZyToast(context, view, length);
    }

    private ZyToast(Context context, CharSequence message, int length, boolean isBlack) {
        this.message = message;

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        Context appContext = context.getApplicationContext();
        toast = new Toast(appContext);
        toast.setDuration(length);

        // isBlack picks the dark layout; either layout must contain tv_toast for the text to
        // appear.
        @LayoutRes int layoutRes = isBlack ? R.layout.view_zytoast_black : R.layout.view_zytoast;
        try {
            View layout = LayoutInflater.from(appContext).inflate(layoutRes, null);
            if (layout != null) {
                TextView tvContent = layout.findViewById(R.id.tv_toast);
                if (tvContent != null) {
                    tvContent.setText(message);
                    ComicUtils.applyCustomFont(appContext, tvContent);
                }
                toast.setView(layout);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The fallback ignores the requested length and uses the short length.
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        }
    }

    public static ZyToast createText(Context context, CharSequence message, int length) {
        return createStyled(context, message, length, false);
    }

    public static ZyToast createStyled(Context context, CharSequence message, int length, boolean isBlack) {
        return new ZyToast(context, message, length, isBlack);
    }

    public void setToastGravity(int gravity, int xOffset, int yOffset) {
        if (null != toast) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        try {
            // A null or empty message, such as an empty string passed to createText, shows
            // nothing.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (null != toast) {
                hookToast(toast);
                toast.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * dispatchMessage calls super, which passes plain messages to the overridden handleMessage and
     * from there to the delegate. A failure in the delegate is logged in handleMessage, and a
     * failure in a posted callback is logged by dispatchMessage.
     */
    private static class HookedHandler extends Handler {
        private Handler delegate;

        public HookedHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ex) {
                LogUtils.logError(TAG, "Catch system toast exception:" + ex);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                if (null != delegate) {
                    delegate.handleMessage(msg);
                }
            } catch (Exception ex) {
                LogUtils.logError(TAG, "handleMessage exception:" + ex);
            }
        }
    }
}
