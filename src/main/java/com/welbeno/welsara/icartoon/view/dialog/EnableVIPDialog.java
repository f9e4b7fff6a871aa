/*
 * A centered, wrap-content dialog showing a message and an action button, used on VIP prompts. The
 * constructor inflates the layout, styles the window and sets default action and cancel texts.
 * Callers change the message or texts and attach the action button's listener with the setters.
 * The cancel button dismisses, and also finishes the host with a slide-down if it is a
 * ReadActivity.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

public class EnableVIPDialog extends AppCompatDialog {

    @BindView(R.id.tv_message)
    TextView mTvMessage;

    @BindView(R.id.tv_sub_message)
    TextView mTvSubMessage;

    @BindView(R.id.tv_sub_child_message_0)
    TextView mTvSubChildMessage0;

    @BindView(R.id.tv_sub_child_message_1)
    TextView mTvSubChildMessage1;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_action)
    TextView mTvAction;

    @BindView(R.id.tv_single)
    TextView mTvSingle;

    private Activity activity;

    /**
     * The context is cast to Activity, so it must be an Activity.
     */
    public EnableVIPDialog(Context context) {
        super(context);
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // A transparent window background with zero decor padding lets the layout's own card
            // shape show at full size.
            dialogWindow.setBackgroundDrawableResource(R.color.colorTransparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.DialogAnimation;
            dialogWindow.setAttributes(lp);
        }
        setCancelable(true);
        // The back key dismisses the dialog but taps outside don't. A back-key cancel skips the
        // ReadActivity slide-down that the cancel button does.
        setCanceledOnTouchOutside(false);
        setActionText(context.getString(R.string.go_recharge_vip));
        setCancelText(context.getString(R.string.cancel));
    }

    /**
     * Only the cancel button is bound here; the action button does nothing until setActionListener
     * is called.
     */
    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            if (activity instanceof ReadActivity) {
                // Closes the reader with a slide-down animation so the user doesn't stay on gated
                // content after declining.
                ComicUtils.finishSlideDown(activity);
            }
        }
    }

    @Override
    public void show() {
        // Guards against a second show() while the dialog is already visible.
        if (!isShowing()) {
            super.show();
        }
    }

    public void setActionText(String text) {
        mTvAction.setText(text);
    }

    public void setActionListener(View.OnClickListener l) {
        mTvAction.setOnClickListener(l);
    }

    public void setCancelText(String text) {
        mTvCancel.setText(text);
    }

    public void setMessageText(String text) {
        mTvMessage.setText(text);
    }

}
