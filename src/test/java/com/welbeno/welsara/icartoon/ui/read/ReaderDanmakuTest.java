package com.welbeno.welsara.icartoon.ui.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Danmaku sent from the reader's page are kept by chapter and page. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDanmakuTest extends WithAppServer {

    private ActivityController<ReadActivity> reader;

    @After
    public void closeReader() {
        reader.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void danmakuIsSentOnTheShownPageAndAnEmptyOneRefused() throws Exception {
        TestSession.loginByPhone(server, "13900000021");
        ReadActivity activity = open("10003", "1000302");
        activity.sendDanmu("What a chase", 0.5f, 0.3f);
        TestSession.waitFor(() -> activity.getString(R.string.danmu_send_success).equals(ShadowToast.getTextOfLatestToast()));
        activity.sendDanmu("  ", 0.2f, 0.2f);
        TestSession.waitFor(() -> "Empty danmaku.".equals(ShadowToast.getTextOfLatestToast()));
        // Kept under the comic's chapter, on the first page, the one shown.
        JSONArray pages = JSON.parseObject(get("/barrage/retrieve?sourceId=10003_1000302")).getJSONArray("data");
        assertEquals(1, pages.size());
        assertEquals(1, pages.getJSONObject(0).getIntValue("pageId"));
        assertEquals("What a chase", pages.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("msg"));
    }

    private ReadActivity open(String comicId, String chapterTopicId) {
        Intent intent = new Intent(App.getInstance(), ReadActivity.class);
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_chapter_top_id", chapterTopicId);
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = reader.get();
        TestSession.waitFor(() -> activity.getCurrentReadBean() != null);
        return activity;
    }

    private static String get(String path) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).build()).execute()) {
            return response.body().string();
        }
    }
}
