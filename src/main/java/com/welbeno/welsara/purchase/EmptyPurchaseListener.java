/*
 * No-op PurchaseListener: every callback has an empty body, so a caller can hold a non-null
 * listener that ignores all purchase events.
 */
package com.welbeno.welsara.purchase;

import androidx.annotation.NonNull;

import java.util.List;

public class EmptyPurchaseListener implements PurchaseListener {
    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPurchaseFinished(boolean hasPay, List<String> selectChapterIdList) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * The result listener passed in is not stored, so no purchase result is ever delivered through
     * this object.
     */
    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult resultListener) {

    }
}
