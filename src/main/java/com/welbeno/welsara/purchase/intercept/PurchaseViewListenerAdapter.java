/*
 * Empty implementation of PurchaseViewListener that lets a caller subclass it and override only
 * the callbacks it needs, instead of all fourteen. Every void method here does nothing.
 */
package com.welbeno.welsara.purchase.intercept;

import com.welbeno.welsara.purchase.widget.PurchaseMultiItemView;

public  class PurchaseViewListenerAdapter implements PurchaseViewListener {
    @Override
    public void onPurchaseCancel() {

    }

    @Override
    public void onPurchaseSuccess() {

    }

    @Override
    public void onPayFinish() {

    }

    @Override
    public void onPurchaseRefresh() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onRechargeDiamondShow(RechargeDiamondView view) {

    }

    @Override
    public void onBulkPurchaseShow(BulkPurchaseView view) {

    }

    @Override
    public void onRechargeVipShow(RechargeVipView view) {

    }

    @Override
    public void onMultiItemSelected(boolean isVip, PurchaseMultiItemView itemView) {

    }

    @Override
    public void onBulkPurchaseClick(BulkPurchaseView v) {

    }

    @Override
    public void onRechargeDiamondClick(String popwindowId) {

    }

    @Override
    public void onWholeComicClick(WholeComicBookSaleView v) {

    }

    /**
     * Without an override the tip is null, so code reading it through this adapter must handle a
     * null string.
     */
    @Override
    public String getOpenVip4VipFreeChapterTip() {
        return null;
    }
}
