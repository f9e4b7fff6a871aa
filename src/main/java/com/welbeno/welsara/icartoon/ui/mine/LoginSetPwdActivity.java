/*
 * Password-setting screen in the login flow, where a user may set a password or skip it. The user
 * info arrives as a serialized intent extra. submitPassword, reached from the complete button or
 * from the confirm field's Done or Enter action, checks both inputs locally. It then posts the
 * password with the user's token to the reset-password endpoint. The two eye icons switch their
 * fields between shown and masked text. Each finish() here is preceded by setResult(RESULT_OK), so
 * the caller cannot tell a skip from a success or a failure by the result code.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import app.api.ApiUrls;

/**
 * 登录设置密码页
 */

public class LoginSetPwdActivity extends SwipeBackActivity {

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

    /**
     * Set only when the launching intent carries intent_bean; its token identifies the user in the
     * request, and when it is null submitting just shows the failure toast and closes the screen.
     */
    UserMkxqBean userInfo;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // toolBar must already be bound by initParams at this point; the right-hand text acts as
        // skip and closes the screen without sending anything.
        toolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the window.
        setContentView(R.layout.activity_loginset_pwd);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.msg_set_password);
        toolBar.setTextRight(getString(R.string.adv_skip));

        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            // The extra is cast to UserMkxqBean, so any other Serializable type stored under this
            // key would throw ClassCastException.
            userInfo = (UserMkxqBean) intent.getSerializableExtra("intent_bean");
        }

    }

    @OnEditorAction(R.id.et_user_pwd_confirm)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions usually arrive with a null event, while a hardware Enter carries one; both
        // submit (a hardware Enter on its key-down only). Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitPassword();
            }
            return true;
        }
        return false;
    }

    @OnClick({R.id.set_password_eye, R.id.set_confirm_password_eye, R.id.complete_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                submitPassword();
                break;
            case R.id.set_password_eye:
                // A field whose input type is anything other than exactly the visible-password
                // variation set below is revealed; one holding that value is masked again.
                if (etUserPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                    //设置EditText文本为可见的
                    etUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                    //设置EditText文本为隐藏的
                    etUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor at the end of the text after the input type change, so typing
                // continues after the last character.
                Editable pwdText = etUserPwd.getText();
                Selection.setSelection(pwdText, pwdText.length());
                break;
            case R.id.set_confirm_password_eye:
                if (etUserPwdConfirm.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                    //设置EditText文本为可见的
                    etUserPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                    //设置EditText文本为隐藏的
                    etUserPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable confirmPwdText = etUserPwdConfirm.getText();
                Selection.setSelection(confirmPwdText, confirmPwdText.length());
                break;
        }
    }

    /**
     * Checks stop at the first failure with a toast: empty password (which also takes focus),
     * empty confirmation, mismatch, fewer than 6 characters, then isValidPassword. Both inputs are
     * trimmed first, so "  abc123 " is checked and sent as "abc123", which has 6 characters and
     * passes the length check.
     */
    private void submitPassword() {
        String pwd = etUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.getInstance().showToast(R.string.account_input_password);
            etUserPwd.requestFocus();
            return;
        }
        String pwdRepeat = etUserPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(pwdRepeat)) {
            ToastHelper.getInstance().showToast(R.string.account_reinput_password);
            return;
        }

        if (!pwd.equals(pwdRepeat)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return;
        }

        // 限制密码至少6位
        if (pwd.length() < 6 || pwdRepeat.length() < 6) {
            ToastHelper.getInstance().showToast(R.string.msg_password_length_wrong);
            return;
        }

        if (!ToastHelper.getInstance().isValidPassword(pwd)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return;
        }

      // With no user info there is no token to send, so the screen closes with the failure toast.
      if (userInfo != null)
          requestResetPassword(userInfo.token,pwd);
      else {
          ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
          setResult(RESULT_OK);
          finish();
      }
    }

    /**
     * 保存设置密码
     */
    private void requestResetPassword(   String token ,String password) {
        // The dialog stays up until a callback dismisses it; each callback returns early, leaving
        // it alone, when the activity is no longer usable.
        showProgressDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/resetpwd"))
                .setCacheType(0)
                .setTag(mActivity)
                .add("token", token)
                .add("pwd", AesCipher.encryptIfPossible(password))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        // The callback can arrive after the screen has closed, so it does nothing
                        // when the activity is gone or finishing, or its toolbar field is null.
                        if (mActivity == null || mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        // A network error keeps the screen open so the user can retry; any other
                        // failure closes it.
                        if (errorType == 2) {//网络错误
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!ActivityUtils.isActivityValid(mActivity))
                            return;

                        dismissProgressDialog();
                        // A null bean, or a nonzero status with an empty message, falls through to
                        // the generic failure below and closes the screen; a nonzero status with a
                        // message only shows that message and keeps the screen open.
                        ResultBean bean = ComicUtils.parseResultBean(response);
                        if (bean != null) {
                            if (bean.status == 0) {//保存成功

                                UserMkxqBean featureBean = null;
                                // Data that fails to parse is printed and ignored: the change
                                // still counts as a success, and only the stored user bean is left
                                // as it was.
                                try {
                                    featureBean = JSON.parseObject(bean.data, UserMkxqBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (featureBean != null)
                                    UserManager.getInstance().saveMkxqBean(featureBean);

                                ToastHelper.getInstance().showToast(R.string.msg_set_success);
                                setResult(RESULT_OK);
                                finish();
                                return;
                            } else if (!TextUtils.isEmpty(bean.msg)) {
                                ToastHelper.getInstance().showToastMessage(bean.msg);
                                return;
                            }
                        }
                        ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

}
