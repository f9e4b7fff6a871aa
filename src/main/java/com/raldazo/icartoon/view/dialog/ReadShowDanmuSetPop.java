/*
 * Shows a full-height guide popup for the reader's danmu settings, with hint text rendered from
 * HTML. A tap anywhere on it dismisses it. On dismissal it stores false for the danmu-settings
 * guide flag, and three seconds later it asks the ReadController to show the next guide.
 */
package com.raldazo.icartoon.view.dialog;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.CanManagerDialog;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.R;
import com.raldazo.icartoon.model.SetConfigBean;
import com.raldazo.icartoon.ui.read.ReadActivity;
import com.raldazo.icartoon.ui.read.ReadController;

public class ReadShowDanmuSetPop extends CanBaseDialog {

    @BindView(R.id.tv_hint)
    TextView tvHint;

    private ReadController readController;

    public ReadShowDanmuSetPop(ReadActivity activity) {
        super(activity);
        // The controller is taken at construction and used later for the delayed next-guide call.
        readController = activity.getReadController();
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Layout or binding errors are printed and swallowed, leaving the popup without its
        // content.
        try {
            this.setContentView(R.layout.pop_read_show_danmu_set);
            // The dialog serves as both the binding target and the root view.
            ButterKnife.bind(this, this);
            tvHint.setText(Html.fromHtml(getResources().getString(R.string.read_show_danmu_set_hint)));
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
                SetConfigBean.putGuideReadDanmuSet(mContext, false);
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
