/*
 * Shows one splash-screen ad from the KsAdSDK, then hands off to the main screen. startSplash puts
 * an OpenAdvBean into the intent. initParams binds the views, reads that bean back and requests
 * the ad. The load callback passes the ad to showSplashAd, whose interaction listener reports
 * show, click and error events through AdReportHelper. A missing bean, a load error, a show error,
 * a skip, the end of playback or a return from the background all go through finishSplash, which
 * opens the main screen only when needed and always closes this activity.
 */
package com.welbeno.welsara.icartoon.adsdk.kuaishou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.AppStartLogic;
import com.welbeno.welsara.icartoon.helper.AdReportHelper;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.teenager.TeenagerManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.NumberUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashKSActivity extends BaseActivity implements ScreenAutoTracker {

    @BindView(R.id.fl_splash_container)
    FrameLayout mSplashAdContainer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * onResume and onRestart set this and onPause clears it, so at the start of onResume it is
     * true only right after onRestart, that is, after the activity was stopped and came back.
     */
    public boolean resumed = false;
    /**
     * Holds the loaded ad from the load callback until a click, a show error or onDestroy clears
     * it.
     */
    private KsSplashScreenAd splashAd;
    /**
     * Placement data from the launching intent, and null when the extra is absent. It feeds the
     * report calls, the scene id and the tracking properties.
     */
    private OpenAdvBean advBean;

    private void showSplashAd(KsSplashScreenAd splashScreenAd) {
        // The listener only reports events and ends the splash. A click reports and drops the ad
        // reference but leaves the activity open.
        final View view = splashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReportHelper.getInstance().reportClick(advBean);
                splashAd = null;
            }

            @Override
            public void onAdShowError(int code, String msg) {
                splashAd = null;
                AdReportHelper.getInstance().reportShowError(advBean, msg);
                finishSplash();
            }

            @Override
            public void onAdShowStart() {
                ivIcon.setVisibility(View.VISIBLE);
                AdReportHelper.getInstance().reportShow(advBean);
            }

            @Override
            public void onAdShowEnd() {
                finishSplash();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {


            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onSkippedAd() {
                finishSplash();
            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // Skips attaching when the activity is already finishing, so no view is added to a closing
        // screen.
        if (!isFinishing()) {
            // Clearing first leaves the container holding only this ad view, sized to fill it.
            mSplashAdContainer.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSplashAdContainer.addView(view);
        }
    }

    /**
     * Always finishes the activity. The main screen is started only when no main activity is
     * already running and teenager mode is off, so a main screen that is already open is not
     * started again.
     */
    private void finishSplash() {
        if (!App.getInstance().getActivityCallbacks().hasMainActivityRunning() && !TeenagerManager.isTeenagerMode()) {
            AppStartLogic.startMain(mActivity);
        }
        finish();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv_thirdparty);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // The bean must be read before loadSplashAd, which finishes at once when the bean is null.
        readIntentBean();
        loadSplashAd();
    }

    private void readIntentBean() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从后台重新回到前台时结束开屏页
        if (resumed) {
            // On first launch onResume sees false, does nothing and sets true. A pause without a
            // stop sets false, so the next onResume skips. Going to the background and back runs
            // onRestart first, which sets true, so this call ends the splash.
            finishIfResumed();
        }
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd = null;
        }
    }

    private void finishIfResumed() {
        if (resumed) {
            finishSplash();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Home key-down events are reported as handled and not passed on. Every other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

    private void loadSplashAd() {
        if (advBean == null) {
            finishSplash();
            return;
        }
        // The placement id string is parsed into the numeric id the scene builder takes.
        KsScene scene = new KsScene.Builder(NumberUtils.parseLong(advBean.advertiseSdkPlaceId)).build();
        KsAdSDK.getLoadManager()
                .loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Hides both views before finishing, so nothing half-loaded stays visible
                        // while the activity closes.
                        mSplashAdContainer.setVisibility(View.GONE);
                        ivIcon.setVisibility(View.GONE);
                        finishSplash();
                    }

                    @Override
                    public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                        mSplashAdContainer.setVisibility(View.VISIBLE);
                        splashAd = splashScreenAd;
                        showSplashAd(splashScreenAd);
                    }

                    @Override
                    public void onRequestResult(int adNumber) {

                    }
                });
    }

    private void setStatusBarColors() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setSystemBarMode(this, true, false);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            if (null != advBean) {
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
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBarColors();
    }

    /**
     * Does nothing for a null bean, so the splash never starts without placement data. The extra
     * key must match the one read in readIntentBean.
     */
    public static void startSplash(Activity activity, OpenAdvBean advBean) {
        if (advBean == null) return;
        Intent intent = new Intent(activity, SplashKSActivity.class);
        intent.putExtra("intent_bean", advBean);
        activity.startActivity(intent);
        ActivityUtils.afterStartActivity(null, activity, intent);
    }
}
