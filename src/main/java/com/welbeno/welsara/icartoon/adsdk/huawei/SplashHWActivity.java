/*
 * Full-screen activity that shows a Huawei splash ad and then moves on to the main screen. start
 * passes the ad bean in the intent. initParams reads the bean and, if present, adds a SplashView
 * to the container. bindListeners then loads the ad and sets a 10-second timeout. Dismissal, load
 * failure, the timeout and a return after leaving all go through finishSplash, whose finished flag
 * lets navigation run only once until onRestart resets it. Impressions and clicks are reported for
 * the bean, and the bean's placement fields are exposed as tracking properties.
 */
package com.welbeno.welsara.icartoon.adsdk.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为开屏广告
 */
public class SplashHWActivity extends BaseActivity implements ScreenAutoTracker {

    /**
     * Read from the intent; if it stays null, initParams finishes the activity.
     */
    private OpenAdvBean adBean;
    private SplashView splashView;
    @BindView(R.id.fl_splash_container)
    FrameLayout layoutContainer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    /**
     * Guards finishSplash. It is set to true on stop so a late callback cannot navigate, and it is
     * reset in onRestart.
     */
    private boolean finished = false;
    // 广告请求超时
    private static final int LOAD_TIMEOUT_MS = 10000;
    private static final int MSG_LOAD_TIMEOUT = 1001;


    /**
     * The timeout closes the splash only while the window has focus; without focus the message is
     * dropped and not sent again.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (!hasWindowFocus()) {
                return false;
            }
            finishSplash();
            return false;
        }
    });

    private void navigateToMain() {
        // The main screen is started only if none is running and the teenager setting page is not
        // open; the splash finishes either way.
        if (!App.getInstance().getActivityCallbacks().hasMainActivityRunning() && !TeenagerModeHelper.isSettingPageOpen()) {
            ComicNavigator.startMainActivity(activity);
        }
        finish();
    }

    private SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdDismissed() {
            LogUtils.log("splash AdLoadListener onAdDismissed.");
            finishSplash();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtils.log("splash AdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
            // A failed load leaves at once instead of waiting for the timeout.
            finishSplash();
        }

        @Override
        public void onAdLoaded() {
            // A successful load only logs; the timeout stays pending until dismissal or stop.
            LogUtils.log("splash AdLoadListener onAdLoaded.");
        }
    };


    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdClick() {
            LogUtils.log("splash AdDisplayListener onAdClick.");
            AdvReporter.getInstance().reportAdvClick(adBean);
        }

        @Override
        public void onAdShowed() {
            LogUtils.log("splash AdDisplayListener onAdShowed.");
            // The icon is revealed only once the ad is actually shown.
            ivIcon.setVisibility(View.VISIBLE);
            AdvReporter.getInstance().reportAdvView(adBean);
        }
    };

    private void readAdBean() {
        Intent intent = getIntent();
        // Without this extra, the bean stays null.
        if (intent.hasExtra("intent_bean")) {
            adBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
    }

    private void finishSplash() {
        if (!finished) {
            finished = true;
            navigateToMain();
        }
    }

    private void loadSplashAd() {
        LogUtils.log("splash huawei Start to load ad " + adBean.advertiseSdkPlaceId);

        // splashView exists only when initParams found a bean; without it, the main screen opens
        // at once.
        if (splashView == null) {
            // 广告还没创建好，赶紧打开主页
            navigateToMain();
            return;
        }
        // 设置音频焦点类型
        splashView.setAudioFocusType(1);
        // 加载开屏广告
        AdParam adParam = new AdParam.Builder().build();
        // Load results arrive on loadListener.
        splashView.load(adBean.advertiseSdkPlaceId, 1, adParam, loadListener);
        LogUtils.log("splash huawei end to load ad " + adBean.advertiseSdkPlaceId);
        // 设置超时
        timeoutHandler.removeMessages(MSG_LOAD_TIMEOUT);
        // Any earlier timeout is removed first so only one is pending; after 10000 ms with window
        // focus, the splash finishes.
        timeoutHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, LOAD_TIMEOUT_MS);
    }

    // 设置状态栏
    private void setupStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar is styled once the window is attached.
        setupStatusBar();
    }

    public static void start(Activity activity, OpenAdvBean adBean) {
        // Without a bean, the call does nothing.
        if (adBean == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashHWActivity.class);
        // The bean travels as a Serializable extra, which readAdBean casts back.
        intent.putExtra("intent_bean", adBean);
        ComicUtils.startActivityWithFade(null, activity, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv_thirdparty);
        // Binding must happen before layoutContainer is used below.
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        readAdBean();
        if (adBean != null) {
            // 创建开屏广告view
            splashView = new SplashView(this);
            // 广告露出事件回调
            splashView.setAdDisplayListener(displayListener);
            layoutContainer.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bean, the activity closes without navigating.
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so these keys cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashView != null) {
            splashView.resumeView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning after a stop clears the flag and leaves at once, so the ad is not shown again.
        finished = false;
        finishSplash();
    }

    @Override
    protected void onStop() {
        // The timeout is cancelled and finished is set, so nothing navigates while the activity is
        // stopped.
        timeoutHandler.removeMessages(MSG_LOAD_TIMEOUT);
        finished = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashView != null) {
            // The field is nulled after destroyView so that resume and pause skip it.
            splashView.destroyView();
            splashView = null;
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Any error while filling is printed, and the partly filled object is returned; the object
        // is empty when there is no bean.
        try {
            if (adBean != null) {
                jsonObject.put("sdkType", adBean.sdkType);
                jsonObject.put("advertiseSdkPlaceId", adBean.advertiseSdkPlaceId);
                jsonObject.put("outAdvertisePlace", adBean.outAdvertisePlace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
