/*
 * Opens the share screen for wallpaper 502 as the share screen test does, then taps the QQ button
 * twice. The first tap comes with no QQ package on the device and expects the install tip toast.
 * The second comes after QQ's package name is registered with Robolectric's package manager. After
 * the second tap the test waits for one new toast and checks that exactly one .jpg was written to
 * external storage. It also checks that the saved image is taller than its width alone would give.
 */
package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A wallpaper shared to QQ from its share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperShareToQqTest extends WithAppServer {

    @Test
    public void wallpaperSharedToQqIsDrawnOnceWithItsFooter() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-share-qq"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        WallpaperBean bean = new WallpaperBean();
        bean.wallpaperId = 502L;
        bean.wallpaperName = "Night Market";
        bean.imageUrl = server.url() + "/images/wallpaper/502.jpg";
        WallPaperShareActivity.startActivity(main, bean);
        // Reuses the share screen test's next(), which asserts the intent and builds the activity.
        Activity share = WallpaperShareScreenTest.next();
        // Without QQ on the device the share stops at its check.
        share.findViewById(R.id.v_qq).performClick();
        AccountScreens.waitForToast(share.getString(R.string.share_install_qq_tips));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only the package name is set; that is what the second tap's installed check has to find.
        shadowOf(share.getPackageManager()).installPackage(qq);
        // The count is taken after the first toast, so only toasts raised by the second tap are
        // counted.
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.v_qq).performClick();
        // The wallpaper is drawn once, with its QR footer under it, saved and handed to QQ, whose
        // stand-in answers the share as failed: that answer is the only toast.
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        AppStart.idle(1);
        // Checking again after a further idle catches a toast that arrives late.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The filter looks at file names only. If the directory is missing, listFiles returns null
        // and the length check throws NullPointerException.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled in and no bitmap is
        // allocated.
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        // Integer maths: a 720-pixel-wide file needs a height above 720*480/360 = 960. A plain 3:4
        // image would only equal that bound and fail, so passing needs extra rows below the
        // picture.
        assertTrue(bounds.outHeight > bounds.outWidth * 480 / 360);
        start.screenshot(share);
    }

}
