package com.welbeno.welsara;

import static com.welbeno.welsara.TestSession.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.welbeno.welsara.dialog.ActivityDialogXnOp;
import com.welbeno.welsara.dialog.TeenagerModelNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The home page's popups, from the start: what the operators put up on the home popup stand shows
 * over the main screen once the start's teenager notice is closed, one popup after another.
 * (A class of its own: the popups are put up before the start.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomepagePopupTest extends WithAppServer {

    @Test
    public void eachProclamationShowsInTurnThenThePicturePopup() throws Exception {
        server.homepagePopup("HomepageProclamation", "1001", "Maintenance tonight", "The app rests from 2:00 to 3:00.");
        server.homepagePopup("HomepagePicturePopup", "1002", "Summer event", "Read and win.");
        server.homepagePopup("HomepageProclamation", "1003", "New season", "Season two starts on Friday.");
        AppStart start = new AppStart(new File("target/screens"));
        start.beginBehindSignCheck(start.launch(6), 8);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TeenagerModelNoticeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_known_btn).performClick();
        // Each proclamation shows, in the stand's order, and each is closed by its close button.
        for (String title : new String[]{"Maintenance tonight", "New season"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
            Dialog shown = ShadowDialog.getLatestDialog();
            View close = shown.findViewById(R.id.close);
            assertTrue(TestSession.onScreen(close));
            Finger.tap(close);
        }
        // Then the picture popup, once its picture has come.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivityDialogXnOp && ShadowDialog.getLatestDialog().isShowing());
    }
}
