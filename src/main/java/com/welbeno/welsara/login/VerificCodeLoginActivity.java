/*
 * SMS verification-code login screen. start() opens it for a result, carrying a jump type, phone
 * number, skip-password flag and hashcode, which readIntentExtras copies into fields. Once every
 * code digit is typed, bindMobile posts the phone and code to the mobilebind endpoint. A status-0
 * reply is parsed into a UserMkxqBean whose appToken goes to loginByCode, which asks
 * UserLoginHelper for user info. On success it posts an ACTION_LOGIN event and sets RESULT_OK,
 * then either opens the password-setup screen or runs handleLoginJump and finishes. The send-code
 * button calls sendSmsCode to resend. Every failure shows a toast, and failed logins also clear
 * the typed code.
 */
package com.welbeno.welsara.login;

import static com.welbeno.welsara.login.LoginJumpType.JUMP_BIND_ACCOUNT;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_BOOK_SPIRIT;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_NONE;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_RETURN_HASHCODE;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_RETURN_RESULT;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_VIP_RECHARGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.CheckUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.SendSmsCodeTextView;
import com.cytatro.widget.verificationview.VerificationCodeView;

import app.api.ApiUrls;
import app.api.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import callback.DataCallback;

/**
 * 手机验证码登录 页面
 */
public class VerificCodeLoginActivity extends SwipeBackActivity implements ScreenAutoTracker {

