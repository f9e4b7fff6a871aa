/*
 * Drives a login page that reports each user step through the listener from
 * com.mob.secverify.e_2.a().b(), passing an integer action code and an optional payload, and can
 * finish the host activity afterwards. onViewCreated reads page settings for the current
 * orientation, applies them to the activity and swaps in a OneKeyLoginLayout built from
 * operatorName and fakeNum, which calls back into this class as its OneKeyLoginListener.
 * operatorName must be set before the view is created, and verifyResult before login, for their
 * values to be used. terminal releases the shared UiRegister, then finishes the activity with the
 * exit animation chosen from settings.
 */
package com.mob.secverify.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mob.secverify.a_2;
import com.mob.secverify.b.e_2;
import com.mob.secverify.c_2;
import com.mob.secverify.callback.OneKeyLoginListener;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.secverify.ui.component.OneKeyLoginLayout;
import com.mob.secverify.util.k_2;

public class FkOneKeyLoginPage extends BasePage implements OneKeyLoginListener {

    private static final String TAG = "FkOneKeyLoginPage";

    private OneKeyLoginLayout oneKeyLoginLayout;
    private String operatorName;
    private ViewGroup contentView;
    private PageSettings settings;
    private String fakeNum;
    /**
     * Each constructor overwrites both flags from com.mob.secverify.e_2.a(); isFinish decides
     * whether login() ends the page, otherLoginFinish whether doOtherLogin() does.
     */
    private boolean isFinish = true;                //是否关闭授权页，默认是
    private boolean otherLoginFinish = true;        //是否关闭授权页，默认是
    /**
     * Carries the checkbox state across refresh(), which rebuilds the layout.
     */
    private boolean restoreCheckboxState = false;
    private e_2 verifyResult;

    public FkOneKeyLoginPage() {
        isFinish = com.mob.secverify.e_2.a().i();
        otherLoginFinish = com.mob.secverify.e_2.a().h();
    }

    public FkOneKeyLoginPage(String fakeNum) {
        isFinish = com.mob.secverify.e_2.a().i();
        otherLoginFinish = com.mob.secverify.e_2.a().h();
        this.fakeNum = fakeNum;
    }

