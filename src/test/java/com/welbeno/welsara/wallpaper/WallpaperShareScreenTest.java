package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/**
 * The wallpaper share screen, opened from the main screen as the wallpaper details' share button
 * opens it: it binds the wallpaper once its views are bound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperShareScreenTest extends WithAppServer {

    @Test
    public void shareScreenShowsTheWallpaperAndClosesWithoutOne() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-share"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        WallpaperBean bean = new WallpaperBean();
        bean.wallpaperId = 501L;
        bean.wallpaperName = "Harbor Lights";
        bean.imageUrl = server.url() + "/images/wallpaper/501.jpg";
        WallPaperShareActivity.startActivity(main, bean);
        Activity share = next();
        assertEquals("Harbor Lights", ((TextView) share.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(share.isFinishing());
        AppStart.idle(1);
        start.screenshot(share);
        // The five share buttons lie on the screen below the wallpaper.
        for (int id : new int[]{R.id.v_wchat, R.id.v_wchat_circle, R.id.v_qq, R.id.v_qq_zone, R.id.v_share_weibo}) {
            assertTrue(TestSession.onScreen(share.findViewById(id)));
        }

        // Without a wallpaper there is nothing to share: the screen closes.
        main.startActivity(new Intent(main, WallPaperShareActivity.class));
        assertTrue(next().isFinishing());
    }

    @Test
    public void wallpaperSharedToQqIsDrawnOnceWithItsFooter() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-share-qq"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        WallpaperBean bean = new WallpaperBean();
        bean.wallpaperId = 502L;
        bean.wallpaperName = "Night Market";
        bean.imageUrl = server.url() + "/images/wallpaper/502.jpg";
        WallPaperShareActivity.startActivity(main, bean);
        Activity share = next();
        // Without QQ on the device the share stops at its check.
        share.findViewById(R.id.v_qq).performClick();
        AccountScreens.waitForToast(share.getString(R.string.share_install_qq_tips));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).installPackage(qq);
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.v_qq).performClick();
        // The wallpaper is drawn once, with its QR footer under it, saved and handed to QQ, whose
        // stand-in answers the share as failed: that answer is the only toast.
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        AppStart.idle(1);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertTrue(bounds.outHeight > bounds.outWidth * 480 / 360);
        start.screenshot(share);
    }

    private static Activity next() {
        TestSession.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallPaperShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallPaperShareActivity.class, intent).setup().get();
    }
}
