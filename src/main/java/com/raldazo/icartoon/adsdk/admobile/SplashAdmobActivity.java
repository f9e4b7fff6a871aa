/*
 * Shows a full-screen ADSuyi splash ad for an OpenAdvBean passed in the launching Intent, then
 * closes itself. start packs the bean under "intent_bean", and initParams reads it, loads the ad
 * into the bound container and arms a 5-second timer that finishes the page if no ad was received
 * by then. SDK callbacks set adReceived and adClicked, report views and clicks through
 * AdvReporter, and finish on skip, close or failure. Coming back to the page after a click also
 * finishes it, while Back and Home presses are swallowed.
 */
package com.raldazo.icartoon.adsdk.admobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.welbeno.welsara.R;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;

public class SplashAdmobActivity extends BaseActivity implements ADSuyiSplashAdListener {
    @BindView(R.id.fl_splash_container)
    FrameLayout flSplashContainer;
    private OpenAdvBean advBean;
    /**
     * Set by onAdClick so that onResume, reached when the user comes back from the ad's target,
     * ends the splash.
     */
    private boolean adClicked;
    /**
     * Set on receive or exposure; the 5-second timeout closes the page only while this is still
     * false.
     */
    private boolean adReceived;
    private ADSuyiSplashAd adSplashAd;

    /**
     * Does nothing for a null bean, since the page would have no place id to request.
     */
    public static void start(Activity activity, OpenAdvBean advBean) {
        if (advBean == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashAdmobActivity.class);
        intent.putExtra("intent_bean", advBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anima_alpha_share_in, R.anim.anima_alpha_share_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBarTransparent();
    }

    private void setStatusBarTransparent() {
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Order matters: the view must be bound and the bean read before loadSplashAd hands
     * flSplashContainer and the place id to the SDK.
     */
    @Override
    public void initParams(Bundle saveInstance) {
        setContentView(R.layout.activity_adv_thirdparty);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        readIntentBean();

        loadSplashAd();

        // 超时后若仍未获取到广告则关闭页面
        flSplashContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                onTimeout();
            }

            public void onTimeout() {
                LogUtils.log("ADM 广告已超时，跳到主页面");

                // If the ad arrived in time, closing is left to the skip, close and failure
                // callbacks or to the post-click resume.
                if (!adReceived) {
                    gotoMain();
                }
            }
        }, 5000L);

        if (advBean != null && advBean.isOwnPlatform) {
            AdvertiseManager.getInstance().recordShow(advBean.id);
        }
    }

    private void readIntentBean() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        LogUtils.log("loadSplashAd:" + (advBean == null));
        // With no bean no request is made, so only the 5-second timer closes the page.
        if (advBean == null) {
            return;
        }
        adSplashAd = new ADSuyiSplashAd(this, flSplashContainer);
        //设置是否支持全面屏广告加载
        adSplashAd.setImmersive(true);
        adSplashAd.setListener(this);
        adSplashAd.loadAd(advBean.advertiseSdkPlaceId);
    }

    /**
     * 关闭开屏页
     */
    private void gotoMain() {
        LogUtils.log("ADM gotoMain");
        finish();
    }

    @Override
    public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {
        LogUtils.log("点击调过，需要在此进行页面跳转");
        gotoMain();
    }

    @Override
    public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
        LogUtils.log("广告获取成功回调... ");
        adReceived = true;
    }

    @Override
    public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
        LogUtils.log("广告展示回调，有展示回调不一定是有效曝光，如网络等情况导致上报失败");
        // Marks the ad as received here too, so the timeout cannot close a page whose ad is
        // already on screen.
        adReceived = true;
        AdvReporter.getInstance().reportAdvView(advBean);
    }

    @Override
    public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
        LogUtils.log("广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败");
        adClicked = true;
        AdvReporter.getInstance().reportAdvClick(advBean);
    }

    @Override
    public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
        LogUtils.log("广告关闭回调，需要在此进行页面跳转");
        gotoMain();
    }

    @Override
    public void onAdFailed(ADSuyiError adError) {
        LogUtils.log("广告获取失败... " + ((adError != null) ? adError.toString() : null));
        gotoMain();
    }

    @Override
    protected void onResume() {
        // A resume after a click means the user came back from the ad, so the splash ends here.
        if (adClicked) {
            gotoMain();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home, leaving the ad callbacks, the timeout and the
        // post-click resume as the ways to close.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before release so no further callbacks are routed to this
        // destroyed activity; nulling the field keeps a second pass from releasing again.
        if (adSplashAd != null) {
            adSplashAd.setListener(null);
            adSplashAd.release();
            adSplashAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle saveInstance) {

    }

    @Override
    public void bindListeners(Bundle saveInstance) {

    }

    /**
     * Countdown ticks are ignored, leaving timing to the SDK and the 5-second timer.
     */
    @Override
    public void onADTick(long l) {

    }
}
