/*
 * Adds refresh, dismiss, visibility, load-start and retry hooks to PurchaseCallback.
 */
package com.welbeno.welsara.purchase;

public interface PurchaseListener extends PurchaseCallback {

    void onRefresh();

    void onDismiss();

    void onVisibilityChanged(boolean visibility);


    void onLoadStart();

    void onRetry();
}
