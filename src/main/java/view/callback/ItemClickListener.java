/*
 * Callback for a tap on an item view, given its parent, the view and its position.
 */
package view.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * class desc: item 点击事件事件监听
 */
public interface ItemClickListener {
    void onItemClick(ViewGroup parent, View itemView, int position);
}
