package listener;

import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;

/**
 * Shows and hides the comic description at the bottom of the quick reader.
 */
public interface ShowBottomListener {

    void showBottomView(ComicBean comicBean, ReadBean readBean);

    void tryShowBottomView(ComicBean comicBean, ReadBean readBean);

    void hideBottomView();

    boolean isShowing();
}
