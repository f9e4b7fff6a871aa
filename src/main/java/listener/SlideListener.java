package listener;

import chapterslide.ChapterSlideListener;

/**
 * The chapter slide listener under the name the quick reader uses.
 */
public interface SlideListener extends ChapterSlideListener {
}
