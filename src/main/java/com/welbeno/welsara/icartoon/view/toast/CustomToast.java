/*
 * Shows a short message in a custom centred toast built from the toast_difinition layout, with an
 * extra label that isHideToast hides. If the custom view cannot be built, it falls back to a plain
 * text toast. show skips empty messages and first cancels the previously shown toast through the
 * static lastToast, so each new toast replaces the last one shown by this class.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

public class CustomToast {

    private Toast toast;

    private CharSequence message;

    /**
     * Shared across instances: it holds the last toast shown by any CustomToast, which is
     * cancelled before the next one is shown.
     */
    private static Toast lastToast;

    private CustomToast(Context context, CharSequence message, int duration) {
        this(context, message, duration, false);
    }

    private CustomToast(Context context, CharSequence message, int duration, boolean isHideToast) {
        this.message = message;

        // Builds the toast with the application context, so the toast holds no reference to the
        // caller's activity.
        Context appContext = context.getApplicationContext();
        toast = new Toast(appContext);
        toast.setDuration(duration);

        try {
            View layout = LayoutInflater.from(appContext).inflate(R.layout.toast_difinition, null);

            TextView tvHasAdd = layout.findViewById(R.id.tv_has_add);
            // A font failure on the label is only logged, but the same failure on the message text
            // below reaches the outer catch and switches to the plain toast.
            try {
                ComicUtils.applyCustomFont(appContext, tvHasAdd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvContent = layout.findViewById(R.id.tv_book_title);
            tvContent.setText(message);

            ComicUtils.applyCustomFont(appContext, tvContent);
            toast.setView(layout);

            // Applied after setView; the fallback toast below does not get this centred gravity.
            setGravity(Gravity.CENTER, 0, 0);

            if (isHideToast) {
                tvHasAdd.setVisibility(View.GONE);
            } else {
                tvHasAdd.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback ignores the requested duration and always uses the short length.
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        }
    }

    public static CustomToast createWithFlag(Context context, CharSequence message, boolean isHideToast) {
        return new CustomToast(context, message, Toast.LENGTH_SHORT, isHideToast);
    }

    public static CustomToast create(Context context, CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }


    public static void showMessage(final CharSequence message, final boolean isHideToast) {
        createWithFlag(App.getInstance().getApplicationContext(), message, isHideToast).show();
    }

    public static void showStringRes(@StringRes int id, final boolean isHideToast) {
        String message = App.getInstance().getApplicationContext().getString(id);
        showMessage(message, isHideToast);
    }


    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (null != toast) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        try {
            // A null or empty message shows nothing and leaves the previous toast in place.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (lastToast != null) {
                lastToast.cancel();
                lastToast = null;
            }

            if (null != toast) {
                toast.show();
                lastToast = toast;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
