/*
 * Sets status and navigation bar colors and system UI visibility flags for an activity or window,
 * and reads bar heights from platform dimens. The color setters add
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs before setStatusBarColor takes effect.
 * The flag setters replace the decor view's whole system UI visibility value, so each call
 * discards the flags an earlier call set. The mode and color methods near the end only forward to
 * setStatusBarFlags, setLightStatusBar or setBarColors.
 */
package com.cytatro.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.Utils;
import com.widget.R;

/**
 * StatusBarUtils 状态栏
 */
public class StatusBarUtils {
    public static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Black with an alpha byte of 0x33.
     */
    public static int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#33000000");
    /**
     * Id set on the views built by createFakeStatusBarViewWithAlpha.
     */
    private final static int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    public static void setTranslucentStatus(Window window) {
        if (window == null) {
            return;
        }
        // 状态栏透明并且内容全屏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The visibility value set above replaces all earlier flags, including a light status bar.
        // The transparent color only applies because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // 异形屏下允许内容延伸到刘海区域
        enableShortEdgesCutout(window);
    }

    /**
     * 沉浸式状态栏适配新版本，异形屏下允许内容延伸到刘海区域
     */
    private static void enableShortEdgesCutout(Window window) {
        // layoutInDisplayCutoutMode exists from API 28 (P), and older versions are left unchanged;
        // the params must be written back with setAttributes for the change to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    public static int getInternalDimensionSize(Context context, String key) {
        int result = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // Reads key as a static field of the platform's internal dimen class by reflection,
            // then resolves that resource id to pixels. Any failure, such as a missing class or
            // field, leaves the result at -1.
            int height = Integer.parseInt(clazz.getField(key).get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 获取状态栏高度（statusbar）
    public static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so this method returns 0 instead of
        // throwing; the Context overload returns -1 on failure.
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void setTranslucentColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A translucent status flag overrides the status bar color, so it is cleared before the
        // color is set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The color is darkened by the alpha rather than made see-through; see applyAlphaToColor.
        activity.getWindow().setStatusBarColor(applyAlphaToColor(color, statusBarAlpha));
    }

    public static void setFragmentStatusBarColor(Fragment fragment, Window window, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        // Only the fragment's attachment to an activity is checked; the color goes to the window
        // that is passed in.
        if (fragment.getActivity() == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(applyAlphaToColor(color, statusBarAlpha));
    }

    private static View createFakeStatusBarView(Activity activity, @ColorInt int statusBarColor) {
        // An alpha of 0 leaves the color unchanged.
        return createFakeStatusBarViewWithAlpha(activity, statusBarColor, 0);
    }

    private static View createFakeStatusBarViewWithAlpha(Activity activity, @ColorInt int statusBarColor, @IntRange(from = 0, to = 255) int statusBarAlpha) {

        View fakeStatusBarView = new View(activity);
        // The height comes from the reflective getStatusBarHeight(Context), where a failed lookup
        // returns -1, the same value as MATCH_PARENT.
        fakeStatusBarView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,
                getStatusBarHeight(activity)));
        fakeStatusBarView.setBackgroundColor(applyAlphaToColor(statusBarColor, statusBarAlpha));
        fakeStatusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);

