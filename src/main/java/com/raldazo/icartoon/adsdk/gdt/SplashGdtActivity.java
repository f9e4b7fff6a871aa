/*
 * Shows a GDT splash ad for an OpenAdvBean and an optional comicId taken from the launching
 * Intent, then closes itself. initData binds the views, builds a SplashAD with the bean's place id
 * and lets it fetch and show into the container. Any throwable there, or onNoAD, finishes the page
 * at once. Click and exposure callbacks stamp the comicId onto the bean and report through
 * AdvClickHelper, and getTrackProperties hands the bean's SDK fields to Sensors tracking. A
 * dismissal closes the page directly while it is in the foreground, or otherwise on the next
 * resume, through the returnedFromAd flag.
 */
package com.raldazo.icartoon.adsdk.gdt;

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

import com.welbeno.welsara.R;
import com.log.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.statusbar.StatusBarHelper;
import com.raldazo.icartoon.base.BaseActivity;
import com.raldazo.icartoon.helper.AdvClickHelper;
import com.raldazo.icartoon.helper.AdvStatHelper;
import com.raldazo.icartoon.model.OpenAdvBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashGdtActivity extends BaseActivity implements SplashADListener, ScreenAutoTracker {
    private static final String TAG = "SplashJsdkAdvActivity";
    @BindView(R.id.fl_splash_container)
    FrameLayout flSplashContainer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    private OpenAdvBean advBean;
    /**
     * Optional; copied onto the bean as umengComicId before each click or exposure report, so it
     * may be null there.
     */
    private String comicId = null;
    /**
     * False while paused, and true once resumed or once a dismissal arrives while paused; a
     * dismissal or resume that finds it true finishes the page.
     */
    public boolean returnedFromAd = false;
    private SplashAD splashAd;

    /**
     * Does nothing for a null bean, since there would be no place id to show.
     */
    public static void start(Activity activity, OpenAdvBean advBean) {
        if (advBean == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashGdtActivity.class);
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
        StatusBarHelper.setBarColors(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarHelper.setBarMode(this, true, false);
    }

    @Override
    public void initData(Bundle saveInstance) {
        setContentView(R.layout.activity_adv_thirdparty);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        Intent intent = getIntent();
        if (intent.hasExtra("comicId")) {
            this.comicId = intent.getStringExtra("comicId");
        }
        if (intent.hasExtra("intent_bean")) {
            this.advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
        try {
            Logger.info("gdt SplashAD");
            // With a null bean the field access throws, and the catch below finishes the page.
            splashAd = new SplashAD(context, advBean.advertiseSdkPlaceId, this);
            splashAd.fetchAndShowIn(flSplashContainer);
        } catch (Throwable e) {
            e.printStackTrace();
            gotoMainAndFinish();
        }

        // Own-platform beans are reported once at start, whether or not the ad then loads.
        if (advBean != null && advBean.isOwnPlatform) {
            AdvStatHelper.getInstance().report(advBean.id);
        }
    }

    private void gotoMainAndFinish() {
        Logger.error("gdt SplashAD finish");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd = null;
        }
        Logger.error("onDestroy");
    }

    @Override
    public void onADDismissed() {
        Logger.error("onADDismissed");
        finishIfAdDismissed();
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.error("jdoe onNoAD" + (error != null ? error.getErrorMsg() + " -- " + error.getErrorCode() : ""));
        gotoMainAndFinish();
    }

    @Override
    public void onADPresent() {
        Logger.error("onADPresent");
        // Reveals the icon overlay only once the ad is actually on screen.
        ivIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
        Logger.info("onADClicked");
        if (this.advBean != null) {
            // Stamped every time so each report carries the comic the splash was opened for, or
            // null.
            this.advBean.umengComicId = this.comicId;
            AdvClickHelper.getInstance().reportClick(this.advBean);
        }
    }

    @Override
    public void onADTick(long l) {
        Logger.info("onADTick");
    }

    @Override
    public void onADExposure() {
        Logger.error("onADExposure");
        if (this.advBean != null) {
            this.advBean.umengComicId = this.comicId;
            AdvClickHelper.getInstance().reportExposure(this.advBean);
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Logger.info("onADLoad");
    }

    /**
     * This is a two-step handshake where the first of dismissal or resume arms the flag and the
     * second finishes. For example, a click sends the user away, onPause clears the flag, the ad
     * dismisses in the background and sets it, and the return's onResume then finishes.
     */
    private void finishIfAdDismissed() {
        if (this.returnedFromAd) {
            this.finish();
        } else {
            this.returnedFromAd = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume");
        // Finishes if a dismissal arrived while paused; otherwise the flag set below lets a later
        // onADDismissed finish directly.
        if (this.returnedFromAd) {
            finishIfAdDismissed();
        }
        returnedFromAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground clears the flag, so a dismissal during that time waits for the
        // return.
        returnedFromAd = false;
        Logger.info("onPause");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and Home so the splash cannot be left that way.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }


    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Yields an empty object when there is no bean; put failures are caught, so tracking still
        // gets whatever was added.
        JSONObject properties = new JSONObject();
        try {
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
    public void onAfterInit(Bundle saveInstance) {

    }

    @Override
    public void onAfterLayout(Bundle saveInstance) {

    }
}
