/*
 * Drives the app under Robolectric from launch to a comic's detail screen and opens the share
 * sheet from a tap on that screen. It then checks the sheet in order: its list sits on an opaque
 * white background, and tapping the copy row closes the sheet, shows the success toast and puts a
 * link containing the comic's id on the clipboard. Screenshots are written under
 * target/screens/detail-share.
 */
package com.welbeno.welsara.newdetail.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.share.ShareBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A comic's detail shared from its toolbar: the share sheet, on its own ground, copies the comic's link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DetailShareSheetTest extends WithAppServer {

    @Test
    public void shareSheetCopiesTheComicsLink() throws Exception {
        AppStart start = new AppStart(new File("target/screens/detail-share"));
        start.beginBehindSignCheck(start.launch(6), 8);
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10001");
        Finger.tap(TestSession.find(detail.getWindow().getDecorView(), TestSession.shownId(R.id.iv_1)));
        // The instanceof check fails here with a plain assertion if the tap opened some other
        // dialog or none, before the cast on the next line.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomSheet);
        ShareBottomSheet sheet = (ShareBottomSheet) ShadowDialog.getLatestDialog();
        // Runs pending main-looper work so the sheet is laid out before its views and background
        // are read.
        TestSession.idle();
        // The sheet's words stand on its white ground, not over the page behind.
        View ground = (View) sheet.findViewById(R.id.recyclerView).getParent();
        // The cast assumes the background is a plain colour drawable. 0xFFFFFFFF is fully opaque
        // white, so nothing behind the sheet shows through.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) ground.getBackground()).getColor());
        start.screenshot(detail, sheet);
        // The copy row is searched for only inside the sheet's ground view, so matching text on
        // the detail page behind cannot be picked.
        Finger.tap(TestSession.find(ground, TestSession.shownText(detail.getString(R.string.ism_share_copy))));
        assertFalse(sheet.isShowing());
        AccountScreens.waitForToast(detail.getString(R.string.share_copy_success));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null clip text into "null", so the next check fails with a
        // message instead of throwing.
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        // The copied link doubles as the failure message, so a mismatch shows what was actually
        // copied.
        assertTrue(link, link.contains("10001"));
        screens.closeAll();
    }
}
