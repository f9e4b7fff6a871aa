package app.core;

/**
 * Callback for app foreground/background changes
 */
public interface ForegroundListener {
    /**
     * inBackground is true when the app leaves the foreground, and false when it returns.
     */
    void onForegroundChanged(boolean inBackground);
}
