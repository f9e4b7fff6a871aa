/*
 * Places the divider just under the toolbar, reading the status bar height and the activity from
 * the ToolBarLayoutTask that queued it: the top margin is the status bar height plus the toolbar's
 * measured height, e.g. 24 + 48 = 72 px.
 */
package com.welbeno.welsara.mine.updatecard;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题栏分割线
 */
class ToolBarLineLayoutTask implements Runnable {
    final ToolBarLayoutTask task;

    ToolBarLineLayoutTask(ToolBarLayoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        View lineView = task.activity.mToolBarLine;
        if (lineView == null) {
            return;
        }
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) lineView.getLayoutParams();
        lp2.setMargins(0, task.statusBarHeight + task.activity.mToolBar.getMeasuredHeight(), 0, 0);
        task.activity.mToolBarLine.setLayoutParams(lp2);
    }
}
