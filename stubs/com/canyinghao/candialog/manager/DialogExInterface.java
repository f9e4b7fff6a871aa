// Stand-in for canyinghao's CanDialog: DialogExInterface, a queued dialog that shows itself
// (showDialog) and reports its dismissal to the listener DialogHelper adds.
package com.canyinghao.candialog.manager;

import android.app.Activity;
import android.content.DialogInterface;

public interface DialogExInterface extends DialogManagerInterface {

    void showDialog();

    void addDismissListener(DialogInterface.OnDismissListener listener);

    void clearDismissListener();

    Activity getOnAttachActivity();
}
