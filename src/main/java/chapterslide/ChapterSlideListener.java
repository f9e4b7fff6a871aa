package chapterslide;

/**
 * Asked to open (true) or close (false) the chapter slide view; setShowing hands the request to
 * onSlideStateChanged.
 */
public interface ChapterSlideListener {

    void onSlideStateChanged(boolean isOpen);

    default void setShowing(boolean showing) {
        onSlideStateChanged(showing);
    }
}
