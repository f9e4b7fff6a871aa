/*
 * No-op PurchaseView2: every display, selection, refresh and dismissal call returns without
 * effect, so code can drive a view object even when no purchase UI is shown.
 */
package com.welbeno.welsara.purchase;

import androidx.annotation.NonNull;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import java.util.List;

public class EmptyPurchaseView implements PurchaseView2 {
    @Override
    public void showPurchaseDialog(ChapterListItemBean chapterListItemBean, boolean showRefreshAnim) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onChapterSelected(ChapterListItemBean chapterListItemBean) {

    }

    @Override
    public void setBottomVisible(boolean isVisible) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onPurchaseFinished(boolean hasPay, List<String> buyChapterIdList) {

    }

    @Override
    public void refresh() {

    }

    /**
     * The listener is dropped rather than kept, so nothing is notified when a purchase ends
     * through this view.
     */
    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult resultListener) {

    }
}
