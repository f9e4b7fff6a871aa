/*
 * Shows a rule dialog from the dialog_horn_rule layout; it closes when its cancel or ivSure button
 * is tapped or on a touch outside it.
 */
package com.welbeno.welsara.horn;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class HornRuleDialog extends BaseGeneralDialog implements View.OnClickListener {

    public HornRuleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_horn_rule;
    }

    @Override
    protected void bindViews(View v) {
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.ivSure).setOnClickListener(this);
    }

    @Override
    public int getDialogContentViewWidth() {
        // Takes the content width from ScreenNotchHelper's screen height value, as
        // HornSendDialogFragment does.
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both bound buttons share this listener, so any click closes the dialog without checking
        // which button was pressed.
        dismiss();
    }
}
