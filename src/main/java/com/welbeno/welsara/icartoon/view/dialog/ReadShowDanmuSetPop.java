/*
 * Full-height guide overlay in the reader that shows a formatted hint about danmu settings and
 * closes on any tap. When it is dismissed, it stores false for the danmu-set guide flag. Three
 * seconds later it asks the reader's controller to hide its menu. The controller comes from the
 * ReadActivity passed to the constructor.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.CanManagerDialog;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadController;

public class ReadShowDanmuSetPop extends CanBaseDialog {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private ReadController readController;

    public ReadShowDanmuSetPop(@NonNull ReadActivity activity) {
        super(activity);
        // Must not be null: the dismiss listener posts through this field directly.
        readController = activity.getReadController();
    }


    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating, binding and setting the hint are wrapped together, so a failure is only
        // logged. The dialog still shows and closes on tap.
        try {
            setContentView(R.layout.pop_read_show_danmu_set);
            ButterKnife.bind(this, this);
            // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
            tvHint.setText(Html.fromHtml(getResources().getString(R.string.read_show_danmu_set_hint)));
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
                SetConfigBean.putGuideReadDanmuSet(mContext, false);
                // The menu is hidden 3000 ms after dismissal, not at once.
                readController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked when the task runs, because the field could have been cleared
                        // during the delay.
                        if (null == readController) {
                            return;
                        }
                        readController.hideMenu();
                    }
                }, 3000);
            }
        });
    }


    @Override
    public void showManager() {
        DialogHelper.show(this);
    }
}
