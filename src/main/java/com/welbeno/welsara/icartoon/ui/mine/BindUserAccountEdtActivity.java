/*
 * Binds or changes the signed-in user's phone number, or changes the account name, depending on an
 * integer mode read from the launching Intent. On the phone path the input is checked and an SMS
 * code is requested. That request may open an image-code dialog, which sends the same request
 * again. The user then submits either a first-time bind, which is followed by a second
 * user-binding request, or a number change. On the account path a new name and a password are
 * posted. All request callbacks share the UserMkxqBean snapshot, the waiting dialog and a
 * 60-second resend timer, and they check that the activity is still alive before touching views.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BindUserBean;
import com.welbeno.welsara.icartoon.model.ImageCode;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.model.VerificationBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.areacode.AreaCode;
import com.welbeno.welsara.icartoon.view.dialog.LoginVerificationDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.task.TaskUpManager;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import app.api.AppConstants;
import app.api.ApiUrls;

/**
 * Views are injected by ButterKnife in initParams. Fields without a click or editor annotation are
 * shown or hidden in bindListeners to switch between the phone section and the account section.
 */
public class BindUserAccountEdtActivity extends SwipeBackActivity {
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tv_phone_hint)
    TextView tvPhoneHint;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_account_pwd)
    EditText etAccountPwd;
    @BindView(R.id.tv_phone_region_hint)
    TextView tvPhoneRegionHint;
    @BindView(R.id.phone_remind)
    ImageView phoneRemind;
    @BindView(R.id.send_phone_verification_code)
    TextView sendPhoneVerificationCode;
    @BindView(R.id.et_phone_erification_code)
    EditText etPhoneErificationCode;
    @BindView(R.id.complete_btn)
    TextView completeBtn;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.rl_current_phone)
    FrameLayout rlCurrentPhone;
    @BindView(R.id.tv_current_account)
    TextView tvCurrentAccount;
    @BindView(R.id.rl_current_account)
    FrameLayout rlCurrentAccount;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.fl_phone)
    RelativeLayout flPhone;
    @BindView(R.id.fl_phone_erification_code)
    FrameLayout flPhoneErificationCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.fl_account)
    FrameLayout flAccount;
    @BindView(R.id.fl_account_pwd)
    FrameLayout flAccountPwd;
    /**
     * Created once in initParams with a 60-second span. It is started only after a successful SMS
     * request, and it is cancelled and cleared in onDestroy.
     */
    private ResendTimer countDownTimer;
    /**
     * 0 selects the phone flow and 2 selects the account-name flow. It stays 0 when the Intent has
     * no intent_goto extra. Any other value still shows the phone section, but the submit paths
     * only act on 0 and 2.
     */
    private int gotoMode;
    /**
     * Taken once from UserManager in initParams. It sets the titles in bindListeners, decides
     * change versus bind in submitPhoneBind and supplies the uid. After a successful change it is
     * edited in place and saved back.
     */
    UserMkxqBean userMkxq;
    BindUserBean bindUserBean;

    /**
     * Shown when the SMS request answers with status 1031 or 1028. Its listener sends the SMS
     * request again with the image code the user solved.
     */
    private LoginVerificationDialog verificationDialog;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Swaps the phone hint's background between the focused and normal drawables. The null
        // check skips the update when the bound hint reference is absent.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvPhoneHint == null) return;
                if (hasFocus) {
                    tvPhoneHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_focus);
                } else {
                    tvPhoneHint.setBackgroundResource(R.drawable.drawable_login_edt_bg_normal);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout has to be set and ButterKnife bound before any @BindView field is read, so
        // the view work in initViews and bindListeners depends on this running first.
        setContentView(R.layout.activity_bind_useraccount_edt);
        ButterKnife.bind(this);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);

        // The only read of the stored account bean on this screen. Later changes made elsewhere
        // are not seen here.
        userMkxq = UserManager.getInstance().getMkxqBean();
        // 60000 ms in total with 1000 ms ticks, so the resend label counts down in whole seconds.
        countDownTimer = new ResendTimer(60000, 1000);
        verificationDialog = new LoginVerificationDialog(this);
        // The dialog passes back the solved ImageCode together with the phone and codes it was
        // given. The request then goes out again with the image code filled in. Dismissing the
        // dialog takes no action.
        verificationDialog.setVerificationListener(new LoginVerificationDialog.VerificationListener() {
            @Override
            public void onVerify(ImageCode imgCode, String phone, String countryCode, String regionCode) {
                sendSmsCode(phone, countryCode, regionCode, imgCode);
            }

            @Override
            public void onDismiss() {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the region picker that the tv_phone_region_hint click opens.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null && data.hasExtra("intent_bean")) {
                AreaCode areaCode = (AreaCode) data.getSerializableExtra("intent_bean");
                if (areaCode != null) {
                    // The label shows "+" followed by the picked IsoCode, and the tag keeps the
                    // CountryCode. The send button later passes the tag as countryCode and the
                    // label text as regionCode.
                    tvPhoneRegionHint.setText("+" + areaCode.IsoCode);
                    tvPhoneRegionHint.setTag(areaCode.CountryCode);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the status bar transparent with a dark translucent second colour. This runs on
        // attach, after the base class has set up the window.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The flag argument is the inverse of DataSourceManager's isStyleSecond(), so the
        // status-bar style follows the active theme choice.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }


    @OnClick({R.id.send_phone_verification_code, R.id.complete_btn, R.id.tv_phone_region_hint})
    public void onClick(View view) {
        // Each of the three annotated views has its own case. Any other id falls through the
        // switch with no effect.
        switch (view.getId()) {
            case R.id.send_phone_verification_code:
                // The button is briefly disabled before validation, so this also happens when the
                // number turns out to be invalid.
                ComicUtils.disableViewBriefly(view);
                String phone = etPhone.getText().toString().trim();
                // The phone number has to pass ToastHelper's isPhoneNumber check. If it fails,
                // only a toast is shown and no request is sent.
                if (ToastHelper.getInstance().isPhoneNumber(phone)) {
                    Object tag = tvPhoneRegionHint.getTag();
                    if (tag != null) {
                        // With a picked region, for example tag "C" and label "+44", the request
                        // gets countryCode "C" and regionCode "+44". The getText result is cast
                        // straight to String.
                        sendSmsCode(phone, (String) tag, (String) tvPhoneRegionHint.getText(), null);
                    } else {
                        // If no region was picked, both codes are empty strings. A successful send
                        // then clears the stored country-code record.
                        sendSmsCode(phone, "", "", null);
                    }
                } else {
                    ToastHelper.getInstance().showToastRes(R.string.msg_input_right_tel);
                }
                break;
            case R.id.complete_btn:
                // The same mode dispatch as onEditorAction, so the button and the keyboard action
                // submit through the same path.
                if (gotoMode == 0) {
                    //手机绑定
                    submitPhoneBind();
                } else if (gotoMode == 2) {
                    submitAccountChange();
                }
                break;
            case R.id.tv_phone_region_hint:
                //手机号区号选择
                ComicUtils.startActivityForResult(view, activity, new Intent(activity, AreaCodeActivity.class), 1);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any tick or finish callback that is still pending after the
        // screen is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared after cancel. The SMS success handler calls start on this field, and it only
        // runs after the liveness guards.
        countDownTimer = null;
    }

    /**
     * Inner class, so its callbacks reach the activity's views directly. That is why each callback
     * repeats the liveness checks used by the request callbacks.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips view updates once the activity is gone or finishing, and also when the bound
            // toolbar reference is null.
            if (activity == null || activity.isFinishing()) return;
            if (toolBar == null) {
                return;
            }
            // Restores the resend label and makes the button clickable again when the 60 seconds
            // run out.
            sendPhoneVerificationCode.setText(R.string.msg_reget);
            sendPhoneVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activity == null || activity.isFinishing()) return;
            if (toolBar == null) {
                return;
            }
            // Keeps the button unclickable on every tick, which blocks a new request during the
            // countdown.
            sendPhoneVerificationCode.setClickable(false);
            // Integer division drops the remainder. For example, 59600 ms remaining shows 59 and
            // 45300 ms shows 45.
            sendPhoneVerificationCode.setText(getString(R.string.msg_countdown, millisUntilFinished / 1000));
        }
    }

    @OnEditorAction({R.id.et_phone_erification_code, R.id.et_account_pwd})
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts either the keyboard's Done action or a hardware Enter key. Both the code field
        // and the password field are wired here.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter key sends both a down and an up event. Acting only on ACTION_DOWN,
            // or on a null event from an IME action, submits once per press.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                if (gotoMode == 0) {
                    submitPhoneBind();
                } else if (gotoMode == 2) {
                    submitAccountChange();
                }
            }
            // Returns true for both the down and the up event, so the action is consumed either
            // way. Other actions return false and keep their default handling.
            return true;

        }
        return false;
    }


    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        //要改编的类型
        Intent intent = getIntent();
        // Reads the mode and the optional BindUserBean from the launching Intent. A missing mode
        // extra leaves gotoMode at 0.
        if (intent.hasExtra("intent_goto")) {
            gotoMode = intent.getIntExtra("intent_goto", 0);
        }
        if (intent.hasExtra("intent_bean")) {
            bindUserBean = (BindUserBean) intent.getSerializableExtra("intent_bean");
        }
        // Every mode except 2 shows the phone input, the reminder icon and the code field. Mode 2
        // shows the account and password fields instead.
        if (gotoMode != 2) {
            // A stored mobile number means this is a change, so the current number is shown and
            // the title reads modify. Otherwise the title reads bind.
            if (userMkxq != null && userMkxq.user != null && !TextUtils.isEmpty(userMkxq.user.mobile)) {
                rlCurrentPhone.setVisibility(View.VISIBLE);
                tvCurrentPhone.setText(userMkxq.user.mobile);
                toolBar.setTextCenter(getString(R.string.msg_modify_tel));
            } else
                toolBar.setTextCenter(getString(R.string.msg_bind_tel));
            flPhone.setVisibility(View.VISIBLE);
            phoneRemind.setVisibility(View.VISIBLE);
            flPhoneErificationCode.setVisibility(View.VISIBLE);
        } else {
            // The current username row appears only when a non-empty name is stored. The account
            // fields and the title are set either way.
            if (userMkxq != null && userMkxq.user != null && !TextUtils.isEmpty(userMkxq.user.username)) {
                rlCurrentAccount.setVisibility(View.VISIBLE);
                tvCurrentAccount.setText(userMkxq.user.username);
            }
            flAccount.setVisibility(View.VISIBLE);
            flAccountPwd.setVisibility(View.VISIBLE);
            toolBar.setTextCenter(getString(R.string.msg_modify_account));
        }

    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(String phone, String countryCode, String regionCode, ImageCode imgCode) {
        // Opens the waiting dialog that both callbacks close after their liveness checks.
        showWaitingDialog(true, getString(R.string.msg_waiting));

        // Without an image code the field is sent as an empty string. With one, it is the fastjson
        // serialisation of the ImageCode object.
        String imageCode = imgCode != null ? JSON.toJSONString(imgCode) : "";
        // Called from the send button without an image code, and again from the verification
        // dialog with one. The phone number goes through AesCipher.encryptIfPossible before it is
        // sent.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/sendsms"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("service", AppConstants.smsService)
                .add("countryCode", countryCode)
                .add("imgCode", imageCode)
                .add("refresh", "0")
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errType, int status, String msg) {
                        super.onFailure(errType, status, msg);
                        // If the activity is gone or finishing, or the toolbar binding is null,
                        // the method returns before dismissing the dialog or touching any view.
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        // errType 2 is shown as a network error. Every other failure type is shown
                        // as a generic send failure.
                        if (errType == 2)
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                        else
                            ToastHelper.getInstance().showToastRes(R.string.msg_send_failed);

                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        // A response that cannot be parsed into a ResultBean counts as a send
                        // failure.
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToastRes(R.string.msg_send_failed);
                            return;
                        }
                        // Status 0 starts the resend countdown, shows the hint text and records
                        // the region used.
                        if (resultBean.status == 0) {
                            countDownTimer.start();
                            tvHint.setVisibility(View.VISIBLE);
                            // Stored as countryCode and regionCode joined by "&", for example
                            // "C&+44" for tag "C" and label "+44". An empty countryCode stores an
                            // empty string instead.
                            if (!TextUtils.isEmpty(countryCode)) {
                                SetConfigBean.putCurrentCountryCode(activity, countryCode + "&" + regionCode);
                            } else {
                                //重置区号记录
                                SetConfigBean.putCurrentCountryCode(activity, "");
                            }
                            ToastHelper.getInstance().showToastRes(R.string.msg_send_success);
                        } else if (resultBean.status == 1031 || resultBean.status == 1028) {
                            // Only status 1028 also shows the server message. Status 1031 goes
                            // straight to the dialog.
                            if (!TextUtils.isEmpty(resultBean.msg) && resultBean.status == 1028) {
                                ToastHelper.getInstance().showToastText(resultBean.msg);
                            }
                            VerificationBean bean = null;
                            try {
                                // A parse error or a null result both end with a send-failure
                                // toast and no dialog.
                                bean = JSON.parseObject(resultBean.data, VerificationBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.getInstance().showToastRes(R.string.msg_send_failed);
                                return;
                            }
                            if (bean == null) {
                                ToastHelper.getInstance().showToastRes(R.string.msg_send_failed);
                                return;
                            }
                            // Hands the original phone and codes to the dialog, so its onVerify
                            // can call sendSmsCode again with the same values plus the image code.
                            verificationDialog.setVerificationData(bean, phone, countryCode, regionCode);
                            verificationDialog.show();
                        } else if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastHelper.getInstance().showToastText(resultBean.msg);
                        }
                    }
                });
    }

    /**
     * 提交绑定手机任务
     */
    private void submitPhoneBind() {
        String phone = etPhone.getText().toString().trim();
        String code = etPhoneErificationCode.getText().toString().trim();

        // Checks the same phone rule as the send button, so a number edited after the code was
        // sent is checked again.
        if (TextUtils.isEmpty(phone) || !ToastHelper.getInstance().isPhoneNumber(phone)) {
            ToastHelper.getInstance().showToastRes(R.string.msg_input_right_tel);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance().showToastRes(R.string.account_input_verification_code);
            return;
        }
        // If a stored account with a user is present, its number is changed by uid. If not, the
        // number is bound from scratch with bindMobile.
        if (userMkxq != null && userMkxq.user != null) {
            changeMobile(phone, code, userMkxq.user.uid);
        } else
            bindMobile(phone, code);
    }


    /**
     * 绑定手机
     */
    private void bindMobile(String phone, String code) {
        // The first of two chained requests. This one only proves ownership of the number;
        // bindUser does the linking once it succeeds.
        showWaitingDialog(true, getString(R.string.msg_loading));
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/mobilebind"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("vcode", AesCipher.encryptIfPossible(code))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errType, int status, String msg) {
                        super.onFailure(errType, status, msg);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (errType == 2)
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                        else
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);
                            return;
                        }
                        // Only status 0 continues the chain. Any other status shows the server
                        // message, or a bind-failure toast if there is none.
                        if (resultBean.status == 0) {
                            UserMkxqBean mkxqBean = null;
                            try {
                                // A parse exception is only logged, so mkxqBean stays null and the
                                // bind-failure toast shows.
                                mkxqBean = JSON.parseObject(resultBean.data,
                                        UserMkxqBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // bindUser receives this freshly parsed bean, not the userMkxq
                            // snapshot, and saves it only after its own request succeeds.
                            if (mkxqBean != null) {
                                //更新使用的Token
                                SetConfigBean.putMkxqToken(activity, mkxqBean.token);
                                //绑定当前用户
                                UserBean userBean = UserManager.getInstance().getUser();
                                // The login user's type and openid are linked to the new account
                                // through bindUser with fromType 1.
                                bindUser(userBean.type, userBean.openid, mkxqBean, 1);
                            } else
                                ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);
                        } else if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastHelper.getInstance().showToastText(resultBean.msg);
                        } else
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);

                    }
                });
    }

    /**
     * Links the login identity given by type and openid to the given account bean. fromType 1,
     * which is what bindMobile passes, adds task reporting, the bound flag and a RESULT_OK result
     * before the screen closes.
     */
    private void bindUser(String type, String openId, UserMkxqBean userMkxqBean, int fromType) {
        showWaitingDialog(true, getString(R.string.msg_waiting));

        // target_token is the parsed bean's appToken. The token saved just before the call was the
        // bean's token field.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/binduser"))
                .setCacheType(0)
                .setTag(activity)
                .add("type", type)
                .add("openid", openId)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(null))
                .add("target_type", "mkxq")
                .add("target_token", userMkxqBean.appToken)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errType, int status, String msg) {
                        // These two callbacks do not call the super methods and check only
                        // isFinishing before the toolbar check.
                        if (activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (errType == 2)
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                        else
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);

                    }

                    @Override
                    public void onResponse(Object response) {
                        if (activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);
                            return;
                        }
                        // On success the bean is saved and a bind-update event is posted, and then
                        // the screen always finishes, whatever fromType is.
                        if (resultBean.status == 0) {
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_success);
                            // Persists the account bean returned by the phone-bind reply.
                            UserManager.getInstance().saveMkxqBean(userMkxqBean);
                            // The EventBus event is an Intent carrying only the action string
                            // ACTION_UPDATE_BIND_USER.
                            EventBus.getDefault().post(new Intent("ACTION_UPDATE_BIND_USER"));
                            // Only this branch sets RESULT_OK, so a caller waiting on the result
                            // sees success only for fromType 1.
                            if (fromType == 1) {
                                reportBindTask();
                                UserBean loginUser = UserManager.getInstance().getUser();
                                // Marks the login user as bound by setting ismkxq to 1, then
                                // stores the updated user through UserManager.
                                loginUser.ismkxq = 1;
                                UserManager.getInstance().updateUser(loginUser);
                                //绑定成功，设置成功回调
                                setResult(RESULT_OK);
                            }
                            // Runs after setResult so the result is delivered when the activity
                            // closes.
                            finish();
                        } else if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastHelper.getInstance().showToastText(resultBean.msg);
                        } else
                            ToastHelper.getInstance().showToastRes(R.string.account_bind_fail);

                    }
                });
    }

    /**
     * 修改手机号
     */
    private void changeMobile(String phone, String code, String uid) {
        // Changes the stored account's number by uid. It is reached only when userMkxq and its
        // user were present in submitPhoneBind.
        showWaitingDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/account/v1/mobilechange"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phone))
                .add("vcode", code)
                .add("uid", uid)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errType, int status, String msg) {
                        super.onFailure(errType, status, msg);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (errType == 2)
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                        else
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);
                            return;
                        }
                        if (resultBean.status == 0) {
                            // Captured before the field is overwritten. An account with no earlier
                            // number posts the bind-update event, while replacing an existing
                            // number does not.
                            boolean isEmpty = TextUtils.isEmpty(userMkxq.user.mobile);
                            userMkxq.user.mobile = phone;
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_success);
                            // Saves the same snapshot object that this screen has just edited in
                            // place.
                            UserManager.getInstance().saveMkxqBean(userMkxq);
                            if (isEmpty) {
                                EventBus.getDefault().post(new Intent("ACTION_UPDATE_BIND_USER"));
                            }
                            // A successful number change reports the task just like a first-time
                            // bind, and then the screen finishes.
                            reportBindTask();
                            finish();
                        } else if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastHelper.getInstance().showToastText(resultBean.msg);
                        } else
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);

                    }

                });

    }

    /**
     * 提交修改账号
     */
    private void submitAccountChange() {
        String account = etAccount.getText().toString().trim();
        String pwd = etAccountPwd.getText().toString().trim();

        // Both fields are trimmed, and each one is checked for emptiness in turn. The first empty
        // field shows its own prompt.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.getInstance().showToastRes(R.string.account_input_new_account);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.getInstance().showToastRes(R.string.account_input_password);
            return;
        }

        // Requires userMkxq and userMkxq.user to be set, because the uid is read from them
        // directly. The uid is converted with String.valueOf before the request.
        changeUsername(account, pwd, String.valueOf(userMkxq.user.uid));


    }

    /**
     * 修改用户名
     */
    private void changeUsername(String username, String pwd, String uid) {
        // Posts the new username together with the password and uid. The callbacks follow the same
        // guard and toast pattern as changeMobile.
        showWaitingDialog(true, getString(R.string.msg_waiting));

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/account/v1/namechange"))
                .setCacheType(0)
                .setTag(activity)
                .add("username", username)
                .add("pwd", pwd)
                .add("uid", uid)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errType, int status, String msg) {
                        super.onFailure(errType, status, msg);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        if (errType == 2)
                            ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                        else
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing()) return;
                        if (toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);
                            return;
                        }
                        if (resultBean.status == 0) {
                            // The local bean gets the new name only after status 0. It is saved
                            // before the screen finishes.
                            userMkxq.user.username = username;
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_success);
                            UserManager.getInstance().saveMkxqBean(userMkxq);
                            finish();
                        } else if (!TextUtils.isEmpty(resultBean.msg)) {
                            ToastHelper.getInstance().showToastText(resultBean.msg);
                        } else
                            ToastHelper.getInstance().showToastRes(R.string.msg_modify_failed);

                    }

                });
    }

    /**
     * Reports operation 4 to TaskUpManager. It is called after a first-time bind with fromType 1
     * and after any successful number change.
     */
    private void reportBindTask() {
        TaskUpManager.getInstance().fetchTaskOfOpreate(4);
    }
}
