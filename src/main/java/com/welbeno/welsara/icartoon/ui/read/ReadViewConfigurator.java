package com.welbeno.welsara.icartoon.ui.read;

/**
 * Lets a reader variant adjust controller views and report what it hides.
 */
public interface ReadViewConfigurator {

    void configure(ReadController controller);

    boolean hidesShareAndDownload();

    boolean hidesCollect();

    /**
     * The teenager variant of the reader (ComicReadViewConfigurator).
     */
    boolean isTeenagerMode();

    /**
     * The higher picture qualities are not offered where the teenager variant hides purchases.
     */
    default boolean isHighQualityHidden() {
        return isTeenagerMode();
    }
}
