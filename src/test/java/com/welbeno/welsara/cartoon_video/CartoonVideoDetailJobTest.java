package com.welbeno.welsara.cartoon_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.presenter.ComicCartoonVideoDetailPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * A cartoon's detail as its page's presenter loads it (the page itself cannot open yet: its
 * player layout lacks views): episodes in order with their prices, or a cartoon that is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonVideoDetailJobTest {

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
    public void cartoonListsItsEpisodesFirstToLast() throws Exception {
        TestSession.startAsVisitor();
        ComicCartoonVideoInfo info = load("8001");
        assertEquals("Sky Harbor: The Series", info.getCartoonName());
        assertEquals(3, info.getAllComicCartoonEpisodeBean().size());
        assertEquals(800101, info.getAllComicCartoonEpisodeBean().get(0).getEpisodeIdLong());
        assertFalse(info.getAllComicCartoonEpisodeBean().get(0).needBuy());
        assertTrue(info.getAllComicCartoonEpisodeBean().get(2).needBuy());
        // With no episode played yet, the first one is selected.
        assertEquals(0, info.lastSelectPosition);
    }

    @Test
    public void unknownCartoonIsMarkedGone() throws Exception {
        TestSession.startAsVisitor();
        ComicCartoonVideoInfo info = load("9999");
        assertEquals(3, info.cartoonInfoStatus);
        assertTrue(info.isDataEmpty());
    }

    /** The presenter's own info request (animation/v1/info), as loadEpisodeDetail subscribes to it. */
    @SuppressWarnings("unchecked")
    private static ComicCartoonVideoInfo load(String cartoonId) throws Exception {
        Method create = ComicCartoonVideoDetailPresenter.class.getDeclaredMethod("createVideoInfoObservable", String.class, String.class);
        create.setAccessible(true);
        Observable<ComicCartoonVideoInfo> info = (Observable<ComicCartoonVideoInfo>) create.invoke(new ComicCartoonVideoDetailPresenter(), cartoonId, null);
        AtomicReference<ComicCartoonVideoInfo> answer = new AtomicReference<>();
        info.subscribeOn(Schedulers.io()).subscribe(answer::set);
        TestSession.waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
