/*
 * Implements password-based phone login. The phone and password are trimmed and checked for
 * emptiness, then posted to the login endpoint, each passed through AesCipher first. A successful
 * reply is parsed into a UserMkxqBean, and its appToken goes to UserLoginHelper's token login;
 * only when that second step succeeds is an ACTION_LOGIN intent posted on EventBus, RESULT_OK set
 * and the screen finished. The progress dialog opened before the first request stays up across
 * both requests and is closed by whichever callback ends the chain. The jumpType and jumpHashCode
 * read from the launching intent decide what is broadcast and which screen, if any, opens after
 * login.
 */
package com.welbeno.welsara.login;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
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
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.utils.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiUrls;
import callback.DataCallback;

/**
 * Its view fields are filled by ButterKnife in initParams. It supplies screen properties to the
 * tracker through getTrackProperties.
 */
public class PhoneLoginActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.iv_del_psw)
    ImageView ivDelPsw;
    @BindView(R.id.iv_psw_eye)
    ImageView ivPswEye;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.layout_content)
    View layoutContent;
    @BindView(R.id.layout_bottom)
    View layoutBottom;

    /**
     * Entry-point selector read from the intent, 0 when the extra is absent. Values 1, 2, 3, 4 and
     * 10 change what loginByToken and handlePostLogin do after a successful login.
     */
    private int jumpType = 0;
    /**
     * Phone number used to prefill the field. It stays null when the intent lacks the extra, and
     * the field is then left empty.
     */
    private String loginPhone;
    /**
     * Added to the ACTION_LOGIN broadcast only when jumpType is 2 or 4. It is also forwarded to
     * ForgetPasswordActivity.
     */
    private int jumpHashCode;
    /**
     * Created once in setupSoftInputListener and released in onDestroy.
     */
    private SoftInputAdjuster softInputHelper;

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_login_phone);
        // Must run after setContentView and before any view field is used. It also attaches the
        // text watchers, so the setText below already runs onPhoneTextChanged.
        ButterKnife.bind(this);
        CanShare.getInstance().setWinXinCode(true);
        // 读取登录页入参。
        readIntentArgs();
        // 给自定义 ToolBar 预留状态栏空间并设置手机号登录页标题栏样式。
        adjustToolBarMargin();
        setupToolBar();
        // 初始化布局避让与自动填充手机号的交互。
        setupSoftInputListener();
        // Prefills the field with the cursor at the end. setText fires the phone watcher, which
        // makes the action button clickable, and the explicit VISIBLE matches what that watcher
        // does.
        if (!TextUtils.isEmpty(loginPhone)) {
            etPhone.setText(loginPhone);
            etPhone.setSelection(loginPhone.length());
            ivDelPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // A failing put is swallowed, so the method returns an empty object instead of throwing.
        JSONObject properties = new JSONObject();
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception ignored) {
        }
        return properties;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK that comes back under request code 1001 is passed on to this screen's own
        // caller as RESULT_OK, and the screen then slides out.
        if (RESULT_OK == resultCode && requestCode == 1001) {
            setResult(RESULT_OK);
            ChannelUtils.finishSlideRight(activity);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the status bar colours once the window exists. The last flag passed below is the
        // inverse of isStyleSecond().
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        // The null check covers the screen being destroyed before initParams created the adjuster.
        if (softInputHelper != null) {
            softInputHelper.release();
        }
        super.onDestroy();
    }

    @OnEditorAction({R.id.et_phone, R.id.et_password})
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 常见 IME action 与回车键均触发登录校验。
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter produces a down event and an up event. Only the down event (or a
            // plain IME action with a null event) calls validateAndLogin, and both events are
            // consumed by returning true, so one press submits only once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                validateAndLogin();
            }
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.et_password)
    public void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        // 无内容时隐藏清空/显隐按钮并恢复点击不可用态。
        String content = s.toString().trim();
        // Trimming means a password made only of spaces counts as empty and hides the clear and
        // eye icons.
        if (TextUtils.isEmpty(content)) {
            ivDelPsw.setVisibility(View.GONE);
            ivPswEye.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDelPsw.setVisibility(View.VISIBLE);
            ivPswEye.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnTextChanged(R.id.et_phone)
    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // 无内容时隐藏清空按钮并恢复点击不可用态。
        String content = s.toString().trim();
        // Same rule as the password watcher, except that there is no eye icon to toggle.
        if (TextUtils.isEmpty(content)) {
            ivDelPhone.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDelPhone.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnClick({R.id.iv_del_phone, R.id.iv_del_psw, R.id.iv_psw_eye, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_action})
    public void onViewClicked(View view) {
        // Throttles repeat taps on the same view before dispatching by id.
        ChannelUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.iv_del_phone:
                clearText(etPhone);
                break;
            case R.id.iv_del_psw:
                clearText(etPassword);
                break;
            case R.id.iv_psw_eye:
                togglePasswordVisible();
                break;
            case R.id.tv_register:
                // Register leaves this screen just by finishing it, after reporting the click with
                // a fixed label.
                ReportHelper.getInstance().reportClick("\u7acb\u5373\u6ce8\u518c", getScreenName(), "");
                finish();
                break;
            case R.id.tv_forget_pwd:
                // Passes the entry context on, so the reset flow receives the same jumpType and
                // hashcode.
                ForgetPasswordActivity.start(activity, jumpType, jumpHashCode);
                ReportHelper.getInstance().reportClick("\u5fd8\u8bb0\u5bc6\u7801", getScreenName(), "");
                break;
            case R.id.tv_action:
                validateAndLogin();
                break;
        }
    }

    /**
     * 读取登录入口透传的跳转类型、手机号与 hashcode。
     */
    private void readIntentArgs() {
        Intent intent = this.getIntent();
        // Each extra is read only when it is present, so a missing key leaves the field default:
        // 0, null and 0.
        if (intent.hasExtra("intent_login_jump_type")) {
            jumpType = intent.getIntExtra("intent_login_jump_type", 0);
        }
        if (intent.hasExtra("intent_key_phone")) {
            loginPhone = intent.getStringExtra("intent_key_phone");
        }
        if (intent.hasExtra("INTENT_KEY_HASHCODE")) {
            jumpHashCode = intent.getIntExtra("INTENT_KEY_HASHCODE", 0);
        }
    }

    /**
     * 设置透明标题栏、返回图标与标题文案。
     */
    private void setupToolBar() {
        int titleColor = ContextCompat.getColor(this, R.color.colorWhite);
        toolBar.setBackgroundResource(R.color.transparent);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitle(R.string.login_psw);
        toolBar.setTitleTextColor(titleColor);
    }

    /**
     * 请求登录并把成功沉淀交给统一的 token 登录链路继续处理。
     */
    private void requestLogin(String phone, String password) {
        // The dialog opened here is not closed on the success path of this request. It stays up
        // until loginByToken's callback ends the chain.
        showProgressDialog(true, getString(R.string.msg_loggin_waiting));
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/login"))
                .setCacheType(0)
                .setTag(activity)
                .add("identity", AesCipher.encryptIfPossible(phone))
                .add("pwd", AesCipher.encryptIfPossible(password))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int type, int repCode, String message) {
                        super.onFailure(type, repCode, message);
                        // Callbacks can arrive after the screen starts closing, or after the
                        // binding's unbind has nulled toolBar. In either case the method returns
                        // without touching the UI.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        // Type 2 shows the network-error message; any other type shows the generic
                        // login-failed message.
                        if (type == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        // 记录本次登录输入的账号。
                        UserManager.getInstance().setUserPhone(phone);
                        // Status 0 with data that parses continues to token login and keeps the
                        // dialog open. A non-zero status with a message shows that message. Every
                        // other case ends with the generic failure toast: a null bean, status 0
                        // with data that does not parse, or a non-zero status with an empty
                        // message.
                        ResultBean resultBean = ChannelUtils.parseResultBean(result);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                UserMkxqBean userMkxqBean = null;
                                try {
                                    userMkxqBean = JSON.parseObject(resultBean.data, UserMkxqBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (userMkxqBean != null) {
                                    // The early return leaves the progress dialog open for the
                                    // token request.
                                    loginByToken("mkxq", userMkxqBean.appToken, userMkxqBean);
                                    return;
                                }
                                dismissProgressDialog();
                            } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                // 展示服务端返回的提示。
                                dismissProgressDialog();
                                ToastHelper.getInstance().showToastMessage(resultBean.msg);
                                return;
                            }
                        }
                        dismissProgressDialog();
                        ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                    }
                });
    }

    /**
     * 校验手机号与密码输入，避免无效请求下发到服务端。
     */
    private void validateAndLogin() {
        // Both inputs are trimmed, so entries made only of whitespace are rejected. Only the phone
        // field takes focus back on failure.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance().showToast(R.string.account_input_tel);
            etPhone.requestFocus();
            return;
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.getInstance().showToast(R.string.account_input_password);
            return;
        }
        // The keyboard is hidden only after both checks pass.
        KeyboardUtils.hideSoftInput(this);
        requestLogin(phone, password);
    }

    /**
     * 处理登录成功后的附加跳转（绑定账号、开通会员等）。
     */
    private boolean handlePostLogin(UserBean userBean, @NonNull String loginFrom) {
        // Checks run in order and the first match wins. jumpType 1 with a source other than mkxq
        // and ismkxq not equal to 1 opens the account-binding editor. jumpType 3 with isvip below
        // 1 opens VIP recharge. jumpType 10 only posts a broadcast and still returns false. For
        // example, jumpType 3 with isvip 0 starts RechargeVIPActivity and returns true.
        if (!"mkxq".equals(loginFrom) && jumpType == 1 && userBean.ismkxq != 1) {
            Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ChannelUtils.startActivity(null, activity, intent);
            return true;
        } else if (3 == jumpType && userBean.isvip < 1) {
            RechargeVIPActivity.startActivity(activity);
            return true;
        } else if (10 == jumpType) {
            EventBus.getDefault().post(new Intent("ACTION_LOGIN_FOR_BOOK_SPIRIT_CALL"));
        }
        return false;
    }

    /**
     * 在软键盘弹出时抬高底部登录按钮区域。
     */
    private void setupSoftInputListener() {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputAdjuster(this);
        }
        // Deferred with post, so it runs after initParams has returned. The checks skip the call
        // if either reference is null by the time it runs.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                if (softInputHelper != null && layoutBottom != null) {
                    softInputHelper.translateAboveView(layoutContent, layoutBottom);
                }
            }
        });
    }

    /**
     * 切换密码明文/密文显示并同步更新按钮图标。
     */
    private void togglePasswordVisible() {
        // The check compares against the bare visible-password variation that the first branch
        // sets, so the eye toggles between exactly these two input types. The custom font is
        // reapplied after each change because changing to a password input type alters the
        // typeface on Android.
        if (etPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            ivPswEye.setImageResource(R.mipmap.ic_login_visible);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ChannelUtils.applyCustomFont(activity, etPassword);
        } else {
            ivPswEye.setImageResource(R.mipmap.ic_login_invisible);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ChannelUtils.applyCustomFont(activity, etPassword);
        }
        // 切换输入类型后把光标移到文本末尾。
        Editable editable = etPassword.getText();
        Selection.setSelection(editable, editable.length());
    }

    private void clearText(EditText tv) {
        // Setting empty text fires that field's watcher, which hides its clear button and disables
        // the action button.
        if (tv != null) {
            tv.setText("");
        }
    }

    /**
     * 将登录页顶部操作栏下移，避免直接遮挡系统状态栏。
     */
    private void adjustToolBarMargin() {
        // Requires toolBar's parent to be a FrameLayout, or the cast fails. The bar is pushed down
        // by getStatusBarHeight().
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);
    }

    private String getScreenName() {
        // This one label is used for the tracking properties and for every click report on this
        // screen.
        return getString(R.string.PhonePasswordLogin);
    }

    /**
     * 根据手机号登录结果复用现有 token 登录逻辑收敛成功流程。
     */
    private void loginByToken(@NonNull String sourceFrom, String loginToken, UserMkxqBean userMkxqBean) {
        // Skips the follow-up request entirely when the screen is already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Passes jumpType == 2 to the helper as a boolean. The callbacks below finish the chain
        // that requestLogin started.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfo(activity, sourceFrom, loginToken,
                1, jumpType == 2, new DataCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean, int repCode, String msg) {
                        // 请求期间页面可能已被关闭，先确认 Activity 仍存活。
                        if (!ActivityUtils.isAlive(activity)) {
                            return;
                        }
                        dismissProgressDialog();
                        // A user without a Uid is treated as a failed login even though the
                        // success callback ran.
                        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                            return;
                        }

                        /**
                         * 使用EventBus发送信号
                         */
                        Intent intent = new Intent("ACTION_LOGIN");
                        // Listeners always receive the jumpType, but the hashcode is added only
                        // for types 2 and 4. For example, jumpType 4 with hashcode 77 sends both
                        // extras, while jumpType 1 sends only the type.
                        intent.putExtra("intent_login_jump_type", jumpType);
                        if (2 == jumpType || 4 == jumpType) {
                            intent.putExtra("INTENT_KEY_HASHCODE", jumpHashCode);
                        }
                        EventBus.getDefault().post(intent);
                        setResult(RESULT_OK);
                        ReportHelper.getInstance().reportClick("\u5bc6\u7801\u767b\u5f55", getScreenName(),
                                "\u767b\u5f55\u6210\u529f");

                        // For the mkxq source the bean and its token are saved. If the user still
                        // needs a password, the set-password screen opens and this screen stays
                        // open, skipping handlePostLogin and finish.
                        if ("mkxq".equals(sourceFrom)) {
                            if (userMkxqBean != null) {
                                UserManager.getInstance().saveMkxqBean(userMkxqBean);
                                SetConfigBean.putMkxqToken(activity, userMkxqBean.token);
                                UserMkxqBean.MkxqUserInfo mkxqUserInfo = userMkxqBean.user;
                                if (mkxqUserInfo != null && mkxqUserInfo.needPwd) {
                                    SetPasswordActivity.startSetPassword(activity, userMkxqBean.token);
                                    return;
                                }
                            }
                        }

                        // Any follow-up screen is started before this one finishes.
                        handlePostLogin(userBean, sourceFrom);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorType, int repCode, String message) {
                        if (!ActivityUtils.isAlive(activity)) {
                            return;
                        }
                        dismissProgressDialog();
                        // Same mapping as the first request: type 2 shows the network message, and
                        // every other type shows the generic failure.
                        if (errorType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                    }
                });
    }

    /**
     * Starts this screen for a result with request code 1001 and writes all three extras that
     * readIntentArgs looks for. A null phone is still put, and readIntentArgs then reads it back
     * as null.
     */
    public static void launch(Context context, int jumpType, String loginPhone, int jumpHashCode) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("intent_login_jump_type", jumpType);
        intent.putExtra("intent_key_phone", loginPhone);
        intent.putExtra("INTENT_KEY_HASHCODE", jumpHashCode);
        ChannelUtils.startActivityForResult(null, context, intent, 1001);
    }
}
