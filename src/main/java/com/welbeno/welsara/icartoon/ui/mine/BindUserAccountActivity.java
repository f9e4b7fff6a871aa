/*
 * Shows which QQ, WeChat, Weibo, mkxq and phone accounts are linked to the logged-in user, and
 * lets the user link or unlink the three third-party ones. On start, bindListeners reads the user
 * from the intent and calls fetchBindInfo. That request fills bindUserBean, and refreshBindViews
 * renders each row from it. Tapping a QQ, WeChat or Weibo row starts an OAuth login through
 * shareView; the listener installed in initViews maps the result to a platform name and hands it
 * to handleAuthResult. handleAuthResult calls unbindAccount if bindUserBean already holds that
 * platform and bindAccount if not, and both update the row and bindUserBean locally and post the
 * new state on EventBus.
 */
package com.welbeno.welsara.icartoon.ui.mine;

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
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BindUserBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.task.TaskUpManager;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import com.cytatro.utils.LogUtils;

/**
 * Most actions need both userBean and bindUserBean; while either is null, click handlers load or
 * refetch instead of acting, so a tap made before data arrives has no effect beyond a toast.
 */
public class BindUserAccountActivity extends SwipeBackActivity {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_weixin_account)
    LinearLayout llWeixinAccount;
    @BindView(R.id.ll_star_account)
    LinearLayout llStarAccount;
    @BindView(R.id.ll_sina_account)
    LinearLayout llSinaAccount;
    @BindView(R.id.ll_qq_account)
    LinearLayout llQqAccount;
    @BindView(R.id.ll_bind_account)
    LinearLayout llBindAccount;
    //logic
    @BindView(R.id.shareView)
    ShareView shareView;
    /**
     * Server-side link state, null until fetchBindInfo parses a successful response. A platform
     * counts as linked when its field is non-empty, which is why bind and unbind write "*" or ""
     * rather than a real id.
     */
    BindUserBean bindUserBean;
    /**
     * The logged-in user, taken from the "intent_bean" extra or lazily from UserManager. Its type
     * names the main login platform and its openid is sent as the caller's identity in bind
     * requests.
     */
    UserBean userBean;
    /**
     * mkxq user info from the "intent_other_1" extra or UserManager. Its user.needPwd decides
     * which flow the mkxq row opens.
     */
    UserMkxqBean mkxqUserBean;
    // view
    @BindView(R.id.tv_weixin_account)
    TextView tvWeixinAccount;
    @BindView(R.id.tv_sina_account)
    TextView tvSinaAccount;
    @BindView(R.id.tv_qq_account)
    TextView tvQqAccount;
    @BindView(R.id.tv_star_account)
    TextView tvStarAccount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingViewZY;

    /**
     * Set to true by refreshBindViews when the mkxq account is the main login and never cleared
     * here; while true, taps on the mkxq row are ignored.
     */
    private boolean mkxqMainAccount;

    /**
     * Posts a bind request linking the target platform to the current user. type and openid
     * identify the logged-in account, and targetType and targetToken come from the fresh OAuth
     * result. The UI is only updated from the response, not optimistically.
     */
    private void bindAccount(String type, String openid, final String targetType,
            String targetToken) {
        // The waiting dialog stays up until one of the callbacks below dismisses it.
        showWaitingDialog(true, getString(R.string.msg_waiting));

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/binduser")).setCacheType(0)
                .setTag(this.activity).add("type", type).add("openid", openid)
                .add("udid", ChannelUtils.getDeviceId()).add("uid", ChannelUtils.getUserId(userBean))
                .add("target_type", targetType).add("target_token", targetToken).post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String errorInfo) {
                        // The failure toast is shown before the guard, so it appears even if the
                        // activity is finishing; only the dialog dismissal is skipped then.
                        ToastHelper.getInstance().showToast(R.string.account_bind_fail);
                        if (!activity.isFinishing() && toolBar != null) {
                            dismissWaitingDialog();
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Skips all UI work once the activity is finishing or its views are gone,
                        // since the callback can arrive after the screen was closed.
                        if (!activity.isFinishing() && toolBar != null) {
                            dismissWaitingDialog();
                            // A null result, or a non-zero status with an empty msg, falls through
                            // to the generic failure toast at the end.
                            ResultBean resultBean = ChannelUtils.parseResultBean(response);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // 绑定成功
                                    if ("qq".equals(targetType)) {
                                        tvQqAccount.setText(R.string.account_bind_already);
                                        // Any non-empty marker makes later TextUtils.isEmpty
                                        // checks treat QQ as linked, so the next tap on the row
                                        // goes down the unlink path without refetching.
                                        bindUserBean.qq = "*";
                                    } else if ("weixin".equals(targetType)) {
                                        tvWeixinAccount.setText(R.string.account_bind_already);
                                        bindUserBean.weixin = "*";
                                    } else if ("sina".equals(targetType)) {
                                        tvSinaAccount.setText(R.string.account_bind_already);
                                        bindUserBean.sina = "*";
                                    }
                                    // 通知更新绑定状态
                                    EventBus.getDefault().post(
                                            new Intent("ACTION_UPDATE_BIND_USER")
                                                    .putExtra("intent_bean", bindUserBean));
                                    // 提示
                                    ToastHelper.getInstance()
                                            .showToast(R.string.account_bind_success);
                                    // 统一处理
                                    onAccountBound(targetType);
                                    // 增加账号绑定成功的点
                                    ReportHelper.getInstance().reportEvent("绑定账户成功", "UserAccount", targetType);
                                    // Returning here keeps the generic failure toast below from
                                    // also firing after a success.
                                    return;
                                } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                    ToastHelper.getInstance().showToast(resultBean.msg);
                                    return;
                                }
                            }
                            // Reached when the response could not be parsed or carried a non-zero
                            // status without a message.
                            ToastHelper.getInstance().showToast(R.string.account_bind_fail);
                        }
                    }
                });
    }

    /**
     * Decides between link and unlink for a freshly authorized platform. Example: resultType
     * "weixin" with bindUserBean.weixin empty gives bound = false, so bindAccount is called with
     * the WeChat refresh token.
     */
    private void handleAuthResult(String resultType, OauthInfo oauthInfo) {
        // userBean is only needed for its type and openid when building the request, so a lazy
        // load from UserManager is enough here.
        if (userBean == null) {
            userBean = UserManager.getInstance().getUser();
        }
        // Without the server link state the code cannot tell whether to link or unlink, so it
        // aborts, reports failure and refetches; the user has to authorize again.
        if (bindUserBean == null) {
            ToastHelper.getInstance().showToast(R.string.account_operation_fail);
            fetchBindInfo();
            return;
        }
        String targetType = "", targetToken = "";
        // Only "qq", "weixin" and "sina" lead to a request; any other type returns in the default
        // branch with nothing sent.
        switch (resultType) {
            case "qq":
                targetType = "qq";
                targetToken = oauthInfo.accesstoken;
                break;
            case "weixin":
                targetType = "weixin";
                // WeChat sends the refresh token as target_token while QQ and Weibo send the
                // access token, so the server must read them per platform.
                targetToken = oauthInfo.refreshtoken;
                break;
            case "sina":
                targetType = "sina";
                targetToken = oauthInfo.accesstoken;
                break;
            default:
                return;
        }
        boolean bound = false;
        if ("qq".equals(targetType)) {
            bound = !TextUtils.isEmpty(bindUserBean.qq);
        } else if ("weixin".equals(targetType)) {
            bound = !TextUtils.isEmpty(bindUserBean.weixin);
        } else if ("sina".equals(targetType)) {
            bound = !TextUtils.isEmpty(bindUserBean.sina);
        }
        // Tapping a linked row re-runs the platform login after the confirm dialog, so the same
        // OAuth result path ends here and is routed to unlink by this check.
        if (bound) {
            // 已绑定时解除绑定
            unbindAccount(userBean.type, userBean.openid, targetType, targetToken);
        } else {
            bindAccount(userBean.type, userBean.openid, targetType, targetToken);
        }
    }

    /**
     * After a successful link, asks TaskUpManager to refresh two task types so task progress tied
     * to linking can update; targetType is not consulted.
     */
    private void onAccountBound(String targetType) {
        TaskUpManager.getInstance().fetchTaskOfType(35, -1);
        TaskUpManager.getInstance().fetchTaskOfType(34, -1);
    }

    //region 网络请求
    private void fetchBindInfo() {
        // Requests the current link state and, on success, replaces bindUserBean and redraws every
        // row. It runs on start, after failed clicks, and when another screen posts a bind update
        // without data.
        showLoadingDialog(getString(R.string.msg_fetching_bind_info));
        if (userBean == null) {
            userBean = UserManager.getInstance().getUser();
        }

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/getuserbindinfo"))
                .setCacheType(0)
                .setTag(this.activity).post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String errorInfo) {
                        super.onFailure(errorType, code, errorInfo);
                        // Unlike bind and unbind, this guard also checks activity for null and
                        // returns before dismissing the loading dialog.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }

                        // The loading dialog is dismissed before the toast so the message is not
                        // hidden behind it.
                        dismissLoadingDialog();
                        // errorType 2 gets the network-error message. Every other failure type gets the
                        // generic fetch failure.
                        if (errorType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_fetch_bind_info_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }

                        ResultBean resultBean = ChannelUtils.parseResultBean(response);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                // This local shadows the field, so a parse failure leaves it null
                                // and the previous bindUserBean and row texts stay as they were.
                                BindUserBean bindUserBean = null;
                                try {
                                    bindUserBean = JSON
                                            .parseObject(resultBean.data, BindUserBean.class);
                                } catch (Exception ex) {
                                    // Parse errors are only logged; the user sees no toast for a
                                    // malformed data payload.
                                    ex.printStackTrace();
                                }
                                if (bindUserBean != null) {
                                    BindUserAccountActivity.this.bindUserBean = bindUserBean;
                                    refreshBindViews();
                                }
                            } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                ToastHelper.getInstance().showToast(resultBean.msg);
                            }
                        }
                        // Runs for every response that passes the guard, including non-zero status
                        // and unparsable data, so the loading dialog never stays open after a
                        // reply.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 切换登录账号
     */
    private void onMainAccountChanged() {
        // Logs out first and then opens the main activity, so the new screen starts with no
        // signed-in user.
        ChannelUtils.logout();
        ComicNavigator.startMainActivity(activity);
    }

    /**
     * Mirrors bindAccount against the unbind endpoint. selfType is kept final because the response
     * callback compares it with targetType to see whether the main login account was removed.
     */
    private void unbindAccount(final String selfType, String selfToken, final String targetType,
            String targetToken) {
        showWaitingDialog(true, getString(R.string.msg_waiting));

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/info/v1/unbinduser")).setCacheType(0)
                .setTag(this.activity).add("type", selfType).add("openid", selfToken)
                .add("udid", ChannelUtils.getDeviceId()).add("uid", ChannelUtils.getUserId(userBean))
                .add("target_type", targetType).add("target_token", targetToken).post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String errorInfo) {
                        ToastHelper.getInstance().showToast(R.string.account_unbind_fail);
                        // As in bindAccount, the toast is shown even when the guard then skips the
                        // dialog dismissal.
                        if (!activity.isFinishing() && toolBar != null) {
                            dismissWaitingDialog();
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (!activity.isFinishing() && toolBar != null) {
                            dismissWaitingDialog();
                            ResultBean resultBean = ChannelUtils.parseResultBean(response);
                            if (resultBean != null) {
                                if (resultBean.status == 0) {
                                    // 解除绑定成功
                                    if ("qq".equals(targetType)) {
                                        tvQqAccount.setText(R.string.account_bind_no);
                                        // Clearing the field to "" is what makes later isEmpty
                                        // checks see QQ as unlinked and sends the next tap
                                        // straight to linking.
                                        bindUserBean.qq = "";
                                    } else if ("weixin".equals(targetType)) {
                                        tvWeixinAccount.setText(R.string.account_bind_no);
                                        bindUserBean.weixin = "";
                                    } else if ("sina".equals(targetType)) {
                                        tvSinaAccount.setText(R.string.account_bind_no);
                                        bindUserBean.sina = "";
                                    }
                                    // 通知更新绑定状态
                                    EventBus.getDefault().post(
                                            new Intent("ACTION_UPDATE_BIND_USER")
                                                    .putExtra("intent_bean", bindUserBean));
                                    // 提示
                                    ToastHelper.getInstance().showToast(R.string.account_unbind_success);
                                    ReportHelper.getInstance().reportEvent("解除绑定成功", "UserAccount", targetType);
                                    // 解除的是当前登录账号时退出登录
                                    if (targetType.equals(selfType)) {
                                        // Reached only when the platform just unlinked equals the
                                        // logged-in user's type.
                                        onMainAccountChanged();
                                    }
                                    return;
                                } else if (!TextUtils.isEmpty(resultBean.msg)) {
                                    ToastHelper.getInstance().showToast(resultBean.msg);
                                    return;
                                }
                            }
                            // Same fallback as bindAccount: a null result, or a non-zero status
                            // without a message, gives the generic unlink failure toast.
                            ToastHelper.getInstance().showToast(R.string.account_unbind_fail);
                        }
                    }
                });
    }

    //endregion
