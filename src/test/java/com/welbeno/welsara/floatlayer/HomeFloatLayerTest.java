package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.NoNetworkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/**
 * A page of the home's top banner, tapped from the start, opens the read float layer of its comic;
 * offline, the tap shows the no-network dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFloatLayerTest extends WithAppServer {

    @Test
    public void bannerPageOpensTheFloatLayerOfItsComicWhenOnline() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "float-layer"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.waitFor(() -> bannerPage(main) != null);

        // Offline, the tap shows the no-network dialog and opens nothing.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        bannerPage(main).performClick();
        TestSession.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoNetworkDialog);
        assertNull(sheet(main));
        ShadowDialog.getLatestDialog().dismiss();

        network.setActiveNetworkInfo(online);
        AppStart.idle(1);
        Finger.tap(bannerPage(main));
        TestSession.waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null
                && sheet(main).getDialog().findViewById(R.id.header_comic_name) != null
                && ((TextView) sheet(main).getDialog().findViewById(R.id.header_comic_name)).length() > 0);
        // The banner's first page is the most popular comic.
        assertEquals("Sky Harbor", ((TextView) sheet(main).getDialog().findViewById(R.id.header_comic_name)).getText().toString());
        // The reader fills the window, with the home page nowhere beside it.
        View reader = sheet(main).getDialog().getWindow().getDecorView();
        assertEquals(main.getWindow().getDecorView().getWidth(), reader.getWidth());
        assertEquals(main.getWindow().getDecorView().getHeight(), reader.getHeight());
        start.screenshot(main, sheet(main).getDialog());
    }

    private static ReadBottomSheet sheet(Activity main) {
        return (ReadBottomSheet) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(ReadBottomSheet.FRAGMENT_TAG);
    }

    /** The banner page's image shown on the home screen. */
    private static View bannerPage(Activity main) {
        return TestSession.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.sdv_image && v.isShown());
    }
}
