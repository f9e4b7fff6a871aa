/*
 * Shows a prompt with a cancel button and an action button; a tap on the action button is
 * forwarded to a listener the caller supplies. Showing the dialog sends an exposure event carrying
 * the coupon group id, and each button tap sends a click event labelled with that button's text.
 * The caller sets the group id and the listener before calling show().
 */
package com.welbeno.welsara.mine.advancecoupon.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.cytatro.dialog.BaseGeneralDialog;

/**
 * 星币不足时弹出的提示框
 */
public class StarCoinNotEnoughDialog extends BaseGeneralDialog {
    private View.OnClickListener clickListener;
    private int advanceCouponGroupId;
    public StarCoinNotEnoughDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_star_coin_not_enough;
    }

    @Override
    protected void bindViews(View rootView) {
        // ButterKnife.bind creates the generated binding, which routes taps on both buttons to
        // onClick.
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_action})
    public void onClick(View view) {
        // The dialog closes before either button is handled, so the action listener runs after
        // dismiss; with no listener set, the action button only closes the dialog and reports.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_cancel:
                reportPopClick("取消");
                break;
            case R.id.tv_action:
                reportPopClick("去充值");
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The exposure goes out right after super.show() through reportImmediately rather than
        // report, so setAdvanceCouponGroupId must come before show() or the event carries the
        // default 0.
        reportPaymentExposure();
    }

    public void reportPopClick(String elementText) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setTitle("星币不足")
                .setElementText(elementText)
                .setTnameInfo(Tname.pop_view_click);
        ReportHelper.getInstance().report(builder.toJsonObject());
    }


    public void reportPaymentExposure() {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("AdvanceCoupon")
                .setTnameInfo(Tname.payment_exposure)
                .putParam("advance_coupon_group_id", advanceCouponGroupId)
                .setTitle("星币不足");
        ReportHelper.getInstance().reportImmediately(builder.toJsonObject());
    }


    public void setAdvanceCouponGroupId(int advanceCouponGroupId) {
        this.advanceCouponGroupId = advanceCouponGroupId;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }
}
