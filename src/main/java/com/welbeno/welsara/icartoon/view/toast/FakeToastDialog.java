/*
 * Takes a place in DialogHelper's dialog handling without drawing any UI. When shown, it calls
 * FeedbackToastHelper.checkLatestFeedback and then dismisses itself at once, which notifies the
 * one registered dismiss listener.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.app.Activity;
import android.content.DialogInterface;

import com.canyinghao.candialog.manager.DialogExInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.message.FeedbackToastHelper;

public class FakeToastDialog implements DialogInterface, DialogExInterface {

    private static final String TAG = "FakeToastDialog";

    private OnDismissListener dismissListener;

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void addDismissListener(OnDismissListener onDismissListener) {
        // Only one listener is kept; adding another replaces it.
        this.dismissListener = onDismissListener;
    }

    @Override
    public void clearDismissListener() {
        this.dismissListener = null;
    }

    @Override
    public Activity getActivity() {
        // Reports whichever activity is current at call time, not one fixed when the dialog was
        // created.
        return App.getInstance().getActivityCallbacks().getCurrentActivity();
    }

    @Override
    public Activity getOnAttachActivity() {
        return getActivity();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public void showManager() {
    }

    @Override
    public void showDialog() {
        FeedbackToastHelper.checkLatestFeedback();
        dismiss();
    }

}
