/*
 * Opens the comic share poster screen through its own start helper and checks two outcomes. With
 * comic info, and after the configuration holding the cover URL template has loaded, the screen
 * stays open and shows the comic's name. With null info, the screen finishes at once. Each test
 * stores its controller in page, and the @After method ends that activity's lifecycle.
 */
package com.welbeno.welsara.newdetail.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.AppConstants;

/** The share poster of a comic, drawn from the cover template that the server's configuration gives. */
@RunWith(RobolectricTestRunner.class)
public class SharePosterTest extends WithAppServer {

    /**
     * Assigned by every test through open; closePage dereferences it, so a new test must set it
     * too.
     */
    private ActivityController<ShareComicPosterActivity> page;

    @After
    public void closePage() {
        // Ends the activity's lifecycle; the idle that follows runs any work the teardown posted.
        page.pause().stop().destroy();
        TestSession.idle();
    }

    @Test
    public void posterShowsTheComicAfterTheConfigurationLoads() {
        TestSession.startAsVisitor();
        // As the main screen loads it at start.
        SingletonCache.get(NoticeWelfareLogic.class).loadConfig(false, null);
        // Polls until the static template holds the served cover URL. String.valueOf makes a
        // still-null template read "null", so the check keeps retrying instead of throwing.
        TestSession.waitFor(() -> String.valueOf(AppConstants.standardCoverImageUrlTemplate).startsWith("http://mhpic.comics.example/img/cover/"));
        ShareComicInfoBean info = new ShareComicInfoBean();
        info.comicId = "10003";
        info.comicName = "The Last Courier";
        info.comicFeature = "One parcel, one desert, one week to deliver it.";
        info.shareUrl = "https://m.comics.example/comic/10003";
        // open runs setup, so onCreate has already read the info before the assertions below.
        page = open(info);
        assertFalse(page.get().isFinishing());
        assertEquals("The Last Courier", ((TextView) page.get().findViewById(R.id.tv_comic_name)).getText().toString());
    }

    @Test
    public void posterWithoutAComicCloses() {
        TestSession.startAsVisitor();
        // Null info reaches the activity as given; the assertion below expects it to finish
        // itself.
        page = open(null);
        assertTrue(page.get().isFinishing());
    }

    private static ActivityController<ShareComicPosterActivity> open(ShareComicInfoBean info) {
        // Under Robolectric, start does not launch anything: the application records the intent.
        // The next line takes that intent back, so the activity is built with whatever extras
        // start put in.
        ShareComicPosterActivity.start(App.getInstance(), info);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        return Robolectric.buildActivity(ShareComicPosterActivity.class, intent).setup();
    }
}
