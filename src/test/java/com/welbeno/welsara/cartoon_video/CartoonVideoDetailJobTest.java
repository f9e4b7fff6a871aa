package com.welbeno.welsara.cartoon_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.presenter.ComicCartoonVideoDetailPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonCollectResult;
import com.welbeno.welsara.shelevs.cartoon_video.presenter.CartoonCollectPresenter;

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
 * player layout lacks views): episodes in order with their prices, or a cartoon that is gone;
 * collecting it puts it in the shelves' cartoon collection.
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

    @Test
    public void collectedCartoonIsInTheShelvesCartoonCollection() throws Exception {
        TestSession.loginByPhone(server, "13900000051");
        assertFalse(load("8002").isCartoonCollect());
        // The page's collect button, then the shelves' cartoon collection.
        new ComicCartoonVideoDetailPresenter().toggleCollect(load("8002"));
        TestSession.waitFor(() -> {
            try {
                return load("8002").isCartoonCollect();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AtomicReference<CartoonCollectResult> shelf = new AtomicReference<>();
        new CartoonCollectPresenter().fetchCollectionList("test", UserManager.getInstance().getUid(), shelf::set);
        TestSession.waitFor(() -> shelf.get() != null);
        assertEquals(1, shelf.get().collection_list.size());
        assertEquals("Dragon Ledger: Shorts", shelf.get().collection_list.get(0).anim_name);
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
