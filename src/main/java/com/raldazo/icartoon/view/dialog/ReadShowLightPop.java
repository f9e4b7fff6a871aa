/*
 * Shows the reader's brightness guide popup, padded above the navigation bar when that bar is
 * visible. A tap dismisses it. On dismiss it stores false under light setting "1", reapplies the
 * activity's light setting through the ReadController, and three seconds later asks that
 * controller for the next guide. setReadController has to be called before dismissal, because the
 * dismiss handler uses the controller.
 */
package com.raldazo.icartoon.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.CanManagerDialog;
import com.welbeno.welsara.R;
import com.raldazo.icartoon.model.SetConfigBean;
import com.raldazo.icartoon.ui.read.ReadActivity;
import com.raldazo.icartoon.ui.read.ReadController;
import com.raldazo.icartoon.utils.ScreenUtils;

public class ReadShowLightPop extends CanBaseDialog {

    @BindView(R.id.ll_item_root)
    RelativeLayout ll_item_root;
    private ReadActivity readActivity;
    private ReadController readController;

    /**
     * Skips showing when the popup is already visible, so it never opens twice.
     */
    public void showIfHidden() {
        if (!isShow()) {
            showManager();
        }
    }


    public void setReadController(ReadController readController) {
        this.readController = readController;
    }

    public ReadShowLightPop(Activity activity) {
        super(activity);
        // The activity must be a ReadActivity, or this cast throws.
        this.readActivity = (ReadActivity) activity;
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        try {
            this.setContentView(R.layout.pop_read_show_light);
            ButterKnife.bind(this, this);
            // Bottom padding equals the navigation bar height, and is set only when that height is
            // positive and virtual navigation is not set to hidden.
            int virtualHeight = ScreenUtils.getNavigationBarHeight(mContext);
            if (virtualHeight > 0 && !SetConfigBean.isHideVirtualNavigation(mContext)) {
                ll_item_root.setPadding(0, 0, 0, virtualHeight);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new CanDialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(CanManagerDialog dialog) {
                SetConfigBean.putSetLight(mContext, "1", false);
                if (readActivity != null) {
                    // Reapplies the activity's current light setting once the guide closes.
                    readController.applyLightSetting(readActivity.getLightSetting());
                }
                // Waits 3000 ms before the next guide; the null check runs when the Runnable
                // fires.
                readController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (readController == null) {
                            return;
                        }
                        readController.showNextGuide();
                    }
                }, 3000);
            }
        });

    }
}
