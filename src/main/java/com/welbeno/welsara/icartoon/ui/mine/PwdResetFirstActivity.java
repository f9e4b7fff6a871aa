/*
 * Runs a phone-verification screen that serves both password recovery and re-checking the
 * signed-in user's stored mobile number. bindListeners reads gotoType from the intent and picks
 * the layout: either an editable phone field with a region picker, or the saved mobile shown
 * read-only. The send button calls sendSmsCode, which posts to the sendsms endpoint. A success
 * starts a 60-second countdown, while status 1028 or 1031 opens an image-verification dialog whose
 * callback calls sendSmsCode again with the image code. The complete button or the keyboard's Done
 * action validates the input and calls verifyMobileCode, which saves the returned token and then
 * moves on according to gotoType. Region picks come back through onActivityResult as display text,
 * with the country code kept in the view tag.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welbeno.welsara.icartoon.model.ImageCode;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.model.VerificationBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.areacode.AreaCode;
import com.welbeno.welsara.icartoon.view.dialog.LoginVerificationDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import app.api.ApiUrls;
import app.api.AppConstants;

public class PwdResetFirstActivity extends SwipeBackActivity {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et_user_account)
    EditText etUserAccount;
    @BindView(R.id.fl_user_account)
    RelativeLayout flUserAccount;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.send_verification_code)
    TextView sendVerificationCode;
    @BindView(R.id.fl_verification_code)
    FrameLayout flVerificationCode;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.complete_btn)
    TextView completeBtn;
    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.rl_current_phone)
    RelativeLayout rlCurrentPhone;
    @BindView(R.id.tv_phone_region_hint)
    TextView tvPhoneRegionHint;
    @BindView(R.id.et_user_account_hint)
    TextView etUserAccountHint;
    @BindView(R.id.et_user_account_line)
    View etUserAccountLine;
    @BindView(R.id.tv_current_phone_region_hint)
    TextView tvCurrentPhoneRegionHint;


    /*传过来的页面*/
    int gotoType;
    /*倒计时*/
    SendCodeTimer sendCodeTimer;
    /**
     * Replaced with a new dialog on every 1028 or 1031 response, and dismissed in onDestroy if it
     * is still showing.
     */
    private LoginVerificationDialog verificationDialog;

    /**
     * Set only when gotoType is 2; in the other modes it stays null.
     */
    UserMkxqBean userBean;

    /**
     * Disables the send button and shows the seconds left while counting, then re-enables it with
     * a "get again" label when done; initParams builds it as 60,000 ms in 1,000 ms steps.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // toolBar being non-null is used as the sign that the views are still bound, so the
            // countdown does not touch cleared fields after teardown.
            if (activity != null && !activity.isFinishing() && toolBar != null) {
                sendVerificationCode.setText(R.string.msg_reget);
                sendVerificationCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activity != null && !activity.isFinishing() && toolBar != null) {
                sendVerificationCode.setClickable(false);
                // Integer division truncates, so 59,999 ms left displays as 59 and the final
                // partial second displays as 0.
                sendVerificationCode.setText(getString(R.string.msg_countdown, millisUntilFinished / 1000));
            }
        }
    }

    /**
     * Builds a fresh dialog and routes its onVerify back into sendSmsCode, so the send and verify
     * cycle repeats until the server stops asking for an image code. It does not show the dialog;
     * the caller must set its data and call show.
     */
    private void showVerificationDialog() {
        /* 初始化验证框 */
        verificationDialog = new LoginVerificationDialog(this);
        verificationDialog.setVerificationListener(new LoginVerificationDialog.VerificationListener() {
            @Override
            public void onVerify(ImageCode imageCode, String phone, String tel_code, String tel_region) {
                // The dialog supplies the solved image code, so this retry sends it as imgCode
                // JSON instead of an empty string.
                sendSmsCode(phone, tel_code, tel_region, imageCode);
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_first);
        // Must come after setContentView so the bound views already exist in the window.
        ButterKnife.bind(this);
        /*初始化倒计时*/
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The null check covers a focus change arriving after the bindings have been cleared.
        etUserAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etUserAccountHint == null) {
                    return;
                }
                if (hasFocus) {
                    etUserAccountHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_focus);
                } else {
                    etUserAccountHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_normal);
                }
            }
        });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        /*接收跳转到哪里的参数*/
        Intent intent = getIntent();
        // Without the extra, gotoType keeps its default of 0, which is the password-recovery mode.
        if (intent.hasExtra("intent_goto")) {
            gotoType = intent.getIntExtra("intent_goto", 0);
        }
        // Every value except 2, including 0 and 1, shows the editable phone field.
        if (gotoType != 2) {
            /*设置toolBar*/
            toolBar.setTextCenter(getString(R.string.msg_find_password));
            flUserAccount.setVisibility(View.VISIBLE);
            /*初始手机端显示*/
            initPhoneInput();
        } else {
            /*获取用户信息*/
            userBean = UserManager.getInstance().getMkxqBean();
            // If there is no user or the stored mobile fails the phone check, neither phone
            // section is made visible here, and the title stays unset.
            if (userBean != null && userBean.user != null && ToastHelper.getInstance().isPhoneNumber(userBean.user.mobile)) {
                rlCurrentPhone.setVisibility(View.VISIBLE);
                tvCurrentPhone.setText(userBean.user.mobile);
                toolBar.setTextCenter(getString(R.string.msg_verify_tel));
                // sendSmsCode stores this value as the country code, then "&", then the region
                // display text. A value that splits into exactly two parts fills the text and tag;
                // any other shape is ignored.
                String currentCountryCode = SetConfigBean.getCurrentCountryCode(activity);
                if (!TextUtils.isEmpty(currentCountryCode)) {
                    String[] split = currentCountryCode.split("&");
                    if (split.length == 2) {
                        tvCurrentPhoneRegionHint.setText(split[1]);
                        tvCurrentPhoneRegionHint.setTag(split[0]);
                    }
                }
            }
        }
    }

    /* 点击事件 */
    @OnClick({R.id.send_verification_code, R.id.complete_btn, R.id.tv_phone_region_hint, R.id.tv_current_phone_region_hint})
    public void onClick(View view) {
        // The send button prefers the read-only current phone when it is visible and valid, and
        // only otherwise reads the editable field.
        if (view.getId() == R.id.send_verification_code) {//发送验证码
            /*获取手机号码*/
            String tel = tvCurrentPhone.getText().toString().trim();
            if (ToastHelper.getInstance().isPhoneNumber(tel) && rlCurrentPhone.getVisibility() == View.VISIBLE) {
                Object regionTag = tvCurrentPhoneRegionHint.getTag();
                if (regionTag != null) {
                    // The tag comes either from the stored country code or from an
                    // AreaCodeActivity result with request code 2.
                    sendSmsCode(tel, (String) regionTag, (String) tvCurrentPhoneRegionHint.getText(), null);
                } else {
                    // With no region chosen, empty strings are sent, and a successful send then
                    // clears the stored country code.
                    sendSmsCode(tel, "", "", null);
                }
                return;
            }
            tel = etUserAccount.getText().toString().trim();
            if (ToastHelper.getInstance().isPhoneNumber(tel)) {
                /*判断是否有值*/
                Object tag = tvPhoneRegionHint.getTag();
                if (tag != null) {
                    sendSmsCode(tel, String.valueOf(tag), tvPhoneRegionHint.getText().toString(), null);
                } else {
                    sendSmsCode(tel, "", "", null);
                }
            } else {
                ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
                etUserAccount.requestFocus();
            }
        } else if (view.getId() == R.id.complete_btn) {
            checkInputAndSubmit();
        } else if (view.getId() == R.id.tv_phone_region_hint) {
            /*跳转到选择国家电话号码的地方*/
            Intent i = new Intent(activity, AreaCodeActivity.class);
            // Request code 1 updates the editable field's region and request code 2 updates the
            // current phone's region; onActivityResult switches on these codes.
            ChannelUtils.startActivityForResult(view, activity, i, 1);
        } else if (view.getId() == R.id.tv_current_phone_region_hint) {
            /*跳转到选择国家电话号码的地方*/
            Intent i = new Intent(activity, AreaCodeActivity.class);
            ChannelUtils.startActivityForResult(view, activity, i, 2);
        }
    }

    /**
     * 校验输入并提交
     */
    private void checkInputAndSubmit() {
        /*表示用户名的*/
        String tel_use = "";
        // Marks the editable-field path so that validation errors move focus to that field.
        boolean isHasPhone = false;
        if (rlCurrentPhone.getVisibility() == View.VISIBLE) {
            tel_use = tvCurrentPhone.getText().toString().trim();
        }

        // If both sections are visible, the editable field wins because it is read second.
        if (flUserAccount.getVisibility() == View.VISIBLE) {
            tel_use = etUserAccount.getText().toString().trim();
            isHasPhone = true;
        }
        if (TextUtils.isEmpty(tel_use)) {
            if (isHasPhone) {
                ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
                etUserAccount.requestFocus();
            } else {
                ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
            }
            return;
        }
        String code = etVerificationCode.getText().toString().trim();
        // The code is only checked for being non-empty; the server judges whether it is correct.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance().showToast(R.string.account_input_verification_code);
            return;
        }
        // Both branches validate the number and call verifyMobileCode; they differ only in whether
        // focus returns to the editable field.
        if (isHasPhone) {
            if (!ToastHelper.getInstance().isPhoneNumber(tel_use)) {
                ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
                etUserAccount.requestFocus();
                return;
            }
            /*进入下一步*/
            verifyMobileCode(tel_use, code);
        } else {
            if (!ToastHelper.getInstance().isPhoneNumber(tel_use)) {
                ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
                return;
            }
            verifyMobileCode(tel_use, code);
        }
    }

    /**
     * 发送短信验证码
     *
     * @param tel         电话
     * @param country     国家
     * @param countryTel  电话对应的国家
     * @param imageResult 验证码结果
     */
    private void sendSmsCode(final String tel, String country, String countryTel, ImageCode imageResult) {
        // The waiting dialog is closed in both callbacks, except when the screen is finishing or
        // unbound, in which case it stays up.
        showWaitingDialog(true, getString(R.string.msg_waiting));

        // Direct sends pass an empty imgCode; only retries from the verification dialog carry the
        // serialized image code.
        String json = imageResult != null ? JSON.toJSONString(imageResult) : "";

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/sendsms"))
                .setCacheType(0).setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(tel))
                .add("service", AppConstants.serviceName)
                .add("countryCode", country)
                .add("imgCode", json)
                .add("refresh", "0").post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String errorMsg) {
                        super.onFailure(errorType, code, errorMsg);
                        // Every UI update is skipped once the screen is finishing or its views are
                        // unbound.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        // errorType 2 is treated as a network failure; any other type counts as
                        // a send failure.
                        if (errorType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object rawResponse) {
                        super.onResponse(rawResponse);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        /*解析*/
                        ResultBean bean = ChannelUtils.parseResultBean(rawResponse);
                        if (bean == null) {
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                            return;
                        }
                        switch (bean.status) {
                            case 0://成功
                                // The countdown starts only on status 0, so a failed send leaves
                                // the button clickable for an immediate retry.
                                sendCodeTimer.start();
                                if (!TextUtils.isEmpty(country)) {
                                    // Stored so that the verify-current-phone mode can pre-fill
                                    // the region on a later visit; for example, a country "X" with
                                    // text "+Y" is saved as "X&+Y".
                                    SetConfigBean.putCurrentCountryCode(activity, country + "&" + countryTel);
                                } else {
                                    SetConfigBean.putCurrentCountryCode(activity, "");
                                }
                                ToastHelper.getInstance().showToast(R.string.msg_send_success);
                                break;
                            case 1031:
                            case 1028:
                                // Only status 1028 shows the server message first; 1031 goes
                                // straight to the dialog.
                                if (!TextUtils.isEmpty(bean.msg) && bean.status == 1028) {
                                    ToastHelper.getInstance().showMessage(bean.msg);
                                }
                                VerificationBean verificationBean = null;
                                try {
                                    // bean.data must parse into a VerificationBean; a parse
                                    // exception or a null result aborts with a send-failed toast
                                    // and no dialog.
                                    verificationBean = JSON.parseObject(bean.data, VerificationBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                                    return;
                                }
                                if (verificationBean == null) {
                                    ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                                    return;
                                }
                                // showVerificationDialog must run before these calls because it
                                // creates the dialog instance they use.
                                showVerificationDialog();
                                verificationDialog.setVerificationData(verificationBean, tel, country, countryTel);
                                verificationDialog.show();
                                break;
                            default:
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    ToastHelper.getInstance().showMessage(bean.msg);
                                }
                                break;
                        }
                    }
                });


    }

    @OnEditorAction(R.id.et_verification_code)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the keyboard's Done action or on a hardware Enter key's key-down only.
        // Returning true consumes both key events so the keyboard does not act on them again.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A null event comes from the soft keyboard's Done action and submits at once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                checkInputAndSubmit();
            }
            return true;
        }
        return false;
    }

    /**
     * @param phone      电话
     * @param smsCodeStr 验证码
     */
    private void verifyMobileCode(final String phone, String smsCodeStr) {
        showWaitingDialog(true, getString(R.string.msg_waiting));
        // Posts the phone and the SMS code, each passed through AesCipher.encryptIfPossible, with
        // no region or image code.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/mobilevclogin"))
                .setCacheType(0).setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("vcode", AesCipher.encryptIfPossible(smsCodeStr))
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String errorMsg) {
                        super.onFailure(errorType, code, errorMsg);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();

                        // Failure toasts follow the same errorType rule as sendSmsCode.
                        if (errorType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_verify_failed);
                        }

                    }

                    @Override
                    public void onResponse(Object rawResponse) {
                        super.onResponse(rawResponse);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        // A null result, status 0 without a usable token, or a non-zero status
                        // without a message all fall through to the verify-failed toast at the
                        // end.
                        ResultBean result = ChannelUtils.parseResultBean(rawResponse);

                        if (result != null) {

                            if (result.status == 0) {

                                UserMkxqBean users = null;

                                try {
                                    // A parse failure is only logged, which leaves users null and
                                    // leads to the generic failure toast.
                                    users = JSON.parseObject(result.data, UserMkxqBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The token is saved before navigating, so whatever runs next can
                                // read it from SetConfigBean.
                                if (users != null && !TextUtils.isEmpty(users.token)) {
                                    /*保存的内容*/
                                    SetConfigBean.putMkxqToken(activity, users.token);
                                    /*跳转到修改密码*/
                                    ToastHelper.getInstance().showToast(R.string.msg_verify_success);
                                    // Mode 0 opens the second reset step and passes the mode
                                    // along, leaving this screen open underneath. Mode 1 only
                                    // shows the toast, mode 2 finishes back to the caller, and any
                                    // other value does nothing more.
                                    switch (gotoType) {
                                        case 0:
                                            /*找回密码里面*/
                                            Intent intent = new Intent(activity, PwdResetSecondActivity.class);
                                            /*跳转到重置密码页面*/
                                            intent.putExtra("intent_goto", gotoType);
                                            ChannelUtils.startActivity(null, activity, intent);
                                            break;
                                        case 1:
                                            break;
                                        case 2:
                                            finish();
                                            break;
                                    }
                                    return;
                                }
                            } else if (!TextUtils.isEmpty(result.msg)) {
                                ToastHelper.getInstance().showMessage(result.msg);
                                return;
                            }
                        }
                        ToastHelper.getInstance().showToast(R.string.msg_verify_failed);
                    }
                });
    }

    /**
     * 初始化手机号登录
     */
    private void initPhoneInput() {
        // Switches the field to phone input and clears any text already typed, so calling it again
        // resets the field.
        etUserAccount.setHint(R.string.account_input_tel);
        etUserAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        etUserAccount.setText("");
        // 显示底部分割线
        etUserAccountLine.setVisibility(View.VISIBLE);
        // 显示手机区号
        tvPhoneRegionHint.setVisibility(View.VISIBLE);
    }

    /**
     * 回退事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. Otherwise the text shows "+" plus IsoCode, and the tag
        // keeps CountryCode, which onClick sends as countryCode; for example, an IsoCode of 44
        // displays as "+44".
        if (resultCode == RESULT_OK) {
            /*获取手机区号*/
            switch (requestCode) {
                case 1:
                    if (data != null && data.hasExtra("intent_bean")) {
                        AreaCode ac = (AreaCode) data.getSerializableExtra("intent_bean");
                        if (ac != null) {
                            tvPhoneRegionHint.setText("+" + ac.IsoCode);
                            tvPhoneRegionHint.setTag(ac.CountryCode);
                        }
                    }
                    break;
                case 2:
                    if (data != null && data.hasExtra("intent_bean")) {
                        AreaCode ac = (AreaCode) data.getSerializableExtra("intent_bean");
                        if (ac != null) {
                            tvCurrentPhoneRegionHint.setText("+" + ac.IsoCode);
                            tvCurrentPhoneRegionHint.setTag(ac.CountryCode);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Dismisses a dialog still on screen before the activity is torn down, so the dialog is
        // not left attached to a destroyed window.
        if (verificationDialog != null) {
            if (verificationDialog.isShowing()) {
                verificationDialog.dismiss();
            }
            verificationDialog = null;
        }
        if (sendCodeTimer != null) {
            // Stops any countdown that is still running so that no further ticks arrive after
            // destruction.
            sendCodeTimer.cancel();
        }
        super.onDestroy();

    }
}
