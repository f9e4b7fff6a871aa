package com.welbeno.welsara.icartoon.view.preview;

/**
 * Settings shared by every big-image view of the reader and the preview.
 */
public class PreviewConfig {
    /**
     * Whether a double tap followed by a drag zooms.
     */
    public static boolean quickScaleEnabled = true;
    public static boolean flagD;
    public static boolean flagF;
}
