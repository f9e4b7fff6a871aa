/*
 * Collects a new password, and in one mode also the current password, then sends it to the server.
 * The mode comes from the intent_goto extra and is read once in initView. It sets the toolbar
 * title, decides whether the old-password field is shown, and picks the submit path for the
 * complete button and the keyboard Done key. The modify path checks a local limit on attempts
 * within 24 hours before posting old password, new password and uid. The reset and set paths post
 * a stored token, the open id and the new password. Every network callback bails out when the
 * activity is finishing or its views are unbound, before touching the UI.
 */
package com.raldazo.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.api.ApiUrls;
import com.raldazo.icartoon.base.SwipeBackActivity;
import com.raldazo.icartoon.common.logic.UserManager;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.ResultBean;
import com.raldazo.icartoon.model.SetConfigBean;
import com.raldazo.icartoon.model.UserMkxqBean;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.view.dialog.CustomDialog;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码
 */
public class PwdResetSecondActivity extends SwipeBackActivity {
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et_user_pwd)
    EditText etUserPwd;
    @BindView(R.id.fl_user_pwd)
    FrameLayout flUserPwd;
    @BindView(R.id.et_user_pwd_confirm)
    EditText etUserPwdConfirm;
    @BindView(R.id.fl_user_pwd_confirm)
    FrameLayout flUserPwdConfirm;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.complete_btn)
    TextView completeBtn;
    @BindView(R.id.set_password_eye)
    ImageView setPasswordEye;
    @BindView(R.id.set_confirm_password_eye)
    ImageView setConfirmPasswordEye;
    @BindView(R.id.et_user_old_pwd)
    EditText etUserOldPwd;
    @BindView(R.id.set_old_password_eye)
    ImageView setOldPasswordEye;
    @BindView(R.id.fl_user_old_pwd)
    FrameLayout flUserOldPwd;
    /**
     * Stays 0 when the extra is absent. A value other than 0, 1 or 2 keeps the default title and
     * makes the complete button and Done key do nothing.
     */
    int gotoType;// 0:重置密码、1：修改密码、2：设置密码
    /**
     * Only the modify path uses this, for the uid; when it or its user is null, submitOldPassword
     * replaces it with the app's stored user info.
     */
    UserMkxqBean userBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding searches the window's
        // decor view and fails on any missing required view.
        setContentView(R.layout.activity_pwd_reset_second);
        ButterKnife.bind(this);
        // Default title; the switch below overwrites it for each known mode.
        toolBar.setTextCenter(getString(R.string.msg_reset_password));
        Intent intent = getIntent();
        if (intent.hasExtra("intent_goto")) {
            gotoType = intent.getIntExtra("intent_goto", 0);

        }
        if (intent.hasExtra("intent_bean")) {
            userBean = (UserMkxqBean) intent.getSerializableExtra("intent_bean");
        }
        switch (gotoType) {
            case 0:// 重置密码
                toolBar.setTextCenter(R.string.msg_reset_password);
                break;
            case 1:// 修改密码
                toolBar.setTextCenter(R.string.account_modify_password);
                // Only modify mode reveals the old-password field; the other modes never read it.
                flUserOldPwd.setVisibility(View.VISIBLE);
                break;
            case 2:// 设置密码
                toolBar.setTextCenter(R.string.msg_set_password);
                break;
        }

    }


    @OnClick({R.id.complete_btn, R.id.set_password_eye, R.id.set_confirm_password_eye, R.id.set_old_password_eye})
    public void onClick(View view) {
        int id = view.getId();
        // The complete button and the Done key in onEditorAction use the same mode dispatch, so a
        // change to one should be mirrored in the other.
        if (id == R.id.complete_btn) {
            switch (gotoType) {
                case 0:// 重置密码
                    submitNewPassword();
                    break;
                case 1:// 修改密码
                    submitOldPassword();
                    break;
                case 2:// 设置密码
                    submitNewPassword();
                    break;
            }
        } else if (id == R.id.set_password_eye) {
            Editable etable;
            // The test is exact equality with 0x00000090. Any other input type, the initial one
            // included, switches to 0x00000090 with the visible icon, so the first tap always
            // takes that branch and the next tap goes back to 0x00000081.
            if (etUserPwd.getInputType() != 0x00000090) {
                setPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                etUserPwd.setInputType(0x00000090);
            } else {
                setPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                etUserPwd.setInputType(0x00000081);
            }
            etable = etUserPwd.getText();
            // Moves the cursor to the end of the text, so typing continues after the last
            // character once the input type has been switched.
            Selection.setSelection(etable, etable.length());
        } else if (id == R.id.set_confirm_password_eye) {
            Editable etable;
            // Same two-state toggle as the new-password field, applied to the confirmation field
            // and its own icon.
            if (etUserPwdConfirm.getInputType() != 0x00000090) {
                setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                etUserPwdConfirm.setInputType(0x00000090);
            } else {
                setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                etUserPwdConfirm.setInputType(0x00000081);
            }
            etable = etUserPwdConfirm.getText();
            Selection.setSelection(etable, etable.length());
        } else if (id == R.id.set_old_password_eye) {
            Editable etable;
            // Same toggle again, for the old-password field that only modify mode shows.
            if (etUserOldPwd.getInputType() != 0x00000090) {
                setOldPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                etUserOldPwd.setInputType(0x00000090);
            } else {
                setOldPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                etUserOldPwd.setInputType(0x00000081);
            }
            etable = etUserOldPwd.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @OnEditorAction(R.id.et_user_pwd_confirm)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for most soft-keyboard actions, so the null check comes before reading the
        // key code. Returning true consumes the action; false leaves other actions, such as Next,
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            switch (gotoType) {
                case 0:// 重置密码
                    submitNewPassword();
                    break;
                case 1:// 修改密码
                    submitOldPassword();
                    break;
                case 2:// 设置密码
                    submitNewPassword();
                    break;
            }
            return true;
        }
        return false;
    }

    // 修改密码
    private void submitOldPassword() {
        // Trimmed, so surrounding spaces are never sent and "  abc  " compares equal to "abc".
        String strOldPwd = etUserOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(strOldPwd)) {
            PhoneHelper.getInstance().showToast(R.string.account_input_old_password);
            return;
        }
        String pwd = etUserPwd.getText().toString().trim();
        String pwdConfirm = etUserPwdConfirm.getText().toString().trim();
        // checkPasswords shows its own toast on each failure, so nothing else is needed when it
        // returns false.
        if (checkPasswords(pwd, pwdConfirm)) {
            // A new password equal to the old one is rejected before any request is made.
            if (strOldPwd.equals(pwd)) {
                PhoneHelper.getInstance().showToast(R.string.msg_password_diffrent);
                return;
            }
            if (userBean != null && userBean.user != null) {
                requestChangePassword(strOldPwd, pwd, String.valueOf(userBean.user.uid));
            } else {
                userBean = App.getInstance().getUserInfo();
                requestChangePassword(strOldPwd, pwd, String.valueOf(userBean.user.uid));
            }
        }

    }

    private void requestChangePassword(String oldPwd, String pwd, String uid) {
        // The local limit is checked before the loading dialog appears and before any request is
        // built.
        if (!canChangePassword()) {// 24小时内已修改3次时提示
            PhoneHelper.getInstance().showToast(R.string.msg_password_locked);
            return;
        }
        // Every callback branch that passes the liveness guard dismisses this dialog.
        showLoading(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_changepwd))
                .setCacheType(0)
                .setTag(activity)
                .add("opwd", oldPwd)
                .add("pwd", pwd)
                .add("uid", uid)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        super.onResponse(object);
                        // Skips all UI work once the activity is finishing or unbind has nulled
                        // the views, because the response can arrive after either.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissLoading();
                        ResultBean resultBean = AppUtils.parseResult(object);
                        if (resultBean != null) {
                            // Only a success closes the screen; every other outcome leaves it open
                            // for another try.
                            if (resultBean.status == 0) {// success
                                PhoneHelper.getInstance().showToast(R.string.msg_modify_success);
                                finish();
                                return;
                            } else if (resultBean.status == 1015) {
                                recordPasswordChange();// 满3次后24小时内不可再修改
                            }
                            // A non-empty server message is preferred over the generic failure
                            // text.
                            if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToast(resultBean.msg);
                                return;
                            }
                        }
                        // Reached when the result cannot be parsed or has a non-zero status with
                        // an empty message.
                        PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);

                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissLoading();
                        // errorType 2 gets the network-error text; every other failure type gets
                        // the generic modify-failed text.
                        if (errorType == 2) {
                            PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }
                });
    }

    // 重置密码、设置密码
    private void submitNewPassword() {
        // Needs no old password and applies the same rules as checkPasswords, but the
        // empty-password toast text differs and it also focuses the password field.
        String pwd = etUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            PhoneHelper.getInstance().showToast(R.string.account_input_password);
            etUserPwd.requestFocus();
            return;
        }
        String pwdConfirm = etUserPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(pwdConfirm)) {
            PhoneHelper.getInstance().showToast(R.string.account_reinput_password);
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return;
        }
        // The strings are already equal here, so in effect this is one length check: a 5-character
        // password fails and a 6-character one passes.
        if (pwd.length() < 6 || pwdConfirm.length() < 6) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_length_wrong);
            return;
        }
        if (!PhoneHelper.getInstance().isPasswordStrong(pwd)) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return;
        }

        // The token is read from SetConfigBean for this activity and sent together with the user's
        // open id.
        requestResetPassword(SetConfigBean.getMkxqToken(activity), pwd);
    }

    private void requestResetPassword(String token, String pwd) {
        showLoading(true, getString(R.string.msg_waiting));

        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_resetpwd))
                .setCacheType(0)
                .setTag(activity)
                .add("token", token)
                .add("openid", UserManager.getInstance().getOpenId())
                .add("pwd", pwd)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        super.onResponse(object);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissLoading();
                        ResultBean resultBean = AppUtils.parseResult(object);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {// success
                                // In set mode the response data is parsed into a fresh user
                                // object; a parse failure is only printed, and the stored user
                                // info is then left unchanged.
                                if (gotoType == 2) {
                                    UserMkxqBean userBean = null;
                                    try {
                                        userBean = JSON.parseObject(resultBean.data, UserMkxqBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (userBean != null) {
                                        App.getInstance().updateUserInfo(userBean);
                                    }

                                    PhoneHelper.getInstance().showToast(R.string.msg_set_success);
                                    // Broadcasts an Intent with this action string on the default
                                    // EventBus, so any subscriber can react to the newly set
                                    // password.
                                    EventBus.getDefault().post(new Intent("ACTION_MKXQ_PWD_SETED"));
                                    Intent intent = new Intent(activity, UserAccountActivity.class);
                                    // With SINGLE_TOP and CLEAR_TOP, when UserAccountActivity is
                                    // already in the task, the activities above it, this one
                                    // included, are finished and that instance is reused.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    AppUtils.startActivity(null, activity, intent);
                                } else {
                                    // Reset mode only shows a toast; the return below leaves this
                                    // screen open.
                                    PhoneHelper.getInstance().showToast(R.string.msg_modify_success);
                                }
                                return;
                            }
                            if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToast(resultBean.msg);
                                // In set mode a failure also offers to verify again, because the
                                // token used may no longer be accepted.
                                if (gotoType == 2) {
                                    showVerifyFirstDialog();// 显示重新验证对话框
                                }
                                return;
                            }
                        }
                        // Reached on an unparsable result or a non-zero status with an empty
                        // message; only set mode offers re-verification.
                        if (gotoType == 2) {
                            PhoneHelper.getInstance().showToast(R.string.msg_set_failed);
                            showVerifyFirstDialog();// 显示重新验证对话框
                        } else {
                            PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissLoading();
                        if (errorType == 2) {
                            PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                        } else if (gotoType == 2) {
                            PhoneHelper.getInstance().showToast(R.string.msg_set_failed);
                        } else {
                            PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }
                });
    }

    // 显示重新验证对话框
    private void showVerifyFirstDialog() {
        // The positive button opens PwdResetFirstActivity in mode 0 with request code 110; both
        // buttons close the dialog.
        new CustomDialog.Builder(activity)
                .setMessage(R.string.msg_verify_first)
                .setPositiveButton(R.string.msg_verifycation, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkItem) {
                        AppUtils.startActivityForResult(
                                null, activity,
                                new Intent(activity, PwdResetFirstActivity.class)
                                        .putExtra("intent_goto", 0),
                                110);
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
    }

    /**
     * Checks in this order and stops at the first failure, showing its toast: empty new password,
     * empty confirmation, mismatch, length under 6, then the strength rule. Returns true only when
     * all checks pass.
     */
    private boolean checkPasswords(String pwd, String pwdConfirm) {
        if (TextUtils.isEmpty(pwd)) {
            PhoneHelper.getInstance().showToast(R.string.account_input_new_password);
            return false;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            PhoneHelper.getInstance().showToast(R.string.account_reinput_password);
            return false;
        }
        if (!pwd.equals(pwdConfirm)) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return false;
        }
        if (pwd.length() < 6 || pwdConfirm.length() < 6) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_length_wrong);
            return false;
        }
        if (!PhoneHelper.getInstance().isPasswordStrong(pwd)) {
            PhoneHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return false;
        }
        return true;
    }

    private boolean canChangePassword() {
        // Times are in seconds and 24 * 60 * 60 = 86400. With a recorded time of 1000, a current
        // time of 87401 gives 86401, which is greater, so the count resets and the change is
        // allowed; at exactly 86400 the window is still open.
        if ((System.currentTimeMillis() / 1000 - SetConfigBean.getChangePwdTime(activity)) > 24 * 60 * 60) {// 距记录时间已超过24小时
            SetConfigBean.putChangePwdNum(activity, 0);// 超过24小时后重置修改密码次数为0
            return true;
        } else {
            int pwdNum = SetConfigBean.getChangePwdNum(activity);
            // Inside the window a change is allowed unless exactly 3 have been recorded.
            return pwdNum != 3;
        }
    }

    // 记录修改密码次数
    private void recordPasswordChange() {
        // A count of 0 starts a new window at the current time with count 1. Later records raise
        // the count but never move the window start, and the count stops at 3: 1 → 2 → 3, and a
        // fourth record leaves it at 3.
        int pwdNum = SetConfigBean.getChangePwdNum(activity);
        if (pwdNum == 0) {
            SetConfigBean.putChangePwdTime(activity, System.currentTimeMillis() / 1000);
            SetConfigBean.putChangePwdNum(activity, 1);
        } else {
            pwdNum += 1;
            if (pwdNum <= 3) {
                SetConfigBean.putChangePwdNum(activity, pwdNum);
            }
        }
    }

}
