/*
 * Lets a component expose its video controller, which must never be null.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import androidx.annotation.NonNull;

public interface VideoControllerHolder {
    @NonNull
    VideoController getVideoController();
}
