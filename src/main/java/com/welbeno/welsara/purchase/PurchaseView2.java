/*
 * Contract for the chapter purchase UI. On top of the PurchaseCallback methods it extends, it adds
 * showing, loading, chapter switching, bottom area visibility, dismissal and refresh.
 */
package com.welbeno.welsara.purchase;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

public interface PurchaseView2 extends PurchaseCallback {

    /**
     * 显示章节购买页面
     *
     * @param showRefreshAnim 是否展示刷新动画
     */
    void showPurchaseDialog(ChapterListItemBean chapterListItemBean, boolean showRefreshAnim);

    void showLoading();

    /**
     * 章节切换
     */
    void onChapterSelected(ChapterListItemBean chapterListItemBean);

    void setBottomVisible(boolean isVisible);

    void dismiss();

    void refresh();
}
