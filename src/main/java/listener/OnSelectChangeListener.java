package listener;

import com.welbeno.welsara.detail.adapter.ChapterBuyTracker;

/**
 * Told how many chapters are selected for download, with the tracker of their purchase state.
 */
public interface OnSelectChangeListener {
    void onSelectChanged(int selectCount, ChapterBuyTracker tracker);
}
