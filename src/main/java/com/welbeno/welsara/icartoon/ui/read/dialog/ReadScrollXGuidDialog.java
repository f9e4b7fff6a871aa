/*
 * Shows a full-screen layout (view_p_horizontal) that any tap dismisses. It also acts as a
 * DialogManagerInterface: getActivity resolves the host activity from the context, it has no tag,
 * and showManager hands the dialog to DialogHelper.show.
 */
package com.welbeno.welsara.icartoon.ui.read.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;

public class ReadScrollXGuidDialog extends BaseGeneralDialog implements DialogManagerInterface {

    public ReadScrollXGuidDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_p_horizontal;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void bindViews(View view) {
        // The whole root view is the close target, so a tap anywhere dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }
}
