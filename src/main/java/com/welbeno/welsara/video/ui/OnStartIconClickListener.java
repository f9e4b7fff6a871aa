/*
 * Receives the start icon view when IsamSwitchVideo's start icon is tapped.
 */
package com.welbeno.welsara.video.ui;

import android.view.View;

public interface OnStartIconClickListener {
    void onClick(View v);
}
