package com.welbeno.welsara.icartoon.ui.read;

/**
 * Lets a reader variant adjust controller views and report what it hides.
 */
public interface ReadViewConfigurator {

    void configure(ReadController controller);

    boolean hidesShareAndDownload();

    boolean hidesCollect();
}
