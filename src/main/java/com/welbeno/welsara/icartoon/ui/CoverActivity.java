/*
 * Runs the launch screen: it waits for the signature check and the user agreement, may show the
 * sex-selection view, then pauses briefly on the main handler before going to home, a web page or
 * a comic detail. Control flows from initParams to checkAgreement, then to continueLaunch or
 * delayJump, then through MSG_JUMP and handleMessage to checkLaunchIntent, which branches on
 * whether a main activity is already running. Deep links are dispatched by the host suffix of the
 * intent data, and every routing path ends by finishing this activity.
 */
package com.welbeno.welsara.icartoon.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.SelectSexView;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.dialog.UserAgreementDialogFragment;
import com.welbeno.welsara.icartoon.base.AppSignCheckTask;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.base.SoftCallbackHandler;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.https.HttpsPemFileLoader;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class CoverActivity extends BaseActivity implements Handler.Callback {

    /**
     * Container that showSexSelect adds the selection view to; initParams assigns it before
     * checkAgreement can reach it.
     */
    private FrameLayout frameLayout;

    private static final int MSG_JUMP = 1;
    /**
     * Main-looper handler with this activity as its callback; delayJump posts MSG_JUMP to it and
     * handleMessage turns that into checkLaunchIntent.
     */
    private SoftCallbackHandler mainHandler;

    /**
     * Routes an ACTION_VIEW launch by its data Uri; appInitialized is true when a main activity is
     * already running, which decides whether home must be launched first.
     */
    private void handleIntent(Intent intent, boolean appInitialized) {
        Uri uri = intent.getData();
        reportContentNum(uri);

        boolean shouldFinish = false;
        // With no Uri and no main activity, finishAfterCheckLegacy launches home and finishes;
        // with a main activity it does nothing, and enterApp launches home here and returns true
        // so the activity finishes.
        if (uri == null) {
            finishAfterCheckLegacy(appInitialized);
            if (appInitialized) {
                shouldFinish = enterApp("");
            }
        } else {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // Hosts are matched by suffix only; a non-empty host matching neither suffix opens
                // nothing, yet shouldFinish is still set below.
                if (host.endsWith("sharecomic")) {
                    handleShareLink(uri, appInitialized);
                } else if (host.endsWith("goto")) {
                    openGotoPage(uri, appInitialized);
                }
            }
            shouldFinish = true;
        }
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * When no main activity is running, home is launched and this activity finished first, so the
     * page or comic opens on top of it; a non-empty page parameter takes precedence over id.
     */
    private void openGotoPage(Uri uri, boolean appInitialized) {
        finishAfterCheckLegacy(appInitialized);
        String page = uri.getQueryParameter("page");
        if (!TextUtils.isEmpty(page)) {
            // Passes the whole deep-link Uri as the web URL, marked as coming from push.
            WebActivity.startActivity(activity, null,
                    IntentExtras.obtain().setFromPush(true).setWebUrl(uri.toString()).build());
        } else {
            String id = uri.getQueryParameter("id");
            openSharedComic(id);
        }
    }

    /**
     * Both branches reach enterApp with the sharecode value, directly or through finishAfterCheck;
     * handleIntent finishes afterwards.
     */
    private void handleShareLink(Uri uri, boolean appInitialized) {
        String shareId = uri.getQueryParameter("sharecode");
        if (appInitialized) {
            enterApp(shareId);
        } else {
            finishAfterCheck(false, shareId);
        }
    }

    /**
     * Runs when the MSG_JUMP delay expires; only VIEW intents are treated as deep links, and any
     * other launch goes home unless a main activity already runs.
     */
    private void checkLaunchIntent() {
        boolean appInitialized = App.getInstance().getActivityCallbacks().hasMainActivityRunning();
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            handleIntent(intent, appInitialized);
        } else {
            finishAfterCheck(appInitialized, "");
        }
    }

    /**
     * hasLaunched true skips navigation; otherwise enterApp launches home with the share code, and
     * since enterApp always returns true both branches finish the activity.
     */
    private void finishAfterCheck(boolean hasLaunched, String shareCode) {
        boolean needFinish = true;
        if (!hasLaunched) {
            boolean jumpSuccess = enterApp(shareCode);
            needFinish = jumpSuccess;
        }
        if (needFinish) {
            finish();
        }
    }

    /**
     * A null or empty id opens nothing.
     */
    private void openSharedComic(String comicId) {
        if (!TextUtils.isEmpty(comicId)) {
            ComicUtils.startComicDetailWithGoto(null, this, comicId, "", false);
        }
    }


    /**
     * Reports the content_num query value as a deep-link event when present; a null Uri or one
     * without the value reports nothing.
     */
    private void reportContentNum(Uri uri) {
        if (uri == null) {
            return;
        }
        String contentNum = uri.getQueryParameter("content_num");
        if (!TextUtils.isEmpty(contentNum)) {
            ReportHelper.getInstance().reportDeepLink(ReportParams.obtainBuilder().setContentNum(contentNum).build());
        }
    }

    /**
     * When no sex selection is needed, the sign check and agreement are skipped and only the
     * delayed jump runs; an enabled sign check that reports invalid hands off to AppSignCheckTask
     * and stops the launch here.
     */
    private void checkAgreement() {
        if (shouldShowGuide()) {
            delayJump();
            return;
        }

        if (AppSignCheckTask.isSignCheckEnabled() && !AppSignCheckTask.isSignValid()) {
            new AppSignCheckTask(this).run();
            return;
        }
        // start returning false means no dialog was shown, so the launch continues at once;
        // otherwise continueLaunch waits for onClose, whether or not the user agreed, and onExit
        // quits the app.
        if (!UserAgreementDialogFragment.start(this, new UserAgreementDialogFragment.OnCloseListener() {
            @Override
            public void onExit() {
                finish();
                AppUtils.exitApp();
            }

            @Override
            public void onClose(boolean isAgreement) {
                continueLaunch();
            }
        })) {
            continueLaunch();
        }
    }

    // 最终跳转。
    private boolean enterApp(String shareCode) {
        // Launches home with the share code, empty for none, and always reports success.
        ComicNavigator.launchHome(activity, shareCode);
        // 触发一下读取开屏页的缓存
        AdvertiseManager.getInstance().loadLocalCache();
        return true;
    }

    /**
     * The view's finish callback is the only way forward from this screen, through delayJump.
     */
    private void showSexSelect() {
        final SelectSexView selectSexView = new SelectSexView(this);
        selectSexView.setCallBack(new SelectSexView.SelectSexCallback() {
            @Override
            public void finish() {
                delayJump();
            }
        });
            frameLayout.addView(selectSexView);
    }

    /**
     * When sex selection is needed, app initialization and the HTTP client are set up before the
     * selection view appears; otherwise it goes straight to the delayed jump.
     */
    private void continueLaunch() {
        if (!shouldShowGuide()) {
            App.getInstance().initIfAgreed();
            initHttpClient();
            showSexSelect();
        } else {
            delayJump();
        }
    }

    /**
     * Sets up the layout, root view and handler before checkAgreement, which may call
     * showSexSelect or delayJump and needs them.
     */
    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_cover);
        frameLayout = (FrameLayout) findViewById(R.id.fl_root_view);
        mainHandler = new SoftCallbackHandler(Looper.getMainLooper(), this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        checkAgreement();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // 提前加载一下abTest参数
        ABTestManager.getInstance().refreshAsync();
    }

    /**
     * Consumes only MSG_JUMP; any other message returns false.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (MSG_JUMP == msg.what) {
            checkLaunchIntent();
            return true;
        }
        return false;
    }

    /**
     * Ignored once the activity is finishing; the jump waits 100 ms when
     * HttpsPemFileLoader.pemUpdated is set and 1000 ms otherwise.
     */
    public void delayJump() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the no-selection path initializes here; the selection path already called
        // initIfAgreed in continueLaunch.
        if (shouldShowGuide()) {
            // 选择完性别，开始完整的初始化
            initAppIfNeeded();
        }
        long delay = HttpsPemFileLoader.pemUpdated ? 100 : 1000;
        mainHandler.sendEmptyMessageDelayed(MSG_JUMP, delay);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * Acts only when no main activity runs, launching home and finishing.
     */
    private void finishAfterCheckLegacy(boolean hasLaunched) {
        if (!hasLaunched) {
            finishAfterCheck(false, "");
        }
    }

    /**
     * True when UserManager reports no sex selection is needed, which is the case where the
     * selection view is skipped.
     */
    private boolean shouldShowGuide() {
        return !UserManager.getInstance().isNeedSelectSex();
    }
}
