package com.welbeno.welsara.icartoon.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.canyinghao.canokhttp.CanCallManager;
import com.cytatro.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.PlatformBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's activities. onCreate runs the hooks initParams (sets the content),
 * initAppIfNeeded, bindListeners and initViews; calls and disposables tagged with TAG end in onDestroy.
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = toString();
    public BaseActivity activity;
    public BaseActivity mActivity;
    protected BaseActivity context;
    protected BaseActivity mContext;
    /**
     * Tag of this screen's calls and disposables.
     */
    protected String tag = TAG;

    private NoCancelDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastScreenWidthDp = getResources().getConfiguration().screenWidthDp;
        lastScreenHeightDp = getResources().getConfiguration().screenHeightDp;
        activity = this;
        mActivity = this;
        context = this;
        mContext = this;
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateStatusBarColor();
        initParams(savedInstanceState);
        // After the content is set: a screen may use its views here (the wallpaper share screen).
        initAppIfNeeded();
        // Before initViews, which uses what a screen's bindListeners builds (the personal home page).
        bindListeners(savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * Sets the content view and reads the intent.
     */
    public void initParams(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void bindListeners(Bundle savedInstanceState) {
    }

    /**
     * Override to return true to be registered with EventBus while the activity lives.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Finishes the app's start-up (SDKs and the HTTP client) once the user has agreed to the
     * user agreement; does nothing when it already ran.
     */
    public void initAppIfNeeded() {
        if (!App.getInstance().getAppInit().isOkHttpInited()) {
            App.getInstance().initIfAgreed();
            initHttpClient();
        }
    }

    public void initHttpClient() {
        if (!App.getInstance().getAppInit().isOkHttpInited()) {
            App.getInstance().getAppInit().initCanOkHttp(getApplication());
        }
    }

    // region status bar and toolbar

    protected boolean shouldShowStatusBar() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    public int getStatusBarHeight() {
        return ScreenNotchHelper.getInstance().getTopInset();
    }

    /**
     * Paints the status bar in the app's bar color, with dark icons on a white app.
     */
    public void updateStatusBarColor() {
        if (!shouldShowStatusBar() || isFullScreen()) {
            return;
        }
        boolean white = PlatformBean.isWhiteApp();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, white ? R.color.themeWhite : R.color.colorPrimary));
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(white);
    }

    /**
     * Gives a stand-in status bar view the height of the status bar.
     *
     * @return whether the height was applied
     */
    public boolean applyStatusBarHeight(View view) {
        int height = getStatusBarHeight();
        if (view == null || height <= 0) {
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        return true;
    }

    /**
     * Pads the view's top by the status bar height, so its content starts below the bar.
     *
     * @return whether the padding was applied
     */
    public boolean fitStatusBar(View view) {
        int height = getStatusBarHeight();
        if (view == null || height <= 0) {
            return false;
        }
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
        return true;
    }

    /**
     * Sizes the stand-in status bar view and gives it the bar color.
     */
    public void setStatusBarStyle(View statusBarView) {
        if (applyStatusBarHeight(statusBarView)) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this,
                    PlatformBean.isWhiteApp() ? R.color.themeWhite : R.color.colorPrimary));
        }
    }

    /**
     * The toolbar's navigation icon goes back.
     */
    public void setToolbar(androidx.appcompat.widget.Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void setMyToolBar(MyToolBar toolbar) {
        setToolbar(toolbar);
    }

    public void initToolBar(MyToolBar toolbar) {
        setToolbar(toolbar);
    }

    public void setupToolbar(MyToolBar toolbar) {
        setToolbar(toolbar);
    }

    // endregion

    // region screen size

    private int lastScreenWidthDp;
    private int lastScreenHeightDp;

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.screenWidthDp != lastScreenWidthDp || newConfig.screenHeightDp != lastScreenHeightDp) {
            lastScreenWidthDp = newConfig.screenWidthDp;
            lastScreenHeightDp = newConfig.screenHeightDp;
            onScreenSizeChanged(newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The window changed size (rotation, split screen, folding); pages that lay out by the screen
     * size override this.
     */
    public void onScreenSizeChanged(boolean isLandScreen) {
    }

    // endregion

    // region status bar dimming

    private android.graphics.drawable.ColorDrawable statusBarOverlay;

    /**
     * Covers the status bar with a colour ("#AARRGGBB"), the same black mask the in-app
     * brightness lays over the page, so the bar dims with it. A colour that cannot be parsed
     * leaves the bar as it is.
     */
    public void setStatusBarOverlayColor(String color) {
        int parsed;
        try {
            parsed = android.graphics.Color.parseColor(color);
        } catch (Exception e) {
            return;
        }
        View decor = getWindow().getDecorView();
        if (statusBarOverlay == null) {
            statusBarOverlay = new android.graphics.drawable.ColorDrawable();
            decor.getOverlay().add(statusBarOverlay);
        }
        statusBarOverlay.setColor(parsed);
        statusBarOverlay.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels, getStatusBarHeight());
        decor.invalidate();
    }

    // endregion

    // region fonts

    /**
     * The font setting changed: every TextView on this screen gets the font now chosen.
     */
    public void onFontChanged() {
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            applyFontTo((ViewGroup) content);
        }
    }

    private void applyFontTo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ComicUtils.applyCustomFont(this, (TextView) child);
            } else if (child instanceof ViewGroup) {
                applyFontTo((ViewGroup) child);
            }
        }
    }

    // endregion

    // region waiting dialog

    public void showWaitingDialog(boolean cancelable, String msg) {
        if (isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new NoCancelDialog(this);
        }
        waitingDialog.setMessageText(msg);
        waitingDialog.setCancelable(cancelable);
        waitingDialog.setCanceledOnTouchOutside(cancelable);
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void showProgressDialog(boolean cancelable, String msg) {
        showWaitingDialog(cancelable, msg);
    }

    public void dismissProgressDialog() {
        dismissWaitingDialog();
    }

    public void showLoadingDialog(String msg) {
        showWaitingDialog(true, msg);
    }

    public void dismissLoadingDialog() {
        dismissWaitingDialog();
    }

    // endregion

    /**
     * Ends an Rx chain (through as()) when the activity is destroyed.
     */
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return RxUtils.autoDisposeOnDestroy(this);
    }

    @Override
    protected void onDestroy() {
        RxUtils.disposeByTag(TAG);
        CanCallManager.cancelCallByTag(TAG);
        if (!TAG.equals(tag)) {
            RxUtils.disposeByTag(tag);
            CanCallManager.cancelCallByTag(tag);
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog.releaseResources();
            waitingDialog = null;
        }
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (needsCleanup()) {
            ComicUtils.clearFrescoMemory();
        }
        super.onDestroy();
    }

    /**
     * Screens full of pictures return true, so the decoded images held in memory are freed when
     * they close.
     */
    public boolean needsCleanup() {
        return false;
    }

    /**
     * The root view of the layout set with setContentView.
     */
    public View getContentView() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return content;
    }
}
