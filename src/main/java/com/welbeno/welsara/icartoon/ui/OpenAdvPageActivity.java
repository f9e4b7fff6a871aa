/*
 * Shows the splash ad image with a countdown and a skip button, then moves on to home or to the
 * ad's web page. start preloads the image and opens this activity only after the bitmap loads,
 * passing the bean as a serializable extra that initParams reads back. initParams records the
 * show, loads the image, reports exposure and starts countdownRunnable, which ticks once a second
 * on the image view. The countdown reaching zero or a skip tap calls finishWithTransition, while
 * an image tap opens the web page instead; clicked stops further ticks and skipped picks the exit
 * animation.
 */
package com.welbeno.welsara.icartoon.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ClipBean;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告
 */
public class OpenAdvPageActivity extends BaseActivity implements ScreenAutoTracker {
    /**
     * Ad data from the intent_bean extra; initParams finishes the activity when it is null.
     */
    private OpenAdvBean advBean;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.ll_skip)
    LinearLayout llSkip;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_isinner)
    TextView tvIsinner;
    /**
     * Set by either tap; countdownRunnable stops ticking once it is true.
     */
    private boolean clicked;
    /**
     * True after a skip tap, false after timeout; chooses the exit animation in
     * finishWithTransition.
     */
    private boolean skipped;
    /**
     * Seconds left; starts at 3 and is replaced with advBean.timeout in initParams.
     */
    private int countdown = 3;
    /**
     * Filled lazily by getScreenName.
     */
    private String screenName;

    /**
     * On cold start, when no main activity runs, home is launched with any share code parsed from
     * the clipboard, otherwise with an empty code; the activity then finishes with a push-left
     * animation after a skip or a fade after timeout.
     */
    private void finishWithTransition() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean alreadyLaunched = App.getInstance().getActivityCallbacks().hasMainActivityRunning();
        if (!alreadyLaunched) {
            // 冷启动时带上剪贴板中的分享码进入首页
            ClipBean clipBean = ComicUtils.parseClipboardShare(activity);
            String shareCode = "";
            // shareCode is still empty at this point, so any non-empty clipboard share code is
            // taken.
            if (TextUtils.isEmpty(shareCode) && clipBean != null && !TextUtils.isEmpty(clipBean.shareCode)) {
                shareCode = clipBean.shareCode;
            }
            ComicNavigator.launchHome(activity, shareCode);
        }
        finish();
        if (skipped) {
            overridePendingTransition(R.anim.activity_switch_push_left_in, R.anim.activity_switch_push_left_out);
        } else {
            overridePendingTransition(R.anim.anima_alpha_share_in, R.anim.anima_alpha_share_out);
        }
    }

    /**
     * Example with timeout 3: ticks at 1 s, 2 s and 3 s show 2, then 1, then hide the label at 0
     * and finish; each earlier tick reposts itself one second later.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (clicked) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            countdown--;
            showCountdown();
            if (countdown < 1) {
                skipped = false;
                finishAdv();
            } else {
                image.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Casts to FrameLayout.LayoutParams, so the skip view must sit in a FrameLayout; it becomes a
     * 42 dp square, 15 dp from the top and right.
     */
    private void adjustSkipButton() {
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) llSkip.getLayoutParams();
        frameLayoutParams.width = ToastHelper.getInstance().dpToPx(42);
        frameLayoutParams.height = ToastHelper.getInstance().dpToPx(42);
        frameLayoutParams.topMargin = ToastHelper.getInstance().dpToPx(15);
        frameLayoutParams.rightMargin = ToastHelper.getInstance().dpToPx(15);
        llSkip.setLayoutParams(frameLayoutParams);
    }

    /**
     * Reports a tap on the ad with its source URL and fixed section and button labels.
     */
    private void reportAdClick() {
        if (advBean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(
                ReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setTname(Tname.splash_adv_click)
                        .setClickUrl(advBean.sourceurl)
                        .setSectionName("开屏页")
                        .setButtonName("活动入口")
                        .build());
    }

    /**
     * Reads advBean without a null check; its only caller, loadAdImage, checks it first.
     */
    private void reportAdExposure() {
        ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .setTname(Tname.promotion_exposure)
                .setImageUrl(advBean.image_url)
                .setJumpUrl(advBean.sourceurl)
                .setPositionName("开屏位")
                .setContentType("image")
                .build());
    }

    private String getScreenName() {
        if (TextUtils.isEmpty(screenName)) {
            screenName = ReportParams.getActivityName(this);
        }
        return screenName;
    }

    /**
     * Hides the label at 0 or below, otherwise shows the formatted count; every call, including
     * each tick, schedules the skip button reveal again, and repeats only set it visible again.
     */
    private void showCountdown() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (tvDownTime == null) {
            return;
        }
        if (countdown <= 0) {
            tvDownTime.setVisibility(View.GONE);
        } else {
            tvDownTime.setVisibility(View.VISIBLE);
            tvDownTime.setText(getString(R.string.open_adv, String.valueOf(countdown)));
        }
        // 延迟300毫秒显示跳过按钮
        if (llSkip != null) {
            llSkip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llSkip != null) {
                        llSkip.setVisibility(View.VISIBLE);
                    }
                }
            }, 300L);
        }
    }

    private void setStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Requests a screen-width square, the same size start uses, and reports exposure right after
     * requesting rather than when the image arrives.
     */
    private void loadAdImage() {
        if (advBean == null) {
            return;
        }
        int screenWidth = ComicUtils.getScreenWidth();
        ImageLoader.getInstance()
                .setImage(image, advBean.image_url, screenWidth, screenWidth);
        reportAdExposure();
    }

    /**
     * Does nothing for a null bean or empty image URL; the activity opens only when the bitmap
     * loads non-null and the caller is still alive, so a load failure means no ad is shown.
     */
    public static void start(Activity context, OpenAdvBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.image_url)) {
            return;
        }
        int screenWidth = ComicUtils.getScreenWidth();
        ImageLoader.getInstance()
                .loadBitmap(bean.image_url, screenWidth, screenWidth, new ImageLoader.ResultCallback<Bitmap>() {
                    @Override
                    public void onFailure(Uri uri, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(Uri resourceUrl, Bitmap result) {
                        if (result != null && ActivityUtils.isActivityAlive(context)) {
                            Intent intent = new Intent(context, OpenAdvPageActivity.class);
                            intent.putExtra("intent_bean", bean);
                            ComicUtils.startActivityWithFade(null, context, intent);
                        }
                    }
                });

    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_adv);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // Uses LinearLayout params, so the icon's parent must be a LinearLayout; it becomes full
        // width and 105 dp tall.
        ivIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ToastHelper.getInstance().dpToPx(105)));
        ivIcon.setVisibility(View.VISIBLE);
        setImageFocus(image);
        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            advBean = (OpenAdvBean) intent.getSerializableExtra("intent_bean");
        }
        if (advBean == null) {
            finish();
            return;
        }
        if (advBean.isInner == 1) {
            tvIsinner.setVisibility(View.VISIBLE);
        }
        // Only ads flagged isOwnPlatform are recorded by id with AdvertiseManager.
        if (advBean.isOwnPlatform) {
            AdvertiseManager.getInstance().recordShow(advBean.id);
        }
        loadAdImage();
        // Runs while countdown still holds 3, before it takes advBean.timeout below.
        showCountdown();
        countdown = advBean.timeout;
        // A timeout of 0 or less posts no tick and hides the label, so the ad stays until the user
        // taps skip or the image.
        if (countdown > 0) {
            image.postDelayed(countdownRunnable, 1000);
        } else {
            tvDownTime.setVisibility(View.GONE);
        }
        adjustSkipButton();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @OnClick({R.id.ll_skip, R.id.image})
    public void click(final View view) {
        switch (view.getId()) {
            // Sets clicked so no further tick fires, briefly disables the button and exits with
            // the skip animation.
            case R.id.ll_skip:
                clicked = true;
                ComicUtils.disableViewBriefly(view);
                skipped = true;
                finishAdv();
                break;
            case R.id.image:
                // A tap on an image without sourceurl is ignored and the countdown keeps running.
                if (advBean == null || TextUtils.isEmpty(advBean.sourceurl)) {
                    return;
                }
                clicked = true;
                boolean alreadyLaunched = App.getInstance().getActivityCallbacks().hasMainActivityRunning();
                // Home is launched under the web page only on cold start and when the
                // teenager-mode settings page is not open.
                if (!alreadyLaunched && !TeenagerModeHelper.isSettingPageOpen()) {
                    ComicNavigator.launchHomeForAdv(activity);
                }
                reportAdClick();
                WebActivity.startActivity(activity, view, advBean.sourceurl);
                // Finishes without overridePendingTransition, unlike finishWithTransition.
                finish();
                break;
        }
    }

    /**
     * Builds a one-element JSON array of image and target URL under cidsInSectionJson, serialized
     * with fastjson; with no bean, or if building throws, the object is returned as far as it got.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            if (advBean != null) {
                JSONObject pro = new JSONObject();
                pro.put("img_url", advBean.image_url);
                pro.put("goto_url", advBean.sourceurl);
                List<JSONObject> list = new ArrayList<>();
                list.add(pro);
                properties.put("cidsInSectionJson", JSON.toJSONString(list));
            }
        } catch (Exception e) {

        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBar();
    }

    private void finishAdv() {
        finishWithTransition();
    }

    /**
     * Focus point (0.5, 0) is horizontally centered on the top edge, so when the image is cropped
     * around its focus point the top stays visible.
     */
    private void setImageFocus(SimpleDraweeView image) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0));
    }
}
