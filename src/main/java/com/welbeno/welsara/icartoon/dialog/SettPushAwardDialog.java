/*
 * Shows a dialog fragment asking the user to turn on push notifications, and reports its display,
 * action clicks and close clicks through ClickReporter. The action button opens the system
 * notification settings with request code 1001. When a result comes back, the dialog checks
 * whether notifications are now enabled, informs PushManager if so, and closes. Callers should use
 * show(FragmentActivity) so the activity name is recorded before onCreate reports the display.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.AppLogic;
import com.welbeno.welsara.icartoon.utils.report.ClickReporter;
import com.welbeno.welsara.push.PushManager;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.utils.NotificationUtils;
import com.cytatro.utils.ServiceLocator;

public class SettPushAwardDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * This screen name is sent with every report from this dialog.
     */
    private String screenName = "开启消息推送";
    /**
     * This is set only by show(FragmentActivity) and is not saved in the instance state. A
     * fragment shown another way, or recreated, reports null here.
     */
    private String mActivityClassName;

    @BindView(R.id.action)
    TextView action;


    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the 1001 used in doClick.
        if (requestCode == 1001) {
            if (NotificationUtils.isNotificationEnabled(getContext())) {
                ServiceLocator.get(PushManager.class).onPushEnabled(getActivity());
            }
        }
        // The dialog closes on any returned request code, not only 1001.
        dismiss();
    }

    @Override
    @OnClick({R.id.action,R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                // The report label includes the button's current text after the prefix.
                ClickReporter.getInstance().reportClick("开启消息推送-" + action.getText().toString(), screenName, mActivityClassName);
                doClick();
                break;
            case R.id.iv_close:
                ClickReporter.getInstance().reportClick("开启消息推送-关闭", screenName, mActivityClassName);
                dismiss();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_setpush;
    }

    public void show(FragmentActivity activity) {
        // With a null or destroyed activity, nothing is shown and nothing is reported.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        mActivityClassName = activity.getClass().getSimpleName();
        show(activity.getSupportFragmentManager(), "SettPushAwardDialog");
    }

    private void doClick() {
        NotificationUtils.openNotificationSettings(this, 1001);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display report runs on every creation, including recreation, and then carries
        // whatever mActivityClassName holds.
        ClickReporter.getInstance().reportClick("开启消息推送-展示", screenName, mActivityClassName);
        AppLogic.getInstance().onPushSettingDialogShown();
    }
}
