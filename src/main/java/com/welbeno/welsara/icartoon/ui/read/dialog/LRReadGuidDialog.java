/*
 * Shows a full-screen guide for left-right reading that closes on any tap, and plugs into the
 * DialogHelper queue through DialogManagerInterface.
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

/**
 * 阅读器左右滑动阅读新手指导弹框
 */
public class LRReadGuidDialog extends BaseGeneralDialog implements DialogManagerInterface {

    public LRReadGuidDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_p_left_right;
    }

    @Override
    protected void bindViews(View contentView) {
        // The listener covers the whole content view, so a tap anywhere dismisses the guide.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Display goes through DialogHelper rather than calling show directly, so that helper
        // manages when the guide appears.
        DialogHelper.show(this);
    }

    @Override
    public boolean isFullScreen(){
        return true;
    }
}
