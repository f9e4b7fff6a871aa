/*
 * Shows the teenager-mode notice with two buttons. An exposure is reported when views are bound,
 * and each tap reports a click labelled with the button's text resource. The enter button opens
 * the teenager settings page on the held activity and closes the dialog; the other button only
 * closes it. The dialog manager displays it through showManager, which hands it to DialogHelper,
 * and identifies it by TAG.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.cytatro.dialog.BaseGeneralDialog;
import statistics.TeenagerStatistics;

public class TeenagerModelNoticeDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {

    /**
     * Tag returned to the dialog manager by getDialogTag.
     */
    private static final String TAG = "TeenagerModelNoticeDialog";

    /**
     * Kept to launch the settings page and to answer getActivity for the dialog manager.
     */
    private Activity activity;

    public TeenagerModelNoticeDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static TeenagerModelNoticeDialog newInstance(@NonNull Activity activity) {
        return new TeenagerModelNoticeDialog(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_teenager_model;
    }

    @Override
    protected void bindViews(View contentView) {
        View itemEnterBtn = contentView.findViewById(R.id.ll_enter_btn);
        View itemKnowBtn = contentView.findViewById(R.id.tv_known_btn);
        itemEnterBtn.setOnClickListener(this);
        itemKnowBtn.setOnClickListener(this);

        // The exposure is counted when the views are bound, not when show is called.
        TeenagerStatistics.reportExposure(getScreenName());
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; taps on any other view do nothing.
        if (R.id.ll_enter_btn == v.getId()) {
            TeenagerStatistics.reportClick(getScreenName(), ResourceUtils.getString(R.string.enter_teenager_page));
            //进入青少年模式设置页
            TeenagerSettingActivity.startPage(activity, 1);
            dismiss();
        } else if (R.id.tv_known_btn == v.getId()) {
            TeenagerStatistics.reportClick(getScreenName(), ResourceUtils.getString(R.string.i_know_hint));
            dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    /**
     * Every exposure and click report from this dialog uses the main recommend string as its
     * screen name.
     */
    public String getScreenName() {
        return ResourceUtils.getString(R.string.main_recommend);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }
}
