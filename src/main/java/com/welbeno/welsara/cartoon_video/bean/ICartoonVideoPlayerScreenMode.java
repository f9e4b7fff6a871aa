/*
 * Int constants for the player screen mode: 1 small, 2 full screen.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ICartoonVideoPlayerScreenMode {
    int mode_small = 1;
    int mode_full_screen = 2;
}
