package e3;

/**
 * Asked to open (true) or close the reader's chapter drawer.
 */
public interface OnDrawerSlideListener {
    void onSlideOpen(boolean open);
}
