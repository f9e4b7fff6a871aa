package listener;

import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadView;

/**
 * What a quick-read page asks of its host: whether it is the page shown, moving on to the next
 * page, and whether a comic's page should offer the ad-free VIP.
 */
public interface QuickReadCallBack {

    boolean isCurrentView(QuickReadView quickReadView);

    void scrollToNextPage();

    void setNeedShowAdVip(String comicId, boolean isNeedShowAdVip);

    boolean isNeedShowAdVip(String comicId);
}
