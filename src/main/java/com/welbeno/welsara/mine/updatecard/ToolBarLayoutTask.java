/*
 * Runs once posted to the toolbar by UpdateCardActivity. It pushes the toolbar down by the status
 * bar height, sets the centre title and the right-hand rule label, then queues
 * ToolBarLineLayoutTask on the divider. If the toolbar field is null it stops early and the
 * divider is never positioned.
 */
package com.welbeno.welsara.mine.updatecard;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;

/**
 * 标题栏
 */
class ToolBarLayoutTask implements Runnable {
    final UpdateCardActivity activity;
    final int statusBarHeight;

    ToolBarLayoutTask(UpdateCardActivity activity, int statusBarHeight) {
        this.activity = activity;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public void run() {
        ViewGroup toolbar = activity.mToolBar;
        if (toolbar == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        activity.mToolBar.setLayoutParams(lp);
        activity.mToolBar.setTextCenter(R.string.update_card_title);
        activity.mToolBar.setTextRight(activity.getString(R.string.rule));
        activity.mToolBarLine.post(new ToolBarLineLayoutTask(this));
    }
}
