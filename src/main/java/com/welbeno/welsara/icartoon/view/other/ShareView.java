/*
 * Hosts the QQ, WeChat and Sina Weibo SDK objects behind the CanShare library and drives sharing
 * and login for them. A share call records the platform number, rewrites the share URL with flag
 * and type parameters, marks a share in progress, resets the callback counter and shows a waiting
 * dialog. It then checks that the client is installed and hands the content to that platform's
 * share object. The host forwards lifecycle and activity results into onPause, onResume,
 * checkShareReturn and onActivityResultHandled, which move the callback counter and can fire the
 * return listener after a delay. Detaching from the window releases every SDK object and the
 * dialog.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.ShareContent;
import com.canyinghao.canshare.qq.OauthQQ;
import com.canyinghao.canshare.qq.ShareQQ;
import com.canyinghao.canshare.sina.OauthSina;
import com.canyinghao.canshare.sina.ShareSina;
import com.canyinghao.canshare.utils.ShareUtil;
import com.canyinghao.canshare.weixin.OauthWeiXin;
import com.canyinghao.canshare.weixin.ShareWeiXin;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.cytatro.utils.LogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Random;

/**
 * 分享
 * 平台编号: 0 QQ, 1 QQ空间, 2 微信, 3 微信朋友圈, 4 新浪微博, 5 微信小程序, 6 QQ小程序
 */
public class ShareView extends View {
    /**
     * Platform number as listed in the class comment. It is set by setShareType, doShare and
     * login, and it selects behaviour in the return check, the activity-result handling and the
     * WeChat abort handling.
     */
    private int shareType;
    /** 分享回调次数 */
    private int shareSuccessCallbackCount;
    private OauthSina sinaOauth;
    private ShareSina sinaShare;
    private OauthQQ qqOauth;
    private ShareQQ qqShare;
    private OauthWeiXin weixinOauth;
    private ShareWeiXin weixinShare;
    /**
     * Set by onResume and cleared by onPause; checkShareReturn arms its delayed check only while
     * this is false.
     */
    private boolean isResumed;
    private String loginType;

