/*
 * Asks the user to rate the app with three buttons: one opens the app market, one opens the
 * feedback screen and one closes. Every button dismisses the dialog and then updates a stored
 * count through SetConfigBean. Closing steps the count up a fixed ladder, while the other two set
 * it straight to 700. The dialog also implements DialogManagerInterface, so a dialog manager can
 * display it through showManager.
 */
package com.raldazo.icartoon.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;

public class RequestCommentDialog extends AppCompatDialog implements DialogManagerInterface {

    private Activity activity;
    @BindView(R.id.btn_good)
    Button mBtnGood;
    @BindView(R.id.btn_suggest)
    Button mBtnSuggest;
    @BindView(R.id.btn_close)
    Button mBtnClose;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    /**
     * Back press and outside taps are both disabled, so the three buttons are the only way out and
     * each one records a value.
     */
    public RequestCommentDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_request_comment, null);
        this.setContentView(contentView);
        // Binding follows setContentView and precedes the background calls, which need the bound
        // fields.
        ButterKnife.bind(this, contentView);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        mLlContent.setBackgroundResource(R.drawable.shape_sign_success_dialog_bg);
        mBtnGood.setBackgroundResource(R.drawable.selector_button_request_comment);
        mBtnSuggest.setBackgroundResource(R.drawable.selector_button_request_comment);
        mBtnClose.setBackgroundResource(R.drawable.selector_button_request_comment);
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    /**
     * Dismisses before branching, so the dialog is already gone when the market or feedback screen
     * opens.
     */
    @OnClick({R.id.btn_good, R.id.btn_suggest, R.id.btn_close})
    public void onClick(View view) {
        dismiss();
        int id = view.getId();
        if (id == R.id.btn_good) {
            SetConfigBean.putShowRequestCommentTimes(activity, 700);
            ToastHelper.getInstance().openAppMarket(activity);

        } else if (id == R.id.btn_suggest) {
            SetConfigBean.putShowRequestCommentTimes(activity, 700);
            UserFeedBackActivity.startActivity(activity);

        } else if (id == R.id.btn_close) {
            int addCount = SetConfigBean.getShowRequestCommentTimes(activity);
            // Steps the stored value up: 50 becomes 150, 150 becomes 300, and any other value,
            // such as 300 or 700, becomes 700.
            addCount = addCount == 50 ? 150 : addCount == 150 ? 300 : 700;
            SetConfigBean.putShowRequestCommentTimes(activity, addCount);
        }
    }
}
