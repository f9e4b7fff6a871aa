/*
 * Shows a small result dialog with a "+" and the formatted fan count, closed by a delete icon. It
 * also implements the dialog-manager interface, so callers can either show it directly or hand it
 * to DialogHelper through showManager.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.CommonUtils;

public class AppreciateResultDialog extends AppCompatDialog implements DialogManagerInterface {

    Activity activity;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;

    public AppreciateResultDialog(Context context,int fansCount) {
        super(context, R.style.appreciate_result_dialog_style);
        // The context must be an Activity: the cast throws ClassCastException for any other
        // Context, such as an application context.
        activity = (Activity) context;

        View mViewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_result, null);
        setContentView(mViewDialog);
        //绑定控件
        ButterKnife.bind(this, mViewDialog);

        // The prefix is added here, so 1200 fans shows as "+" followed by whatever
        // CommonUtils.formatCount returns for 1200.
        tvFansCount.setText("+" + CommonUtils.formatCount(fansCount));
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getDialogTag() {
        // No tag is supplied to the dialog manager.
        return null;
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    /**
     * The imgDelete listener is attached by ButterKnife.bind above, so this handler only fires
     * after binding has run in the constructor.
     */
    @OnClick(R.id.imgDelete)
    public void onClick(View view) {
        dismiss();
    }
}
