/*
 * Contract a dialog uses to reach its host's XnOpOposInfo, Activity and refresh.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

public interface DialogHost {
    /**
     * Implementations must not return null here.
     */
    @NonNull
    XnOpOposInfo getXnOpOposInfo();

    Activity getDialogActivity();

    void refresh();
}
