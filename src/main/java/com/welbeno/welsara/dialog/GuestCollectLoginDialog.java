/*
 * Login prompt shown to a guest who tries to collect content; it is displayed through DialogHelper
 * at a fixed 280dp width. Its one button opens the login dialog and then closes the prompt.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;

import com.cytatro.utils.DensityUtils;

/**
 * 游客收藏登录弹窗
 */
public class GuestCollectLoginDialog extends BaseGeneralDialog implements DialogManagerInterface {


    private View loginButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_guest_collect_login;
    }

    public GuestCollectLoginDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        loginButton = view.findViewById(R.id.btLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login dialog, passing 12, and then dismisses this prompt.
                LoginDialogFragment.start(getContext(), 12);
                dismiss();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public int getDialogContentViewWidth() {
        return DensityUtils.dp2px(280.0f);
    }

    @Override
    public String getDialogTag() {
        // Returns null, so no tag distinguishes this dialog.
        return null;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void showManager() {
        // Showing goes through DialogHelper rather than calling show directly.
        DialogHelper.show(this);
    }
}