//region 页面结构

    private void refreshBindViews() {
        // mainType stays "" when userBean is null, so no row is marked as the main account in that
        // case.
        String mainType = "";
        if (userBean != null) {
            mainType = userBean.type;
        }
        if (bindUserBean != null) {
            // 星球账户
            if (!TextUtils.isEmpty(bindUserBean.mkxq)) {
                // Example: userBean.type "mkxq" with a non-empty bindUserBean.mkxq shows the
                // main-account label and sets mkxqMainAccount, while type "qq" with the same data
                // shows the already-linked label.
                if (mainType.equals("mkxq")) {
                    tvStarAccount.setText(R.string.account_main);
                    mkxqMainAccount = true;
                } else {
                    tvStarAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvStarAccount.setText(R.string.account_bind_no);
            }
            // qq
            if (!TextUtils.isEmpty(bindUserBean.qq)) {
                // Each platform row has three states: main account, linked, or not linked. Main is
                // only shown when the platform is both linked and equal to the login type.
                if (mainType.equals("qq")) {
                    tvQqAccount.setText(R.string.account_main);
                } else {
                    tvQqAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvQqAccount.setText(R.string.account_bind_no);
            }
            // weixin
            if (!TextUtils.isEmpty(bindUserBean.weixin)) {
                if (mainType.equals("weixin")) {
                    tvWeixinAccount.setText(R.string.account_main);
                } else {
                    tvWeixinAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvWeixinAccount.setText(R.string.account_bind_no);
            }
            // sina
            if (!TextUtils.isEmpty(bindUserBean.sina)) {
                if (mainType.equals("sina")) {
                    tvSinaAccount.setText(R.string.account_main);
                } else {
                    tvSinaAccount.setText(R.string.account_bind_already);
                }
            } else {
                tvSinaAccount.setText(R.string.account_bind_no);
            }
            // mobile
            if (!TextUtils.isEmpty(bindUserBean.mobile)) {
                // The phone row has no main-account state; it only shows linked or not linked.
                tvPhone.setText(R.string.account_bind_already);
            } else {
                tvPhone.setText(R.string.account_bind_no);
            }
        }
    }

    //endregion

    @Override
    public void initViews(Bundle bundle) {
        // Installs the single ShareView listener that all QQ, WeChat and Weibo logins report to.
        // onDestroy clears it.
        super.initViews(bundle);

        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onCancel() {
                // Cancel and error toasts are shown even when the activity is finishing; the guard
                // only protects the dialog dismissal.
                ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                if (activity == null || activity.isFinishing() || shareView == null) {
                    return;
                }
                dismissWaitingDialog();
            }

            @Override
            public void onComplete(int loginType, OauthInfo oauthInfo) {
                // Unlike the other callbacks, a finishing activity gets neither a toast nor a
                // dialog dismissal here, and the result is dropped.
                if (activity == null || activity.isFinishing() || shareView == null) {
                    return;
                }

                // Logs the full OAuth info, tokens included, before routing it.
                LogUtils.log(oauthInfo.toString());
                // 未知平台按 QQ 处理
                String type = "qq";

                // The integer login type from the share library is mapped to the platform names
                // that handleAuthResult and the bind API expect.
                switch (loginType) {
                    case 0:
                        type = "qq";
                        break;
                    case 4:
                        type = "sina";
                        break;
                    case 2:
                        type = "weixin";
                        break;
                    default:
                        break;
                }
                // The dialog from the click handler is closed before handleAuthResult, which may
                // open its own waiting dialog for the request.
                dismissWaitingDialog();
                handleAuthResult(type, oauthInfo);
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                if (activity == null || activity.isFinishing() || shareView == null) {
                    return;
                }
                dismissWaitingDialog();
            }

            @Override
            public void onNoInstall(int platform, String msg) {
                super.onNoInstall(platform, msg);
                ToastHelper.getInstance().showToast(msg);
                if (activity == null || activity.isFinishing() || shareView == null) {
                    return;
                }
                dismissWaitingDialog();
            }

            // Used for WeChat when the login yields an authorization code instead of tokens. The
            // code is exchanged for tokens here, and the nested listener then reports the result
            // as "weixin".
            @Override
            public void onWeiXinLogin(String code) {
                LogUtils.log("onWeiXinLogin");
                dismissWaitingDialog();
                // A fresh waiting dialog covers the token exchange, which runs after the login
                // dialog has been dismissed.
                showWaitingDialog(false, "");

                WeiXinUtils weiXinUtils = new WeiXinUtils();
                // The nested listener ignores its own onWeiXinLogin and handles only the outcome
                // of the token exchange.
                weiXinUtils.getWeiXinToken(code, new CanShareListener() {

                    @Override
                    public void onWeiXinLogin(String code) {
                    }

                    @Override
                    public void onComplete(int loginType, OauthInfo oauthInfo) {
                        if (activity == null || activity.isFinishing() || shareView == null) {
                            return;
                        }
                        // The platform is fixed to "weixin" here rather than mapped from
                        // loginType, because this listener only serves the WeChat token exchange.
                        handleAuthResult("weixin", oauthInfo);
                    }

                    @Override
                    public void onError() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (activity == null || activity.isFinishing() || shareView == null) {
                            return;
                        }
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (activity == null || activity.isFinishing() || shareView == null) {
                            return;
                        }
                        dismissWaitingDialog();
                    }
                });
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The content view must be set and ButterKnife bound before any field annotated with
        // @BindView is used, and every other method here touches those views.
        setContentView(R.layout.activity_bind_user_account);
        ButterKnife.bind(this);
        // This share-library flag is set before any login starts; the WeChat branch above relies
        // on onWeiXinLogin receiving a code.
        CanShare.getInstance().setWinXinCode(true);
        toolBar.setTextCenter(R.string.account_bind);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to shareView so logins that return through an activity
        // result reach the listener set in initViews.
        shareView.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the status bar colors once the window exists. The light or dark icon flag
        // depends on DataSourceManager's style setting.
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true,!DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public boolean isEventBusEnabled() {
        // Turns on EventBus delivery for this activity, which onCanBus depends on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Bind and unbind here post ACTION_UPDATE_BIND_USER with "intent_bean" attached, so only
        // posts without that extra, presumably from other screens, trigger a refetch. This avoids
        // a request after each local change.
        if ("ACTION_UPDATE_BIND_USER".equals(intent.getAction())
                && !intent.hasExtra("intent_bean")) {
            fetchBindInfo();
        }
        // After the mkxq password is set, the cached flag is cleared in place if user data exists;
        // otherwise the bean is reloaded from UserManager. This changes which branch the next mkxq
        // tap takes.
        if ("ACTION_MKXQ_PWD_SETED".equals(intent.getAction())) {
            if (mkxqUserBean != null && mkxqUserBean.user != null) {
                mkxqUserBean.user.needPwd = false;
            } else {
                mkxqUserBean = UserManager.getInstance().getMkxqBean();
            }
        }
    }

    @OnClick({R.id.ll_star_account, R.id.ll_qq_account, R.id.ll_weixin_account,
            R.id.ll_sina_account, R.id.ll_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_star_account:
                // When mkxq is the main login, the row is inert.
                if (mkxqMainAccount) {
                    return;
                }
                // Three branches: a password already set opens the edit screen with intent_goto 2;
                // needPwd true asks the user to set a password first; no mkxq user data asks to
                // bind a phone, opening the edit screen with intent_goto 0.
                if (mkxqUserBean != null && mkxqUserBean.user != null && !mkxqUserBean.user.needPwd) {
                    Intent intent = new Intent(activity, BindUserAccountEdtActivity.class)
                            .putExtra("intent_goto", 2);
                    if (bindUserBean != null) {
                        intent.putExtra("intent_bean", bindUserBean);
                    }
                    ChannelUtils.startActivity(view, activity, intent);
                } else if (mkxqUserBean != null && mkxqUserBean.user != null && mkxqUserBean.user.needPwd) {
                    // The dialog's confirm button opens PwdResetSecondActivity without passing
                    // bindUserBean.
                    new CustomDialog.Builder(activity).setMessageRes(
                            R.string.msg_bind_tel_remind)
                            .setPositiveButton(R.string.msg_set_password, true,
                                    new CanDialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(CanBaseDialog dialog, int which,
                                                CharSequence text, boolean[] isCheck) {
                                            ChannelUtils.startActivity(view,
                                                    BindUserAccountActivity.this.activity,
                                                    new Intent(activity,
                                                            PwdResetSecondActivity.class)
                                                            .putExtra("intent_goto", 2));

                                        }
                                    })
                            .setNegativeButton(R.string.opr_cancel, true, null).show();
                } else {
                    // This branch also covers a null mkxqUserBean or user, so the row stays usable
                    // when no mkxq data was passed in.
                    new CustomDialog.Builder(activity).setMessageRes(
                            R.string.msg_bind_tel_remind)
                            .setPositiveButton(R.string.msg_bind_tel, true,
                                    new CanDialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(CanBaseDialog dialog, int which,
                                                CharSequence text, boolean[] isCheck) {
                                            Intent intent = new Intent(
                                                    BindUserAccountActivity.this.activity,
                                                    BindUserAccountEdtActivity.class)
                                                    .putExtra("intent_goto", 0);
                                            if (bindUserBean != null) {
                                                intent.putExtra("intent_bean", bindUserBean);
                                            }
                                            ChannelUtils.startActivity(view,
                                                    BindUserAccountActivity.this.activity, intent);

                                        }
                                    })
                            .setNegativeButton(R.string.opr_cancel, true, null).show();
                }

                break;
            case R.id.ll_qq_account:
                // A missing user is loaded now, but the tap is consumed with a toast; the user
                // must tap again to continue.
                if (userBean == null) {
                    userBean = UserManager.getInstance().getUser();
                    ToastHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                // Without link state the click only triggers a refetch. Otherwise a linked QQ that
                // is the login type cannot be unlinked; a linked secondary QQ asks for
                // confirmation and then re-authorizes; an unlinked QQ authorizes directly.
                if (bindUserBean != null) {
                    String selfType = userBean.type;
                    if (!TextUtils.isEmpty(bindUserBean.qq)) {
                        // 已绑定
                        if ("qq".equals(selfType)) {
                            // QQ 作为主账号
                            ToastHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        } else {
                            // Confirming only starts QQ login; the unlink itself happens later in
                            // handleAuthResult once fresh OAuth tokens arrive.
                            new CustomDialog.Builder(activity).setMessageRes(
                                    R.string.msg_unbind_remind_qq)
                                    .setPositiveButton(R.string.opr_confirm, true,
                                            new CanDialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(CanBaseDialog dialog,
                                                        int which, CharSequence text,
                                                        boolean[] isCheck) {
                                                    showWaitingDialog(true,
                                                            getString(R.string.msg_waiting));
                                                    shareView.loginQQ();

                                                }
                                            })
                                    .setNegativeButton(R.string.opr_cancel, true, null).show();
                        }
                    } else {
                        // The waiting dialog stays up until a share listener callback dismisses
                        // it.
                        showWaitingDialog(true, getString(R.string.msg_waiting));
                        shareView.loginQQ();
                    }
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_query_bind_waiting);
                    fetchBindInfo();
                }
                break;
            case R.id.ll_weixin_account:
                // Same flow as the QQ row, with the WeChat field, login and confirm message.
                if (userBean == null) {
                    userBean = UserManager.getInstance().getUser();
                    ToastHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                if (bindUserBean != null) {
                    String selfType = userBean.type;
                    if (!TextUtils.isEmpty(bindUserBean.weixin)) {
                        // 已绑定
                        if ("weixin".equals(selfType)) {
                            // WeChat 作为主账号
                            ToastHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        } else {
                            new CustomDialog.Builder(activity)
                                    .setMessageRes(R.string.msg_unbind_remind)
                                    .setPositiveButton(R.string.opr_confirm, true,
                                            new CanDialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(CanBaseDialog dialog,
                                                        int which, CharSequence text,
                                                        boolean[] isCheck) {
                                                    showWaitingDialog(true,
                                                            getString(R.string.msg_waiting));
                                                    shareView.loginWeixin();

                                                }
                                            })
                                    .setNegativeButton(R.string.opr_cancel, true, null).show();
                        }
                    } else {
                        showWaitingDialog(true, getString(R.string.msg_waiting));
                        shareView.loginWeixin();
                    }
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_query_bind_waiting);
                    fetchBindInfo();
                }
                break;
            case R.id.ll_sina_account:
                // Same flow as the QQ row for Weibo, except the missing-state toast uses the
                // fetching message.
                if (userBean == null) {
                    userBean = UserManager.getInstance().getUser();
                    ToastHelper.getInstance().showToast(R.string.msg_get_userinfo_waiting);
                    return;
                }
                if (bindUserBean != null) {
                    String selfType = userBean.type;
                    if (!TextUtils.isEmpty(bindUserBean.sina)) {
                        // 已绑定
                        if ("sina".equals(selfType)) {
                            // WeiBo作为主账号
                            ToastHelper.getInstance().showToast(R.string.unbind_login_main_account);
                        } else {
                            new CustomDialog.Builder(activity).setMessageRes(
                                    R.string.msg_unbind_remind_sina)
                                    .setPositiveButton(R.string.opr_confirm, true,
                                            new CanDialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(CanBaseDialog dialog,
                                                        int which, CharSequence text,
                                                        boolean[] isCheck) {
                                                    showWaitingDialog(true,
                                                            getString(R.string.msg_waiting));
                                                    shareView.loginSina();

                                                }
                                            })
                                    .setNegativeButton(R.string.opr_cancel, true, null).show();
                        }
                    } else {
                        showWaitingDialog(true, getString(R.string.msg_waiting));
                        shareView.loginSina();
                    }
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_fetching_bind_info);
                    fetchBindInfo();
                }
                break;
            case R.id.ll_phone:
                // The phone row always opens the edit screen with intent_goto 0, the same target
                // as the mkxq bind-phone dialog, and passes the current link state when it is
                // known.
                Intent intent = new Intent(BindUserAccountActivity.this.activity,
                        BindUserAccountEdtActivity.class)
                        .putExtra("intent_goto", 0);
                if (bindUserBean != null) {
                    intent.putExtra("intent_bean", bindUserBean);
                }
                ChannelUtils.startActivity(view, activity, intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops login results that arrive after destruction from running
        // handlers that hold this activity.
        shareView.setShareListener(null);
    }

    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        // Both extras are optional; missing ones are loaded lazily from UserManager in other
        // methods.
        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            userBean = (UserBean) intent.getSerializableExtra("intent_bean");
        }
        if (intent.hasExtra("intent_other_1")) {
            mkxqUserBean = (UserMkxqBean) intent.getSerializableExtra("intent_other_1");
        }
        // The initial fetch runs once the user extras have been read, so the request and the later
        // refreshBindViews can use the passed-in userBean.
        fetchBindInfo();

    }


}
