/*
 * Login pop-up dialog on the shared base dialog: it supplies a fixed content width and its layout,
 * reports a page view once the view is set up, and can be dismissed by tapping outside it.
 */
package com.welbeno.welsara.login;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.DensityUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportManager;

public class LoginDialog extends BaseGeneralDialog {

    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    public int getDialogContentViewWidth() {
        // Width is given in density-independent units, so 264dp becomes 528px on a 2x-density
        // screen.
        return DensityUtils.dpToPx(getContext(), 264);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_login;
    }

    @Override
    protected void initView(View view) {
        ReportManager.getInstance().reportPage("登录弹窗", "LoginDialog", "");
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

}
