/*
 * Shows a centred payment result toast from the pay_toast layout through ZyToast, with an icon
 * chosen by the result code and the given text.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayToast {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResult {
        int SUCCESS = 0;
        int FAILURE = 1;
        int CANCELLED = 2;
    }

    public static void showPayResult(@StringRes int messageId, @PayResult int payResult) {
        // A zero string id is treated as no message and shows nothing.
        if (0 == messageId) {
            return;
        }
        String tips = App.getInstance().getString(messageId);
        showPayMessage(tips, payResult);
    }

    public static void showPayMessage(@NonNull String messageId, @PayResult int payResult) {
        View layout = LayoutInflater.from(App.getInstance()).inflate(R.layout.pay_toast, null);
        ImageView ivResult = layout.findViewById(R.id.ivResult);
        TextView tvResult = layout.findViewById(R.id.tvResult);

        int imageId;
        // Only SUCCESS gets the success icon; FAILURE, CANCELLED and any other value get the error
        // icon.
        switch (payResult) {
            case PayResult.SUCCESS:
                imageId = R.mipmap.pay_success;
                break;
            case PayResult.FAILURE:
            default:
                imageId = R.mipmap.pay_error;
                break;
        }
        ivResult.setImageResource(imageId);
        // Empty text shows nothing, even though the icon has already been set.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        tvResult.setText(messageId);

        // The view form of ZyToast keeps its non-empty default message, so the empty check in show
        // does not block it.
        ZyToast zyToast = ZyToast.create(App.getInstance(), layout, Toast.LENGTH_SHORT);
        zyToast.setToastGravity(Gravity.CENTER, 0, 0);
        zyToast.show();
    }
}
