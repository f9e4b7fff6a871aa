// Stand-in for canyinghao's CanDialog: CanManagerDialog, a dialog drawn as a full-screen view over
// its activity's content, or, for a system dialog, in a window of its own (as the library shows a
// system dialog in an AppCompatDialog), which stands above the window that opened it, a sheet's
// say; show() adds it, dismiss() removes it and tells the dismiss listeners; the back key cancels
// it when it is cancelable.
package com.canyinghao.candialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.canyinghao.candialog.manager.DialogExInterface;
import com.canyinghao.candialog.manager.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class CanManagerDialog extends FrameLayout implements DialogExInterface {

    protected Activity mContext;
    protected Activity mActivity;
    protected boolean mCancelable = true;
    protected boolean isShowing;
    /** Shown in a window of its own rather than over the activity's content. */
    protected boolean mSystemDialog;
    private Dialog window;
    private CanDialogInterface.OnDismissListener onDismissListener;
    private final List<DialogInterface.OnDismissListener> managerListeners = new ArrayList<>();

    public CanManagerDialog(Activity activity) {
        super(activity);
        mContext = activity;
        mActivity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void show() {
        if (isShowing || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (mSystemDialog) {
            // A window added now stands above every window the activity already shows.
            window = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if (mCancelable) {
                        CanManagerDialog.this.cancel();
                    }
                }
            };
            window.setCancelable(false);
            window.setContentView(this, fill);
            window.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dismiss();
                }
            });
            window.show();
        } else {
            content.addView(this, fill);
        }
        isShowing = true;
        requestFocus();
        onShown();
    }

    /** Called once the dialog is on screen. */
    protected void onShown() {
    }

    @Override
    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (window != null) {
            Dialog shown = window;
            window = null;
            shown.dismiss();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
        for (DialogInterface.OnDismissListener l : new ArrayList<>(managerListeners)) {
            l.onDismiss(this);
        }
    }

    @Override
    public void cancel() {
        dismiss();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isShow() {
        return isShowing;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnDismissListener(CanDialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing) {
            if (event.getAction() == KeyEvent.ACTION_UP && mCancelable) {
                cancel();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        managerListeners.add(listener);
    }

    @Override
    public void clearDismissListener() {
        managerListeners.clear();
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Activity getOnAttachActivity() {
        return mActivity;
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    /** Shows the dialog through DialogHelper's queue of its activity. */
    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    /** A touch outside the content: cancels when cancelable. */
    protected void onOutsideTouch(View v) {
        if (mCancelable) {
            cancel();
        }
    }
}
