/*
 * Handles the negative button of the network-switch dialog by setting the activity's pendingReload
 * flag, so later PicAutoCheckTask runs return before offering the dialog again.
 */
package com.welbeno.welsara.icartoon.ui.read;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;

class NetSwitchCancelListener implements CanDialogInterface.OnClickListener {

    final PicAutoCheckTask task;

    NetSwitchCancelListener(PicAutoCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecks) {
        task.readActivity.pendingReload = true;
    }
}