    private ShareContent shareContent;
    private ShareListener listener;
    /**
     * When onResume sees this flag set and a listener is present, it reports completion once and
     * clears the flag.
     */
    private boolean hasPendingResult;
    private NoCancelDialog waitingDialog;
    /**
     * Set when a share starts and cleared by checkShareReturn, finishShare and onResume, so at
     * most one return check is armed per share.
     */
    private boolean isSharing;
    /**
     * Runs 1800 ms after checkShareReturn. It bumps the callback counter and tells the return
     * listener, except for Sina shares.
     */
    private Runnable shareCheckRunnable = new Runnable() {
        @Override
        public void run() {
            shareSuccessCallbackCount++;
            if (shareBackListener != null && !isSinaShareType()) {
                shareBackListener.onComplete(shareType);
            }
            if (shareCheckRunnable != null) {
                removeCallbacks(shareCheckRunnable);
            }
        }
    };

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShareView);
        // Reads index 0 of the ShareView styleable. When it is true, no SDK is set up here, so
        // initShareSdks must be called before any share or login, or their SDK fields stay null.
        boolean isAuthOnly = a.getBoolean(0, false);
        a.recycle();
        if (!isAuthOnly) {// 只用于授权，不用分享，初始化的时候不用注册sdk
            initShareSdks();
        }
    }


    private void showWaitingDialog() {
        if (!hasContext()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new NoCancelDialog(getContext());
            waitingDialog
                    .setMessageText(getContext().getString(R.string.msg_waiting));
        }
        waitingDialog.show();
    }

    /**
     * Maps the platform number to the type parameter: 1, 2, 3 and 4 get their own names, and 0 or
     * any other number falls back to "qq".
     */
    private void resolveShareTypeName(int shareType) {
        String type = "qq";
        switch (shareType) {
            case 2:
                type = "weixin";
                break;
            case 3:
                type = "weixin_circle";
                break;
            case 1:
                type = "qqzone";
                break;
            case 4:
                type = "sina";
                break;
        }
        appendTypeToUrl(type);
    }

    /**
     * The URL is rewritten before the dialog is shown. This runs before the callers check for a
     * context; showWaitingDialog checks again itself.
     */
    private void setShareType(int shareType) {
        this.shareType = shareType;
        resolveShareTypeName(shareType);
        isSharing = true;
        shareSuccessCallbackCount = 0;
        showWaitingDialog();
    }

    /**
     * 给url加上分享参数
     */
    private void appendTypeToUrl(String type) {
        // Does nothing when there is no content or its URL field is empty.
        if (shareContent == null || TextUtils.isEmpty(shareContent.URL)) {
            return;
        }
        String url = shareContent.getURL();
        if (!url.contains("?")) {
            url = String.format("%s?", url);
        }

        if (!url.contains("&flag=")) {
            // nextInt(99) gives 0 to 98, and %02d pads it to two digits after the uid.
            int random = new Random().nextInt(99);
            String code = String.format("%s%02d", UserManager.getInstance().getUid(), random);
            url = String.format("%s&flag=%s", url, code);
        }
        if (url.contains("?&")) {
            url = url.replace("?&", "?");
        }

        if (url.contains("&type=")) {
            // Keeps only the text before the first "&type=", so any parameters after an earlier
            // type are dropped too.
            String[] args = url.split("&type=");
            url = args[0];
        }
        url = String.format("%s&type=%s", url, type);
        shareContent.setURL(url);

        // Only content text that contains a link gets the type appended. Any earlier "&type=" tail
        // is cut off first, so repeated shares do not stack type parameters.
        if (!TextUtils.isEmpty(shareContent.content)
                && (shareContent.content.contains("http") || shareContent.content
                .contains("https"))) {
            if (shareContent.content.contains("&type=")) {
                String[] args = shareContent.content.split("&type=");
                shareContent.setContent(String.format("%s&type=%s", args[0], type));
            } else {
                shareContent.setContent(String.format("%s&type=%s", shareContent.content,
                        type));
            }
        }

    }

    public boolean isSinaShareType() {
        return this.shareType == 4;
    }

    public void setShareBackOnRestartListener(OnShareBackListener shareBackOnRestartListener) {
        this.shareBackListener = shareBackOnRestartListener;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareSuccessCallbackCount(int shareSuccessCallbackCount) {
        this.shareSuccessCallbackCount = shareSuccessCallbackCount;
    }

    /**
     * Called from the delayed return check with the platform number, except for Sina shares.
     */
    private OnShareBackListener shareBackListener;

    public interface OnShareBackListener {
        void onComplete(int shareType);
    }

    /**
     * 初始化微信
     */
    private void initWeixinSdk() {

        CanShare.getInstance().initWXAPI(App.getInstance());
        // The app is registered with WeChat only when the client is installed, but both WeChat
        // objects are created either way.
        if (CanShare.getInstance().getIWXAPI().isWXAppInstalled()) {
            CanShare.getInstance().getIWXAPI().registerApp(CanShare.getInstance().getWeiXinAppId());
        }

        weixinOauth = new OauthWeiXin();
        weixinShare = new ShareWeiXin();

    }

    /**
     * 初始化QQ
     */
    private void initQqSdk() {
        // Permission is marked as granted before the Tencent instance is created; the QQ login and
        // share objects share that instance.
        Tencent.setIsPermissionGranted(true);
        Tencent mTencent = Tencent.createInstance(
                CanShare.getInstance().getQqAppId(), App.getInstance(), CanShare.getInstance().getAppAuthorities());
        qqOauth = new OauthQQ(mTencent);
        qqShare = new ShareQQ(mTencent);
    }

    /**
     * 初始化新浪微博
     */
    private void initSinaSdk() {

        IWBAPI mWBAPI = WBAPIFactory.createWBAPI(App.getInstance());
        AuthInfo mAuthInfo = new AuthInfo(App.getInstance(), CanShare.getInstance().getWeiBoAppId(), OauthSina.REDIRECT_URL,
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");

        // The Weibo API is registered with the app key and redirect URL before the login and share
        // objects wrap it.
        mWBAPI.registerApp(App.getInstance(), mAuthInfo);

        sinaOauth = new OauthSina(mWBAPI);
        sinaShare = new ShareSina(mWBAPI);

    }

    /**
     * 分享qq好友
     */
    public void shareToQQ() {
        setShareType(0);
        if (getContext() == null) {
            return;
        }
        doShare(getContext(), 0, getShareBean());
    }

    /**
     * 分享qq空间
     */
    public void shareToQZone() {
        // Unlike the other share methods, there is no context check here; doShare performs one
        // itself.
        setShareType(1);
        doShare(getContext(), 1, getShareBean());
    }

    /**
     * 分享微信好友
     */
    public void shareToWeixin() {
        setShareType(2);
        if (getContext() == null) {
            return;
        }
        doShare(getContext(), 2, getShareBean());
    }

    /**
     * 到微信圈
     */
    public void shareToWeixinCircle() {
        setShareType(3);
        if (getContext() == null) {
            return;
        }
        doShare(getContext(), 3, getShareBean());
    }

    /**
     * 分享新浪微博
     */
    public void shareToSina() {
        setShareType(4);
        if (getContext() == null) {
            return;
        }
        // Works on a copy so that the "text, newline, URL" body built for Weibo is not written
        // back into the shared bean; the URL already carries type=sina.
        ShareContent shareContent = copyShareContent();
        shareContent.content = (TextUtils.isEmpty(shareContent.content) ? ""
                : shareContent.content + "\n") + shareContent.URL;
        doShare(getContext(), 4, shareContent);
    }

    /**
     * 复制链接
     */
    public void copyLink() {
        // Only rewrites the bean's URL with type copyLink; the share type, the in-progress flag
        // and the dialog are left as they are.
        appendTypeToUrl("copyLink");
    }

    /***
     * 分享合并的平台
     */
    private void doShare(Context context, int shareType, ShareContent shareContent) {
        if (getContext() == null) {
            return;
        }
        // Overwrites the platform number again, so the value passed here wins over the one
        // setShareType stored.
        this.shareType = shareType;
        switch (shareType) {

            case 0:
                if (!isQqAvailable(context)) {
                    return;
                }
                // Friends and QZone use the same QQ share object; the flag passed to setShareToQQ
                // selects friends (true) or QZone (false).
                qqShare.setShareToQQ(true).setShareListener(listener).share(getTopActivity(), shareContent);

                break;
            case 1:
                if (!isQqAvailable(context)) {
                    return;
                }
                qqShare.setShareToQQ(false).setShareListener(listener).share(getTopActivity(), shareContent);
                break;
            case 3:
                if (isWeixinAvailable(context)) {
                    // The third argument picks the WeChat scene: 1 for moments, 0 for a friend.
                    weixinShare.share(context, shareContent, 1);
                }
                break;
            case 2:
                if (isWeixinAvailable(context)) {
                    weixinShare.share(context, shareContent, 0);
                }

                break;

            case 4:

                // Unlike Weibo login, a Weibo share does not check whether the client is
                // installed.
                sinaShare.setShareListener(listener).share(getTopActivity(), shareContent);

                break;


            // Numbers 5 and 6 open mini programs; the QQ one runs without an install check.
            case 5: {
                if (isWeixinAvailable(context)) {
                    weixinShare.openWxMini(shareContent);
                }
            }
            break;
            case 6: {
                qqShare.setShareToQQ(true)
                        .setShareListener(listener)
                        .openQQMini(App.getInstance().getActivityCallbacks().getTopActivity(), shareContent);
            }
            break;

        }
    }

    /**
     * 检查QQ是否安装
     */
    private boolean isQqAvailable(Context context) {
        if (!ShareUtil.isQQClientAvailable(context)) {
            if (listener != null) {
                // Reports code 0 even when the share was meant for QZone.
                listener.onNoInstall(0,
                        context.getString(R.string.share_install_qq_tips));
            }
            return false;
        }
        return true;
    }

    /**
     * 检查微信是否安装
     */
    private boolean isWeixinAvailable(Context context) {
        if (!ShareUtil.isWeiXinClientAvailable(context)) {
            String noinstallTips = context.getString(R.string.share_install_wechat_tips);
            if (listener != null) {
                listener.onNoInstall(2, noinstallTips);
            }
            return false;
        }
        return true;
    }

    /**
     * Records the platform and starts OAuth on it. QQ and WeChat reuse the install checks, and
     * Weibo checks its client inline and reports code 4.
     */
    private void login(Context context, int shareType) {
        if (getContext() == null) {
            return;
        }
        this.shareType = shareType;

        switch (shareType) {
            case 0:
                if (!isQqAvailable(context)) {
                    return;
                }
                qqOauth.login(getTopActivity(), listener);
                break;
            case 2:
                if (isWeixinAvailable(context)) {
                    weixinOauth.login();
                }
                break;
            case 4:
                if (!ShareUtil.isWeiboClientAvailable(context)) {
                    if (listener != null) {
                        listener.onNoInstall(4,
                                context.getString(R.string.share_install_weibo_tips));
                    }
                    return;
                }
                sinaOauth.login(getTopActivity(), listener);
                break;
        }

    }

    /***
     * qq登录
     */
    public void loginQQ() {
        // The login type key is stored before the context check, so it is set even when the login
        // does not start.
        loginType = LoginType.QQ.getKey();
        if (getContext() == null) {
            return;
        }
        login(getContext(), 0);
    }


    /**
     * 微信授权
     */
    public void loginWeixin() {
        loginType = LoginType.WEIXIN.getKey();
        if (getContext() == null) {
            return;
        }
        login(getContext(), 2);
    }

    /**
     * 微博授权
     */
    public void loginSina() {
        loginType = LoginType.SINA.getKey();
        if (getContext() == null) {
            return;
        }
        login(getContext(), 4);
    }


    /**
     * 初始化分享所有sdk
     */
    public void initShareSdks() {
        // Each SDK is set up on its own, so a throw leaves only that platform's fields null.
        try {
            initSinaSdk();
        } catch (Throwable ignored) {
        }
        try {
            initQqSdk();
        } catch (Throwable ignored) {
        }
        try {
            initWeixinSdk();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Creates an empty bean with share way 3 on first use, so later callers always get a non-null
     * bean.
     */
    public ShareContent getShareBean() {
        if (shareContent == null) {
            shareContent = new ShareContent();
            shareContent.setShareWay(3);
        }
        return shareContent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 释放资源
     */
    public void release() {
        LogUtils.log("shareView release");
        // The return-check runnable is both unscheduled and dropped.
        if (shareCheckRunnable != null) {
            removeCallbacks(shareCheckRunnable);
            shareCheckRunnable = null;

        }
        if (listener != null) {
            listener = null;

        }

        sinaOauth = null;
        sinaShare = null;
        weixinShare = null;
        weixinOauth = null;
        qqShare = null;
        qqOauth = null;
        // Clears the listener held by the CanShare singleton as well as this view's own reference.
        CanShare.getInstance().setShareListener(null);

        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    /**
     * Sets the listener both here and on the CanShare singleton, so SDK callbacks that go through
     * CanShare reach it too.
     */
    public void setShareListener(ShareListener shareListener) {
        listener = shareListener;
        CanShare.getInstance().setShareListener(shareListener);
    }

    public void onWeixinShareAborted() {
        if (shareType == 2 || shareType == 3) {
            // Only WeChat shares (2 or 3) get this value; other platforms leave the counter alone.
            setShareSuccessCallbackCount(-2);
        }
    }

    /**
     * 得到最顶端的activity
     */
    public Activity getTopActivity() {
        return App.getInstance().getActivityCallbacks().getTopActivity();
    }

    @SuppressWarnings("deprecation")
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // The counter drops by 1 on every result, by one more for QQ or QZone with non-null data,
        // and by a further one for QZone. A QZone result with data therefore lowers it by 3.
        --shareSuccessCallbackCount;
        if (data != null && (shareType == 0 || shareType == 1)) {
            --shareSuccessCallbackCount;
        }
        if (shareType == 1) {
            --shareSuccessCallbackCount;
        }
        // The Sina objects get every result, whatever the current platform is.
        if (sinaOauth != null) {
            sinaOauth.authorizeCallback(getTopActivity(), requestCode, resultCode, data);
        }

        if (sinaShare != null) {
            sinaShare.doResultIntent(data);
        }
        if (shareType == 0 || shareType == 1) {
            // Tencent results are passed on with no listener, only for QQ and QZone.
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

    }

    public void onPause() {
        isResumed = false;
        // Leaving the screen dismisses and discards the waiting dialog; a new one is built on the
        // next share.
        dismissWaitingDialog();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            // Releases the dialog's resources and drops the reference; release, by contrast, only
            // dismisses a dialog that is showing.
            waitingDialog.releaseResources();
        }
        waitingDialog = null;
    }

    /**
     * The platform has called back, so the share is over: the return check is not armed again
     * and a pending one is dropped.
     */
    public void finishShare() {
        isSharing = false;
        if (shareCheckRunnable != null) {
            removeCallbacks(shareCheckRunnable);
        }
    }

    public void checkShareReturn() {
        LogUtils.log("isSharing:" + isSharing + ",isResume=" + isResumed);
        // The check is armed only once the share has started and while the host is paused, and
        // clearing isSharing stops it from being armed twice.
        if (isSharing && !isResumed) {
            isSharing = false;
            // If the runnable has not run yet after 1800 ms, onResume does not cancel it;
            // finishShare or release does.
            postDelayed(shareCheckRunnable, 1800);
        }

    }

    public void onResume() {
        LogUtils.log("onResume");
        // Resuming ends the share, so a later checkShareReturn posts nothing.
        isSharing = false;
        isResumed = true;
        if (hasPendingResult && listener != null) {
            listener.onComplete(shareType, null);
            hasPendingResult = false;
        }
    }

    public int getShareSuccessCallbackCount() {
        return shareSuccessCallbackCount;
    }

    public boolean hasContext() {
        return getContext() != null;
    }

    public int getShareType() {
        return shareType;
    }

    public ShareListener getShareListener() {
        return listener;
    }

    public static ShareView create(Context context) {
        return new ShareView(context);
    }

    public String getLoginType() {
        return loginType;
    }

    public ShareContent copyShareContent() {
        // Fields are copied one by one, so reference fields such as the image list and the bitmap
        // still point at the same objects as the bean's fields.
        ShareContent content = new ShareContent();
        content.content = getShareBean().content;
        content.title = getShareBean().title;
        content.URL = getShareBean().URL;

        content.targetUrl = getShareBean().targetUrl;
        content.imageUrl = getShareBean().imageUrl;
        content.mImageUrls = getShareBean().mImageUrls;
        content.mMusicUrl = getShareBean().mMusicUrl;
        content.mShareImageBitmap = getShareBean().mShareImageBitmap;
        content.shareWay = getShareBean().shareWay;
        return content;
    }
}
