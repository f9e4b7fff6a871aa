/*
 * Binds claimable coupons into a list that uses one layout for every row. onBindItem shows the
 * prices and sets the receive button to a claim label or a received label, based on the bean's own
 * flag. Taps pass the coupon to the listener stored by setOnReceiveListener.
 */
package com.welbeno.welsara.mine.cashcoupon.adapter;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

public class ReceiveCashCouponAdapter extends CommonAdapter<CashCouponBean> {

    private OnCouponReceiveListener receiveListener;


    public ReceiveCashCouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Header items get this same layout too, since getItemViewType only defers to the base
        // type.
        return R.layout.item_receive_cash_couppon;
    }

    @Override
    public void onBindItem(ViewHolder holder, CashCouponBean item, int position) {
        if (item.isHeader) {
            holder.setText(R.id.tvCashCouponCount,holder.itemView.getContext().getString(R.string.cash_coupon_count, item.count));
        } else {
            holder.setText(R.id.tvSubPrice, DecimalUtils.formatLongScaled(item.sub_price, 2));
            holder.setText(R.id.tvTotalPrice, holder.itemView.getContext().getString(R.string.cash_full_available_1, DecimalUtils.formatLongScaled(item.total_price, 2)));
            // canReceiveCashPoupon is simply !own.
            if (item.canReceiveCashPoupon()) {
                holder.setTextRes(R.id.tvReceive, R.string.receive_str);
            } else {
                holder.setTextRes(R.id.tvReceive, R.string.card_item_receive_status_1);
            }
            // The tap is forwarded whether or not the coupon can still be received, so the
            // listener has to check canReceiveCashPoupon itself.
            holder.setOnClickListener(R.id.tvReceive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    if (receiveListener != null) {
                        receiveListener.onReceive(item);
                    }
                }
            });
        }
    }

    public void setOnReceiveListener(OnCouponReceiveListener useListener) {
        this.receiveListener = useListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike CashCouponAdapter, no separate header view type is produced here.
        return super.getItemViewType(position);
    }

    public interface OnCouponReceiveListener {
        void onReceive(CashCouponBean cashCouponBean);
    }
}
