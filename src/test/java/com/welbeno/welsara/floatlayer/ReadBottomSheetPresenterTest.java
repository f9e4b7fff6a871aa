/*
 * Drives ReadBottomSheetPresenter through SheetProbe, a ReadBottomSheet subclass that records each
 * callback the presenter makes into a list instead of acting on it. load attaches a fresh probe,
 * asks for one comic, waits for the first recorded answer and returns it, which the tests check by
 * type and content. The related-comics test skips the presenter and calls HomePageLoader, taken
 * from ServiceLocator, directly.
 */
package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cytatro.utils.ServiceLocator;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.main.helper.HomePageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/**
 * The read float layer that a comic tap opens, through its presenter (the sheet's header layout
 * lacks the views it binds): the chapter to read next with its pages, the related comics, and an
 * unknown comic closing the layer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBottomSheetPresenterTest extends WithAppServer {

    /** The sheet as the presenter's view, keeping what the presenter hands it. */
    static class SheetProbe extends ReadBottomSheet {
        /**
         * Each overridden callback appends here in call order, and load reads only the first
         * entry: a LayerComicBean on success, "fail" or "dismiss" otherwise.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        void loadPageBeanSuccess(LayerComicBean layerComicBean, ChapterImageResponse chapterImageResponse) {
            answers.add(layerComicBean);
        }

        @Override
        void loadPageBeanFail() {
            answers.add("fail");
        }

        @Override
        void dismissFragment(View v, boolean isDelay) {
            answers.add("dismiss");
        }
    }

    private static Object load(String comicId) {
        SheetProbe sheet = new SheetProbe();
        ReadBottomSheetPresenter presenter = new ReadBottomSheetPresenter();
        presenter.attachView(sheet);
        presenter.loadComic(comicId);
        // The wait must come before get(0), which would throw on an empty list.
        TestSession.waitFor(() -> !sheet.answers.isEmpty());
        return sheet.answers.get(0);
    }

    @Test
    public void floatLayerLoadsTheFirstChapterWithItsPages() {
        TestSession.startAsVisitor();
        // If the answer were "fail" or "dismiss", this cast would throw a ClassCastException and
        // fail the test.
        LayerComicBean courier = (LayerComicBean) load("10003");
        assertEquals("The Last Courier", courier.comicName);
        assertEquals("第1话 The Parcel", courier.comicChapterBean.chapter_name);
        assertEquals(3, courier.chapterCount);
        assertTrue(courier.comicChapterBean.validChapterImageInfo());
    }

    @Test
    public void floatLayerOfAnUnknownComicCloses() {
        TestSession.startAsVisitor();
        // For an unknown comic, the first answer is expected to be the dismiss callback rather
        // than loadPageBeanFail.
        assertEquals("dismiss", load("99999"));
    }

    @Test
    public void relatedComicsShareACategory() {
        TestSession.startAsVisitor();
        List<String> names = new ArrayList<>();
        ServiceLocator.get(HomePageLoader.class).requestCorrFloat("test", "10005", 1, 10, new DataCallback<List<ComicInfoBean>>() {
            @Override
            public void onResult(List<ComicInfoBean> data, int code, String msg) {
                for (ComicInfoBean c : data) {
                    names.add(c.comic_name);
                }
                // "end" goes in after the loop, so the list becomes non-empty and the wait ends
                // even when data holds no comics; the expected string then also shows that nothing
                // came after the two names.
                names.add("end");
            }
        });
        TestSession.waitFor(() -> !names.isEmpty());
        assertEquals("[Moon Garden, Laugh Track, end]", names.toString());
    }
}
