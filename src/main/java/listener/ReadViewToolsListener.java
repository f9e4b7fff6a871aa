package listener;

import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;

/**
 * The tool actions of a quick-read page: back, share, the chapter list, screen rotation and
 * leaving the reader.
 */
public interface ReadViewToolsListener {

    void onBackClick();

    void showShare(ComicBean comicBean, String topicId);

    void openChapterDrawer(ComicBean comicBean, ReadBean readBean);

    void onScreenSizeChanged(boolean isLandScreen);

    void quit();
}
