/*
 * Shows a full-screen splash ad in a container, reports its exposure and clicks, and then closes,
 * first opening the main activity unless one is running or the teenager setting page is open.
 * launch passes the ad bean as an intent extra, which initParams reads to build the SplashAD. The
 * resumed flag ties the ad's dismissal to the activity's resume, so the page closes only once both
 * have happened in the right order. A missing ad or a failed setup closes the page at once.
 */
package com.welbeno.welsara.icartoon.adsdk.gdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description  : 腾讯广点通开屏广告.</p>
 */
public class SplashGdtActivity extends BaseActivity implements SplashADListener, ScreenAutoTracker {
    private static final String TAG = "SplashJsdkAdvActivity";
    @BindView(R.id.fl_splash_container)
    FrameLayout flSplashContainer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    private String comicId = null;
    /**
     * 标记是否已经过一次 onResume 或广告关闭
     */
    public boolean resumed = false;
    /**
     * 传进来的广告数据源
     */
    private OpenAdvBean advBean;
    /**
     * 广点通开屏广告
     */
    private SplashAD splashAd;

    /**
     * 非自动恢复且非青少年模式时进入主页，然后关闭当前页
     */
    private void finishAndReport() {
        LogUtils.log("gdt SplashAD finish");

        // Skips opening the main page when one is already running or the teenager setting page is
        // open; the splash finishes either way.
        if (!App.getInstance().getActivityCallbacks().hasMainActivityRunning() && !TeenagerModeHelper.isSettingPageOpen()) {
            ComicNavigator.startMainActivity(activity);
        }
        finish();

    }

    /**
     * 第二次调用时才真正结束
     */
    private void tryFinish() {
        // Example: if the ad is dismissed in front after the first onResume set the flag, the page
        // finishes now; if it is dismissed while away after onPause cleared the flag, this only
        // sets the flag and the next onResume finishes.
        if (resumed) {
            finishAndReport();
        } else {
            resumed = true;
        }
    }

    private void setupStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    public static void launch(Activity activity, OpenAdvBean openAdvBean) {
        // A null bean starts nothing; the bean travels as the serializable extra intent_bean.
        if (openAdvBean == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashGdtActivity.class);
        intent.putExtra("intent_bean", openAdvBean);
        ComicUtils.startActivityWithFade(null, activity, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv_thirdparty);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        Intent intent = getIntent();
        // comicId is read only when the starting intent carries it; launch does not add it.
        if (intent.hasExtra("comicId")) {
            comicId = intent.getStringExtra("comicId");
        }
        if (intent.hasExtra("intent_bean")) {
            advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
        // Any Throwable while creating or fetching the ad closes the page instead of leaving an
        // empty splash.
        try {
            LogUtils.log("gdt SplashAD");
            splashAd = new SplashAD(activity, advBean.advertiseSdkPlaceId, this);
            splashAd.fetchAndShowIn(flSplashContainer);
        } catch (Throwable e) {
            e.printStackTrace();
            finishAndReport();
        }
        // Own-platform beans get their show recorded even when setup failed above.
        if (advBean != null && advBean.isOwnPlatform) {
            AdvertiseManager.getInstance().recordShow(advBean.id);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            // Without a bean, the tracking properties are an empty object.
            if (advBean != null) {
                properties.put("sdkType", advBean.sdkType);
                properties.put("advertiseSdkPlaceId", advBean.advertiseSdkPlaceId);
                properties.put("outAdvertisePlace", advBean.outAdvertisePlace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");
        // Click and exposure reports carry the comic id because it is stamped on the shared bean
        // first.
        if (advBean != null) {
            advBean.umengComicId = comicId;
            AdvReporter.getInstance().reportAdvClick(advBean);
        }
    }

    @Override
    public void onADDismissed() {
        LogUtils.log("onADDismissed");
        tryFinish();

    }

    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
        if (advBean != null) {
            advBean.umengComicId = comicId;
            AdvReporter.getInstance().reportAdvView(advBean);
        }
    }

    @Override
    public void onADLoaded(long duration) {
        LogUtils.log("onADLoad");
    }

    @Override
    public void onADPresent() {
        LogUtils.log("onADPresent");

        // The icon is revealed only once the ad is actually on screen.
        ivIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtils.log("onADTick");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the user cannot leave before the ad ends.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd = null;
        }
        LogUtils.log("onDestroy");
    }

    @Override
    public void onNoAD(AdError error) {
        LogUtils.log("cytatro onNoAD" + (error != null ? error.getErrorMsg() + " -- " + error.getErrorCode() : ""));
        finishAndReport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a dismissal while the page is in the background defers finishing to the
        // next onResume.
        resumed = false;
        LogUtils.log("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("onResume");
        // Only a flag set by a dismissal while the page was paused finishes it here; otherwise
        // this resume just arms the flag.
        if (resumed) {
            tryFinish();
        }
        resumed = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupStatusBar();
    }

}
