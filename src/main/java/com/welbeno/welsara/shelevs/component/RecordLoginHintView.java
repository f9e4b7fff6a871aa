/*
 * Shows one of two hint banners on the record page. When logged out, it offers to log in again,
 * with a one-tap button for the last QQ or WEIXIN account. When logged in, it offers to merge
 * guest records into the account. Whether a banner shows depends on login state, two preference
 * flags cleared by the close buttons, the saved guest id and the helper's synced flag. While
 * attached, the view is registered on EventBus. Detaching unregisters it, cancels requests tagged
 * with its string, drops the loading dialog and unhooks the share listener.
 */
package com.welbeno.welsara.shelevs.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.weixin.WeiXinUtils;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.login.mob_login.MobLoginManager;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.SingletonCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.DataCallback;

/**
 * 记录页登录提示
 */
public class RecordLoginHintView extends RelativeLayout {
    /**
     * Both flags read as true when missing, so a hint shows until its close button stores false.
     * Logout and login events set them back to true.
     */
    public static final String LOGOUT_HINT_KEY = "KEY_NEED_SHOW_LOGOUT_HINT";
    public static final String LOGIN_HINT_KEY = "KEY_NEED_SHOW_LOGIN_HINT";
    /**
     * Intent actions posted on the bus. Every attached instance, including the sender, receives
     * them in onCanBus.
     */
    public static final String SYNC_SUCCESS_EVENT = "EVENT_SYNC_SUCCESS";
    public static final String HIDE_VIEW_EVENT = "EVENT_HIDE_VIEW";


    private ShareView shareView;
    private LoadingTipsDialog loadingDialog;
    private MobLoginManager mobTechLoginManager;
    private View logoutHintView;
    private View loginHintView;
    private View logoutDeleteButton;
    private View loginDeleteButton;
    private View    rightButton;
    private View leftButton;
    private TextView otherLoginText;
    private TextView lastLoginText;
    private View mergeView;
    private TextView tipsText;

    public RecordLoginHintView(Context context) {
        this(context, null);
    }

    public RecordLoginHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLoginHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // After inflating into this layout, initViews binds the views and ends by calling
        // refreshHintState, so the right banner is visible as soon as construction finishes.
        int layoutId = R.layout.view_record_login_hint;
        LayoutInflater.from(context).inflate(layoutId, this);
        initViews();
        initListeners();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private BaseActivity getActivity() {
        // Returns null when the context is not a BaseActivity. The callbacks treat null like an
        // activity that is not finishing and carry on.
        return getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
    }

    private ShareView getShareView() {
        // Created on first use with its listener; onAttachedToWindow installs the listener again
        // after a detach has cleared it.
        if (shareView == null) {
            shareView = new ShareView(getContext());
            setupShareListener();
        }
        return shareView;
    }

