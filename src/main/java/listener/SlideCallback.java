package listener;

import chapterslide.ChapterSlideCallback;

/**
 * The chapter slide callback under the name the quick reader uses.
 */
public interface SlideCallback extends ChapterSlideCallback {
}
