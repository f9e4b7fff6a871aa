/*
 * Checks the app's signature digest against a stored constant and, on a mismatch, blocks the user
 * with a dialog whose two buttons both end the app. A match stores false under CHECK_SIGN_KEY, and
 * isSignCheckEnabled reads that key with a default of true, so callers can skip later runs.
 * Because run builds and shows a dialog, it is expected to run on the main thread.
 */
package com.welbeno.welsara.icartoon.base;

import android.app.Activity;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.cytatro.utils.AppUtils;
import app.api.AppConstants;

import java.util.Objects;

/**
 * Function: 当APP签名与原APP的MD5签名不一致时，进行APP签名效验错误提示
 */
public class AppSignCheckTask implements Runnable {

    /**
     * May be null; run then falls back to the activity the app currently tracks as in front.
     */
    private Activity activity;
    /**
     * APP签名效验开关
     */
    public static final String CHECK_SIGN_KEY = "need_check_app_sign_info";

    public AppSignCheckTask(Activity activity) {
        this.activity = activity;
    }

    public static  boolean isSignValid(){
        // Objects.equals treats two nulls as equal and a null against a non-null as unequal.
        return Objects.equals(AppUtils.getSignatureMd5(App.getInstance()), AppConstants.md5SignatureKey);
    }

    @Override
    public void run() {
        if (isSignValid()) {
            PreferenceUtils.putBoolean(CHECK_SIGN_KEY, false, App.getInstance());
        } else {
            if (activity == null) {
                activity = App.getInstance().getActivityCallbacks().getCurrentActivity();
            }

            CustomDialog customDialog = new CustomDialog(activity);
            customDialog.setTitle("应用签名错误");
            customDialog.setMessage("检测到您是盗版APP的受害者，请卸载当前APP，然后前往应用市场下载正版APP以保护您的正当权益。");
            customDialog.setPositiveButton("前往应用市场", true, new CanDialogInterface.OnClickListener() {
                @Override
                public void onClick(CanBaseDialog dialog, int which, CharSequence clickText, boolean[] checkedItems) {
                    ToastHelper.getInstance().openAppMarket(activity);
                    AppUtils.exitApp();
                }
            });

            customDialog.setNegativeButton("退出应用", true, new CanDialogInterface.OnClickListener() {
                @Override
                public void onClick(CanBaseDialog dialog, int which, CharSequence clickText, boolean[] checkedItems) {
                    AppUtils.exitApp();
                }
            });
            // Not cancelable, so back presses and outside taps can't dismiss it; leaving requires
            // one of the two buttons.
            customDialog.setCancelable(false);
            customDialog.show();
        }
    }

    public static boolean isSignCheckEnabled() {
        return PreferenceUtils.getBoolean(CHECK_SIGN_KEY, true, App.getInstance());
    }
}
