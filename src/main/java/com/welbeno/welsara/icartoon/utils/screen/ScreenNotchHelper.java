/*
 * Keeps one shared record of screen size, rotation and notch height, built eagerly as a singleton.
 * The constructor measures the display once and stores the result as portrait width and height,
 * then sets rotation to ROTATION_90, so isLandscape is true until setRotation is called.
 * getScreenWidth and getScreenHeight return the larger and smaller dimension on every API level
 * except 26; on 26 they swap the stored values by rotation. detectNotch publishes the notch height
 * through LiveData and persists it, and getTopInset takes the larger of that height and the status
 * bar height.
 */
package com.welbeno.welsara.icartoon.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class ScreenNotchHelper {

    /**
     * Created when the class loads, so the App context is read then; if the display lookup throws,
     * both sizes stay 0.
     */
    private static ScreenNotchHelper instance = new ScreenNotchHelper();
    /**
     * Set once a saved height above 0 was loaded or the notch library's callback has run, even
     * when that callback found no notch; hasNotch returns it.
     */
    private boolean notchFound;
    public final MutableLiveData<Integer> notchHeight = new MutableLiveData<>();
    private final String notchKey = "key_notch_height";
    private int statusBarHeight;
    private int portraitWidth;
    private int portraitHeight;
    private int rotation;

    private ScreenNotchHelper() {
        int[] screenSize = getScreenSize();
        portraitWidth = screenSize[0];
        portraitHeight = screenSize[1];
        rotation = Surface.ROTATION_90;
    }

    /**
     * After the first completed detection, calls return at once. A saved height is published
     * before the library query, but the query still runs that time. In the callback the height
     * starts at the saved value and rises to the tallest notch rect: saved 0, rects 80 and 100
     * high gives 100. LiveData.setValue is only valid on the main thread.
     */
    public void detectNotch(Activity activity) {
        if (notchFound) {
            return;
        }
        // a previously stored notch height is published right away
        int savedHeight = PreferenceUtils.getInt(notchKey, 0, App.getInstance().getApplicationContext());
        if (savedHeight > 0) {
            notchFound = true;
            notchHeight.setValue(savedHeight);
        }
        NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo info) {
                notchFound = true;
                int height = savedHeight;
                if (info != null && info.hasNotch && !CollectionUtils.isEmpty(info.notchRects)) {
                    for (Rect rect : info.notchRects) {
                        if (rect == null) {
                            continue;
                        }
                        // Height of one notch rect: top 0, bottom 88 gives 88.
                        int currentHeight = rect.bottom - rect.top;
                        if (currentHeight > height) {
                            height = currentHeight;
                        }
                    }
                    notchHeight.setValue(height);
                }
                // Written even when no notch was reported, so a saved 0 stays 0 and the next run
                // will again query without an early publish.
                PreferenceUtils.putInt(notchKey, height, App.getInstance().getApplicationContext());
            }
        });
    }

    /**
     * Returns 0 while no height has been published.
     */
    public int getNotchHeight() {
        return notchHeight.getValue() != null ? notchHeight.getValue() : 0;
    }

    /**
     * For a portrait size of 1080x2340, returns 2340 on any API level other than 26. On 26 it
     * returns 2340 when rotated to 90 or 270 and 1080 otherwise.
     */
    public int getScreenWidth() {
        if (isNotAndroid8()){
            return portraitHeight > portraitWidth ? portraitHeight : portraitWidth;
        }
        return isLandscape() ? portraitHeight : portraitWidth;
    }

    /**
     * Reads size and rotation from the default display's metrics, then overwrites the size with
     * the real size when that call works. Calling this also updates the rotation field. If the
     * display lookup fails, display stays null, the second call throws and is ignored, and {0,0}
     * comes back.
     */
    public int[] getScreenSize() {
        int width = 0;
        int height = 0;
        Display display = null;
        try {
            WindowManager wm = (WindowManager) App.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            rotation = display.getRotation();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // real size including system decorations, looked up reflectively
        try {
            Point point = new Point();
            // Any failure here is swallowed, leaving the metrics size in place.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
            width = point.x;
            height = point.y;
        } catch (Throwable e) {
        }
        return new int[]{width, height};
    }

    /**
     * Mirror of getScreenWidth: the smaller dimension on any API level other than 26, and the
     * rotation-swapped value on 26.
     */
    public int getScreenHeight() {
        if (isNotAndroid8()){
            return portraitHeight > portraitWidth ? portraitWidth : portraitHeight;
        }
        return isLandscape() ? portraitWidth : portraitHeight;
    }

    /**
     * The status bar height is fetched lazily and cached; a result of 0 is fetched again on the
     * next call. With notch 100 and status bar 80 this returns 100.
     */
    public int getTopInset() {
        if (statusBarHeight == 0) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight();
        }
        return getNotchHeight() > statusBarHeight ? notchHeight.getValue() : statusBarHeight;
    }

    public static ScreenNotchHelper getInstance() {
        return instance;
    }

    /**
     * True on every SDK level except 26 (O).
     */
    private static boolean isNotAndroid8() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    public boolean hasNotch() {
        return notchFound;
    }

    public boolean isLandscape() {
        // Both ROTATION_90 and ROTATION_270 count as landscape.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * Feeds isLandscape, and through it the size getters on API level 26 only; nothing in this
     * class updates rotation after construction besides this method and getScreenSize.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
