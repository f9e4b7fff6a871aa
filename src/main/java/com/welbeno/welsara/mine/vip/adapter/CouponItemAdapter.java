/*
 * Binds cash-coupon rows for a list, showing price, usage threshold, title and expiry for each
 * coupon. displayMode decides whether rows show a selection marker, with selectedCoupon
 * highlighted, or an invalid-cause text instead. Selection is held in the adapter and read or
 * replaced through its accessors.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

/**
 * description: 优惠券列表的adapter
 */
public class CouponItemAdapter extends CommonAdapter<CashCouponBean> {
    //优惠券列表的展示类型，1为可选模式
    private int displayMode;
    /**
     * Compared to each item with equals during binding. When it is null, no row is marked
     * selected.
     */
    private CashCouponBean selectedCoupon;

    public CouponItemAdapter(Context context, int mode, CashCouponBean cashCoupon) {
        super(context);
        displayMode = mode;
        selectedCoupon = cashCoupon;
    }

    @Override
    public void onBindItem(ViewHolder holder, CashCouponBean item, int index) {
        ImageView imageView = (ImageView) holder.getView(R.id.item_select_image);
        TextView tvInvalidCause = (TextView) holder.getView(R.id.tv_invalid_cause);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvCouponDes = (TextView) holder.getView(R.id.tv_coupon_des);
        TextView tvCouponTitle = (TextView) holder.getView(R.id.tv_coupon_title);
        TextView tvCouponTime = (TextView) holder.getView(R.id.tv_coupon_time);
        // Amounts are stored as longs and shown through DecimalUtils with a scale of 2.
        tvPrice.setText(DecimalUtils.formatLongScaled(item.sub_price, 2));
        tvCouponDes.setText(holder.formatString(R.string.coupon_use_des, DecimalUtils.formatLongScaled(item.total_price, 2)));
        tvCouponTitle.setText(holder.formatString(getTipStringRes(item), DecimalUtils.formatLongScaled(item.sub_price, 2)));
        // expire_time is multiplied by 1000 to get the milliseconds that formatDotDateTime takes.
        // The long literal keeps the product in long arithmetic.
        tvCouponTime.setText(holder.formatString(R.string.cash_coupon_over_time, DateHelper.getInstance().formatDotDateTime(item.expire_time * 1000L)));
        if (displayMode == 1) {
            //可选模式
            imageView.setVisibility(View.VISIBLE);
            tvInvalidCause.setVisibility(View.GONE);
            // Depends on CashCouponBean.equals, so an equal copy of the chosen coupon also shows
            // as selected. Both branches set the state, so a rebound row never keeps the selection
            // it had before.
            if (item.equals(selectedCoupon)) {
                //选中状态
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        } else {
            //不可选的优惠券
            imageView.setVisibility(View.GONE);
            // Any mode other than 1 is the non-selectable display, which hides the marker and
            // shows the invalid-cause text.
            tvInvalidCause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_coupon_layout;
    }

    public CashCouponBean getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * Only target_type 2 picks the second tip text. Type 1 and any unknown type fall back to the
     * first.
     */
    public int getTipStringRes(CashCouponBean item) {
        int target_type = item.target_type;
        if (1 == target_type) {
            return R.string.cash_coupon_tip2;
        } else if (2 == target_type) {
            return R.string.cash_coupon_tip3;
        }
        return R.string.cash_coupon_tip2;
    }

    /**
     * Only stores the value. Rows already bound keep their old marker until they are bound again.
     */
    public void setSelectedCoupon(CashCouponBean selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }
}
