/*
 * Guide overlay in the reader about light settings that closes on any tap. Its bottom is padded to
 * clear a visible navigation bar. When it is dismissed, it stores false for the light setting
 * under key "1" and shows the controller's guide for the activity's current picture definition.
 * Three seconds later it hides the reader menu. setReadController must be called before dismissal,
 * because the listener uses the controller directly.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.CanManagerDialog;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadController;
import com.welbeno.welsara.icartoon.utils.NavigationBarUtils;

public class ReadShowLightPop extends CanBaseDialog {
    @BindView(R.id.ll_item_root)
    RelativeLayout ll_item_root;
    private ReadController readController;
    private ReadActivity activity;

    public ReadShowLightPop(@NonNull Activity activity) {
        super(activity);
        // The cast throws ClassCastException unless a ReadActivity is passed, even though the
        // parameter accepts any Activity.
        this.activity= (ReadActivity) activity;
    }

    /**
     * Prevents showing a second time while the overlay is already visible.
     */
    public void showIfNotShowing() {
        if (!isShow()) {
            showManager();
        }
    }


    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        try {
            setContentView(R.layout.pop_read_show_light);
            ButterKnife.bind(this, this);
            int softBottomHeight = NavigationBarUtils.getNavigationBarHeight(mContext);
            // Pads the bottom by the navigation bar height, for example 126 px, so content sits
            // above the bar. Padding is skipped when there is no bar (height 0) or when the stored
            // setting hides virtual navigation.
            if (softBottomHeight > 0 && !SetConfigBean.isHideVirtualNavigation(mContext)) {
                ll_item_root.setPadding(0, 0, 0, softBottomHeight);
            }
        } catch (Throwable e) {
            e.printStackTrace();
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
                if (null != activity) {
                    // Uses readController without a null check, so it needs setReadController to
                    // have been called before the overlay is dismissed.
                    readController.showGuideByMode(activity.getPicDefinition());
                }
                // Hides the menu 3000 ms after dismissal; the null check runs again when the task
                // executes.
                readController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(null==readController){
                            return;
                        }
                        readController.hideMenu();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Supplies the controller used by the dismiss listener; call it before the overlay can be
     * dismissed.
     */
    public void setReadController(ReadController readController) {
        this.readController = readController;
    }
}
