/*
 * Shows which phone, mkxq, QQ, Weixin and Sina accounts are linked to the signed-in user, and lets
 * the user link or unlink the QQ, Weixin and Sina ones. loadIntentData reads the user beans, then
 * fetchBindInfo asks the server for the link state, stores it in bindUserBean and has
 * refreshBindState label each row. Tapping a QQ, Weixin or Sina row starts that service's login
 * through shareView. The listener set in initShareView passes the result to onAuthorized, which
 * calls bindAccount or unbindAccount depending on whether bindUserBean already holds that account.
 * Those calls update bindUserBean and the row label, then post ACTION_UPDATE_BIND_USER on
 * EventBus; the phone and mkxq rows open other screens instead.
 */
package com.raldazo.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.weixin.WeiXinUtils;
import com.welbeno.welsara.R;
import com.welbeno.welsara.task.TaskManager;
import com.log.util.LogUtils;
import com.cytatro.utils.statusbar.StatusBarHelper;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.api.ApiUrls;
import com.raldazo.icartoon.base.SwipeBackActivity;
import com.raldazo.icartoon.common.logic.AccountLogic;
import com.raldazo.icartoon.common.logic.UserManager;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.BindUserBean;
import com.raldazo.icartoon.model.ResultBean;
import com.raldazo.icartoon.model.UserBean;
import com.raldazo.icartoon.model.UserMkxqBean;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.report.ReportManager;
import com.raldazo.icartoon.view.dialog.CustomDialog;
import com.raldazo.icartoon.view.other.ShareView;
import com.raldazo.icartoon.view.progress.ProgressLoadingView;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindUserAccountActivity extends SwipeBackActivity {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.loadingViewZY)
    ProgressLoadingView loadingViewZY;
    @BindView(R.id.ll_bind_account)
    LinearLayout llBindAccount;
    @BindView(R.id.tv_weixin_account)
    TextView tvWeixinAccount;
    @BindView(R.id.tv_sina_account)
    TextView tvSinaAccount;
    @BindView(R.id.tv_qq_account)
    TextView tvQqAccount;
    @BindView(R.id.tv_star_account)
    TextView tvStarAccount;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_star_account)
    LinearLayout llStarAccount;
    @BindView(R.id.ll_qq_account)
    LinearLayout llQqAccount;
    @BindView(R.id.ll_weixin_account)
    LinearLayout llWeixinAccount;
    @BindView(R.id.ll_sina_account)
    LinearLayout llSinaAccount;
    /**
     * Signed-in user, taken from the "intent_bean" extra or from App when absent; its type is the
     * main login type that rows are compared against, and its type and openid identify the caller
     * in bind and unbind requests.
     */
    UserBean user;
    /**
     * Optional mkxq user bean; whether it and its user are present, and the value of user.needPwd,
     * decide which of three paths a tap on the star row takes.
     */
    UserMkxqBean mkxqUser;
    /**
     * Server link state, null until a fetch parses successfully. A non-empty field means linked:
     * bindAccount writes "*" and unbindAccount writes "" into the matching field, and only
     * emptiness is read anywhere here.
     */
    BindUserBean bindUserBean;
    /**
     * Set only in refreshBindState, when mkxq is linked and is also the main login type; once
     * true, taps on the star row do nothing, and nothing here sets it back to false.
     */
    private boolean mkxqBound;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The text mode follows the night-mode setting, so the status bar text stays readable
        // against either theme.
        StatusBarHelper.setStatusBarTextMode(this, true, !UserManager.getInstance().isNightMode());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_bind_user_account);
        ButterKnife.bind(this);
        CanShare.getInstance().setWinXinCode(true);
        toolBar.setTextCenter(R.string.account_bind);

        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
    }

    @Override
    public void initShareView(Bundle savedInstanceState) {
        super.initShareView(savedInstanceState);
        // One listener serves the QQ, Weixin and Sina logins started from onClick; every path ends
        // either in onAuthorized or in dismissing the progress dialog opened before the login.
        shareView.setShareListener(new CanShareListener() {


            @Override
            public void onComplete(int type, OauthInfo authorInfo) {
                // Login results arrive asynchronously, so the activity may already be finishing or
                // its bound views gone; in that case the result is dropped.
                if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                    return;
                }
                LogUtils.e(authorInfo.toString());
                String key;
                // Maps the library's numeric login type to the key used by onAuthorized: 0 gives
                // "qq", 2 gives "weixin", 4 gives "sina", and any other value also falls back to
                // "qq".
                switch (type) {
                    case 0:
                        key = "qq";
                        break;
                    case 2:
                        key = "weixin";
                        break;
                    case 4:
                        key = "sina";
                        break;
                    default:
                        key = "qq";
                        break;
                }
                // The login's progress dialog is dismissed here; bindAccount and unbindAccount
                // open their own while the request runs.
                cancelProgressDialog();

                onAuthorized(key, authorInfo);
            }


            @Override
            public void onError() {
                // The toast is shown before the guard, so it appears even when the activity is
                // finishing; only the dialog dismissal depends on the activity still being alive.
                PhoneHelper.getInstance().showToast(R.string.msg_authorize_failed);
                if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                    return;
                }
                cancelProgressDialog();

            }

            @Override
            public void onCancel() {
                PhoneHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                    return;
                }
                cancelProgressDialog();

            }

            @Override
            public void onNoInstall(int share_media, String message) {
                super.onNoInstall(share_media, message);
                PhoneHelper.getInstance().showToastText(message);
                if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                    return;
                }
                cancelProgressDialog();

            }

            // Weixin login can deliver an authorization code instead of tokens; the code is
            // swapped for tokens through WeiXinUtils, and a new progress dialog stays up during
            // that exchange.
            @Override
            public void onWeiXinLogin(String code) {
                LogUtils.e("onWeiXinLogin" + code);
                cancelProgressDialog();
                showProgressDialog(false, "");
                new WeiXinUtils().getWeiXinToken(code, new CanShareListener() {
                    @Override
                    public void onComplete(int i, OauthInfo oauthInfo) {
                        // The numeric type is ignored here because this exchange only happens for
                        // Weixin; the key is fixed to "weixin", and onAuthorized then reads
                        // refreshtoken from the result.
                        onAuthorized("weixin", oauthInfo);
                    }

                    @Override
                    public void onError() {
                        PhoneHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                            return;
                        }
                        cancelProgressDialog();

                    }

                    @Override
                    public void onCancel() {
                        PhoneHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (mActivity == null || mActivity.isFinishing() || shareView == null) {
                            return;
                        }
                        cancelProgressDialog();

                    }

                    @Override
                    public void onWeiXinLogin(String code) {
                    }
                });
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so shareView no longer holds callbacks that reference this
        // destroyed activity.
        shareView.setShareListener(null);
    }

    //读取传入数据并获取绑定信息
    @Override
    public void loadIntentData(Bundle savedInstanceState) {
        super.loadIntentData(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are optional: a missing user is filled from App in fetchBindInfo, and a
        // missing mkxq bean only changes which branch the star row takes.
        if (intent.hasExtra("intent_bean")) {
            user = (UserBean) intent.getSerializableExtra("intent_bean");
        }
        if (intent.hasExtra("intent_other_1")) {
            mkxqUser = (UserMkxqBean) intent.getSerializableExtra("intent_other_1");
        }
        fetchBindInfo();
    }

    /**
     * Gives each account row one of three labels: main (linked and equal to user.type), already
     * linked, or not linked. For example, with user.type "qq", qq "123" and weixin "", the QQ row
     * shows account_main and the Weixin row shows account_bind_no. The phone row has only the
     * linked and not-linked states.
     */
    private void refreshBindState() {
        // Starts as an empty string so that the equals calls below never match a main type when no
        // user is known.
        String mainType = "";
        if (user != null) {
            mainType = user.type;
        }
        // Without server data every label is left as it is; this method is only called after a
        // successful parse.
        if (bindUserBean != null) {
            if (!TextUtils.isEmpty(bindUserBean.mkxq)) {
                if (mainType.equals("mkxq")) {
                    tvStarAccount.setText(R.string.account_main);
                    // Only this branch sets the flag; a linked mkxq that is not the main login
                    // leaves it false.
                    mkxqBound = true;
                } else {
                    tvStarAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvStarAccount.setText(R.string.account_bind_no);
            }

            if (!TextUtils.isEmpty(bindUserBean.qq)) {
                if (mainType.equals("qq")) {
                    tvQqAccount.setText(R.string.account_main);
                } else {
                    tvQqAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvQqAccount.setText(R.string.account_bind_no);
            }

            if (!TextUtils.isEmpty(bindUserBean.weixin)) {
                if (mainType.equals("weixin")) {
                    tvWeixinAccount.setText(R.string.account_main);
                } else {
                    tvWeixinAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvWeixinAccount.setText(R.string.account_bind_no);
            }

            if (!TextUtils.isEmpty(bindUserBean.sina)) {
                if (mainType.equals("sina")) {
                    tvSinaAccount.setText(R.string.account_main);
                } else {
                    tvSinaAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvSinaAccount.setText(R.string.account_bind_no);
            }

            if (!TextUtils.isEmpty(bindUserBean.mobile)) {
                tvPhone.setText(R.string.account_bind_already);
            } else {
                tvPhone.setText(R.string.account_bind_no);
            }
        }

    }

    /**
     * Chooses the action from the stored link state, not from the row tapped: an already linked
     * account is unlinked and an unlinked one is linked. For Weixin the refresh token is sent,
     * while QQ and Sina send the access token; any other key does nothing.
     */
    private void onAuthorized(String type, final OauthInfo authorInfo) {
        if (user == null) {
            user = App.getInstance().getUserBean();
        }
        // If the link state is unknown, this authorization is dropped and a fresh fetch is
        // started, so the user must tap the row again once it loads.
        if (bindUserBean == null) {
            PhoneHelper.getInstance().showToast(R.string.account_operation_fail);

            fetchBindInfo();

        } else {
            if ("qq".equals(type)) {
                if (!TextUtils.isEmpty(bindUserBean.qq)) {
                    unbindAccount(user.type, user.openid, type, authorInfo.accesstoken);
                } else {
                    bindAccount(user.type, user.openid, type, authorInfo.accesstoken);
                }
            } else if ("weixin".equals(type)) {
                if (!TextUtils.isEmpty(bindUserBean.weixin)) {
                    unbindAccount(user.type, user.openid, type, authorInfo.refreshtoken);
                } else {
                    bindAccount(user.type, user.openid, type, authorInfo.refreshtoken);
                }
            } else if ("sina".equals(type)) {
                if (!TextUtils.isEmpty(bindUserBean.sina)) {
                    unbindAccount(user.type, user.openid, type, authorInfo.accesstoken);
                } else {
                    bindAccount(user.type, user.openid, type, authorInfo.accesstoken);
                }
            }
        }
    }

    /**
     * Posts the main account's type and openid, the device udid, the uid and the target account's
     * type and token; the response handling updates both the label and bindUserBean, so later taps
     * on the same row take the unlink path.
     */
    private void bindAccount(String type, String openid, String target_type, String target_token) {
        showProgressDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_binduser))
                .setCacheType(0)
                .setTag(mActivity)
                .add("type", type)
                .add("openid", openid)
                .add("udid", AppUtils.getUdid())
                .add("uid", AppUtils.getUid(user))
                .add("target_type", target_type)
                .add("target_token", target_token)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        // Guards against a response arriving after the activity began finishing or
                        // its views were unbound.
                        if (mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        cancelProgressDialog();
                        ResultBean resultBean = AppUtils.parseResult(bean);
                        if (resultBean != null) {
                            // A status of 0 means success; any other status shows the server
                            // message when there is one.
                            if (resultBean.status == 0) {
                                if ("qq".equals(target_type)) {
                                    tvQqAccount.setText(R.string.account_bind_already);
                                    // A placeholder value; only its being non-empty matters to
                                    // refreshBindState, onAuthorized and onClick.
                                    bindUserBean.qq = "*";
                                } else if ("weixin".equals(target_type)) {
                                    tvWeixinAccount.setText(R.string.account_bind_already);
                                    bindUserBean.weixin = "*";
                                } else if ("sina".equals(target_type)) {
                                    tvSinaAccount.setText(R.string.account_bind_already);
                                    bindUserBean.sina = "*";
                                }
                                // The broadcast carries the updated bean; onCanBus only refetches
                                // for broadcasts without one, so this post does not trigger a
                                // refetch there.
                                EventBus.getDefault().post(new Intent("ACTION_UPDATE_BIND_USER").putExtra("intent_bean", bindUserBean));

                                PhoneHelper.getInstance().showToast(R.string.account_bind_success);

                                // Runs only on a successful bind; it never runs after an unbind.
                                reportBindTasks(target_type);

                                ReportManager.getInstance().reportEvent("绑定账户成功", "UserAccount", target_type);
                                return;
                            } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToastText(resultBean.msg);
                                return;
                            }
                        }
                        // Reached when the result cannot be parsed, or when the status is non-zero
                        // and no message is given.
                        PhoneHelper.getInstance().showToast(R.string.account_bind_fail);
                    }


                    @Override
                    public void onFailure(int type, int errCode, String errMsgy) {
                        // The failure toast is shown before the guard, so it appears even while
                        // the activity is finishing.
                        PhoneHelper.getInstance().showToast(R.string.account_bind_fail);
                        if (mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        cancelProgressDialog();
                    }
                });
    }

    /**
     * Mirrors bindAccount against the unbind endpoint, clearing the matching bindUserBean field on
     * success; the parameters are final so the callback can read them.
     */
    private void unbindAccount(String type, final String openid, final String target_type, final String target_token) {
        showProgressDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_unbinduser))
                .setCacheType(0)
                .setTag(mActivity)
                .add("type", type)
                .add("openid", openid)
                .add("udid", AppUtils.getUdid())
                .add("uid", AppUtils.getUid(user))
                .add("target_type", target_type)
                .add("target_token", target_token)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        if (mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        cancelProgressDialog();
                        ResultBean resultBean = AppUtils.parseResult(bean);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                if ("qq".equals(target_type)) {
                                    tvQqAccount.setText(R.string.account_bind_no);
                                    // An empty value marks the account unlinked, so the next tap
                                    // on this row takes the bind path.
                                    bindUserBean.qq = "";
                                } else if ("weixin".equals(target_type)) {
                                    tvWeixinAccount.setText(R.string.account_bind_no);
                                    bindUserBean.weixin = "";
                                } else if ("sina".equals(target_type)) {
                                    tvSinaAccount.setText(R.string.account_bind_no);
                                    bindUserBean.sina = "";
                                }
                                EventBus.getDefault().post(new Intent("ACTION_UPDATE_BIND_USER").putExtra("intent_bean", bindUserBean));
                                PhoneHelper.getInstance().showToast(R.string.account_unbind_success);

                                ReportManager.getInstance().reportEvent("解除绑定成功", "UserAccount", target_type);

                                // When the unlinked account is the one the user signed in with
                                // (type "qq" and target "qq", for example), the session is ended
                                // by logging out.
                                if (target_type.equals(type)) {
                                    logoutCurrentUser();
                                }

                                return;
                            } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToastText(resultBean.msg);
                                return;
                            }
                        }
                        PhoneHelper.getInstance().showToast(R.string.account_unbind_fail);
                    }


                    @Override
                    public void onFailure(int type, int errCode, String errMsgy) {
                        PhoneHelper.getInstance().showToast(R.string.account_unbind_fail);
                        if (mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        cancelProgressDialog();
                    }
                });
    }


    /**
     * Clears the stored login through AppUtils first, then hands the activity to AccountLogic for
     * whatever follows a logout.
     */
    private void logoutCurrentUser() {
        AppUtils.logout();

        AccountLogic.onLogout(mActivity);
    }

    /**
     * The phone row always opens the edit screen. The star row may open a screen or show a dialog.
     * Each third-party row first waits for the user and for the link state, then either starts a
     * login right away or, for a linked account, asks for confirmation first. Linked main accounts
     * cannot be unlinked from here.
     */
    @OnClick({R.id.ll_phone, R.id.ll_star_account, R.id.ll_weixin_account, R.id.ll_sina_account, R.id.ll_qq_account})
    public void onClick(final View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_phone: // 手机绑定
                intent = new Intent(mActivity, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                // The bean is passed only when known; the edit screen then opens without it.
                if (bindUserBean != null) {
                    intent.putExtra("intent_bean", bindUserBean);
                }
                AppUtils.startActivity(view, mActivity, intent);
                break;

            case R.id.ll_star_account: // 星球绑定
                // The main mkxq account cannot be changed from here, so the tap is ignored.
                if (mkxqBound) {
                    return;
                }
                // needPwd false goes straight to the edit screen with goto 2; needPwd true offers
                // a password reset first; with no mkxq user data, the fallback dialog sends the
                // user to phone binding with goto 0.
                if (mkxqUser != null && mkxqUser.user != null && mkxqUser.user.needPwd == false) { // 星球绑定
                    intent = new Intent(mActivity, BindUserAccountEdtActivity.class);
                    intent.putExtra("intent_goto", 2);
                    if (bindUserBean != null) {
                        intent.putExtra("intent_bean", bindUserBean);
                    }
                    AppUtils.startActivity(view, mActivity, intent);
                } else if (mkxqUser != null && mkxqUser.user != null && mkxqUser.user.needPwd == true) {
                    new CustomDialog.Builder(mActivity)
                            .setMessage(R.string.msg_bind_tel_remind)
                            .setPositiveButton(R.string.msg_set_password, true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] select) {
                                    Intent sndIntent = new Intent(mActivity, PwdResetSecondActivity.class);
                                    sndIntent.putExtra("intent_goto", 2);
                                    AppUtils.startActivity(view, mActivity, sndIntent);
                                }

                            })
                            .setNegativeButton(R.string.opr_cancel, true, null)
                            .show();
                } else { //绑定手机
                    new CustomDialog.Builder(mActivity)
                            .setMessage(R.string.msg_bind_tel_remind)
                            .setPositiveButton(R.string.msg_bind_tel, true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] select) {
                                    Intent sndIntent = new Intent(mActivity, BindUserAccountEdtActivity.class);
                                    sndIntent.putExtra("intent_goto", 0);
                                    if (bindUserBean != null) {
                                        sndIntent.putExtra("intent_bean", bindUserBean);
                                    }
                                    AppUtils.startActivity(view, mActivity, sndIntent);
                                }

                            })
                            .setNegativeButton(R.string.opr_cancel, true, null)
                            .show();
                }
                break;

            case R.id.ll_weixin_account: // 微信绑定
                // The user is loaded now, but the tap still ends here; a second tap continues with
                // the loaded user.
                if (user == null) {
                    user = App.getInstance().getUserBean();
                    PhoneHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                // The link state is required to decide between bind and unbind, so a fetch is
                // started and the tap is dropped.
                if (bindUserBean == null) {
                    PhoneHelper.getInstance().showToast(R.string.msg_query_bind_waiting);
                    fetchBindInfo();
                    return;
                }
                if (!TextUtils.isEmpty(bindUserBean.weixin)) { //解绑,如果当前是登录账号则提示用户不能解绑
                    // Unlinking the account used to sign in is refused here; only secondary
                    // accounts get the confirmation dialog.
                    if ("weixin".equals(user.type)) {

                        PhoneHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        return;
                    }
                    new CustomDialog.Builder(mActivity)
                            .setMessage(R.string.msg_unbind_remind)
                            .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] select) {
                                    showProgressDialog(true, getString(R.string.msg_waiting));
                                    // The login result reaches the listener from initShareView,
                                    // which then calls onAuthorized; the dialog opened above stays
                                    // up until that listener dismisses it.
                                    shareView.loginWeixin();
                                }

                            })
                            .setNegativeButton(R.string.opr_cancel, true, null)
                            .show();
                } else { //未绑定，则绑定
                    showProgressDialog(true, getString(R.string.msg_waiting));
                    shareView.loginWeixin();
                }
                break;

            case R.id.ll_sina_account: // 新浪绑定
                if (user == null) {
                    user = App.getInstance().getUserBean();
                    PhoneHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                if (bindUserBean == null) {
                    PhoneHelper.getInstance().showToast(R.string.msg_fetching_bind_info);
                    fetchBindInfo();
                    return;
                }
                if (!TextUtils.isEmpty(bindUserBean.sina)) { //解绑,如果当前是登录账号则提示用户不能解绑
                    // Same rule as the Weixin row: a linked Sina account that is also the sign-in
                    // account cannot be unlinked.
                    if ("sina".equals(user.type)) {

                        PhoneHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        return;
                    }
                    new CustomDialog.Builder(mActivity)
                            .setMessage(R.string.msg_unbind_remind_sina)
                            .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] select) {
                                    showProgressDialog(true, getString(R.string.msg_waiting));
                                    shareView.loginSina();
                                }

                            })
                            .setNegativeButton(R.string.opr_cancel, true, null)
                            .show();
                } else { //未绑定，则绑定
                    showProgressDialog(true, getString(R.string.msg_waiting));
                    // Unlinked, so the login runs with no confirmation; onAuthorized will see an
                    // empty sina field and bind it.
                    shareView.loginSina();
                }

                break;

            case R.id.ll_qq_account: // QQ绑定
                if (user == null) {
                    user = App.getInstance().getUserBean();
                    PhoneHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                if (bindUserBean == null) {
                    PhoneHelper.getInstance().showToast(R.string.msg_query_bind_waiting);
                    fetchBindInfo();
                    return;
                }
                if (!TextUtils.isEmpty(bindUserBean.qq)) { //解绑,如果当前是登录账号则提示用户不能解绑
                    // Same rule as the other rows: a QQ account used for sign-in cannot be
                    // unlinked.
                    if ("qq".equals(user.type)) {

                        PhoneHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        return;
                    }
                    new CustomDialog.Builder(mActivity)
                            .setMessage(R.string.msg_unbind_remind_qq)
                            .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] select) {
                                    showProgressDialog(true, getString(R.string.msg_waiting));
                                    shareView.loginQq();
                                }

                            })
                            .setNegativeButton(R.string.opr_cancel, true, null)
                            .show();
                } else { //未绑定，则绑定
                    showProgressDialog(true, getString(R.string.msg_waiting));
                    // Unlinked, so the login runs with no confirmation; onAuthorized will see an
                    // empty qq field and bind it.
                    shareView.loginQq();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to shareView so that login flows which return through an activity
        // result reach the listener set in initShareView.
        shareView.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Broadcasts without a bean, such as those sent by other screens, mean the state changed
        // elsewhere and must be reloaded; those posted by bindAccount and unbindAccount carry the
        // bean and are skipped.
        if ("ACTION_UPDATE_BIND_USER".equals(intent.getAction())) {
            if (!intent.hasExtra("intent_bean")) {
                fetchBindInfo();
            }
        }

        // After a password is set, needPwd is cleared so the next star-row tap goes straight to
        // the edit screen; without existing data, the bean is taken from App instead.
        if ("ACTION_MKXQ_PWD_SETED".equals(intent.getAction())) {
            if (mkxqUser != null && mkxqUser.user != null) {
                mkxqUser.user.needPwd = false;
            } else {
                mkxqUser = App.getInstance().getUserMkxqBean();
            }
        }
    }

    /**
     * Shows the loading view, makes sure user is filled, and posts an empty request. On a parsed
     * success it replaces bindUserBean and refreshes the labels; otherwise it keeps the old state
     * and only shows a message.
     */
    private void fetchBindInfo() {
        showLoading(getString(R.string.msg_fetching_bind_info));

        if (user == null) {
            user = App.getInstance().getUserBean();
        }

        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_getuserbindinfo))
                .setCacheType(0)
                .setTag(mActivity)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        super.onResponse(bean);
                        if (mActivity == null || mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        ResultBean resultBean = AppUtils.parseResult(bean);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                // A parse exception is swallowed and leaves the variable null, so
                                // the previous bindUserBean and labels stay unchanged.
                                BindUserBean _bindUserBean = null;
                                try {
                                    _bindUserBean = JSON.parseObject(resultBean.data, BindUserBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (_bindUserBean != null) {
                                    bindUserBean = _bindUserBean;
                                    refreshBindState();
                                }
                            } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToastText(resultBean.msg);
                            }
                        }
                        // Reached for every response that passes the guard, whether it succeeded
                        // or not, so the loading view never stays up after a reply.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int type, int errCode, String errMsgy) {
                        super.onFailure(type, errCode, errMsgy);
                        if (mActivity == null || mActivity.isFinishing() || toolBar == null) {
                            return;
                        }
                        hideLoading();
                        // Failure type 2 gets the network-error toast; every other failure type
                        // gets the generic fetch-failed message.
                        if (type == 2) {
                            PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            PhoneHelper.getInstance().showToast(R.string.msg_fetch_bind_info_failed);
                        }

                    }
                });
    }


    /**
     * Called only from bindAccount's success path; it marks task ids 35 and then 34 complete
     * through TaskManager, passing -1 as the second argument each time.
     */
    private void reportBindTasks(final String type) {
        TaskManager.getInstance().completeTask(35, -1);

        TaskManager.getInstance().completeTask(34, -1);
    }


    /**
     * Returns true, opting this screen in to the swipe-back behaviour offered by
     * SwipeBackActivity.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
