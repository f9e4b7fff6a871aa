// Stand-in for canyinghao's CanDialog: DialogManagerInterface, an android Dialog that DialogHelper
// can queue for its activity.
package com.canyinghao.candialog.manager;

import android.app.Activity;

public interface DialogManagerInterface {

    Activity getActivity();

    String getDialogTag();

    void showManager();
}
