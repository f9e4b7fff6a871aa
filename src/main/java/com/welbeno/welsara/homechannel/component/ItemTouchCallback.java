/*
 * Contract for an adapter to reorder or delete list items by position.
 */
package com.welbeno.welsara.homechannel.component;

public interface ItemTouchCallback {

    boolean onItemMove(int fromPosition, int toPosition);

    void removeItem(int position);
}
