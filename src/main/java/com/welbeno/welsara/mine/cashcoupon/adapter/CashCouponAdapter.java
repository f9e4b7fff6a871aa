/*
 * Binds a list that mixes one kind of header row, which shows a count, with coupon rows.
 * getItemViewType marks header items with HEADER_VIEW_TYPE, and getLayoutRes then picks the header
 * layout. onBindItem fills either the count text or the coupon's prices, tip, expiry and status.
 * Each coupon row resets its color and badges before choosing the overdue, used or usable look, so
 * a row bound earlier to another coupon keeps nothing from it. Taps on the use button reach
 * whatever listener setOnUseListener last stored.
 */
package com.welbeno.welsara.mine.cashcoupon.adapter;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

public class CashCouponAdapter extends CommonAdapter<CashCouponBean> {
    /**
     * getLayoutRes treats only this exact value as a header, so it must differ from the base type
     * used for normal rows.
     */
    private static final int HEADER_VIEW_TYPE = 1;

    private OnCouponUseListener useListener;

    /**
     * Diamond coupons get tip3. VIP coupons and any other value, TYPE_NONE included, fall through
     * to tip2.
     */
    public int getUseTipRes(CashCouponBean cashCouponBean) {
        switch (cashCouponBean.target_type) {
            case CashCouponType.TYPE_DIAMOND_COUPON:
                return R.string.cash_coupon_tip3;
            case CashCouponType.TYPE_VIP_COUPON:
            default:
                return R.string.cash_coupon_tip2;

        }
    }

    public CashCouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return viewType == HEADER_VIEW_TYPE ? R.layout.item_cash_couppon_header : R.layout.item_cash_couppon;
    }

    @Override
    public void onBindItem(ViewHolder holder, final CashCouponBean item, int position) {
        if (item.isHeader) {
            // Header rows carry no prices; only count is shown.
            holder.setText(R.id.tvCashCouponCount, holder.itemView.getContext().getString(R.string.cash_coupon_count,
                    item.count));
        } else {
            // The bean keeps prices as integer cents, and they are formatted here with a scale of
            // 2.
            holder.setText(R.id.tvSubPrice, DecimalUtils.formatLongScaled(item.sub_price, 2));
            holder.setText(R.id.tvTotalPrice, holder.itemView.getContext().getString(R.string.cash_full_available, DecimalUtils.formatLongScaled(item.total_price, 2)));
            holder.setText(R.id.tvSubPriceTitle, holder.itemView.getContext().getString(getUseTipRes(item), DecimalUtils.formatLongScaled(item.sub_price, 2)));
            // expire_time is in seconds (see isValidInSixDay), so it is turned into milliseconds
            // here; for example, 60 becomes 60000.
            holder.setText(R.id.tvExpireTime, holder.itemView.getContext().getString(R.string.cash_coupon_over_time, DateHelper.getInstance().formatDotDateTime(item.expire_time * 1000)));
            SimpleDraweeView simpleDraweeView = holder.findView(R.id.iv_head);
            // The normal head image is loaded first; the overdue branch below loads over it with
            // the overdue image.
            ComicUtils.loadImageWithFlag(simpleDraweeView, "res:///" + R.mipmap.ic_cash_coupon_head, simpleDraweeView.getWidth(), simpleDraweeView.getHeight(), true);

            // 重置
            holder.setTextColor(R.id.tvSubPriceTitle,R.color.colorBlack3);

            // 默认不显示使用按钮和标签
            holder.setVisible(R.id.tvUse, false);
            holder.setVisible(R.id.imgStatus, false);

            // Overdue wins over used: an overdue coupon shows only the overtime badge, whatever
            // its use_status, and never the use button.
            if (item.overdue) {
                holder.setTextColor(R.id.tvSubPriceTitle, R.color.colorBlack9);
                holder.setImageRes(R.id.imgStatus, R.mipmap.icon_cash_coupon_overtime);
                holder.setVisible(R.id.imgStatus, true);
                ComicUtils.loadImageWithFlag(simpleDraweeView, "res:///" + R.mipmap.ic_cash_coupon_head_overdue, simpleDraweeView.getWidth(), simpleDraweeView.getHeight(), true);

            } else {
                // Not overdue, but use_status is not 0: the used badge is shown. Only coupons that
                // are unused and not overdue show tvUse.
                if (!item.canUse()) {// 判断已使用
                    holder.setImageRes(R.id.imgStatus, R.mipmap.icon_cash_coupon_used);
                    holder.setVisible(R.id.imgStatus, true);
                } else {
                    holder.setVisible(R.id.tvUse, true);
                }

            }
            // The listener is attached on every bind even while tvUse is hidden. useListener is
            // read at tap time, so setting it after binding still takes effect.
            holder.setOnClickListener(R.id.tvUse, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicUtils.disableViewBriefly(view);
                    if (useListener != null) {
                        useListener.onUse(view, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's own isHeader flag, not from its position.
        return items.get(position).isHeader ? HEADER_VIEW_TYPE : super.getItemViewType(position);
    }

    public void setOnUseListener(OnCouponUseListener useListener) {
        this.useListener = useListener;
    }

    public interface OnCouponUseListener {
        void onUse(View view, CashCouponBean cashCouponBean);
    }
}
