/*
 * Callback for a click or long click on a view, passing the list item that the view shows.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;

import com.cytatro.adapter.mul.MulItem;

public interface ItemActionListener {

    void onItemClick(View view, MulItem mulItem);

    void onItemLongClick(View view, MulItem mulItem);
}
