/*
 * Polls every three seconds until DialogHelper tracks no dialog and the top activity is not a
 * SplashToutiaoActivity, then hands a FakeToastDialog to DialogHelper. Each pending check is
 * posted as message 9 on the OkHandler instance with a new checker as its payload, and run either
 * shows the dialog or schedules another check.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.os.Handler;
import android.os.Message;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canokhttp.handler.OkHandler;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.adsdk.toutiao.SplashToutiaoActivity;

import com.cytatro.utils.LogUtils;

public class FakeToastChecker implements Runnable {

    private static final String TAG = "CheckWhenCanShowFakeToastDialogRunnable";

    public static void scheduleCheck() {
        LogUtils.log(TAG, "Enter checkWhenCanShowFakeToastDialog");
        Handler handler = OkHandler.getInstance();
        // Removing earlier message-9 entries first keeps a single pending check, so repeated calls
        // restart the three-second wait instead of stacking up.
        handler.removeMessages(9);
        Message message = Message.obtain();
        message.what = 9;
        message.obj = new FakeToastChecker();
        handler.sendMessageDelayed(message, 3000);
    }

    @Override
    public void run() {
        boolean mapEmpty = DialogHelper.isCurrentDialogMapEmpty();
        boolean advTopActivity = App.getInstance().getActivityCallbacks().getTopActivity() instanceof SplashToutiaoActivity;
        LogUtils.log(TAG, "Enter run isCurrentDialogMapEmpty : " + mapEmpty + ", isAdvActivityTop : " + advTopActivity);
        if (mapEmpty && !advTopActivity) {
            FakeToastDialog toastDialog = new FakeToastDialog();
            LogUtils.log(TAG, "Enter show FakeToastDialog");
            DialogHelper.show(toastDialog);
            Handler handler = OkHandler.getInstance();
            handler.removeMessages(9);
        } else {
            scheduleCheck();
        }
    }
}
