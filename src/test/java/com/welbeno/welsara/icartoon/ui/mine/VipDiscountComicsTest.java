package com.welbeno.welsara.icartoon.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** ShieldComicActivity, the list of comics discounted for VIP members (charge status 8), as the VIP pages open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class VipDiscountComicsTest extends WithAppServer {

    private ActivityController<ShieldComicActivity> page;

    @After
    public void closePage() {
        page.pause().stop().destroy();
        TestSession.idle();
    }

    @Test
    public void discountedComicsAreListed() throws Exception {
        TestSession.startAsVisitor();
        ShieldComicActivity.start(App.getInstance());
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        page = Robolectric.buildActivity(ShieldComicActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Paper Moon Cafe") && TestSession.shows(root, "Dragon Ledger"));
        TestSession.waitFor(() -> TestSession.shows(root, "2 comics discounted for VIP members"));
        new AppStart(new File("target/screens/vip-discount")).screenshot(page.get());
    }
}
