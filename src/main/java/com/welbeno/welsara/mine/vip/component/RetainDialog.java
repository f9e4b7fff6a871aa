/*
 * A dialog that offers up to three cash coupons, under a title that counts all of them. Its two
 * buttons report to an OnRetainClickListener and then close the dialog. onCreate inflates the
 * layout, makes the window background transparent and fills the coupon slots from the list given
 * to the constructor. The number of coupons decides which of the three fixed slots stay visible.
 */
package com.welbeno.welsara.mine.vip.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.utils.DecimalUtils;

import java.util.List;

/**
 * 说明：挽留弹窗
 */

public class RetainDialog extends Dialog {

    /**
     * The list is read only in bindCoupons, which runs from onCreate.
     */
    private List<CashCouponBean> coupons;
    private Context context;
    private OnRetainClickListener listener;

    public RetainDialog(@NonNull Context context, List<CashCouponBean> coupons) {
        super(context);
        this.context = context;
        this.coupons = coupons;
    }

    private void bindCoupons(View root) {
        // A null or empty list leaves the layout's default texts in place and skips wiring both
        // buttons, so they neither notify the listener nor dismiss the dialog.
        if (coupons == null || coupons.isEmpty()) {
            return;
        }
        TextView tvDialogTitle = root.findViewById(R.id.tv_dialog_title);
        RelativeLayout rlConponItem1 = root.findViewById(R.id.rl_conpon_item_1);
        RelativeLayout rlConponItem2 = root.findViewById(R.id.rl_conpon_item_2);
        RelativeLayout rlConponItem3 = root.findViewById(R.id.rl_conpon_item_3);
        LinearLayout llBottomLayout = root.findViewById(R.id.ll_bottom_layout);
        TextView tvNegative = root.findViewById(R.id.tv_negative);
        TextView tvPositive = root.findViewById(R.id.tv_positive);

        // The title uses the full list size, so with five coupons it counts five while only the
        // first three slots are filled.
        tvDialogTitle.setText(context.getString(R.string.coupon_retain_header, coupons.size()));
        TextView tvPrice1 = rlConponItem1.findViewById(R.id.tv_price_1);
        tvPrice1.setText(DecimalUtils.formatLongScaled(coupons.get(0).sub_price, 2));
        // With one coupon, slots 2 and 3 are hidden and the top margins of slot 1 and of the
        // button row are set to dimen_50 and dimen_28. The casts require both views to sit
        // directly in a LinearLayout.
        if (coupons.size() == 1) {
            rlConponItem2.setVisibility(View.GONE);
            rlConponItem3.setVisibility(View.GONE);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rlConponItem1.getLayoutParams();
            params1.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_50);
            rlConponItem1.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llBottomLayout.getLayoutParams();
            params2.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_28);
            llBottomLayout.setLayoutParams(params2);
        } else if (coupons.size() == 2) {
            rlConponItem3.setVisibility(View.GONE);
            TextView tvPrice2 = rlConponItem2.findViewById(R.id.tv_price_2);
            tvPrice2.setText(DecimalUtils.formatLongScaled(coupons.get(1).sub_price, 2));
        } else {
            TextView tvPrice2 = rlConponItem2.findViewById(R.id.tv_price_2);
            tvPrice2.setText(DecimalUtils.formatLongScaled(coupons.get(1).sub_price, 2));
            TextView tvPrice3 = rlConponItem3.findViewById(R.id.tv_price_3);
            tvPrice3.setText(DecimalUtils.formatLongScaled(coupons.get(2).sub_price, 2));
        }

        // The listener, if one is set, runs before dismiss. With no listener set, the button only
        // closes the dialog.
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismiss();
            }
        });

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_retain, null);
        setCanceledOnTouchOutside(true);
        setContentView(root);
        // The transparent window background means only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindCoupons(root);
    }

    /**
     * Can be called before or after the dialog is shown, since the click handlers read the field
     * at click time.
     */
    public void setListener(OnRetainClickListener listener) {
        this.listener = listener;
    }

    public interface OnRetainClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
