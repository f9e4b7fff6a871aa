/*
 * Contract for storing an ImageBean under a string key and looking it up again.
 */
package com.welbeno.welsara.icartoon.ui.preview;

public interface ImageInfoStore {

    void saveImageInfo(String key, ImageBean value);

    ImageBean getImageInfo(String key);
}
