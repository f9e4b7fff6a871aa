/*
 * Runs the first step of password recovery, or a check of the logged-in user's stored phone, by
 * sending a code by SMS or email and then submitting it to the server. The "intent_goto" extra
 * picks the mode: 2 shows the user's saved phone, and any other value shows an editable account
 * field. The send button goes through onClick to sendSmsCode or sendMailCode. A status of 0 starts
 * a 60-second countdown that locks the button, and SMS statuses 1031 and 1028 open a verification
 * dialog that calls sendSmsCode again with an ImageCode. The complete button or the keyboard's
 * Done action goes through submitVerification to verifyPhoneCode or verifyMailCode. On success
 * these store the returned token and then open PwdResetSecondActivity or finish. Every network and
 * timer callback checks that the activity is not finishing and its views are still bound before
 * touching the UI.
 */
package com.raldazo.icartoon.ui.mine;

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
import com.welbeno.welsara.R2;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.constant.ApiEndpoint;
import com.raldazo.icartoon.constant.ApiUrls;
import com.raldazo.icartoon.base.SwipeBackActivity;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.ImageCode;
import com.raldazo.icartoon.model.ResultBean;
import com.raldazo.icartoon.model.SetConfigBean;
import com.raldazo.icartoon.model.UserMkxqBean;
import com.raldazo.icartoon.model.VerificationBean;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.view.areacode.AreaCodeBean;
import com.raldazo.icartoon.view.dialog.LoginVerificationDialog;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

/**
 * Description 找回密码第一步、验证手机
 */
public class PwdResetFirstActivity extends SwipeBackActivity{

