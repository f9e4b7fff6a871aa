package com.welbeno.welsara.icartoon.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.MessageCenter;
import com.cytatro.utils.MessageReceiver;

/**
 * Tells the receivers of flag 1 how far the shown home list is scrolled: each message carries the
 * RecyclerView and its vertical scroll offset in px, with this helper as the sender.
 */
public class HomeListHelper extends MessageCenter {
    public static final int MSG_LIST_SCROLL = 1;

    public void addMessageReceiver(MessageReceiver receiver, int key) {
        addListener(receiver, key);
    }

    public void removeMessageReceiver(MessageReceiver receiver) {
        removeListener(receiver);
    }

    public void register(MessageReceiver receiver, int[] keys) {
        addListenerForTypes(receiver, keys);
    }

    public void unregister(MessageReceiver receiver) {
        removeListener(receiver);
    }

    public void clear() {
        clearListeners();
    }

    private void dispatchOffset(RecyclerView recyclerView) {
        if (recyclerView != null) {
            dispatch(MSG_LIST_SCROLL, recyclerView, recyclerView.computeVerticalScrollOffset());
        }
    }

    public void onListScrolled(RecyclerView recyclerView, int dy) {
        dispatchOffset(recyclerView);
    }

    public void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        dispatchOffset(recyclerView);
    }

    public void onScrolled(RecyclerView recyclerView, int dy) {
        dispatchOffset(recyclerView);
    }

    public void onListResumed(RecyclerView recyclerView) {
        dispatchOffset(recyclerView);
    }

    public void onRecyclerResume(RecyclerView recyclerView) {
        dispatchOffset(recyclerView);
    }

    /**
     * Sends the list's offset again after delayMillis, once the list has laid out its new items.
     */
    public void postCheck(final RecyclerView recyclerView, long delayMillis) {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchOffset(recyclerView);
                }
            }, delayMillis);
        }
    }

    /**
     * The top view follows the offset of the list now shown.
     */
    public void updateTopViewBackground(RecyclerView recyclerView) {
        dispatchOffset(recyclerView);
    }

    public void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            dispatch(MSG_LIST_SCROLL, recyclerView, 0);
        }
    }

    /**
     * How far the list is scrolled, 0 to 100.
     *
     * @param orientation 0 vertical, 1 horizontal
     */
    public static int getScrollProgress(RecyclerView recyclerView, int orientation) {
        int offset = orientation == 0 ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
        int range = orientation == 0 ? recyclerView.computeVerticalScrollRange() : recyclerView.computeHorizontalScrollRange();
        int extent = orientation == 0 ? recyclerView.computeVerticalScrollExtent() : recyclerView.computeHorizontalScrollExtent();
        int scrollable = range - extent;
        return scrollable <= 0 ? 0 : Math.min(100, offset * 100 / scrollable);
    }
}
