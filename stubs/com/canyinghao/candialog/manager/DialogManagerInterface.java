// Stand-in for canyinghao's CanDialog: DialogManagerInterface, a dialog that DialogHelper can queue
// for its activity.
package com.canyinghao.candialog.manager;

import android.app.Activity;
import android.content.DialogInterface;

public interface DialogManagerInterface extends DialogInterface {

    Activity getActivity();

    String getDialogTag();

    void showManager();
}
