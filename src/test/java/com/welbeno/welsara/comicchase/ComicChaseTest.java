package com.welbeno.welsara.comicchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.TestSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** Comic chase: the serial comics as candidates and who chases them, from the shelves in the store. */
@RunWith(RobolectricTestRunner.class)
public class ComicChaseTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void chaseShowsTheSerialComics() {
        TestSession.startAsVisitor();
        ComicChaseActivity.start(App.getInstance());
        Activity chase = Robolectric.buildActivity(ComicChaseActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        View root = chase.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Sky Harbor") || TestSession.shows(root, "Dragon Ledger"));
    }
}