    /**
     * These views are injected by ButterKnife.bind in initParams and nulled by the binding's
     * unbind, which is why the callbacks below null-check views before touching them.
     */
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tv_phone_send)
    TextView tvPhoneSend;
    @BindView(R.id.ssctv_action)
    SendSmsCodeTextView ssctvAction;
    @BindView(R.id.verification_code)
    VerificationCodeView verificationCode;
    @BindView(R.id.layout_content)
    View layoutContent;

    /**
     * Comes from the intent. It is shown in the hint text, sent to both endpoints and stored
     * through setUserPhone once mobilebind answers.
     */
    private String phone;

    /**
     * When true and the login type is "mkxq", the password screen always opens after login, ahead
     * of any jump handling.
     */
    private boolean skipPassword;
    /**
     * Created in initSoftInput and released and nulled in onDestroy.
     */
    private SoftInputAdjuster softInputHelper;

    //*************************   页面跳转   *************************

    //登陆跳转的页面
    @LoginJumpType
    private int loginJumpType = JUMP_NONE;
    //登陆成功事件附带的hashcode
    private int loginHashCode;

    /**
     * Used by start() and matched again in onActivityResult.
     */
    private static final int REQUEST_SMS_CODE_LOGIN = 1001;

    /**
     * The extras written here are read back by readIntentExtras under the same keys, including the
     * upper-case hashcode key.
     */
    public static void start(Context context, @LoginJumpType int loginJumpType, String phone, boolean skipPassword, int loginHashCode) {
        Intent intent = new Intent(context, VerificCodeLoginActivity.class);
        intent.putExtra("intent_login_jump_type", loginJumpType);
        intent.putExtra("intent_key_skip", skipPassword);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("INTENT_KEY_HASHCODE", loginHashCode);
        ComicUtils.startActivityForResult(null, context, intent, REQUEST_SMS_CODE_LOGIN);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Submission happens only from this listener: there is no submit button, so a complete
        // code triggers bindMobile directly.
        verificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onInputComplete() {
                if (verificationCode != null) {
                    String content = verificationCode.getInputContent();
                    // The length must equal the view's digit count. For example, with 6 digits
                    // "12345" does nothing and "123456" calls bindMobile.
                    if (content.length() == verificationCode.getEtNumber()) {
                        bindMobile(phone, content);
                    }
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks the views up. readIntentExtras must
        // run before initSendCodeView, because the hint text formats the phone field.
        setContentView(R.layout.activity_login_verific_code);
        ButterKnife.bind(this);
        readIntentExtras();
        ImageLoader.getInstance().setResourceImage(sdvImage, R.drawable.ic_login_bg);
        adjustToolBarMargin();
        initToolBar();
        initSoftInput();
        initSendCodeView();
    }

    private void initSoftInput() {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputAdjuster(this);
        }
        // Posting defers the work until the button has been laid out, so its position is known.
        // The null checks cover the runnable running after onDestroy has nulled the helper.
        ssctvAction.post(new Runnable() {
            @Override
            public void run() {
                if (softInputHelper != null && ssctvAction != null) {
                    softInputHelper.translateAboveView(layoutContent, ssctvAction);
                }
            }
        });
    }

    private void clearVerificationCode() {
        if (verificationCode != null) {
            // Emptying the input lets the user type a fresh code, and completing it fires
            // onInputComplete again.
            verificationCode.clearInputContent();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Each extra is read only when present, so otherwise the field keeps its default of
        // JUMP_NONE, 0, null or false.
        if (intent.hasExtra("intent_login_jump_type")) {
            loginJumpType = intent.getIntExtra("intent_login_jump_type", JUMP_NONE);
        }
        if (intent.hasExtra("INTENT_KEY_HASHCODE")) {
            loginHashCode = intent.getIntExtra("INTENT_KEY_HASHCODE", 0);
        }
        if (intent.hasExtra("intent_key_phone")) {
            phone = intent.getStringExtra("intent_key_phone");
        }
        if (intent.hasExtra("intent_key_skip")) {
            skipPassword = intent.getBooleanExtra("intent_key_skip", false);
        }
    }

    /**
     * 登陆跳转 处理
     *
     * @param userBean 用户信息
     */
    private boolean handleLoginJump(UserBean userBean, @NonNull String loginType) {
        // Same rules as LoginJumpChecker, but decided from the returned UserBean instead of
        // UserManager: ismkxq other than 1 opens the bind screen. Returns true when it started an
        // activity; the caller finishes either way.
        if (!"mkxq".equals(loginType) && loginJumpType == JUMP_BIND_ACCOUNT) {
            if (userBean.ismkxq != 1) {
                // 未绑定账号的情况下，跳转到绑定账号界面
                Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                ComicUtils.startActivity(null, activity, intent);
                return true;
            }
        }
        if (JUMP_VIP_RECHARGE == loginJumpType) {
            // For example isvip 0 opens recharge, while 1 or more falls through.
            if (userBean.isvip < 1) {
                RechargeVIPActivity.startActivity(activity);
                return true;
            }
        }
        // Posts the event and returns false, like the "no jump" case.
        if (JUMP_BOOK_SPIRIT == loginJumpType) {
            EventBus.getDefault().post(new Intent("ACTION_LOGIN_FOR_BOOK_SPIRIT_CALL"));
        }
        return false;
    }

    private void initToolBar() {
        final int textColor = ContextCompat.getColor(this, R.color.colorWhite);
        toolBar.setBackgroundResource(R.color.transparent);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitle(R.string.txt_input_verifictcode);
        toolBar.setTitleTextColor(textColor);
    }

    private void initSendCodeView() {
        // The phone string is formatted into the resource text.
        tvPhoneSend.setText(getString(R.string.txt_phone_verification_code, phone));
        ssctvAction.setTexts(getString(R.string.txt_send_code_second), getString(R.string.txt_send_code_downing));
        // The countdown starts as soon as the screen opens, without calling sendSmsCode; later
        // sends come only from the button.
        ssctvAction.startCountdown();
    }

    @OnClick(R.id.ssctv_action)
    public void onViewClicked(View view) {
        ComicUtils.isDoubleClick(view);
        if (view.getId() == R.id.ssctv_action) {
            // 发送短信验证码
            sendSmsCode();
        }
    }

    private void loginByCode(@NonNull String loginType, String credential, UserMkxqBean userMkxqBean) {
        // Nothing is requested once the activity is gone or closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showWaitingDialog(false, getString(R.string.login_please_wait_for));
        // Only JUMP_RETURN_RESULT passes true as the boolean argument; every other jump type
        // passes false.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfo(activity, loginType, credential,
                1, loginJumpType == JUMP_RETURN_RESULT, new DataCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean, int code, String msg) {
                        // The reply can arrive after the screen has closed, so this returns early
                        // when the check on activity fails.
                        if (!CheckUtils.checkObjectNull(activity)) {
                            return;
                        }
                        dismissWaitingDialog();
                        // A login counts as successful only with a non-null bean whose Uid is
                        // non-empty; otherwise a toast shows and the code is cleared.
                        if (userBean != null && !TextUtils.isEmpty(userBean.Uid)) {
                            Intent intent = new Intent("ACTION_LOGIN");
                            intent.putExtra("intent_login_jump_type", loginJumpType);
                            // The hashcode given to start() rides along only for the two RETURN
                            // jump types.
                            if (loginJumpType == JUMP_RETURN_RESULT || loginJumpType == JUMP_RETURN_HASHCODE) {
                                intent.putExtra("INTENT_KEY_HASHCODE", loginHashCode);
                            }
                            EventBus.getDefault().post(intent);
                            // The result is set before any early return below, so the caller
                            // receives RESULT_OK even when the password screen opens instead.
                            setResult(Activity.RESULT_OK);
                            // For an "mkxq" login, the bean and its token are saved first. Then
                            // skipPassword, or a user whose needPwd is set, opens the password
                            // screen and returns without handleLoginJump or finish().
                            if ("mkxq".equals(loginType) && userMkxqBean != null) {
                                UserManager.getInstance().saveMkxqBean(userMkxqBean);
                                SetConfigBean.putMkxqToken(activity, userMkxqBean.token);
                                if (skipPassword) {
                                    SetPasswordActivity.startSetPasswordWithSkip(activity, userMkxqBean.token, skipPassword);
                                    return;
                                }
                                UserMkxqBean.MkxqUserInfo mkxqUserInfo = userMkxqBean.user;
                                if (mkxqUserInfo != null && mkxqUserInfo.needPwd) {
                                    SetPasswordActivity.startSetPasswordWithSkip(activity, userMkxqBean.token, skipPassword);
                                    return;
                                }
                            }
                            // Runs only when no password screen was opened, and finish() follows
                            // whatever it decides.
                            handleLoginJump(userBean, loginType);
                            finish();
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                            clearVerificationCode();
                        }
                    }

                    @Override
                    public void onFailure(int type, int code, String msg) {
                        if (!CheckUtils.checkObjectNull(activity)) {
                            return;
                        }
                        dismissWaitingDialog();
                        // Type 2 maps to the network-error toast and any other type to the generic
                        // login failure.
                        if (type == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                        clearVerificationCode();
                    }
                });
    }

    private void bindMobile(String phone, String vcode) {
        // The dialog opened here is dismissed by either callback, or stays open if the reply
        // arrives after the screen has closed.
        showWaitingDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/user/v1/mobilebind"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("vcode", AesCipher.encryptIfPossible(vcode))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int status, int code, String msg) {
                        super.onFailure(status, code, msg);
                        // Also bails out when toolBar is null, which the binding's unbind sets.
                        if ((activity == null || activity.isFinishing()) || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (status == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                        clearVerificationCode();
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!CheckUtils.checkObjectNull(activity)) {
                            return;
                        }
                        dismissWaitingDialog();
                        // The phone is stored before the response is checked, so it is saved even
                        // when the binding then fails.
                        UserManager.getInstance().setUserPhone(phone);
                        ResultBean bean = ComicUtils.parseResultBean(response);
                        if (bean != null) {
                            // Status 0 parses data into UserMkxqBean. A parse exception is
                            // swallowed, leaving null, which falls through to the generic failure
                            // toast below.
                            if (bean.status == 0) {
                                UserMkxqBean userMkxqBean = null;
                                try {
                                    userMkxqBean = JSON.parseObject(bean.data, UserMkxqBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (userMkxqBean != null) {
                                    // The returned appToken becomes the credential, with login
                                    // type "mkxq".
                                    loginByCode("mkxq", userMkxqBean.appToken, userMkxqBean);
                                    return;
                                }
                            } else {
                                // On a non-zero status the server message is shown if present.
                                // With no message, control falls through to the generic toast and
                                // clears again.
                                clearVerificationCode();
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    ToastHelper.getInstance().showToastMsg(bean.msg);
                                    return;
                                }
                            }
                        }
                        ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        clearVerificationCode();
                    }
                });
    }

    /**
     * 发送短信接口
     */
    private void sendSmsCode() {
        // Countdown and message handling depend on the parsed status, and an unparsable reply
        // counts as a send failure.
        showWaitingDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/user/v1/sendsms"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("service", AppConstants.smsService)
                .add("countryCode", "")
                .add("imgCode", "")
                .add("refresh", "0")
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int status, int code, String msg) {
                        super.onFailure(status, code, msg);
                        if (!CheckUtils.checkObjectNull(activity)) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (status == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!CheckUtils.checkObjectNull(activity)) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean bean = ComicUtils.parseResultBean(response);
                        if (bean != null) {
                            if (bean.status == 0) {
                                // Only status 0 restarts the countdown.
                                ToastHelper.getInstance().showToast(R.string.msg_send_success);
                                //发送成功后 启动倒计时
                                ssctvAction.startCountdown();
                            } else if (bean.status == 1031 || bean.status == 1028) {
                                String hint;
                                if (!TextUtils.isEmpty(bean.msg) && bean.status == 1028) {
                                    hint = bean.msg;
                                    ToastHelper.getInstance().showToastMsg(hint);
                                }
                            } else {
                                //展示错误信息
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    ToastHelper.getInstance().showToastMsg(bean.msg);
                                }
                            }
                        } else {
                            // Reached when the response could not be parsed into a ResultBean.
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                        }
                    }
                });
    }

    private void adjustToolBarMargin() {
        // The cast assumes the toolbar's parent is a FrameLayout. A top margin equal to the status
        // bar height keeps the toolbar below the status bar coloured in onAttachedToWindow.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last flag is the inverse of isStyleSecond.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy and then nulled, so the deferred runnable
        // in initSoftInput skips it.
        if (softInputHelper != null) {
            softInputHelper.release();
            softInputHelper = null;
        }
        super.onDestroy();
    }

    /**************************************************埋点*****************************************************/

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        try {
            // Any exception is swallowed, so the method returns an empty object instead of
            // failing.
            object.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return object;
    }

    private String getScreenName() {
        return getString(R.string.VerificCodeInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for this request code is passed up as this screen's own result before it
        // closes through finishSlideRight.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SMS_CODE_LOGIN) {
            setResult(RESULT_OK);
            ComicUtils.finishSlideRight(activity);
        }
    }
}