    private void hideHints() {
        if (loginHintView != null) {
            loginHintView.setVisibility(GONE);
        }
        if (logoutHintView != null) {
            logoutHintView.setVisibility(GONE);
        }
    }
    private void initViews() {
        logoutHintView = findViewById(R.id.vLogoutHint);
        loginHintView = findViewById(R.id.vLoginHint);
        logoutDeleteButton = findViewById(R.id.imgLogoutHintDel);
        loginDeleteButton = findViewById(R.id.imgLoginHintDel);
        leftButton = findViewById(R.id.vBtLeft);
        rightButton = findViewById(R.id.vBtRight);
        lastLoginText = findViewById(R.id.tvLastLogin);
        otherLoginText = findViewById(R.id.tvOtherLogin);
        mergeView = findViewById(R.id.vMerge);
        tipsText = findViewById(R.id.tv_tips);
        // Closing stores false for that hint and posts HIDE_VIEW_EVENT, so both banners hide in
        // every attached instance, not only this one.
        logoutDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(LOGOUT_HINT_KEY, false, App.getInstance());
                EventBus.getDefault().post(new Intent(HIDE_VIEW_EVENT));
            }
        });
        loginDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(LOGIN_HINT_KEY, false, App.getInstance());
                EventBus.getDefault().post(new Intent(HIDE_VIEW_EVENT));
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialogFragment.start(getContext(), 12);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the last saved login type. The loading dialog shown first is dismissed
                // by the share listener on cancel, error or missing app, or by loginWithToken's
                // callbacks after authorization.
                if (LoginType.QQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
                    showLoadingDialog();
                    getShareView().loginQQ();
                } else if (LoginType.WEIXIN.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
                    showLoadingDialog();
                    getShareView().loginWeixin();
                } else if (LoginType.MKXQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {

                }
            }
        });
        mergeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncLogin();
            }
        });
        refreshHintState();
    }

    private void initListeners() {

    }

    private void releaseMobLogin() {
        if (mobTechLoginManager != null) {
            mobTechLoginManager.cancel();
            mobTechLoginManager = null;
        }
    }

    private void setupShareListener() {
        // Installed on the lazily created share view, and installed again on each attach after
        // detach has cleared it.
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                // When the host activity is finishing, the dialog is not touched here.
                if (getActivity()==null||!getActivity().isFinishing()){
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onComplete(int type, OauthInfo info) {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_success);

                if (getActivity()==null||!getActivity().isFinishing()){
                    // Platform codes map to login type keys: 2 gives the WEIXIN key, 4 gives
                    // "sina", and any other code keeps "qq". The token is the refresh token for
                    // WEIXIN and the access token otherwise, or empty when info is null. The
                    // loading dialog stays up until loginWithToken's callbacks dismiss it.
                    String loginType = "qq";
                    switch (type) {
                        case 2:
                            loginType = LoginType.WEIXIN.getKey();
                            break;
                        case 4:
                            loginType = "sina";
                            break;
                        default:
                            break;
                    }

                    String token = "";
                    if (info != null) {
                        token = (LoginType.WEIXIN.getKey().equals(loginType) ? info.refreshtoken : info.accesstoken);
                    }
                    loginWithToken(loginType, token);
                }


            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);

                    if (getActivity()==null||!getActivity().isFinishing()){
                        dismissLoadingDialog();
                    }

            }

            @Override
            public void onNoInstall(int platform, String platformString) {
                // Unlike the other callbacks, this one dismisses the dialog without checking
                // whether the activity is finishing.
                super.onNoInstall(platform, platformString);
                ToastHelper.getInstance().showToastMessage(platformString);
                dismissLoadingDialog();
            }

            @Override
            public void onWeiXinLogin(String respcode) {
                // Second step of a WEIXIN login. The response code is exchanged for a token, and
                // its refresh token goes to loginWithToken, the same as the direct WEIXIN path
                // above.
                new WeiXinUtils().getWeiXinToken(respcode, new CanShareListener() {
                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (getActivity()==null||!getActivity().isFinishing()){
                            dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onComplete(int type, OauthInfo info) {
                        String token = (info != null ? info.refreshtoken : "");
                        loginWithToken(LoginType.WEIXIN.getKey(), token);
                    }

                    @Override
                    public void onError() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (getActivity()==null||!getActivity().isFinishing()){
                            dismissLoadingDialog();
                        }


                    }
                });


            }
        });
    }


    private void showLoadingDialog() {
        // One dialog is built lazily and reused. Detach sets the field to null, so the next show
        // after that builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingTipsDialog(getContext(), R.style.Normal_dialog, false, false);
            loadingDialog.setTextResource(R.string.please_wait_for);
        }
        loadingDialog.show();
    }





    private void showLoginHint() {
        logoutHintView.setVisibility(View.GONE);
        // The non-short-circuit | evaluates all three lookups every time. The banner stays hidden
        // if its flag was cleared, records are already synced, or there is no saved guest id to
        // merge. Example: flag true, not synced and a guest id present make it visible.
        boolean shouldNotShow = !PreferenceUtils.getBoolean(LOGIN_HINT_KEY, true, App.getInstance()) |
                SingletonCache.get(UserLoginHelper.class).hasSyncedRecord() |
                TextUtils.isEmpty(UserManager.getInstance().getSavedGuestUserId());
        if (shouldNotShow) {
            loginHintView.setVisibility(View.GONE);
        } else {
            loginHintView.setVisibility(View.VISIBLE);
        }
    }

    private void showLogoutHint() {
        // Each show method hides the other banner first, so at most one banner is visible after
        // either call.
        loginHintView.setVisibility(View.GONE);
        // 如果不需要显示提示，直接隐藏并返回
        if (!PreferenceUtils.getBoolean(LOGOUT_HINT_KEY, true, App.getInstance())) {
            logoutHintView.setVisibility(View.GONE);
            return;
        }
        logoutHintView.setVisibility(View.VISIBLE);
        // 为空就显示一个按钮，表示第一登录，否则两个按钮表示已经登录过
        if (!TextUtils.isEmpty(UserManager.getInstance().getSavedLastUserType())) {
            // The right button logs in again with the saved type, and its label comes from the
            // same value. A type matching none of the three leaves whatever label text was set
            // before.
            rightButton.setVisibility(VISIBLE);
            if (LoginType.QQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
                lastLoginText.setText(R.string.txt_login_qq);
            } else if (LoginType.WEIXIN.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
                lastLoginText.setText(R.string.txt_login_weixin);
            } else if (LoginType.MKXQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
                lastLoginText.setText(R.string.txt_login_phone);
            }
            otherLoginText.setText(R.string.login_other);
        } else {
            rightButton.setVisibility(GONE);
            otherLoginText.setText(R.string.login_right_now);
        }
    }

    private void syncLogin() {
        // With no guest id there is nothing to merge, so the record is marked synced and the
        // banner is re-evaluated.
        String userId = UserManager.getInstance().getSavedGuestUserId();
        if (TextUtils.isEmpty(userId)) {
            SingletonCache.get(UserLoginHelper.class).setHadSyncRecord(true);
            showLoginHint();
            return;
        }

        if (getActivity() != null) {
            getActivity().showWaitingDialog(true, "");
        }
        // The call is tagged with this.toString(), the same string onDetachedFromWindow passes to
        // cancelCallByTag. Success marks records synced and posts SYNC_SUCCESS_EVENT so each
        // attached hint view re-evaluates. Failure only closes the waiting dialog and shows the
        // error's message.
        SingletonCache.get(UserLoginHelper.class).syncGuestRecordToUser(this.toString(), userId, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean model) {
                if (getActivity() != null) {
                    getActivity().dismissWaitingDialog();
                }
                SingletonCache.get(UserLoginHelper.class).setHadSyncRecord(true);
                EventBus.getDefault().post(new Intent(SYNC_SUCCESS_EVENT));
            }

            @Override
            public void onFail(Throwable error) {
                super.onFail(error);
                if (getActivity() != null) {
                    getActivity().dismissWaitingDialog();
                }
                ToastHelper.getInstance().showToastMessage(error.getMessage());
            }
        });
    }


    public MobLoginManager getMobTechLoginManager() {
        // Made on first use and released by releaseMobLogin on login or detach, so a later call
        // builds a new one.
        if (mobTechLoginManager == null) {
            mobTechLoginManager = new MobLoginManager();
        }
        return mobTechLoginManager;
    }

    public void loginWithToken(@NonNull String loginType, String token) {
        // The request is skipped while the host activity is finishing.
        if (getActivity()==null||!getActivity().isFinishing()){
            SingletonCache.get(UserLoginHelper.class).requestUserInfo(getActivity(), loginType, token, 1, false, new DataCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean userBean, int visitType, String visitDetail) {
                    // Checked again because the activity may start finishing while the request
                    // runs. In that case nothing is dismissed or shown.
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    // A user without a Uid counts as a failure. A real login marks records synced
                    // and posts ACTION_LOGIN, which onCanBus here handles by re-enabling the login
                    // hint.
                    if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
                        ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        return;
                    }
                    SingletonCache.get(UserLoginHelper.class).setHadSyncRecord(true);
                    Intent intent = new Intent("ACTION_LOGIN");
                    EventBus.getDefault().post(intent);
                    ToastHelper.getInstance().showToast(R.string.msg_login_suc);
                }
                @Override
                public void onFailure(int errorType, int visitType, String visitDetail) {
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    // Error type 2 gets the network message; every other type gets the generic
                    // failure.
                    if (errorType == 2) {
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                    }
                }
            });
        }
    }

    public void onShareResult(int requestCode, int resultCode, Intent data) {
        // getShareView builds the share view and its listener when absent, so the result still
        // reaches a listener even if no login started here.
        if (getShareView() != null) {
            getShareView().onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can happen more than once, so registration is guarded. The listener cleared on
        // detach is restored only for an existing share view, because getShareView installs one
        // for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (shareView != null) {
            setupShareListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        if (event == null) return;
        if (event.getAction() == null) return;
        switch (event.getAction()) {
            case "ACTION_LOGIN_OUT":
                // Logging out re-enables the logout hint even if the user closed it earlier.
                PreferenceUtils.putBoolean(LOGOUT_HINT_KEY, true, App.getInstance());
                showLogoutHint();
                break;
            case RecordLoginHintView.SYNC_SUCCESS_EVENT:
                showLoginHint();
                break;
            case "ACTION_LOGIN":
                // Logging in re-enables the login hint and copies hasSyncedOnce into the synced
                // flag before re-evaluating. The one-tap login manager is then released.
                PreferenceUtils.putBoolean(LOGIN_HINT_KEY, true, App.getInstance());
                SingletonCache.get(UserLoginHelper.class).setHadSyncRecord(SingletonCache.get(UserLoginHelper.class).hasSyncedOnce());
                showLoginHint();
                releaseMobLogin();
                break;
            case HIDE_VIEW_EVENT:
                hideHints();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels requests tagged with this view's string, such as the guest-record merge started
        // in syncLogin.
        CanCallManager.cancelCallByTag(this.toString());
        if (loadingDialog != null) {
            // The dismiss listener is cleared first so dismissing during teardown runs no
            // callback. The field is then dropped so a later show builds a new dialog.
            loadingDialog.setOnDismissListener(null);
            dismissLoadingDialog();
            loadingDialog = null;
        }
        if (shareView != null) {
            // The share view is kept, but its listener is cleared so callbacks no longer reach
            // this view until it is attached again.
            shareView.setShareListener(null);
        }
        releaseMobLogin();
    }

    public void refreshHintState() {
        // Picks the banner by login state; each show method also hides the other banner.
        if (!UserManager.getInstance().isLoggedIn()) {
            showLogoutHint();
        } else {
            showLoginHint();
        }
    }

    public void setTips(String tips) {
        // tipsText is bound in initViews during construction, so this works any time after that.
        tipsText.setText(tips);
    }
}