    @Override
    protected int getContentViewId() {
        return c_2.a().b(c_2.a().g(), a_2.a() + "_page_one_key_login");
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setVerifyResult(e_2 verifyResult) {
        this.verifyResult = verifyResult;
    }

    @Override
    protected void getTitleStyle(TitleStyle style) {

    }

    @Override
    protected void onViewCreated() {
        // Action code 0 goes out before any setup; every report in this class is skipped when no
        // listener is registered.
        if (com.mob.secverify.e_2.a().b() != null) {
            com.mob.secverify.e_2.a().b().onAction(0, null);
        }
        k_2.a(activity);
        if (activity != null) {
            // Settings are chosen by the current orientation, so a rotated page can get a
            // different PageSettings; the null checks below still cover a missing one.
            settings = k_2.a(activity.getResources().getConfiguration().orientation);
            k_2.a(activity, settings);
            k_2.b(activity);
            k_2.b(activity, settings);
            // Without an immersive theme the window stops drawing its own system bar backgrounds.
            if (settings == null || !settings.isImmersiveTheme()) {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                activity.getWindow().clearFlags(Integer.MIN_VALUE);
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup parent = (ViewGroup) decor.findViewById(android.R.id.content);
            contentView = (ViewGroup) parent.getChildAt(0);
            if (contentView != null) {
                contentView.setOnClickListener(this);
            }
            // addView replaces the content view, so the click listener set just above ends up on
            // the old root and addView looks up the new one again.
            addView();
        }
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int vId = v.getId();
        // 处理 dialog 背景的点击事件
        if (contentView != null && vId == contentView.getId()) {
            // Background clicks close the page only when the settings allow it.
            if (settings != null && settings.isDialogBackgroundClickClose()) {
                cancelLogin();
            }
        }
    }

    @Override
    protected boolean onLeftEvent() {
        cancelLogin();
        // Returning true marks the left title action as handled.
        return true;
    }

    private void addView() {
        oneKeyLoginLayout = new OneKeyLoginLayout(activity, operatorName, fakeNum, this);
        activity.setContentView(oneKeyLoginLayout);
        // An empty or null number is not pushed to the layout a second time.
        if (!TextUtils.isEmpty(fakeNum)) {
            oneKeyLoginLayout.setFakeNum(fakeNum);
        }
        if (activity != null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup parent = (ViewGroup) decor.findViewById(android.R.id.content);
            contentView = (ViewGroup) parent.getChildAt(0);
            if (contentView != null) {
                contentView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onError(Throwable t) {
        if (com.mob.secverify.e_2.a().b() != null) {
            // Errors are forwarded as code 14 with the throwable as payload.
            com.mob.secverify.e_2.a().b().onAction(14, t);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (oneKeyLoginLayout != null && oneKeyLoginLayout.getLoginAdapter() != null) {
            oneKeyLoginLayout.getLoginAdapter().onResume();
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        int i = event.getAction();
        // Only the release of BACK cancels, so one back tap cancels once; other keys and actions
        // fall through to the base class.
        if (i == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cancelLogin();
                return true;
            }
        }
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public void cancelLogin() {
        if (com.mob.secverify.e_2.a().b() != null) {
            com.mob.secverify.e_2.a().b().onAction(4, null);
        }
        terminal();
    }

    @Override
    public void doOtherLogin() {
        if (com.mob.secverify.e_2.a().b() != null) {
            // Code 3 is reported first, so the listener hears it even when the page stays open.
            com.mob.secverify.e_2.a().b().onAction(3, null);
        }
        if (otherLoginFinish) {
            terminal();
        }
    }

    @Override
    public String getFakeNumber() {
        if (com.mob.secverify.e_2.a().b() != null) {
            // Each call reports code 1 with the number before returning it.
            com.mob.secverify.e_2.a().b().onAction(1, fakeNum);
        }
        return fakeNum;
    }

    @Override
    public void login() {
        if (com.mob.secverify.e_2.a().b() != null) {
            // verifyResult is null unless setVerifyResult ran first.
            com.mob.secverify.e_2.a().b().onAction(2, verifyResult);
        }
        if (isFinish) {
            terminal();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // UiRegister is released here as well, so its views are dropped even when the page is
        // destroyed without going through terminal.
        UiRegister.getInstance().release();
        if (oneKeyLoginLayout != null && oneKeyLoginLayout.getLoginAdapter() != null) {
            oneKeyLoginLayout.getLoginAdapter().onDestroy();
        }
        CommonProgressDialog.dismissProgressDialog();
        if (com.mob.secverify.e_2.a().b() != null) {
            // Code 5 is reported last, after the adapter and progress dialog are cleaned up.
            com.mob.secverify.e_2.a().b().onAction(5, null);
        }
    }

    public void terminal() {
        // Released before the null checks, so registered views are dropped even when nothing can
        // be finished.
        UiRegister.getInstance().release();
        if (activity == null) {
            return;
        }
        if (settings == null) {
            return;
        }
        activity.finish();
        // A custom finish animation wins; otherwise the first enabled preset in this order
        // applies, and none is set when all are off; the call follows finish() so it applies to
        // this exit.
        if (settings.hasFinishActivityAnim()) {
            activity.overridePendingTransition(settings.getFinishInAnim(),
                    settings.getFinishOutAnim());
        } else if (settings.isTranslateAnim()) {
            activity.overridePendingTransition(c_2.a().g(activity, a_2.a() + "_translate_in"),
                    c_2.a().g(activity, a_2.a() + "_translate_out"));
        } else if (settings.isRightTranslateAnim()) {
            activity.overridePendingTransition(c_2.a().g(activity, a_2.a() + "_translate_right_in"),
                    c_2.a().g(activity, a_2.a() + "_translate_left_out"));
        } else if (settings.isBottomTranslateAnim()) {
            activity.overridePendingTransition(c_2.a().g(activity, a_2.a() + "_translate_bottom_in"),
                    c_2.a().g(activity, a_2.a() + "_translate_bottom_out"));
        } else if (settings.isZoomAnim()) {
            activity.overridePendingTransition(c_2.a().g(activity, a_2.a() + "_zoom_in"),
                    c_2.a().g(activity, a_2.a() + "_zoom_out"));
        } else if (settings.isFadeAnim()) {
            activity.overridePendingTransition(c_2.a().g(activity, a_2.a() + "_fade_in"),
                    c_2.a().g(activity, a_2.a() + "_fade_out"));
        }
    }

    public void refresh() {
        if (oneKeyLoginLayout != null) {
            // The checkbox state is read from the current layout before onCreate and applied to
            // oneKeyLoginLayout afterwards, then onResume runs again.
            restoreCheckboxState = oneKeyLoginLayout.getCheckboxState();
        }
        onCreate();
        if (oneKeyLoginLayout != null) {
            oneKeyLoginLayout.resetCheckboxState(restoreCheckboxState);
        }
        onResume();
    }

}
