/*
 * Binds one VIP recharge package card in a multi-item list and tracks which cash coupon applies to
 * it. setCouponList splits incoming coupons by whether their total_price fits within the package
 * price, sorts the fitting ones by sub_price and makes the largest both the selected and the
 * current coupon. bind then shows either the coupon-discounted price with the struck-through
 * original, or the plain price and tips. buildRechargeVipBean writes the chosen voucher id and the
 * discounted price back into the bean. The CashCouponSummary methods expose the split lists and
 * let callers swap or restore the current coupon.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.cashcoupon.CashCouponSummary;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RechargeVipCouponAdapter extends StatefulItem implements CashCouponSummary {

    /**
     * Package data the card shows; when null, bind draws nothing and buildRechargeVipBean returns
     * null.
     */
    private RechargeVIPBean rechargeVipBean;
    private @LayoutType
    int layoutType = LayoutType.STYLE_DEFAULT;

    /**
     * Coupons whose total_price is at most the package price, sorted by sub_price descending; null
     * until setCouponList gets a usable list.
     */
    private List<CashCouponBean> validCouponBeanList;
    /**
     * Coupons whose total_price exceeds the package price, kept in input order.
     */
    private List<CashCouponBean> invalidCouponBeanList;
    /**
     * Default coupon picked by setCouponList; restoreCurrentCoupon reverts to it.
     */
    private CashCouponBean selectedCouponBean;
    /**
     * Coupon actually shown and applied; setCurrentCouponBean can change it without losing
     * selectedCouponBean.
     */
    private CashCouponBean currentCouponBean;

    public RechargeVipCouponAdapter(RechargeVIPBean rechargeVipBean) {
        this.rechargeVipBean = rechargeVipBean;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // With no bean the holder's views are left untouched.
        if (rechargeVipBean == null) {
            return;
        }
        TextView tv_vip_tag = holder.findView(R.id.tv_vip_tag);
        // The tag shows only when upper-left tips are present; bindCouponPrices may later show it
        // for a coupon instead.
        tv_vip_tag.setVisibility(TextUtils.isEmpty(rechargeVipBean.getUpper_left_tips()) ? View.GONE : View.VISIBLE);
        tv_vip_tag.setText(rechargeVipBean.getUpper_left_tips());

        holder.setText(R.id.tv_vip_time, rechargeVipBean.getTime_str());

        TextView tv_vip_desc = holder.findView(R.id.tv_vip_desc);
        // With a coupon the description states its sub_price; otherwise middle_tips wins, falling
        // back to a per-day price built from getAverage().
        if (currentCouponBean != null) {
            String discPrice = DecimalUtils.formatLongScaled(currentCouponBean.sub_price, 2);
            tv_vip_desc.setText(App.getInstance().getString(R.string.hint_vip_discount, discPrice));
        } else {
            if (!TextUtils.isEmpty(rechargeVipBean.getMiddle_tips())) {
                tv_vip_desc.setText(rechargeVipBean.getMiddle_tips());
            } else {
                tv_vip_desc.setText(App.getInstance().getString(R.string.price_per_day, String.valueOf(rechargeVipBean.getAverage())));
            }
        }
        // INVISIBLE rather than GONE keeps the layout space when there is no second tip.
        holder.findView(R.id.layoutDesc).setVisibility(TextUtils.isEmpty(rechargeVipBean.getMiddle_tips2()) ? View.INVISIBLE : View.VISIBLE);
        ((TextView) holder.findView(R.id.tv_vip_sub_desc)).setText(rechargeVipBean.getMiddle_tips2());
        TextView tv_vip_price = holder.findView(R.id.tv_vip_price);
        // The full price is written first and bindCouponPrices overwrites it when a coupon
        // applies, so this line must stay before that call.
        tv_vip_price.setText(DecimalUtils.formatLongScaled(rechargeVipBean.getPrice(), 2));
        TextView tv_original_price = holder.findView(R.id.tv_original_price);
        TextView price_symbol = holder.findView(R.id.price_symbol);
        // The typeface is applied only when App provides one; otherwise the layout's own font
        // stays.
        if (App.italicTypeface != null) {
            price_symbol.setTypeface(App.italicTypeface);
            tv_vip_price.setTypeface(App.italicTypeface);
            tv_original_price.setTypeface(App.italicTypeface);
        }
        // Mirrors the bean's isSelect flag onto the content layout's selected state.
        holder.findView(R.id.item_content_layout).setSelected(rechargeVipBean.isSelect());

        // 绑定可用的优惠券金额
        bindCouponPrices(tv_vip_tag, tv_vip_desc, tv_vip_price, tv_original_price);
    }

    /**
     * Sets both price views and the tag for the current coupon, and resets them when there is
     * none, because a recycled view may still carry coupon styling from another package.
     */
    private void bindCouponPrices(TextView tv_vip_tag, TextView tv_vip_desc, TextView tv_vip_price, TextView tv_original_price) {
        if (currentCouponBean != null) {
            tv_original_price.setVisibility(View.VISIBLE);
            // The shown price comes from the bean's getDiscountPrice for the current coupon, while
            // the original price is the bean's plain price.
            String finalPrice = DecimalUtils.formatLongScaled(rechargeVipBean.getDiscountPrice(currentCouponBean), 2);
            tv_vip_price.setText(finalPrice);
            String orginalPrice = DecimalUtils.formatLongScaled(rechargeVipBean.getPrice(), 2);
            tv_original_price.setText(tv_vip_tag.getContext().getString(R.string.cash_coupon_origin_price, orginalPrice));
            // setFlags replaces the whole paint flag set, so anti-aliasing is turned back on right
            // after the strike-through is set.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_original_price.getPaint().setAntiAlias(true);
            //如果是从服务器传过来的左上角弹窗提示 不需要 提示文字为空的情况说明不是传过来的  表示是优惠券，则需要处理
            if (TextUtils.isEmpty(rechargeVipBean.getUpper_left_tips()) && rechargeVipBean.upper_left_tips_use_vip_voucher) {
                tv_vip_tag.setVisibility(View.VISIBLE);
                String totalPrice = DecimalUtils.formatLongScaled(currentCouponBean.total_price, 2);
                String subPrice = DecimalUtils.formatLongScaled(currentCouponBean.sub_price, 2);
                tv_vip_tag.setText(tv_vip_tag.getContext().getString(R.string.cash_coupon_recharge_tip1, totalPrice, subPrice));
                tv_vip_tag.setTextColor(ContextCompat.getColor(tv_vip_tag.getContext(), R.color.color_FFF5F1));
            }
        } else {
            tv_original_price.setVisibility(View.GONE);
            // Only the strike-through bit is cleared, leaving the other paint flags as they are,
            // and the tag color goes back to white.
            tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_vip_tag.setTextColor(ContextCompat.getColor(tv_vip_tag.getContext(), R.color.colorWhite));
        }
    }

    /**
     * Stamps the current coupon's voucher id (0 when none) and price_after_use_cash_coupon on the
     * bean and returns that same object. For example, price 1800 with sub_price 500 gives 1300,
     * while sub_price 2000 clamps to 0.
     */
    public RechargeVIPBean buildRechargeVipBean() {
        if (rechargeVipBean == null) {
            return null;
        }
        int availPrice = 0;
        if (currentCouponBean != null) {
            rechargeVipBean.user_vip_voucher_id = currentCouponBean.user_vip_voucher_id;
            availPrice = currentCouponBean.sub_price;
        } else {
            rechargeVipBean.user_vip_voucher_id = 0;
        }
        rechargeVipBean.price_after_use_cash_coupon = Math.max(0, rechargeVipBean.getPrice() - availPrice);
        return rechargeVipBean;
    }

    /**
     * Falls back to PackagingCommodityItem.emptyItem() when no bean is set.
     */
    public PackagingCommodityItem getPackagingItem() {
        if (rechargeVipBean != null) {
            return rechargeVipBean.getPackagingCommodityItem();
        }
        return PackagingCommodityItem.emptyItem();
    }

    /**
     * 设置代金券列表
     */
    public void setCouponList(List<CashCouponBean> cashCouponBeans) {
        // A missing bean, an auto-renew package and a null or empty list all clear the selection;
        // this early exit leaves previously built coupon lists in place.
        if (rechargeVipBean == null
                || rechargeVipBean.isAutoRenew()
                || cashCouponBeans == null
                || cashCouponBeans.isEmpty()) {
            clearCoupons();
            return;
        }
        validCouponBeanList = new ArrayList<>();
        invalidCouponBeanList = new ArrayList<>();
        for (CashCouponBean cashCouponBean : cashCouponBeans) {
            // A coupon counts as usable when its total_price is not above the package price; with
            // price 3000, a coupon of total_price 3000 is valid and one of 3500 is not.
            if (cashCouponBean.total_price <= rechargeVipBean.getPrice()) {
                validCouponBeanList.add(cashCouponBean);
            } else {
                invalidCouponBeanList.add(cashCouponBean);
            }
        }
        if (!validCouponBeanList.isEmpty()) {
            // Descending by sub_price, so index 0 is the largest discount: sub_prices 300, 1000,
            // 500 sort to 1000, 500, 300, and the 1000 coupon is selected.
            Collections.sort(validCouponBeanList, new Comparator<CashCouponBean>() {
                @Override
                public int compare(CashCouponBean o1, CashCouponBean o2) {
                    return o2.sub_price - o1.sub_price;
                }
            });
            selectCoupon(validCouponBeanList.get(0));
        } else {
            // No usable coupon: the selection is cleared, but the invalid list stays filled for
            // the summary.
            clearCoupons();
        }
    }

    private void clearCoupons() {
        selectedCouponBean = null;
        currentCouponBean = null;
    }

    /**
     * Selected and current are set together so restoreCurrentCoupon can later return to this
     * choice.
     */
    private void selectCoupon(CashCouponBean cashCouponBean) {
        selectedCouponBean = cashCouponBean;
        currentCouponBean = selectedCouponBean;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public CashCouponBean getCurrentCouponBean() {
        return currentCouponBean;
    }

    @Override
    public List<CashCouponBean> getInvalidCouponBeanList() {
        return invalidCouponBeanList;
    }

    /**
     * Both counts return 0 before setCouponList has built the lists.
     */
    @Override
    public int getInvalidCouponCount() {
        return invalidCouponBeanList != null ? invalidCouponBeanList.size() : 0;
    }

    @Override
    public List<CashCouponBean> getValidCouponBeanList() {
        return validCouponBeanList;
    }

    @Override
    public int getValidCouponCount() {
        return validCouponBeanList != null ? validCouponBeanList.size() : 0;
    }

    @Override
    public boolean hasValidCoupon() {
        return getValidCouponCount() > 0;
    }

    /**
     * Drops any choice made through setCurrentCouponBean and goes back to the coupon setCouponList
     * picked.
     */
    public void restoreCurrentCoupon() {
        currentCouponBean = selectedCouponBean;
    }

    /**
     * Changes only the applied coupon, null included; the next bind and buildRechargeVipBean use
     * it.
     */
    @Override
    public void setCurrentCouponBean(CashCouponBean cashCouponBean) {
        this.currentCouponBean = cashCouponBean;
    }

    /**
     * The layout resource id doubles as the view type, so STYLE_B cards get a different layout
     * from the default.
     */
    @Override
    public int getItemType() {
        if (LayoutType.STYLE_B == layoutType) {
            return R.layout.item_recharge_vip_new_b;
        } else {
            return R.layout.item_recharge_vip_new;
        }
    }

    /**
     * False when no bean is set.
     */
    public boolean isAutoRenew() {
        return rechargeVipBean != null && rechargeVipBean.isAutoRenew();
    }

    public @LayoutType
    int getLayoutType() {
        return layoutType;
    }

    /**
     * Read only by getItemType, so it changes which layout the card uses.
     */
    public void setLayoutType(@LayoutType int layoutType) {
        this.layoutType = layoutType;
    }

    /** The VIP package this item stands for; may be null. */
    public RechargeVIPBean getCurrentVipBean() {
        return rechargeVipBean;
    }

    public void setRechargeVipBean(RechargeVIPBean rechargeVipBean) {
        this.rechargeVipBean = rechargeVipBean;
    }

    /**
     * 样式类型
     */
    public @interface LayoutType {
        int STYLE_DEFAULT = 0;
        int STYLE_B = 1;
    }

    /**
     * Matches by product_id. Calling buildRechargeVipBean on the other item rewrites that item's
     * voucher id and discounted price as it goes.
     */
    public boolean isSameProduct(RechargeVipCouponAdapter rechargeVipCouponAdapter) {
        if (this == rechargeVipCouponAdapter) return true;
        return rechargeVipCouponAdapter != null
                && rechargeVipCouponAdapter.buildRechargeVipBean() != null
                && rechargeVipBean != null
                && rechargeVipBean.getProduct_id() == rechargeVipCouponAdapter.buildRechargeVipBean().getProduct_id();
    }
}
