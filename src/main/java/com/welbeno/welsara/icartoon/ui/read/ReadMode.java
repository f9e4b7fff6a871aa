/*
 * Holds the constants for paged and continuous-scroll reading.
 */
package com.welbeno.welsara.icartoon.ui.read;

public @interface ReadMode {
    int MODE_PAGE = 0;
    int MODE_SCROLL = 1;
}
