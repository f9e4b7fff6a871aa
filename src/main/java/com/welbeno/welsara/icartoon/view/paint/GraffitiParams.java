package com.welbeno.welsara.icartoon.view.paint;

/**
 * Settings of the image editor (EditImageActivity).
 */
public class GraffitiParams {

    /**
     * Where an edited picture is saved: a file, or a folder when saveToDirectory is true. Empty
     * means the app's folder under DCIM.
     */
    public String savePath;

    public boolean saveToDirectory;

    /**
     * Pen size to start with, in image pixels; 0 or less keeps the editor's own size.
     */
    public float defaultPaintSize;
}
