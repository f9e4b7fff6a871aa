/*
 * Shows a loading message with a spinning icon that outside touches cannot cancel, though the back
 * key still can. The constructor inflates the view. show starts a fresh rotation only when the
 * owning activity passes the validity check, and dismiss stops it. releaseResources drops the
 * dismiss listener, the animation and the activity reference, so later show calls run the check
 * with null.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;

/**
 * 点击外部不会取消的加载弹窗
 */
public class NoCancelDialog extends AppCompatDialog {

    private TextView tvMsg;
    private ImageView ivProgress;
    private RotateAnimation animation;
    /**
     * Held from the constructor so show can check that the activity is still usable before adding
     * the window.
     */
    private Activity activity;

    public NoCancelDialog(@NonNull Context context) {
        // Uses the loading style and leaves the window focusable.
        this(context, R.style.loadingDialog, false);
    }

    private void startAnim() {
        // Rotates a full turn around the icon's centre, 900 ms per turn, repeating until
        // cancelled; a new animation object is built on every show.
        animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setDuration(900);
        ivProgress.startAnimation(animation);
    }

    public void initView(boolean isOpenFlag) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_cancel, null);
        tvMsg = view.findViewById(R.id.tv_msg);
        ivProgress = view.findViewById(R.id.iv_loading_circle);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // With the flag set, FLAG_NOT_FOCUSABLE keeps the window from taking input focus, so key
        // input stays with the window behind.
        if (isOpenFlag) {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    public NoCancelDialog(@NonNull Context context, int themeResId, boolean isOpenFlag) {
        super(context, themeResId);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
        initView(isOpenFlag);
    }

    public void releaseResources() {
        setOnDismissListener(null);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        activity = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the view's animation stops the spin; cancelling and dropping the object lets
        // the next show start from scratch.
        if (ivProgress != null) {
            ivProgress.clearAnimation();
            if (animation != null){
                animation.cancel();
                animation = null;
            }
        }
    }

    @Override
    public void show() {
        // Returning early means neither the animation starts nor the window is added when the
        // activity fails the check.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        startAnim();
        super.show();
    }

    public NoCancelDialog setMessageText(String msg) {
        tvMsg.setText(msg);
        return this;
    }
}
