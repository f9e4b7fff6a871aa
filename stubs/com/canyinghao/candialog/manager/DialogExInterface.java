// Stand-in for canyinghao's CanDialog: DialogExInterface, a dialog DialogHelper can queue that
// shows itself (showDialog) and reports its dismissal to the listener DialogHelper adds.
package com.canyinghao.candialog.manager;

import android.app.Activity;
import android.content.DialogInterface;

public interface DialogExInterface {

    void showDialog();

    void addDismissListener(DialogInterface.OnDismissListener listener);

    void clearDismissListener();

    Activity getActivity();

    Activity getOnAttachActivity();

    String getDialogTag();

    void showManager();
}
