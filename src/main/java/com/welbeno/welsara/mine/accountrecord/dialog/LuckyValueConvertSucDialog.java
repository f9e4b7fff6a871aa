/*
 * Shows a dismissable success popup after a conversion, with the converted amount filled in by
 * setConvertedAmount. Showing it logs an exposure event. Tapping the confirm button logs a click
 * event and then closes the dialog; both reports carry the same popup and screen names.
 */
package com.welbeno.welsara.mine.accountrecord.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class LuckyValueConvertSucDialog extends BaseGeneralDialog {

    private TextView tvLucky;

    public LuckyValueConvertSucDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_advance_coupon_convert_suc;
    }

    @Override
    protected void bindViews(View view) {
        tvLucky = view.findViewById(R.id.tv_lucky);
        view.findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setEvent(Tname.pop_view_click)
                        .setPopViewName("转换成功")
                        .setButtonName("确定")
                        .setScreenName("AdvanceCouponTrans")
                        .build());
                dismiss();
            }
        });
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }


    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Writes the amount into the advance_coupon_convert_suc_get text and returns this for
     * chaining. If it is called before bindViews has set tvLucky, the amount is dropped, not kept
     * for later.
     */
    public LuckyValueConvertSucDialog setConvertedAmount(int amount) {
        if (tvLucky != null) {
            tvLucky.setText(getContext().getString(R.string.advance_coupon_convert_suc_get,amount));
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), so the exposure is logged only once the dialog has been
        // asked to appear.
        ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                .setScreenName("AdvanceCouponTrans")
                .setEvent(Tname.payment_exposure)
                .setPopViewName("转换成功")
                .build());
    }
}
