/*
 * Handles the positive button of the network-switch dialog: it saves picture auto-loading as on
 * for the current comic, then reports the flip to the task's target page with true as the second
 * argument.
 */
package com.welbeno.welsara.icartoon.ui.read;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.icartoon.model.SetConfigBean;

class NetSwitchOkListener implements CanDialogInterface.OnClickListener {

    final PicAutoCheckTask task;

    NetSwitchOkListener(PicAutoCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecks) {
        SetConfigBean.putPicAuto(task.readActivity.activity,
                true, task.readActivity.comicId);
        task.readActivity.reportPageFlip(task.toIndex, true);
    }
}
