/*
 * Receives the IsamSwitchVideo itself when its surface or thumbnail is tapped.
 */
package com.welbeno.welsara.video.ui;

import android.view.View;

public interface OnSurfaceClickListener {
    void onClick(View v);
}
