/*
 * Checks a page change in a ReadActivity. When the index really changes and ToastHelper reports
 * enabled, it either reports the flip at once, if picture auto-loading is saved as on for the
 * comic, or shows a confirm dialog. The dialog's two listeners get this task, so they can reach
 * the activity and toIndex.
 */
package com.welbeno.welsara.icartoon.ui.read;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

class PicAutoCheckTask implements Runnable {

    final int fromIndex;

    final int toIndex;

    final ReadActivity readActivity;

    PicAutoCheckTask(ReadActivity readActivity, int fromIndex, int toIndex) {
        this.readActivity = readActivity;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void run() {
        // Equal indexes mean no page change, so nothing is done.
        if (fromIndex != toIndex) {
            readActivity.getCurrentReadBean();
            if (!ToastHelper.getInstance().isEnabled()) {
                return;
            }
            if (SetConfigBean.getPicAuto(readActivity.activity, readActivity.comicId)) {
                readActivity.reportPageFlip(toIndex, false);
            } else {
                // Picture auto-loading is off: ask the user before continuing.
                if (readActivity.pendingReload) {
                    return;
                }
                // The dialog is offered only when fromIndex is 2; any other starting index returns
                // silently.
                if (fromIndex != 2) {
                    return;
                }
                // Returning while a dialog is still showing keeps repeated runs from stacking
                // dialogs.
                if (readActivity.customDialog != null && readActivity.customDialog.isShow()) {
                    return;
                }
                readActivity.lastUpdateTime = System.currentTimeMillis();
                readActivity.customDialog = new CustomDialog.Builder(readActivity.activity)
                        .setMessageRes(R.string.net_switch)
                        .setPositiveButton(R.string.switch_ok, true, new NetSwitchOkListener(this))
                        .setNegativeButton(R.string.cancel, true, new NetSwitchCancelListener(this))
                        .show();
            }
        }
    }
}
