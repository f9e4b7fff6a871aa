/*
 * Decides what happens around video playback on a non-Wi-Fi network. checkWifi lets playback go
 * ahead and shows a non-Wi-Fi toast only when DisplayTimeUtils.isUserValid fails and resumeDirect
 * is set. showNonWifiDialog builds a system-level dialog whose cancel and continue buttons call
 * the StateCallback. The continue button also records the time of that choice under
 * WIFI_DIALOG_TIME_KEY in preferences.
 */
package com.welbeno.welsara.video.utils;

import android.app.Activity;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.video.ui.StateCallback;

public class WifiPlayHelper {

    /**
     * Preference key holding the System.currentTimeMillis timestamp written when continue is
     * tapped.
     */
    public static final String WIFI_DIALOG_TIME_KEY = "isam_video_play_show_wifi_dialog_time";

    public static boolean checkWifi(boolean resumeDirect) {
        if (DisplayTimeUtils.isUserValid(App.getInstance())) {
            return true;
        }
        if (resumeDirect) {
            // The toast is shown only on the direct-resume path; otherwise the check passes
            // silently.
            ToastHelper.getInstance().showTextResAt(R.string.hint_non_wifi, 0, 80);
        }
        return true;
    }


    private static void showNonWifiDialog(Activity activity, StateCallback callback) {
        new CustomDialog.Builder(activity)
                .systemDialog(true)
                .setTitle(App.getInstance().getString(R.string.hint_friendly))
                .setMessage(App.getInstance().getString(R.string.hint_non_wifi_2))
                .setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence tag, boolean[] checkBoxsIsCheck) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                })
                .setPositiveButton(R.string.hint_continue_play_video, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence tag, boolean[] checkBoxsIsCheck) {
                        if (callback != null) {
                            // The time is saved only when a callback is supplied, because the
                            // write sits inside the null check.
                            PreferenceUtils.putLong(WIFI_DIALOG_TIME_KEY, System.currentTimeMillis(), App.getInstance());
                            callback.onStop();
                        }
                    }
                }).build().show();
    }
}
