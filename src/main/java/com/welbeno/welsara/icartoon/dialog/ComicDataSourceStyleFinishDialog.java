/*
 * Shows a loading animation and a tip naming the chosen gender, then closes itself two seconds
 * after show() by sending message 1 to a handler. The dismiss listener set in the constructor
 * unbinds the views, stops the animation and removes the pending message, so closing early also
 * cancels the timer.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class ComicDataSourceStyleFinishDialog extends BaseGeneralDialog {

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tvTip)
    TextView tvTip;

    private Unbinder unbinder;
    private AnimationDrawable loadingDrawable;
    private int gender;

    /**
     * The handler uses the looper of the thread that constructs the dialog, and any message it
     * receives closes the dialog.
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            dismiss();
            return false;
        }
    });

    public ComicDataSourceStyleFinishDialog(@NonNull Context context, int gender) {
        super(context);
        this.gender = gender;
        // Registered in the constructor so that cleanup runs on every dismissal, the timed one
        // included.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseResources();
            }
        });
    }

    /**
     * After unbind, ivLoading and tvTip are null. stopLoading still works because it uses the
     * drawable reference kept separately.
     */
    private void releaseResources() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        stopLoading();
        dismissHandler.removeMessages(1);
    }

    /**
     * Any code other than 0 or 1 falls back to the unknown text; for example, 2 and 5 both do.
     */
    private String getGenderText() {
        if (gender == 0) {
            return App.getInstance().getString(R.string.data_source_style_boy);
        } else if (gender == 1) {
            return App.getInstance().getString(R.string.data_source_style_girl);
        } else {
            return App.getInstance().getString(R.string.data_source_style_unknown);
        }
    }

    private void startLoading() {
        if (loadingDrawable != null) {
            loadingDrawable.start();
        }
    }

    private void stopLoading() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // Animation is used only when the image's drawable is an AnimationDrawable. Otherwise
        // startLoading and stopLoading do nothing.
        if (ivLoading.getDrawable() instanceof AnimationDrawable) {
            loadingDrawable = (AnimationDrawable) ivLoading.getDrawable();
        }
    }

    @Override
    public void show() {
        super.show();
        startLoading();
        if (tvTip != null) {
            // The gender text is put into the format string's argument slot.
            tvTip.setText(App.getInstance().getString(R.string.data_source_style_finish_dialog_tip, getGenderText()));
        }
        // 2秒后消失
        dismissHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_comic_data_source_style_finish;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public int getDialogContentViewWidth() {
        // The content view spans the full screen width reported by ScreenNotchHelper.
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }
}
