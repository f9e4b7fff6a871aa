/*
 * Callback for a long press on an item view, given its parent and position, returning a boolean
 * result.
 */
package view.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * class desc: item长按事件监听
 */
public interface ItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View itemView, int position);
}
