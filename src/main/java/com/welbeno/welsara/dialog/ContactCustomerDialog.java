/*
 * Full-width contact dialog showing a QQ number, a QR code image and a cancel button. Views are
 * bound with ButterKnife in bindViews, and setQqNumber writes to the bound text view, so it must
 * be called after binding.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;

import annotations.NonNullParam;

public class ContactCustomerDialog extends BaseGeneralDialog {

    @BindView(R.id.iv_qr_code)
    SimpleDraweeView qrCode;
    @BindView(R.id.iv_cancel)
    ImageView cancel;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_contact_customer;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @BindView(R.id.tv_qq)
    TextView qq;

    public ContactCustomerDialog(@NonNullParam Context context) {
        super(context, R.style.taskUpDialog);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    public ContactCustomerDialog setQqNumber(String qqNumber) {
        // Returns this so that calls can be chained after construction.
        qq.setText(qqNumber);
        return this;
    }
}
