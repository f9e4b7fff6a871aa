/*
 * Contract for the reader's purchase intercept. It is wired with a purchase listener, a controller
 * and source page info, and is shown, updated or hidden for a comic, its current chapter and the
 * chapter count. It exposes its root View with a visibility toggle and follows the host's pause
 * and destroy calls.
 */
package com.welbeno.welsara.purchase.intercept;

import android.view.View;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseView2;
import com.welbeno.pay.bean.SourcePageInfo;

public interface ReadInterceptor {

    void onDestroy();

    void onPause();

    void updateIntercept(ComicBean comicBean, ChapterListItemBean currentChapter, int chapterSize);

    void setReadInterceptViewVisibility(boolean isVisible);

    View getReadInterceptView();

    void setPurchaseListener(PurchaseView2 purchaseListener);

    void showIntercept(ComicBean comicBean, ChapterListItemBean currentChapter, int chapterSize);

    void setSourcePageInfo(SourcePageInfo sourcePageInfo);

    void setPurchaseAction(PurchaseController purchaseAction);

    void hideIntercept();

    void setComicCollectStatus(boolean isCollect);
}