    /**
     * Views are bound by ButterKnife.bind in initView, so none of these fields may be used before
     * initView has run.
     */
    @BindView(R2.id.toolbar)
    MyToolBar toolBar;
    @BindView(R2.id.fl_user_account)
    RelativeLayout flUserAccount;
    @BindView(R2.id.et_user_account_hint)
    TextView etUserAccountHint;
    @BindView(R2.id.et_user_account)
    EditText etUserAccount;
    @BindView(R2.id.et_user_account_line)
    View etUserAccountLine;
    @BindView(R2.id.tv_phone_region_hint)
    TextView tvPhoneRegionHint;
    @BindView(R2.id.fl_verification_code)
    FrameLayout flVerificationCode;
    @BindView(R2.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R2.id.send_verification_code)
    TextView sendVerificationCode;
    @BindView(R2.id.complete_btn)
    TextView completeBtn;
    @BindView(R2.id.iv_hint)
    ImageView ivHint;
    @BindView(R2.id.rl_current_phone)
    RelativeLayout rlCurrentPhone;
    @BindView(R2.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R2.id.rl_current_email)
    FrameLayout rlCurrentEmail;
    @BindView(R2.id.tv_current_email)
    TextView tvCurrentEmail;
    @BindView(R2.id.tv_current_phone_region_hint)
    TextView tvCurrentPhoneRegionHint;
    /**
     * Picks which validator is applied to etUserAccount and which error toast is shown. After
     * changing it, updateAccountInputMode must be called so the hint and keyboard type match.
     */
    int accountType;// 0 手机登陆、1 邮箱登陆
    /**
     * Stays 0 when the intent has no "intent_goto" extra. After a successful verification, 0 opens
     * the second reset step, 2 finishes this screen, and any other value leaves the user here.
     */
    int gotoType;
    /**
     * Created once in initView, started after each successful send, and cancelled in onDestroy so
     * ticks cannot reach destroyed views.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * Read only in verify-phone mode (gotoType 2), to fill the current-phone row.
     */
    UserMkxqBean userInfo;
    /**
     * Rebuilt by showVerificationDialog each time a send returns status 1031 or 1028; the previous
     * instance is simply replaced.
     */
    private LoginVerificationDialog verificationDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_first);
        // Must run right after setContentView so the @BindView fields resolve against this layout
        // before initData and initListener use them.
        ButterKnife.bind(this);
        // 60 seconds with a tick every second. onTick shows the remaining whole seconds, truncated
        // by integer division.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    /**
     * Builds a new dialog and routes onVerify back into sendSmsCode, so the repeat request carries
     * the solved ImageCode and area code. It does not show the dialog; the caller must call
     * setData and then show.
     */
    private void showVerificationDialog(){
        verificationDialog = new LoginVerificationDialog(this);
        verificationDialog.setOnVerificationListener(new LoginVerificationDialog.OnVerificationListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onVerify(ImageCode imageCode, String str, String mobileAreaCode, String mobileAreaName) {
                // Re-enters the normal send path. If the server still answers 1031 or 1028, a
                // fresh dialog replaces this one.
                sendSmsCode(str, mobileAreaCode, mobileAreaName, imageCode);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // Reading only when the extra exists keeps the field default of 0, which selects recovery
        // mode.
        if (intent.hasExtra("intent_goto")){
            gotoType = intent.getIntExtra("intent_goto", 0);
        }
        // Any value other than 2 falls into recovery mode, which shows the editable account field
        // in phone mode.
        if (gotoType != 2){// 找回密码
            toolBar.setTextCenter(getString(R.string.msg_find_password));
            flUserAccount.setVisibility(View.VISIBLE);
            accountType = 0;
            // Clears the field and sets up the phone hint, phone keyboard and region picker for
            // accountType 0.
            updateAccountInputMode();
        }else {// 验证手机
            userInfo = App.getInstance().getUserBean();
            // All three checks must pass before the current-phone row is made visible. Otherwise
            // the row is not shown, and submitVerification and the send button fall through to the
            // next visible source.
            if (userInfo != null && userInfo.user != null && PhoneHelper.getInstance().isPhoneNumber(userInfo.user.mobile)){
                rlCurrentPhone.setVisibility(View.VISIBLE);
                tvCurrentPhone.setText(userInfo.user.mobile);
                toolBar.setTextCenter(getString(R.string.msg_verify_tel));
                // Reads the value saved by sendSmsCode after a successful SMS in the form
                // "code&name". For example, "AB&+12" sets the text to "+12" and the tag to "AB".
                String areaCode = SetConfigBean.getCurrentCountryCode(context);
                if (!TextUtils.isEmpty(areaCode)){
                    String[] areaCodeSplit = areaCode.split("&");
                    // A value without exactly one "&" is ignored, so the tag stays null and sends
                    // pass an empty country code.
                    if (areaCodeSplit.length == 2){
                        tvCurrentPhoneRegionHint.setText(areaCodeSplit[1]);
                        tvCurrentPhoneRegionHint.setTag(areaCodeSplit[0]);
                    }
                }
            }
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Swaps the hint view's background between focused and normal. It returns early if the
        // bound view is already gone.
        etUserAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etUserAccountHint == null){
                    return;
                }
                if (hasFocus){
                    etUserAccountHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_focus);
                }else{
                    etUserAccountHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_normal);
                }
            }
        });
    }

    /**
     * Calling setText("") clears whatever was typed, so switching modes never carries a phone
     * number into email validation or the other way round.
     */
    private void updateAccountInputMode(){
        if (accountType == 0){
            etUserAccount.setHint(R.string.account_input_tel);
            etUserAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            etUserAccount.setText("");
            etUserAccountLine.setVisibility(View.VISIBLE);
            tvPhoneRegionHint.setVisibility(View.VISIBLE);
        }else {
            // Only the email branch changes the toolbar's right text; the phone branch leaves it
            // untouched.
            toolBar.setTextRight(getString(R.string.msg_tel));
            etUserAccount.setHint(R.string.msg_input_mail);
            etUserAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            etUserAccount.setText("");
            etUserAccountLine.setVisibility(View.GONE);
            tvPhoneRegionHint.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.send_verification_code, R2.id.complete_btn,R2.id.tv_phone_region_hint,R2.id.tv_current_phone_region_hint})
    public void onClick(View view){
        int id = view.getId();
        // The send button tries the stored phone row first, then the stored email row, then the
        // typed account. Each stored row needs both a valid value and a visible row, so a leftover
        // value in a hidden row is skipped.
        if (id == R.id.send_verification_code){
            String phone = tvCurrentPhone.getText().toString().trim();
            if (PhoneHelper.getInstance().isPhoneNumber(phone) && rlCurrentPhone.getVisibility() == View.VISIBLE){
                // The tag holds the country code set by initData or by the area-code picker.
                // Without it, an empty code and name are sent.
                Object tag = tvCurrentPhoneRegionHint.getTag();
                if (tag != null){
                    sendSmsCode(phone, (String) tag,(String) tvCurrentPhoneRegionHint.getText(),null);
                }else {
                    sendSmsCode(phone,"","",null);
                }
                return;
            }
            String mail = tvCurrentEmail.getText().toString().trim();
            if (AppUtils.isEmail(mail) && rlCurrentEmail.getVisibility() == View.VISIBLE){
                sendMailCode(mail);
                return;
            }
            // Only reached when neither stored row is usable. accountType then decides whether the
            // typed text is treated as a phone number or an email.
            String account = etUserAccount.getText().toString().trim();
            if (accountType == 0){
                if (PhoneHelper.getInstance().isPhoneNumber(account)){
                    Object tag = tvPhoneRegionHint.getTag();
                    if (tag != null){
                        sendSmsCode(account,String.valueOf(tag),tvPhoneRegionHint.getText().toString(),null);
                    }else {
                        sendSmsCode(account,"","",null);
                    }
                }else {
                    // Invalid input shows a toast and moves focus back to the field; no request is
                    // made.
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_tel);
                    etUserAccount.requestFocus();
                }
            }else {
                if (AppUtils.isEmail(account)){
                    sendMailCode(account);
                }else {
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_mail);
                    etUserAccount.requestFocus();
                }
            }
        }else if (id == R.id.complete_btn){
            submitVerification();
        }else if (id == R.id.tv_phone_region_hint){
            // Request code 1 sends the picked area code to the editable-account region hint in
            // onActivityResult.
            AppUtils.startActivityForResult(view, context, new Intent(context, AreaCodeActivity.class), 1);
        }else if (id == R.id.tv_current_phone_region_hint){
            // Request code 2 sends the picked area code to the current-phone region hint.
            AppUtils.startActivityForResult(view, context, new Intent(context, AreaCodeActivity.class), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or a null bean leaves the current region unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:// 区号
                    if (data != null){
                        if (data.hasExtra("intent_bean")){
                            AreaCodeBean areaCodeBean = (AreaCodeBean) data.getSerializableExtra("intent_bean");
                            if (areaCodeBean != null){
                                // The text gets a leading "+" and the tag gets the country code.
                                // For example, phoneCode 12 and countryCode "AB" give text "+12"
                                // and tag "AB", which onClick later sends as countryCode.
                                tvPhoneRegionHint.setText("+"+areaCodeBean.phoneCode);
                                tvPhoneRegionHint.setTag(areaCodeBean.countryCode);
                            }
                        }
                    }
                    break;
                case 2:// 区号
                    if (data != null){
                        if (data.hasExtra("intent_bean")){
                            AreaCodeBean areaCodeBean = (AreaCodeBean) data.getSerializableExtra("intent_bean");
                            if (areaCodeBean != null){
                                // Same mapping as request code 1, applied to the current-phone
                                // row's region hint.
                                tvCurrentPhoneRegionHint.setText("+"+areaCodeBean.phoneCode);
                                tvCurrentPhoneRegionHint.setTag(areaCodeBean.countryCode);
                            }
                        }
                    }
                    break;
                default:break;
            }
        }
    }

    /**
     * Other editor actions return false so the framework still handles them.
     */
    @OnEditorAction(R2.id.et_verification_code)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the keyboard's Done action and a hardware Enter key. Only the key-down is
        // acted on and both are consumed, so the event is not handled twice.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitVerification();
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses the input source with the same priority as the send button. isUserInput records
     * whether the value was typed, because only typed values are validated against accountType.
     * Values from the stored rows may be either an email or a phone.
     */
    private void submitVerification() {
        boolean isUserInput = false;
        String phone = "";
        if (rlCurrentPhone.getVisibility() == View.VISIBLE){// 验证手机号
            phone = tvCurrentPhone.getText().toString().trim();
        }else if (rlCurrentEmail.getVisibility() == View.VISIBLE){// 验证邮箱
            phone = tvCurrentEmail.getText().toString().trim();
        }else if (flUserAccount.getVisibility() == View.VISIBLE){// 用户输入
            isUserInput = true;
            phone = etUserAccount.getText().toString().trim();
        }
        // An empty value shows a toast fitted to its source. Only a typed value gets focus moved
        // back to the field.
        if (TextUtils.isEmpty(phone)) {
            if (!isUserInput) {
                PhoneHelper.getInstance().showToast(R.string.msg_input_right_tel_mail);
            } else {
                if (accountType == 0) {
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_tel);
                } else {
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_mail);
                }
                etUserAccount.requestFocus();
            }
            return;
        }
        String vcode = etVerificationCode.getText().toString().trim();
        // The code is only checked for being non-empty here; its correctness is left to the
        // server.
        if (TextUtils.isEmpty(vcode)){
            PhoneHelper.getInstance().showToast(R.string.account_input_verification_code);
            return;
        }
        if (isUserInput) {
            if (accountType == 0) {
                if (PhoneHelper.getInstance().isPhoneNumber(phone)){
                    verifyPhoneCode(phone,vcode);
                }else {
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_tel);
                    etUserAccount.requestFocus();
                }
            } else {
                if (AppUtils.isEmail(phone)){
                    verifyMailCode(phone,vcode);
                }else {
                    PhoneHelper.getInstance().showToast(R.string.msg_input_right_mail);
                    etUserAccount.requestFocus();
                }
            }
        } else {
            // Stored values are checked as email first and phone second, so an email stored in the
            // phone row still goes to verifyMailCode.
            if (AppUtils.isEmail(phone)) {
                verifyMailCode(phone, vcode);
            } else if (PhoneHelper.getInstance().isPhoneNumber(phone)){
                verifyPhoneCode(phone, vcode);
            } else {
                PhoneHelper.getInstance().showToast(R.string.msg_input_right_tel_mail);
            }
        }
    }

    /**
     * imageCode is null on a first send, which sends an empty "imgCode". A resend from the
     * verification dialog sends it serialized to JSON. The area name is not sent; it is only kept
     * for saving after success.
     */
    private void sendSmsCode(final String  mobile, final String mobileAreaCode, final String mobileAreaName, ImageCode imageCode){
        showProgressDialog(true,getString(R.string.msg_waiting));
        String imgCode = imageCode != null ? JSON.toJSONString(imageCode) : "";
        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_sendsms))
                .setCacheType(0).setTag(context)
                .add("mobile",mobile).add("service", ApiEndpoint.SERVICE)
                .add("countryCode",mobileAreaCode).add("imgCode",imgCode).add("refresh", "0")
                .post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The response may arrive after the activity has closed. This guard skips all UI
                // work then, including dismissing the progress dialog.
                if (context != null && !context.isFinishing() && toolBar != null){
                    cancelProgressDialog();
                    ResultBean resultBean = AppUtils.parseResult(response);
                    // A response that AppUtils.parseResult cannot turn into a ResultBean counts as
                    // a failed send.
                    if (resultBean == null){
                        PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                    }else if (resultBean.status == 0){
                        // Starting the countdown locks the send button until onFinish. The area
                        // code and name are saved as "code&name", or as an empty string when no
                        // code was picked, so a later verify-phone session can prefill the region
                        // in initData.
                        countDownTimer.start();
                        //存入区号和国家缩写，执行下一次检查时直接用
                        if(!TextUtils.isEmpty(mobileAreaCode)){
                            SetConfigBean.putCurrentCountryCode(context, mobileAreaCode +"&"+ mobileAreaName);
                        }else{
                            SetConfigBean.putCurrentCountryCode(context,"");
                        }
                        PhoneHelper.getInstance().showToast(R.string.msg_send_success);
                    }else if (resultBean.status == 1031
                            || resultBean.status == 1028) {
                        // For 1028 the server message is shown as well as opening the dialog; for
                        // 1031 the dialog opens with no message.
                        if (!TextUtils.isEmpty(resultBean.msg) && resultBean.status == 1028){
                            PhoneHelper.getInstance().showToastText(resultBean.msg);
                        }
                        VerificationBean bean;
                        try {
                            // Malformed or missing verification data shows a send-failed toast and
                            // opens no dialog.
                            bean = JSON.parseObject(resultBean.data, VerificationBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                            return;
                        }
                        if (bean == null) {
                            PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                            return;
                        }
                        showVerificationDialog();
                        // Passes the original mobile and area values so the dialog's onVerify can
                        // resend to the same number.
                        verificationDialog.setData(bean,mobile,mobileAreaCode,mobileAreaName);
                        verificationDialog.show();
                    }else {
                        // Other statuses show the server message if there is one and otherwise
                        // show nothing, unlike sendMailCode, which falls back to a generic toast.
                        if (!TextUtils.isEmpty(resultBean.msg)){
                            PhoneHelper.getInstance().showToastText(resultBean.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int type, int errorCode, String errorInfo) {
                super.onFailure(type, errorCode, errorInfo);
                if (context != null && !context.isFinishing() && toolBar != null){
                    cancelProgressDialog();
                    // Failure type 2 is reported as a network error; every other type is reported
                    // as a send failure.
                    if (type == 2){
                        PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                    }else {
                        PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                    }
                }
            }
        });
    }

    /**
     * Email sends have no image-check branch, and a success starts the countdown without touching
     * the saved country code.
     */
    private void sendMailCode(String email){
        showProgressDialog(true,getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(AppUtils.getUrl("mailvc")).setCacheType(0)
                .setTag(context).add("email",email).add("service", "kmn").post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            ResultBean resultBean = AppUtils.parseResult(response);
                            if (resultBean == null){
                                PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                            }else if (resultBean.status == 0){
                                countDownTimer.start();
                                PhoneHelper.getInstance().showToast(R.string.msg_send_success);
                            }else {
                                if (!TextUtils.isEmpty(resultBean.msg)){
                                    PhoneHelper.getInstance().showToastText(resultBean.msg);
                                }else {
                                    PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int type, int errorCode, String errorInfo) {
                        super.onFailure(type, errorCode, errorInfo);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            if (type == 2){
                                PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                            }else {
                                PhoneHelper.getInstance().showToast(R.string.msg_send_failed);
                            }
                        }
                    }
                });
    }

    /**
     * Success needs status 0 and a data payload that parses into a bean with a non-empty token.
     * Status 0 without a usable token falls through to the generic verify-failed toast, as does a
     * non-zero status with no message.
     */
    private void verifyMailCode(String email,String code){
        showProgressDialog(true,getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(AppUtils.getUrl("mailvclogin")).setCacheType(0)
                .setTag(context).add("email",email).add("vcode",code).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            ResultBean resultBean = AppUtils.parseResult(response);
                            if (resultBean != null){
                                if (resultBean.status == 0){
                                    UserMkxqBean bean = null;
                                    try {
                                        bean = JSON.parseObject(resultBean.data, UserMkxqBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bean != null && !TextUtils.isEmpty(bean.token)){
                                        // The token is stored through SetConfigBean before any
                                        // navigation, so it is already saved when
                                        // PwdResetSecondActivity starts.
                                        SetConfigBean.putMkxqToken(context,bean.token);
                                        PhoneHelper.getInstance().showToast(R.string.msg_verify_success);
                                        switch (gotoType){
                                            case 0:
                                                // Opens the second step without finishing this
                                                // screen, and passes gotoType along so the next
                                                // screen sees the same mode.
                                                AppUtils.startActivity(null,context,new Intent(context, PwdResetSecondActivity.class).putExtra("intent_goto",gotoType));
                                                break;
                                            case 2:
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }
                                        // Returning here skips the generic failure toast below,
                                        // which is reached only when no success or server message
                                        // was shown.
                                        return;
                                    }
                                }else if (!TextUtils.isEmpty(resultBean.msg)){
                                    PhoneHelper.getInstance().showToastText(resultBean.msg);
                                    return;
                                }
                            }
                            PhoneHelper.getInstance().showToast(R.string.msg_verify_failed);
                        }
                    }

                    @Override
                    public void onFailure(int type, int errorCode, String errorInfo) {
                        super.onFailure(type, errorCode, errorInfo);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            if (type == 2){
                                PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                            }else {
                                PhoneHelper.getInstance().showToast(R.string.msg_verify_failed);
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors verifyMailCode, differing only in endpoint and in sending "mobile" instead of
     * "email". The area code is not included in this request.
     */
    private void verifyPhoneCode(String phone,String code){
        showProgressDialog(true,getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_mobilevclogin))
                .setCacheType(0).setTag(context)
                .add("mobile",phone).add("vcode",code).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            ResultBean resultBean = AppUtils.parseResult(response);
                            if (resultBean != null){
                                // Status 0 alone is not enough; the parsed bean must also carry a
                                // non-empty token, or the verify-failed toast is shown.
                                if (resultBean.status == 0){
                                    UserMkxqBean bean = null;
                                    try {
                                        bean = JSON.parseObject(resultBean.data, UserMkxqBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bean != null && !TextUtils.isEmpty(bean.token)){
                                        SetConfigBean.putMkxqToken(context,bean.token);
                                        PhoneHelper.getInstance().showToast(R.string.msg_verify_success);
                                        switch (gotoType){
                                            case 0:
                                                // gotoType is passed on so the second step can tell
                                                // how it was reached; this screen stays in the back
                                                // stack.
                                                AppUtils.startActivity(null,context,new Intent(context, PwdResetSecondActivity.class).putExtra("intent_goto",gotoType));
                                                break;
                                            case 2:
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }
                                        return;
                                    }
                                }else if (!TextUtils.isEmpty(resultBean.msg)){
                                    PhoneHelper.getInstance().showToastText(resultBean.msg);
                                    return;
                                }
                            }
                            PhoneHelper.getInstance().showToast(R.string.msg_verify_failed);
                        }
                    }

                    @Override
                    public void onFailure(int type, int errorCode, String errorInfo) {
                        super.onFailure(type, errorCode, errorInfo);
                        if (context != null && !context.isFinishing() && toolBar != null){
                            cancelProgressDialog();
                            // Type 2 is treated as a network error, as in the send requests;
                            // anything else is reported as a failed verification.
                            if (type == 2){
                                PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                            }else {
                                PhoneHelper.getInstance().showToast(R.string.msg_verify_failed);
                            }
                        }
                    }
                });
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so it is dismissed
     * first. Cancelling the timer stops onTick and onFinish from running against a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (verificationDialog != null) {
            if (verificationDialog.isShowing()){
                verificationDialog.dismiss();
            }
            verificationDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it uses the activity's views and context directly. Both callbacks apply
     * the same finishing and bound-view guard as the network callbacks.
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (context != null && !context.isFinishing() && toolBar != null){
                // Restores the button label and makes it clickable again so the user can request a
                // new code.
                sendVerificationCode.setText(R.string.msg_reget);
                sendVerificationCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (context != null && !context.isFinishing() && toolBar != null){
                // Keeps the button unclickable for the whole countdown and shows the whole seconds
                // left. For example, 45300 ms becomes 45.
                sendVerificationCode.setClickable(false);
                sendVerificationCode.setText(getString(R.string.msg_countdown, (millisUntilFinished / 1000)));
            }
        }
    }
}
