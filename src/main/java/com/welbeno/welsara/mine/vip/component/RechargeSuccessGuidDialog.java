/*
 * A dialog with a fixed layout whose single button closes it. It feeds BaseGeneralDialog the
 * layout id, the view binding, the content width and the outside-touch behaviour through these
 * overrides.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class RechargeSuccessGuidDialog extends BaseGeneralDialog {

    public RechargeSuccessGuidDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_recharge_success_guid;
    }

    @Override
    protected void bindViews(View contentView) {
        // Besides this button, the dialog also closes on a touch outside it, which
        // isCanceledOnTouchOutside allows.
        contentView.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }
}
