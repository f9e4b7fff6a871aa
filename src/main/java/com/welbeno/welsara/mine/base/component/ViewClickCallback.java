/*
 * Click callback with two forms: one receives the clicked view, one receives nothing.
 */
package com.welbeno.welsara.mine.base.component;

import android.view.View;

public interface ViewClickCallback {
    void onClick(View view);

    void onClick();
}
