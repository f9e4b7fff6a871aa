/*
 * Manages a list of VIP recharge plans with one selected plan, tracked in selectedItem, and an
 * optional auto-renew plan. setRechargeList, also reached through setItems, drops plans without a
 * recharge bean, records the auto-renew plan and selects the first plan. selectItem moves the
 * selection on taps, and updatePayType re-evaluates it when the payment method changes. Each
 * selection sets the bean's select flag and restores the plan's current coupon. setRechargeList
 * and updatePayType also report the selection through the item click listener.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;

import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VipRechargeAdapter extends BaseMulTypeAdapter<RechargeVipCouponAdapter> {
    private RechargeVipCouponAdapter selectedItem;
    /**
     * The auto-renew plan from the most recently loaded list, or null if that list had none.
     */
    private RechargeVipCouponAdapter autoRenewItem;

    private String payType;

    public VipRechargeAdapter(Context context, String payType) {
        super(context);
        this.payType = payType;
    }

    /**
     * Clears both flags first, so only one plan ends up marked. With pay type "3" and updatePrice
     * true, the selection jumps to the auto-renew plan; otherwise the previous selection is kept
     * and marked again.
     */
    public void updatePayType(String payType, boolean updatePrice) {
        this.payType = payType;
        if (selectedItem != null) {
            selectedItem.buildRechargeVipBean().setSelect(false);
        }
        if (autoRenewItem != null) {
            autoRenewItem.buildRechargeVipBean().setSelect(false);
            if (isAutoRenewType()) {
                if (updatePrice) {
                    selectedItem = autoRenewItem;
                }
            }
        }
        if (selectedItem != null) {
            selectedItem.buildRechargeVipBean().setSelect(true);
            selectedItem.restoreCurrentCoupon();
        }
        // Listeners are told about the selection even when it did not change, so they can refresh
        // prices for the new pay type.
        notifySelected(selectedItem, CollectionUtils.indexOfElement(selectedItem, getMulItems()));
        notifyDataSetChanged();
    }

    public void setRechargeList(List<RechargeVipCouponAdapter> list, @RechargeVipCouponAdapter.LayoutType int layoutType) {
        // Reset before the scan so an auto-renew plan from an earlier list does not survive.
        autoRenewItem = null;
        if (CollectionUtils.isListNotEmpty(list)) {
            //第一个总是默认选中
            List<RechargeVipCouponAdapter> items = new ArrayList<>(list);
            for (int i = items.size() - 1; i >= 0; i--) {
                RechargeVipCouponAdapter item = items.get(i);
                item.setLayoutType(layoutType);
                if (item.buildRechargeVipBean() == null) {
                    items.remove(i);
                    continue;
                }
                if (item.buildRechargeVipBean().isAutoRenew()) {
                    autoRenewItem = item;
                }
                item.buildRechargeVipBean().setSelect(false);
            }
            if (!items.isEmpty()) {
                // If every plan was dropped, selectedItem is left as it was.
                selectedItem = items.get(0);
                selectedItem.buildRechargeVipBean().setSelect(true);
                selectedItem.restoreCurrentCoupon();
                notifySelected(selectedItem, 0);
            }
            super.setItems(items);
        } else {
            super.setItems(list);
        }
    }

    public boolean selectItem(RechargeVipCouponAdapter vo) {
        if (vo == null) {
            return false;
        }
        // Returns true only when the selection actually changes, so tapping the already selected
        // plan does nothing. Both the old row and the new row are refreshed through update.
        if (vo != selectedItem) {
            clearSelection();
            vo.buildRechargeVipBean().setSelect(true);
            selectedItem = vo;
            selectedItem.restoreCurrentCoupon();
            update(selectedItem);
            return true;
        }
        return false;
    }

    private void notifySelected(RechargeVipCouponAdapter vo, int pos) {
        // Reuses the item click listener, so a selection made in code reaches callers the same way
        // a tap does.
        if (getItemClickListener() != null) {
            getItemClickListener().onItemClick(parent, parent, vo, pos);
        }
    }

    private void clearSelection() {
        if (selectedItem != null) {
            selectedItem.buildRechargeVipBean().setSelect(false);
            update(selectedItem);
            selectedItem = null;
        }
    }

    public RechargeVipCouponAdapter getSelectedItem() {
        return selectedItem;
    }

    // pay type "3" lets the auto-renew plan take the selection
    private boolean isAutoRenewType() {
        return "3".equals(payType);
    }

    @Override
    public void setItems(List<RechargeVipCouponAdapter> items) {
        // Every list set from outside goes through the filtering and default selection, with
        // layout type 0.
        setRechargeList(items, 0);
    }

    @Override
    public void onBindMulItem(ViewHolder holder, RechargeVipCouponAdapter t, int position) {
        super.onBindMulItem(holder, t, position);
    }

}
