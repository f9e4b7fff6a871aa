/*
 * Shows a transparent "no network" dialog, 206 dimension units wide, that closes on an outside
 * touch and can close itself 2 seconds after showing. The single auto-dismiss runnable is removed
 * before each new post, so repeated calls restart the countdown rather than stacking timers.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;

public class NoNetworkDialog extends BaseGeneralDialog {

    public NoNetworkDialog(@NonNull Context context) {
        super(context, R.style.Transparent_dialog);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_no_network;
    }

    @Override
    protected void bindViews(View contentView) {
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getDialogContentViewWidth() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dimen_206);
    }

    public void showAutoDismiss() {
        show();
        if (contentView != null) {
            // Removes any pending dismiss first. For example, calls at 0 s and 1 s close the
            // dialog at 3 s, not at 2 s.
            contentView.removeCallbacks(autoDismissRunnable);
            contentView.postDelayed(autoDismissRunnable, 2000);
        }
    }

    /**
     * Kept as one field so removeCallbacks can find the posted instance. The isShowing check skips
     * the dismiss if the user already closed the dialog.
     */
    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /** Same as showAutoDismiss. */
    public void showWithAutoDismiss() {
        showAutoDismiss();
    }
}