        return fakeStatusBarView;
    }

    /**
     * 让内容区域中的子布局适配系统窗口
     *
     * @param activity 沉浸式页面
     */
    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only ViewGroup children are changed. fitsSystemWindows makes each one pad itself by the
        // system bar insets, and clip-to-padding keeps its children from drawing into that
        // padding.
        for (int i = 0, count = content.getChildCount(); i < count; i++) {
            View view = content.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setFitsSystemWindows(true);
                ((ViewGroup) view).setClipToPadding(true);
            }
        }

    }

    /**
     * 让内容区域中的子布局适配系统窗口
     *
     * @param fragment 所在Activity为沉浸式页面的fragment
     */
    private static void setFragmentContentFitsSystemWindows(Fragment fragment) {
        // The fragment must be attached, or getActivity returns null here.
        ViewGroup content = (ViewGroup) fragment.getActivity().findViewById(android.R.id.content);
        for (int i = 0, count = content.getChildCount(); i < count; i++) {
            View view = content.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setFitsSystemWindows(true);
                ((ViewGroup) view).setClipToPadding(true);
            }
        }
    }

    /**
     * Activity 状态栏
     */
    public static void setStatusBarFlags(final Activity activity, boolean isFullScreen, boolean isLightStatusBar) {
        // Returns early for a null, finishing or destroyed activity, so the forwarding methods
        // below may be handed an activity that is already gone.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        applySystemUiFlags(activity.getWindow(), isFullScreen, isLightStatusBar);
    }

    /**
     * Transparent status bar, with the system UI flags set as applySystemUiFlags does: content
     * under the status bar when fullScreen, dark status bar icons when lightStatusBar.
     */
    public static void setTranslucentStatus(Window window, boolean isFullScreen, boolean isLightStatusBar) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        applySystemUiFlags(window, isFullScreen, isLightStatusBar);
    }

    public static void applySystemUiFlags(Window window, boolean isFullScreen, boolean isLightStatusBar) {
        if (window == null) {
            return;
        }
        // Because the value starts from 0, passing false for both arguments clears every system UI
        // flag, including fullscreen or hidden navigation set elsewhere.
        int flag = 0;
        if (isFullScreen) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (isLightStatusBar) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /** The same as setStatusBarFlags. */
    public static void setLightStatusBar(Activity activity, boolean isFullScreen, boolean isLightStatusBar) {
        setStatusBarFlags(activity, isFullScreen, isLightStatusBar);
    }

    public static void setLightStatusBar(final Activity activity, boolean isLightStatusBar) {
        // Unlike setStatusBarFlags, this does not skip an activity that is destroyed but not
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        applyLightStatusBar(activity.getWindow(), isLightStatusBar);
    }

    public static void applyLightStatusBar(Window window, boolean isLightStatusBar) {
        if (window == null) {
            return;
        }
        // Both branches set the light status bar flag and hide the navigation bar in sticky
        // immersive mode. True keeps the status bar, lays content under it and clears the window's
        // fullscreen flag. False hides the status bar through both SYSTEM_UI_FLAG_FULLSCREEN and
        // the window's FLAG_FULLSCREEN.
        if (isLightStatusBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // 叠加透明度后的不透明颜色
    private static int applyAlphaToColor(@ColorInt int color, int alpha) {
        // With alpha 0 the color comes back as given, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Scales each channel toward black by alpha/255 and returns an opaque color; adding 0.5
        // rounds to the nearest value. Example: 0xFF8040 with alpha 51 gives a = 0.8 and channels
        // 204, 102 and 51, so the result is 0xFFCC6633; alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) ((color >> 16 & 0xff) * a + 0.5);
        int green = (int) ((color >> 8 & 0xff) * a + 0.5);
        int blue = (int) ((color & 0xff) * a + 0.5);
        return 0xff000000 | red << 16 | green << 8 | blue;
    }

    public static int getNavigationBarHeight(Context context) {
        // Returns the platform dimension whether or not a navigation bar is shown, or -1 when the
        // reflective lookup fails.
        return getInternalDimensionSize(context, "navigation_bar_height");
    }

    public static int getTranslucentFlag() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public static int getStatusBarHeight(Context context) {
        // Returns -1 on failure, unlike the no-argument getStatusBarHeight, which returns 0.
        return getInternalDimensionSize(context, "status_bar_height");
    }

    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        // No FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added here, so the window must already have it
        // for the color to show.
        activity.getWindow().setNavigationBarColor(color);
    }

    @Deprecated
    public static void setStatusBarDefault(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Only the status bar color is applied, and like setNavigationBarColor this relies on the
        // window already drawing system bar backgrounds.
        applyStatusBarColor(activity, color, WRAP_CONTENT);
    }

    public static void applyStatusBarColor(Activity activity, @ColorInt int color, int statusBarHeight) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void applyStatusBarColor(Window window, @ColorInt int color, int statusBarHeight) {
        window.setStatusBarColor(color);
    }


    // The status bar mode and colors under the names callers use. The mode calls lay content
    // under the status bar when fullScreen and use dark status bar icons when darkIcons.

    public static void setStatusBarMode(Context context, boolean fullScreen, boolean darkIcons) {
        // ActivityUtils.getActivity resolves the context; a null result makes setStatusBarFlags
        // return without making changes.
        setStatusBarFlags(ActivityUtils.getActivity(context), fullScreen, darkIcons);
    }

    public static void setDarkMode(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }

    public static void setLightMode(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }

    public static void setSystemBarMode(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }

    public static void setStatusBarTextMode(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }

    public static void setBarIconDark(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }

    /** Dark status bar icons (true) or light ones. */
    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        // Forwards to setLightStatusBar, whose flag choice is described above.
        setLightStatusBar(activity, darkIcons);
    }

    /** Colors the status bar and the navigation bar. */
    public static void setBarColors(Activity activity, @ColorInt int statusBarColor, @ColorInt int navigationBarColor) {
        // A finishing activity is skipped; adding the flag lets both colors take effect.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    public static void setColor(Activity activity, @ColorInt int statusBarColor, @ColorInt int navigationBarColor) {
        setBarColors(activity, statusBarColor, navigationBarColor);
    }

    /**
     * This three-argument overload also colors the navigation bar, unlike the two-argument
     * setStatusBarColor.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int statusBarColor, @ColorInt int navigationBarColor) {
        setBarColors(activity, statusBarColor, navigationBarColor);
    }

    public static void setBarMode(Activity activity, boolean fullScreen, boolean darkIcons) {
        setStatusBarFlags(activity, fullScreen, darkIcons);
    }
}
