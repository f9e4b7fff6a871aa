package com.welbeno.welsara.icartoon.ui.read;

import android.content.Intent;

import com.welbeno.welsara.App;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reader refuses an empty danmaku (the send bar's path is ReaderDanmakuBarTest's). */
@RunWith(RobolectricTestRunner.class)
public class ReaderDanmakuTest extends WithAppServer {

    private ActivityController<ReadActivity> reader;

    @After
    public void closeReader() {
        reader.pause().stop().destroy();
        TestSession.idle();
    }

    @Test
    public void emptyDanmakuIsRefused() throws Exception {
        TestSession.loginByPhone(server, "13900000021");
        Intent intent = new Intent(App.getInstance(), ReadActivity.class);
        intent.putExtra("intent_id", "10003");
        intent.putExtra("intent_chapter_top_id", "1000302");
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = reader.get();
        TestSession.waitFor(() -> activity.getCurrentReadBean() != null);
        activity.sendDanmu("  ", 0.2f, 0.2f);
        TestSession.waitFor(() -> "Empty danmaku.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
