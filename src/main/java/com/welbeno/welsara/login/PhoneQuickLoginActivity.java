/*
 * Runs a login screen where the user types a phone number to request an SMS verification code, or
 * signs in through QQ, Sina or WeChat authorization; the toolbar's right text opens password login
 * instead. initParams binds the views, reads the jump type and hash code from the launching
 * Intent, and sets up the toolbar, agreement texts and keyboard adjustment. The jump type and hash
 * code are passed on to every follow-up screen and to the login-success event. Third-party taps go
 * through a lazily built ShareView whose listener turns the authorization result into a token for
 * loginByThirdParty. That method posts "ACTION_LOGIN" on EventBus and finishes on success. The
 * code-sending and third-party actions are refused until the consent toggle is selected.
 */
package com.welbeno.welsara.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.weixin.WeiXinUtils;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ParamEncoder;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import app.api.ApiUrls;
import app.api.AppConstants;
import config.UrlConstants;
import callback.DataCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号快捷登录页
 */
public class PhoneQuickLoginActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.layout_content)
    View layoutContent;
    @BindView(R.id.ll_protocol_privacy)
    View layoutBottom;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    /**
     * The selected state of this image is the consent flag: every code-sending and third-party
     * path checks isSelected() first, and only the click handler toggles it.
     */
    @BindView(R.id.iv_selector_btn)
    ImageView iv_selector_btn;
    /**
     * Stays null until the first third-party tap calls getShareView, so onActivityResult and
     * onDestroy must null-check it.
     */
    private ShareView shareView;
    /**
     * Holds the trimmed input from the last send attempt, so both send callbacks hand the same
     * number to VerificCodeLoginActivity.
     */
    private String phoneNumber;
    private LoginJumpChecker loginHelper;

    /**
     * Stays 0 when the launching Intent lacks the extra. Only values 2 and 4 add the hash code to
     * the success event, and value 2 is also passed as a boolean flag to requestUserInfo.
     */
    private int jumpType = 0;
    private int intentHashCode;
    private SoftInputAdjuster softInputHelper;

    /**
     * Decides whether a logged-in user must be sent elsewhere instead of finishing normally,
     * returning true when it opened another screen. For example, with jumpType 1, type "qq" and
     * ismkxq 0 it opens BindUserAccountEdtActivity. With jumpType 3 and isvip 0 it opens the VIP
     * recharge screen. jumpType 10 posts a broadcast Intent but still returns false. userBean is
     * dereferenced for jump types 1 and 3, so it must be non-null there.
     */
    private boolean shouldInterceptLogin(UserBean userBean, @NonNull String type) {
        if (!"mkxq".equals(type) && 1 == jumpType) {
            if (userBean.ismkxq != 1) {
                Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                ComicUtils.startActivity(null, activity, intent);
                return true;
            }
        }
        if (3 == jumpType && userBean.isvip < 1) {
            RechargeVIPActivity.startActivity(activity);
            return true;
        }
        if (10 == jumpType) {
            EventBus.getDefault().post(new Intent("ACTION_LOGIN_FOR_BOOK_SPIRIT_CALL"));
        }
        return false;
    }

    /**
     * The extra keys must match those read in readIntentExtras, or the screen falls back to jump
     * type 0 and hash code 0.
     */
    public static void start(Context context, int jumpType, int hashCode) {
        Intent intent = new Intent(context, PhoneQuickLoginActivity.class);
        intent.putExtra("intent_login_jump_type", jumpType);
        intent.putExtra("INTENT_KEY_HASHCODE", hashCode);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * The listener is attached only when the view is created, so repeated taps reuse one ShareView
     * and one listener.
     */
    private ShareView getShareView() {
        if (shareView == null) {
            shareView = new ShareView(this);
            initShareListener();
        }
        return shareView;
    }

    private void initSoftInputHelper() {
        softInputHelper = new SoftInputAdjuster(this);
        // Posting delays the adjustment until layoutBottom has been laid out and has real
        // coordinates. The null checks cover the case where onDestroy released the helper before
        // the runnable runs.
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
     * Reads jumpType, so initParams must call readIntentExtras before this method.
     */
    private void initLoginHelper() {
        loginHelper = new LoginJumpChecker();
        loginHelper.setLoginJumpType(jumpType);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // hasExtra guards keep the field defaults when a caller omits an extra rather than
        // overwriting them.
        if (intent.hasExtra("intent_login_jump_type")) {
            jumpType = intent.getIntExtra("intent_login_jump_type", 0);
        }
        if (intent.hasExtra("INTENT_KEY_HASHCODE")) {
            intentHashCode = intent.getIntExtra("INTENT_KEY_HASHCODE", 0);
        }
    }

    private boolean isActivityInvalid() {
        return activity == null || activity.isFinishing();
    }

    private void showLoading() {
        showWaitingDialog(false, getString(R.string.please_wait_for));
    }

    private void initToolBar() {
        int color = ContextCompat.getColor(this, R.color.colorWhite);
        toolBar.setBackgroundResource(R.color.transparent);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitle(R.string.login);
        toolBar.setTitleTextColor(color);
        // The click handler for this right-hand text is attached in initViews and opens password
        // login.
        toolBar.setTextRight(getString(R.string.login_psw));
        toolBar.setTextRightColor(color);
    }

    /**
     * Shows a blocking dialog and asks UserLoginHelper to fetch user info for the given platform
     * token. The result is reported through the DataCallback below, which closes the dialog on
     * both success and failure.
     */
    private void loginByThirdParty(@NonNull String loginType, String token) {
        if (isActivityInvalid()) {
            return;
        }
        showWaitingDialog(false, getString(R.string.login_please_wait_for));
        ServiceLocator.get(UserLoginHelper.class).requestUserInfo(activity, loginType, token, 1, jumpType == 2, new DataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean, int dataSize, String flag) {
                if (!ActivityUtils.isAlive(activity)) {
                    return;
                }
                dismissWaitingDialog();
                // Success requires a non-empty Uid. A null bean or an empty Uid only shows the
                // failure toast and leaves the screen open for another attempt.
                if (userBean != null && !TextUtils.isEmpty(userBean.Uid)) {
                    Intent intent = new Intent("ACTION_LOGIN");
                    intent.putExtra("intent_login_jump_type", jumpType);
                    // The hash code received at launch goes into the login event only for jump
                    // types 2 and 4.
                    if (jumpType == 2 || jumpType == 4) {
                        intent.putExtra("INTENT_KEY_HASHCODE", intentHashCode);
                    }
                    //通知登录成功
                    EventBus.getDefault().post(intent);
                    ToastHelper.getInstance().showToast(R.string.msg_login_suc);
                    ReportHelper.getInstance().reportEvent("登录-登录成功", getScreenName(), loginType);
                    finish();
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                }
            }

            @Override
            public void onFailure(int owner, int statusCode, String msg) {
                if (!ActivityUtils.isAlive(activity)) {
                    return;
                }
                dismissWaitingDialog();
                // An owner value of 2 gets the network-error message; every other failure owner
                // gets the generic login-failed message.
                if (owner == 2) {
                    ToastHelper.getInstance().showToast(R.string.msg_network_error);
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                }
            }
        });
    }

    /**
     * 发送手机验证码
     */
    private void sendVerifyCode() {
        // Validation uses ToastHelper.isMobileNumber. An invalid number shows a prompt and sends
        // no request.
        phoneNumber = etPhone.getText().toString().trim();
        if (!ToastHelper.getInstance().isMobileNumber(phoneNumber)) {
            ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
        } else {
            showWaitingDialog(true, getString(R.string.msg_waiting));
            // Posts the number through ParamEncoder with cache type 0 and the activity as the
            // request tag. The country code and image code are left empty and refresh is fixed to
            // "0".
            CanOkHttp.getInstance().url(ApiUrls.getUrl("userapi/user/v1/sendsms")).setCacheType(0).setTag(activity)
                    .add("mobile", ParamEncoder.encode(phoneNumber)).add("service", AppConstants.SMS_SERVICE_TYPE)
                    .add("countryCode", "").add("imgCode", "").add("refresh", "0")
                    .post().setCallBack(new CanSimpleCallBack() {
                        @Override
                        public void onFailure(int ownerLevel, int statusCode, String msg) {
                            super.onFailure(ownerLevel, statusCode, msg);
                            if (isActivityInvalid()) {
                                return;
                            }
                            dismissWaitingDialog();
                            if (ownerLevel == 2) {
                                ToastHelper.getInstance().showToast(R.string.msg_network_error);
                            } else {
                                ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                            }
                            // Even a failed send moves on to the verification screen with the
                            // number, so the user can retry there.
                            VerificCodeLoginActivity.start(activity, jumpType, phoneNumber, false, intentHashCode);
                        }

                        @Override
                        public void onResponse(Object object) {
                            super.onResponse(object);
                            if (!ActivityUtils.isAlive(activity)) {
                                return;
                            }
                            dismissWaitingDialog();
                            ResultBean bean = ComicUtils.toResultBean(object);
                            if (bean == null) {
                                ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                                return;
                            }
                            // Status 0 opens the verification screen. For 1028 and 1031 the user
                            // stays here: 1028 shows the server message if present, and 1031 shows
                            // nothing. Any other status shows the server message when it is
                            // non-empty.
                            int responseState = bean.status;
                            if (responseState == 0) {
                                ToastHelper.getInstance().showToast(R.string.msg_send_success);
                                VerificCodeLoginActivity.start(activity, jumpType, phoneNumber, false, intentHashCode);
                            } else if (responseState == 1031 || responseState == 1028) {
                                if (!TextUtils.isEmpty(bean.msg) && bean.status == 1028) {
                                    ToastHelper.getInstance().showToastText(bean.msg);
                                }
                            } else if (!TextUtils.isEmpty(bean.msg)) {
                                ToastHelper.getInstance().showToastText(bean.msg);
                            }
                        }
                    });
        }
    }

    private void adjustToolBarMargin() {
        // The cast assumes the toolbar sits directly in a FrameLayout. The top margin keeps it
        // below the status bar, which onAttachedToWindow makes transparent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        toolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.onViewClick(view);
                // Carries the typed number over to password login, falling back to an empty string
                // if the view is gone.
                String phone = etPhone != null ? etPhone.getText().toString().trim() : "";
                PhoneLoginActivity.launch(activity, jumpType, phone, intentHashCode);
                ReportHelper.getInstance().reportEvent("密码登录", getScreenName(), "");
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        // The content view must be set and ButterKnife bound before any of the steps below touch
        // the bound fields.
        setContentView(R.layout.activity_login_phone_quick);
        ButterKnife.bind(this);
        CanShare.getInstance().setWinXinCode(true);
        readIntentExtras();
        initLoginHelper();
        ImageLoader.getInstance().setResourceImage(sdvImage, R.drawable.ic_login_bg);
        adjustToolBarMargin();
        initToolBar();
        String userAgreement = getResources().getString(R.string.user_agreement_login);
        // The agreement strings are HTML, and HtmlImageGetter resolves any inline images inside
        // them.
        tvUserProtocol.setText(Html.fromHtml(userAgreement, null, new HtmlImageGetter(this, null)));
        // 隐私协议
        String userPrivacy = getResources().getString(R.string.user_privacy_login);
        tvUserPrivacy.setText(Html.fromHtml(userPrivacy, null, new HtmlImageGetter(this, null)));
        initSoftInputHelper();
    }

    /**
     * Any failure while filling the object is swallowed, and an empty JSONObject is returned
     * instead.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return properties;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so QQ and Sina authorization started from this screen
        // can complete.
        if (shareView != null) {
            shareView.onActivityResultHandled(requestCode, resultCode, data);
        }
        // An OK result for request 1001 is passed on to this screen's own caller before the screen
        // closes with a slide.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            ComicUtils.finishSlideRight(activity);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last flag depends on DataSourceManager.isStyleSecond, so the status-bar appearance
        // follows the active style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared so late authorization callbacks cannot reach this destroyed
        // activity, and the helpers are reset and nulled for the same reason.
        if (shareView != null) {
            shareView.setShareListener(null);
        }
        CanShare.getInstance().setShareListener(null);
        if (loginHelper != null) {
            loginHelper.reset();
            loginHelper = null;
        }
        if (softInputHelper != null) {
            softInputHelper.release();
            softInputHelper = null;
        }
        super.onDestroy();
    }

    @OnEditorAction(R.id.et_phone)
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any of these IME actions, or an Enter key event, sends the code once consent is given.
        // Returning true consumes the event.
        if (i == EditorInfo.IME_ACTION_SEARCH
                || i == EditorInfo.IME_ACTION_DONE
                || i == EditorInfo.IME_ACTION_GO
                || i == EditorInfo.IME_ACTION_SEND
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A null event means a pure IME action. Acting only on ACTION_DOWN means an Enter key
            // press sends once rather than on both down and up, while the up event is still
            // consumed below.
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (!iv_selector_btn.isSelected()) {
                    showAgreeProtocolTip();
                    return true;
                }
                ReportHelper.getInstance().reportEvent("点击获取验证码", getScreenName(), "点击输入键盘获取验证码");
                sendVerifyCode();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog left open when the user returns, for example from a
        // third-party app whose callback never arrived.
        dismissWaitingDialog();
    }

    @OnTextChanged(R.id.et_phone)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, which hides the clear button and disables the
        // send button.
        if (TextUtils.isEmpty(s.toString().trim())) {
            ivDel.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnClick({R.id.iv_del, R.id.tv_action, R.id.iv_qq, R.id.iv_sina, R.id.iv_weixin, R.id.tv_user_protocol, R.id.tv_user_privacy, R.id.iv_selector_btn})
    public void onViewClicked(View view) {
        // Every third-party and send branch checks consent before showing the loading dialog, so a
        // refused tap leaves no dialog behind.
        ComicUtils.onViewClick(view);
        switch (view.getId()) {
            case R.id.iv_del:
                etPhone.setText("");
                break;
            case R.id.iv_qq:
                if (!iv_selector_btn.isSelected()) {
                    showAgreeProtocolTip();
                    return;
                }
                showLoading();
                getShareView().loginQQ();
                break;
            case R.id.iv_sina:
                if (!iv_selector_btn.isSelected()) {
                    showAgreeProtocolTip();
                    return;
                }
                showLoading();
                getShareView().loginSina();
                break;
            case R.id.iv_weixin:
                if (!iv_selector_btn.isSelected()) {
                    showAgreeProtocolTip();
                    return;
                }
                showLoading();
                getShareView().loginWeixin();
                break;
            case R.id.tv_action:
                if (!iv_selector_btn.isSelected()) {
                    showAgreeProtocolTip();
                    return;
                }
                ReportHelper.getInstance().reportEvent("点击获取验证码", getScreenName(), "点击按钮获取验证码");
                sendVerifyCode();
                break;
            case R.id.tv_user_protocol:
                WebActivity.startActivity(activity, view, UrlConstants.USER_PROTOCOL_URL, false, false, true);
                break;
            case R.id.tv_user_privacy:
                WebActivity.startActivity(activity, view, UrlConstants.USER_PRIVACY_URL, false, false, true);
                break;
            case R.id.iv_selector_btn:
                // Toggling is the only way consent changes; it is not saved.
                iv_selector_btn.setSelected(!iv_selector_btn.isSelected());
                break;
            default:
                break;
        }
    }

    private String getScreenName() {
        // Used both as the reported screen name and in tracking properties.
        return getString(R.string.PhoneVerificCodeLogin);
    }

    private void showAgreeProtocolTip() {
        ToastHelper.getInstance().showToast(R.string.please_agree_protocl);
    }

    private void initShareListener() {
        // Authorization results are turned into a platform key and token and passed to
        // loginByThirdParty.
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onCancel() {
                // The cancel toast is shown before the validity check, so it appears even while
                // the activity is finishing.
                ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                if (isActivityInvalid()) {
                    return;
                }
                dismissWaitingDialog();
            }

            @Override
            public void onComplete(int type, OauthInfo oauthObj) {
                dismissWaitingDialog();
                ToastHelper.getInstance().showToast(R.string.msg_authorize_success);
                if (isActivityInvalid()) {
                    return;
                }
                String loginType;
                String token = "";
                // Type 0 maps to "qq", 4 to "sina" and 2 to the WeChat key. Any other type falls
                // back to "qq".
                switch (type) {
                    case 0:
                        loginType = "qq";
                        break;
                    case 4:
                        loginType = "sina";
                        break;
                    case 2:
                        loginType = LoginType.WEIXIN.getKey();
                        break;
                    default:
                        loginType = "qq";
                        break;
                }
                if (oauthObj != null) {
                    // WeChat uses the refresh token and the other platforms use the access token;
                    // a null result leaves the token empty.
                    token = LoginType.WEIXIN.getKey().equals(loginType) ? oauthObj.refreshtoken : oauthObj.accesstoken;
                }
                loginByThirdParty(loginType, token);
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                if (isActivityInvalid()) {
                    return;
                }
                dismissWaitingDialog();
            }

            @Override
            public void onNoInstall(int owner, String msg) {
                super.onNoInstall(owner, msg);
                // Shows the library's message text rather than a fixed string.
                ToastHelper.getInstance().showToastText(msg);
                dismissWaitingDialog();
            }

            @Override
            public void onWeiXinLogin(String code) {
                // The WeChat code is exchanged for a token by WeiXinUtils. Its completion does not
                // close the dialog itself; loginByThirdParty shows its own dialog and closes it in
                // its callbacks.
                WeiXinUtils weiXinUtils = new WeiXinUtils();
                weiXinUtils.getWeiXinToken(code, new CanShareListener() {
                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (isActivityInvalid()) {
                            return;
                        }
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onComplete(int i, OauthInfo oauthObj) {
                        // A null result sends an empty token, which the server request then has to
                        // reject.
                        String token = oauthObj != null ? oauthObj.refreshtoken : "";
                        loginByThirdParty(LoginType.WEIXIN.getKey(), token);
                    }


                    @Override
                    public void onError() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (isActivityInvalid()) {
                            return;
                        }
                        dismissWaitingDialog();
                    }
                });
            }


        });
    }
}
