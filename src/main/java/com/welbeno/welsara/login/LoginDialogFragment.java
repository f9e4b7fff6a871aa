/*
 * Shows a login dialog that offers phone quick login, QQ login and WeChat login, and on success
 * posts an ACTION_LOGIN intent on EventBus and closes itself. The static start overloads pack the
 * jump type, target page hash code, tip text and welfare activity ids into the fragment arguments.
 * onCreate reads them back through initParams, and onViewCreated fills the views in initData. QQ
 * and WeChat sign-in run through a ShareView built on first use, whose listener turns the returned
 * OAuth token into a login request. The async callbacks check isFinish before touching the UI, and
 * onDestroy unregisters from EventBus and detaches the listeners set up along the way.
 */
package com.welbeno.welsara.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import callback.DataCallback;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.weixin.WeiXinUtils;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.login.mob_login.MobLoginManager;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.Utils.HtmlImageGetter;

import config.UrlConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cytatro.utils.DensityUtils;

/**
 * 登录弹框
 * {@link LoginType}
 */
public class LoginDialogFragment extends BaseDialogFragment {

    /**
     * Also used as the fragment transaction tag, which is how getLoginDialog finds an instance
     * that is already showing.
     */
    private static final String TAG = "LoginDialogFragment";

    /**
     * Argument keys for the welfare activity ids; onEvent joins that activity after login only
     * when both ids are positive.
     */
    private static final String KEY_ACTIVITY_ID = "key_activity_id";
    private static final String KEY_REWARD_RULE_ID = "key_reward_rule_id";

    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    @BindView(R.id.tv_login_tips)
    TextView tvLoginTips;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.imgQqLoginTip)
    ImageView imgQqLoginTip;
    @BindView(R.id.imgWxLoginTip)
    ImageView imgWxLoginTip;
    @BindView(R.id.imgPhoneLoginTip)
    ImageView imgPhoneLoginTip;

    /**
     * Built on the first QQ or WeChat tap; closeLoadingDialog drops the reference, so the next
     * showLoadingDialog builds a new one.
     */
    private LoadingTipsDialog loadingTipsDialog;
    /**
     * Identifies the screen that asked for login: initLoginTips picks the tip text from it, 2 sets
     * the flag passed to requestUserInfo, 2 and 4 add routing extras to the success intent, and 11
     * shows the caller's own tip text.
     */
    private int loginJumpType = 0;
    /**
     * Created lazily by getShareView, so it stays null until the user taps QQ or WeChat.
     */
    private ShareView shareView;
    private LoginJumpChecker mLoginEventHelper;
    private MobLoginManager mMobTechLoginManager;
    // 登录成功目标页面的hashcode
    private int mTargetPageHashCode;

    /**
     * Shown only when loginJumpType is 11; otherwise it is ignored.
     */
    private String mLoginTips;
    private long mActivityId;
    private long mRewardRuleId;

    /**
     * 获取登录弹框
     */
    @Nullable
    public static LoginDialogFragment getLoginDialog(Context context) {
        // Resolves the context to its activity; returns null when that is not a FragmentActivity
        // or when no LoginDialogFragment is attached under TAG.
        if (ActivityUtils.getActivity(context) instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) ActivityUtils.getActivity(context)).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment instanceof LoginDialogFragment) {
                return (LoginDialogFragment) fragment;
            }
        }
        return null;
    }

    public static void start(Context context) {
        // Jump type 0 falls to the default case in initLoginTips, so the generic tip is shown.
        start(context, 0);
    }

    public static void start(Context context, String tips) {
        // Empty or null tips fall back to the generic dialog; non-empty tips force jump type 11 so
        // initLoginTips shows them as given.
        if (TextUtils.isEmpty(tips)) {
            start(context, 0);
        } else {
            try {
                // Decodes as a URL query value, e.g. "Log+in%21" becomes "Log in!"; if decoding
                // throws, the raw string is kept.
                tips = URLDecoder.decode(tips, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            start(context, tips, 11, 0, 0L, 0L);
        }
    }

    public static void start(Context context, int fromJumpType) {
        start(context, fromJumpType, 0);
    }

    public static void start(Context context, int fromJumpType, int targetPageHashCode) {
        start(context, fromJumpType, targetPageHashCode, 0, 0);
    }

    public static void start(Context context, int fromJumpType, int targetPageHashCode, long activityId, long rewardRuleId) {
        start(context, null, fromJumpType, targetPageHashCode, activityId, rewardRuleId);
    }

    public static void start(Context context, String tips, int fromJumpType, int targetPageHashCode, long activityId, long rewardRuleId) {
        // Does nothing when the context does not resolve to a FragmentActivity. Each call adds a
        // new fragment and does not look for one already shown; getLoginDialog can be used for
        // that check.
        if (ActivityUtils.getActivity(context) instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) ActivityUtils.getActivity(context)).getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_login_jump_type", fromJumpType);
            bundle.putInt("INTENT_KEY_HASHCODE", targetPageHashCode);
            bundle.putString("intent_title", tips);
            bundle.putLong(KEY_ACTIVITY_ID, activityId);
            bundle.putLong(KEY_REWARD_RULE_ID, rewardRuleId);
            LoginDialogFragment fragment = new LoginDialogFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_fragment_login;
    }

    @Override
    public int getDialogContentViewWidth() {
        // Fixed dialog width of 283 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(283.0F);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because initData writes into the bound views, which
        // exist only once the view is created.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be parsed first, because the checker below is given loginJumpType.
        initParams();
        mLoginEventHelper = new LoginJumpChecker();
        mLoginEventHelper.setLoginJumpType(loginJumpType);
        // Registered so onEvent receives ACTION_LOGIN, including the one this dialog posts itself;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ReportHelper.getInstance().reportEvent("\u767b\u5f55\u5f39\u7a97", getScreenName(), "");
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Missing keys default to 0 or null; with no arguments at all, every field keeps its
        // initial value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginJumpType = bundle.getInt("intent_login_jump_type", 0);
            mTargetPageHashCode = bundle.getInt("INTENT_KEY_HASHCODE", 0);
            mLoginTips = bundle.getString("intent_title");
            mActivityId = bundle.getLong(KEY_ACTIVITY_ID, 0);
            mRewardRuleId = bundle.getLong(KEY_REWARD_RULE_ID, 0);
        }
        // Created here so the phone button works as soon as the view appears; onDestroy cancels
        // it.
        mMobTechLoginManager = new MobLoginManager();
        doMobTechLoginPreVerify();
    }

    /**
     * 初始化视图数据
     */
    public void initData() {
        CanShare.getInstance().setWinXinCode(true);
        String agreement = getResources().getString(R.string.user_logindialog_agreement);
        String policy = getResources().getString(R.string.user_logindialog_privacy);
        // Parsed as HTML with an image getter, so markup and image tags in the agreement string
        // render in the TextView.
        tvUserProtocol.setText(Html.fromHtml(agreement, null,
                new HtmlImageGetter(getContext(), null)));
        tvUserPrivacy.setText(Html.fromHtml(policy, null,
                new HtmlImageGetter(getContext(), null)));

        // The first time the dialog ever shows, the first-time flag is cleared and the sync record
        // check is switched on.
        if (ServiceLocator.get(UserLoginHelper.class).isFirstTimeShowLoginDialog()) {
            ServiceLocator.get(UserLoginHelper.class).setFirstTimeShowLoginDialog(false);
            ServiceLocator.get(UserLoginHelper.class).setSyncRecordCheckStatus(true);
        }
        initLoginTips();
        // All three badges are hidden first so that exactly one is shown: the last-used login type
        // gets the last-login icon, and with no recognised type the WeChat button gets the
        // recommend badge.
        imgQqLoginTip.setVisibility(View.INVISIBLE);
        imgWxLoginTip.setVisibility(View.INVISIBLE);
        imgPhoneLoginTip.setVisibility(View.INVISIBLE);
        if (LoginType.QQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
            imgQqLoginTip.setVisibility(View.VISIBLE);
            imgQqLoginTip.setImageResource(R.mipmap.icon_last_login);
        } else if (LoginType.WEIXIN.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
            imgWxLoginTip.setVisibility(View.VISIBLE);
            imgWxLoginTip.setImageResource(R.mipmap.icon_last_login);
        } else if (LoginType.MKXQ.getKey().equals(UserManager.getInstance().getSavedLastUserType())) {
            imgPhoneLoginTip.setVisibility(View.VISIBLE);
            imgPhoneLoginTip.setImageResource(R.mipmap.icon_last_login);
        } else {
            imgWxLoginTip.setVisibility(View.VISIBLE);
            imgWxLoginTip.setImageResource(R.mipmap.ic_login_recommend);
        }
    }

    /**
     * 初始化登录提示信息
     */
    private void initLoginTips() {
        // Types 5 to 10 and 12 to 14 map to fixed strings, 11 uses the caller's text, and any
        // other value, 0 included, gets the generic text. Type 12 also switches on the sync record
        // check.
        switch (loginJumpType) {
            case 12:
                ServiceLocator.get(UserLoginHelper.class).setSyncRecordCheckStatus(true);
                tvLoginTips.setText(R.string.txt_login_type_other);
                break;
            case 10:
                tvLoginTips.setText(R.string.book_spirit_login_tip);
                break;
            case 5:
                tvLoginTips.setText(R.string.txt_login_type_sign);
                break;
            case 6:
                tvLoginTips.setText(R.string.txt_login_type_property);
                break;
            case 7:
                tvLoginTips.setText(R.string.txt_login_type_award);
                break;
            case 8:
                tvLoginTips.setText(R.string.txt_login_type_comment);
                break;
            case 9:
                tvLoginTips.setText(R.string.txt_login_type_danmu);
                break;
            case 13:
                tvLoginTips.setText(R.string.txt_login_type_follow);
                break;
            case 11:
                tvLoginTips.setText(mLoginTips);
                break;
            case 14:
                tvLoginTips.setText(R.string.txt_login_type_reply);
                break;
            default:
                tvLoginTips.setText(R.string.txt_login_type_other);
                break;
        }
        // Posted rather than run now, because the TextView has no width until layout, and the line
        // count depends on it.
        tvLoginTips.post(linesRunnable);
    }

    private Runnable linesRunnable = new Runnable() {
        @Override
        public void run() {
            // 登录提示框文字大于两行，重新设置行间距
            if (tvLoginTips == null) {
                // The runnable can run after the bindings are cleared, so a null view just ends
                // it.
                return;
            }
            // Measures the text at the current width; e.g. three lines of text shrink the spacing
            // multiplier to 0.8 to tighten the block, while one or two lines keep it as it is.
            if (createWorkingLayout(tvLoginTips.getText()).getLineCount() > 2) {
                tvLoginTips.setLineSpacing(0, 0.8f);
            }
        }
    };

    private Layout createWorkingLayout(CharSequence fullText) {
        // Lays the text out off screen with the TextView's own paint, width and spacing, so the
        // line count matches what the view would show.
        StaticLayout layout = new StaticLayout(fullText, tvLoginTips.getPaint(), tvLoginTips.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                tvLoginTips.getLineSpacingMultiplier(), tvLoginTips.getLineSpacingExtra(), false);
        return layout;
    }

    @OnClick({R.id.iv_agree, R.id.tv_phone, R.id.tv_qq, R.id.tv_weixin, R.id.tv_user_privacy,
            R.id.tv_user_protocol, R.id.iv_qq, R.id.iv_weixin, R.id.iv_phone})
    public void onViewClicked(View view) {
        // Briefly disables the tapped view to stop double taps from starting two logins.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tv_phone:
            case R.id.iv_phone:
                // Phone login starts without reading the agreement checkbox, while QQ and WeChat
                // below require it.
                mMobTechLoginManager.startQuickLogin(getContext(), loginJumpType, mTargetPageHashCode);
                break;
            case R.id.tv_qq:
            case R.id.iv_qq:
                if (!isAgreeProtocol()) {
                    return;
                }
                showLoadingDialog();
                getShareView().loginQQ();
                break;
            case R.id.tv_weixin:
            case R.id.iv_weixin:
                if (!isAgreeProtocol()) {
                    return;
                }
                showLoadingDialog();
                getShareView().loginWeixin();
                break;
            case R.id.iv_agree:
                // The agreement tick is kept as the view's selected state, which isAgreeProtocol
                // reads.
                ivAgree.setSelected(!ivAgree.isSelected());
                break;
            case R.id.tv_user_protocol:
                WebActivity.startActivity(getContext(), view, UrlConstants.protocolUrl, false, false, true);
                break;
            case R.id.tv_user_privacy:
                WebActivity.startActivity(getContext(), view, UrlConstants.protocolPrivacyUrl, false, false, true);
                break;
            default:
        }
    }

    /**
     * 判断是否勾选协议
     */
    private boolean isAgreeProtocol() {
        // Only an unticked checkbox blocks login; a null view counts as agreed.
        if (ivAgree != null && !ivAgree.isSelected()) {
            ToastHelper.getInstance().showToast(R.string.please_agree_protocl);
            return false;
        }
        return true;
    }

    private void showLoadingDialog() {
        // Reused while it exists; built again after closeLoadingDialog has dropped it.
        if (loadingTipsDialog == null) {
            loadingTipsDialog = new LoadingTipsDialog(getContext(),
                    R.style.Normal_dialog, false, false);
            loadingTipsDialog.setTextResource(R.string.please_wait_for);
        }
        loadingTipsDialog.show();
    }

    private void closeLoadingDialog() {
        if (loadingTipsDialog != null) {
            // Dismissed after 300 ms, but the reference is dropped at once, so a show in that
            // window makes a new dialog.
            loadingTipsDialog.dismissDelayed(300L);
        }
        loadingTipsDialog = null;
    }

    private ShareView getShareView() {
        if (shareView == null) {
            shareView = new ShareView(getContext());
            // The listener is attached only when the ShareView is first built, so it is never
            // added twice.
            initListener();
        }
        return shareView;
    }

    private void doMobTechLoginPreVerify() {
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // WeChat can deliver an auth code through onWeiXinLogin, which is exchanged for a token
        // first; the refresh token is sent as the login token, and a null info sends an empty one.
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onWeiXinLogin(String code) {
                new WeiXinUtils().getWeiXinToken(code, new CanShareListener() {
                    @Override
                    public void onComplete(int platform, OauthInfo info) {
                        String token = "";
                        if (info != null) {
                            token = info.refreshtoken;
                        }
                        login(LoginType.WEIXIN.getKey(), token);
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (isFinish()) {
                            return;
                        }
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (isFinish()) {
                            return;
                        }
                        closeLoadingDialog();
                    }
                });
            }

            @Override
            public void onComplete(int platform, OauthInfo info) {
                // The success toast shows even if the activity is finishing; only the login itself
                // is skipped.
                ToastHelper.getInstance().showToast(R.string.msg_authorize_success);
                if (isFinish()) {
                    return;
                }

                String loginType = "qq";
                String token = "";
                // Maps platform codes to login types, e.g. 4 becomes "sina" and uses
                // info.accesstoken; an unmatched code keeps the "qq" default.
                switch (platform) {
                    case 0:
                        loginType = "qq";
                        break;
                    case 2:
                        loginType = LoginType.WEIXIN.getKey();
                        break;
                    case 4:
                        loginType = "sina";
                        break;
                }

                if (info != null) {
                    // WeChat logs in with the refresh token, the other platforms with the access
                    // token.
                    token = LoginType.WEIXIN.getKey().equals(loginType)
                            ? info.refreshtoken : info.accesstoken;
                }
                login(loginType, token);
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                if (isFinish()) {
                    return;
                }
                closeLoadingDialog();
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                if (isFinish()) {
                    return;
                }
                closeLoadingDialog();
            }

            @Override
            public void onNoInstall(int platform, String message) {
                // Shows the SDK's message and closes the spinner without the isFinish check the
                // other callbacks make.
                super.onNoInstall(platform, message);
                ToastHelper.getInstance().showToastText(message);
                closeLoadingDialog();
            }
        });
    }

    /**
     * 登录请求
     */
    public void login(@NonNull final String userType, String token) {
        if (isFinish()) {
            return;
        }
        // The last flag is true only for jump type 2. Results arrive asynchronously, so each
        // callback checks isFinish again before touching the dialog.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfo(getActivity(), userType, token, 1,
                loginJumpType == 2, new DataCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean bean, int errorCode, String message) {
                        if (isFinish()) {
                            return;
                        }
                        closeLoadingDialog();
                        // Success needs both a user bean and a non-empty Uid; anything else is
                        // treated as a failed login.
                        if (bean != null && !TextUtils.isEmpty(bean.Uid)) {
                            Intent intent = new Intent("ACTION_LOGIN");
                            // Routing extras go only on types 2 and 4; onEvent checks for them
                            // before joining a welfare activity.
                            if (loginJumpType == 2 || loginJumpType == 4) {
                                intent.putExtra("intent_login_jump_type", loginJumpType);
                                intent.putExtra("INTENT_KEY_HASHCODE", mTargetPageHashCode);
                            }
                            EventBus.getDefault().post(intent);
                            ToastHelper.getInstance().showToast(R.string.msg_login_suc);
                            ReportHelper.getInstance().reportEvent("\u767b\u5f55\u5f39\u7a97-\u767b\u5f55\u6210\u529f", getScreenName(), userType);
                            dismiss();
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, int dCode, String message) {
                        if (isFinish()) {
                            return;
                        }
                        closeLoadingDialog();
                        // Error code 2 gets the network error message; any other code gets the
                        // generic failure.
                        if (errorCode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_login_failed);
                        }
                    }
                });
    }

    @Override
    public boolean isFinish() {
        // Treats a detached fragment, which has no context, or a finishing host activity as
        // finished, so late callbacks stop early.
        if (getContext() == null) {
            return true;
        }
        return getContext() instanceof Activity && ((Activity) getContext()).isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once a ShareView exists, that is, after a QQ or WeChat tap.
        if (shareView != null) {
            shareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending line-count runnable and clears listeners on ShareView and the shared
        // CanShare instance, so no late callback reaches this destroyed fragment.
        if (tvLoginTips != null) {
            tvLoginTips.removeCallbacks(linesRunnable);
        }
        if (loadingTipsDialog != null) {
            loadingTipsDialog.setOnDismissListener(null);
            loadingTipsDialog = null;
        }
        if (shareView != null) {
            shareView.setShareListener(null);
        }
        CanShare.getInstance().setShareListener(null);
        if (mLoginEventHelper != null) {
            mLoginEventHelper.reset();
        }
        mLoginEventHelper = null;
        EventBus.getDefault().unregister(this);
        if (mMobTechLoginManager != null) {
            // Stops any phone login still in flight before the manager is dropped.
            mMobTechLoginManager.cancel();
            mMobTechLoginManager = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        // Any ACTION_LOGIN dismisses the dialog. The welfare join also needs the jump-type extra,
        // a matching target hash, and a positive hash, activity id and reward rule id; e.g. hash 0
        // never joins.
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
                if (intent.hasExtra("intent_login_jump_type") && mTargetPageHashCode == intent.getIntExtra("INTENT_KEY_HASHCODE", 0)
                        && mTargetPageHashCode > 0 && mActivityId > 0 && mRewardRuleId > 0) {
                    // 如果是参加福利活动登录成功
                    ServiceLocator.get(NoticeWelfareLogic.class).joinActivityAuto(mActivityId, mRewardRuleId, false);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the spinner each time the fragment resumes, whether or not a login callback has
        // arrived.
        closeLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells DialogHelper to move on for the host activity once this dialog's view is gone.
        DialogHelper.startLooperNext(ActivityUtils.getActivity(getContext()));
    }

    public String getScreenName() {
        // Name of this fragment as used in the report events above.
        return ReportParams.getFragmentName(this);
    }

}
