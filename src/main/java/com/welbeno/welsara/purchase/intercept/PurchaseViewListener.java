/*
 * Callback contract from the purchase views to their host. It covers purchase outcome and closing
 * events, notices when sub-views are shown, clicks that carry the clicked view or a popup id, and
 * one query for tip text.
 */
package com.welbeno.welsara.purchase.intercept;

import com.welbeno.welsara.purchase.widget.PurchaseMultiItemView;

public interface PurchaseViewListener {

    void onPurchaseCancel();

    void onPurchaseSuccess();

    void onPayFinish();

    void onPurchaseRefresh();

    void onDismiss();

    void onClose();

    void onRechargeDiamondShow(RechargeDiamondView view);

    void onBulkPurchaseShow(BulkPurchaseView view);

    void onRechargeVipShow(RechargeVipView view);

    void onMultiItemSelected(boolean isVip, PurchaseMultiItemView itemView);

    void onBulkPurchaseClick(BulkPurchaseView v);

    void onRechargeDiamondClick(String popwindowId);

    void onWholeComicClick(WholeComicBookSaleView v);

    String getOpenVip4VipFreeChapterTip();

}
