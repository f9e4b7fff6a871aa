/*
 * Full-screen activity that requests one splash ad for the OpenAdvBean passed in its intent,
 * places the returned view in flSplashContainer and leaves through closeSplash. initParams reads
 * the intent, creates the ad client and starts loading. The SDK callbacks for error, timeout,
 * missing view, skip and countdown end all call closeSplash, which clears the container, opens the
 * main screen when needed and finishes. Returning to the activity after it was stopped also closes
 * it, and onDestroy detaches the listeners from the loaded ad.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class SplashToutiaoActivity extends BaseActivity {
    private static final int TIMEOUT_MS = 5000;
    /**
     * splash容器
     */
    @BindView(R.id.fl_splash_container)
    FrameLayout flSplashContainer;

    /**
     * Set by every load callback as it runs; initParams checks it so that an exception after a
     * callback already closed the splash does not close it again.
     */
    private boolean adLoadFinished;
    private static final String TAG = "SplashJsdkAdvActivity";
    private TTAdNative adNative;

    private TTSplashAd splashAd;
    private String comicId = null;
    private OpenAdvBean advBean;
    /**
     * Set in onStop and read in onResume, so coming back after leaving the app ends the splash
     * instead of resuming it.
     */
    private boolean stopped;

    private void closeSplash() {
        if (flSplashContainer != null) {
            flSplashContainer.removeAllViews();
        }
        // The main activity is started only if none is running and the teenager-mode settings page
        // is not open; finish runs in every case.
        if (!App.getInstance().getActivityCallbacks().hasMainActivityRunning() && !TeenagerModeHelper.isSettingPageOpen()) {
            ComicNavigator.startMainActivity(activity);
        }
        finish();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // OpenAdvBean is assigned to a SdkTypeBean here, so it is a subtype; without a bean from
        // the intent, no request is sent.
        SdkTypeBean sdkBean = advBean;
        if (sdkBean == null) {
            return;
        }
        AdSlot adSlot;
        // Template-rendered beans also pass the screen size as the express view size; both
        // branches use the full screen as the image size.
        if (sdkBean.isFeedAdvTemplateRender()) {
            float expressViewWidth = ScreenNotchHelper.getInstance().getScreenWidth();
            float expressViewHeight = ScreenNotchHelper.getInstance().getScreenHeight();
            adSlot = new AdSlot.Builder()
                    .setCodeId(advBean.advertiseSdkPlaceId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(ScreenNotchHelper.getInstance().getScreenWidth(), ScreenNotchHelper.getInstance().getScreenHeight())
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(advBean.advertiseSdkPlaceId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(ScreenNotchHelper.getInstance().getScreenWidth(), ScreenNotchHelper.getInstance().getScreenHeight())
                    .build();
        }
        //第三个参数表示超时时间，单位ms
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                adLoadFinished = true;
                closeSplash();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoadFinished = true;
                closeSplash();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Marked finished before any check, so the initParams catch block will not close
                // again.
                adLoadFinished = true;
                splashAd = ad;
                if (ad == null || flSplashContainer == null) {
                    closeSplash();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view == null || flSplashContainer == null || isFinishing()) {
                    closeSplash();
                } else {
                    flSplashContainer.removeAllViews();
                    // A view that still has a parent cannot be added to another one, so it is
                    // detached first.
                    ViewUtils.removeFromParent(view);
                    flSplashContainer.addView(view);
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // comicId is copied into the bean before each click or show report; start
                        // puts no comicId extra, so it stays null for launches through start.
                        advBean.umengComicId = comicId;
                        AdvReporter.getInstance().reportAdvClick(advBean);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        advBean.umengComicId = comicId;
                        AdvReporter.getInstance().reportAdvView(advBean);
                    }

                    @Override
                    public void onAdSkip() {
                        closeSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        closeSplash();
                    }
                });
            }
        }, TIMEOUT_MS);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv_thirdparty);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        Intent intent = getIntent();
        if (intent.hasExtra("comicId")) {
            comicId = intent.getStringExtra("comicId");
        }

        if (intent.hasExtra("intent_bean")) {
            advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }

        // Any throw while creating the client or building the request counts as a failed load.
        try {
            //创建TTAdNative对象
            adNative = TTAdManagerHolder.getAdManager().createAdNative(this);
            loadSplashAd();
        } catch (Throwable e) {
            if (!adLoadFinished) {
                closeSplash();
            }
        }

        // Own-platform beans have their show recorded once loading was started or failed,
        // independent of the ad result.
        if (advBean != null) {
            if (advBean.isOwnPlatform) {
                AdvertiseManager.getInstance().recordShow(advBean.id);
            }
        }
    }

    private void setupStatusBar() {
        //init the state bar
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * A null bean starts nothing; the bean travels as the Serializable extra "intent_bean" that
     * initParams reads.
     */
    public static void start(Activity activity, OpenAdvBean sdkTypeBean) {
        if (sdkTypeBean == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashToutiaoActivity.class);
        intent.putExtra("intent_bean", sdkTypeBean);
        ChannelUtils.startActivityWithFade(null, activity, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar is styled here, once the activity's window is attached.
        setupStatusBar();
    }


    @Override
    protected void onDestroy() {
        if (adNative != null) {
            adNative = null;
        }
        if (flSplashContainer != null) {
            flSplashContainer.removeAllViews();
        }
        super.onDestroy();
        // After super.onDestroy, the ad's download and interaction listeners are removed and the
        // reference is dropped.
        if (splashAd != null) {
            splashAd.setDownloadListener(null);
            splashAd.setSplashInteractionListener(null);
            splashAd = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the user cannot leave the splash with these keys;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        if (stopped) {
            closeSplash();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
