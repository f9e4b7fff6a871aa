/*
 * Integer constants telling which source a chapter video is played from, if any.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

public @interface ComicVideoType {
    int TYPE_NONE = 0;
    int TYPE_VIDEO_URL = 1;
    int TYPE_VIDEO_ID = 2;
}
