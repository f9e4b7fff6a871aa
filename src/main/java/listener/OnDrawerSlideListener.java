package listener;

/**
 * Asked to open (true) or close the reader's chapter drawer.
 */
public interface OnDrawerSlideListener {
    void onSlideOpen(boolean open);
}
