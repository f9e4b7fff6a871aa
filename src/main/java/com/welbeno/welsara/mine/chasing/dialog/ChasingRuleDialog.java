/*
 * Informational dialog that shows the chasing rules in a scrollable message and closes when its
 * action button is tapped.
 */
package com.welbeno.welsara.mine.chasing.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class ChasingRuleDialog extends BaseGeneralDialog implements View.OnClickListener {

    public ChasingRuleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_chasing_rule;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    protected void bindViews(View root) {
        // Only the action button has this dialog as its click listener, so onClick needs no id
        // check.
        root.findViewById(R.id.tv_action).setOnClickListener(this);
        TextView textView = root.findViewById(R.id.tv_message);
        // Caps the message height at half the screen width and lets the text scroll, so long rules
        // stay inside the dialog instead of stretching it. On a screen 1080 pixels wide, for
        // example, the cap is 540.
        textView.setMaxHeight(ScreenNotchHelper.getInstance().getScreenWidth() / 2);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Outside touches are ignored, so the action button is the one shown way to close the
        // dialog.
        return false;
    }

    @Override
    public int getGravity() {
        return 0;
    }
}
