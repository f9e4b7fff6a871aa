package chapterslide;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

/**
 * Told which chapter was picked in the chapter slide view.
 */
public interface ChapterSlideCallback {
    void onChapterSelected(ChapterListItemBean item);
}
