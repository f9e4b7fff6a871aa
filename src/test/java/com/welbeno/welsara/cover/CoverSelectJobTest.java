package com.welbeno.welsara.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welbeno.welsara.App;

import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.cover.model.bean.ComicCoverBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.cover.model.bean.SetCoverResultBean;
import com.welbeno.welsara.cover.model.source.CoverSelectAPI;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import app.network.RetrofitClient;
import appserver.AppServer;

/** A comic's custom covers: listed, one set as the user's cover, and an unknown comic's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CoverSelectJobTest {

    private static AppServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coverIsSetAndStaysTheUsersCover() throws Exception {
        TestSession.loginByPhone(server, "13900000031");
        // The calls of the cover page (CoverSelectPresenter) and of the home (MainFragmentPresenter).
        CoverSelectAPI api = RetrofitClient.getInstance().createService(CoverSelectAPI.class);
        String listUrl = ApiUrls.buildSecureUrl("api/v1/comics/get_custom_cover_list");
        CoverSelectBean covers = api.requestComicCover(listUrl, "10005").blockingFirst().getData();
        assertEquals(2, covers.horizontalList.size());
        assertEquals(2, covers.verticalList.size());
        CoverSelectItemBean second = covers.horizontalList.get(1);
        assertFalse(second.isCover);
        ComicResponse<SetCoverResultBean> set = api.setCover(ApiUrls.buildSecureUrl("api/v1/comics/set_cover"), "10005",
                second.customCoverId).blockingFirst();
        assertTrue(set.isSuccessful());
        // Listed again, the second horizontal cover is the user's; the home learns the comic's cover name.
        CoverSelectBean again = api.requestComicCover(listUrl, "10005").blockingFirst().getData();
        assertTrue(again.horizontalList.get(1).isCover);
        assertEquals(set.getData().userCustomCoverId, again.horizontalList.get(1).userCustomCoverId);
        List<ComicCoverBean> mine = api.getHaveSetCover(ApiUrls.buildSecureUrl("api/v1/comics/get_have_set_cover"))
                .blockingFirst().getData().comicCoverBeanList;
        assertEquals(1, mine.size());
        assertEquals(second.coverName, mine.get(0).horizontalCoverName);
    }

    @Test
    public void unknownComicShowsTheServerError() {
        TestSession.startAsVisitor();
        Activity page = open("99999", "");
        View root = page.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, page.getString(R.string.msg_server_error)));
    }

    private Activity open(String comicId, String name) {
        ComicUtils.startCoverSelect(App.getInstance(), null, comicId, name, null);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        ActivityController<CoverSelectActivity> controller = Robolectric.buildActivity(CoverSelectActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }
}
