package com.welbeno.welsara;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The start: from the manifest's launcher, which stops at the app's signature check, then the main
 * screen entered behind it, against the server stand-in. The README's start command runs this test; the screenshots go to
 * the folder in the system property screens.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends WithAppServer {

    @Test
    public void launcherKeepsSignatureCheckThenMainActivityShowsFourTabs() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        // The package carries no signing certificate here, so the launcher stops at the app's
        // signature check, which stays in force.
        Activity cover = start.launch(6);
        assertEquals(CoverActivity.class, cover.getClass());
        assertEquals(1, TestSession.findAll(cover.getWindow().getDecorView(), CustomDialog.class::isInstance).size());

        Activity main = start.beginBehindSignCheck(cover, 8);
        assertEquals(MainActivity.class, main.getClass());
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        // Home, classify, shelves and mine, with the quick-read tab that the server's config turns on.
        assertEquals(java.util.Arrays.asList("首页", "分类", "快看", "书架", "我的"), TestSession.texts(tabs, v -> true));
        // The home tab's list fills with what the server stand-in served.
        TestSession.waitFor(() -> {
            RecyclerView home = main.findViewById(R.id.recyclerView);
            return home != null && home.getAdapter() != null && home.getAdapter().getItemCount() > 0;
        });
        start.screenshot(main);
    }
}
