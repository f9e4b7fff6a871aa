/*
 * Base for stateful order-creation rows that carry an order action listener, assigned directly or
 * through setListener.
 */
package com.welbeno.welsara.shop.adapter;

import com.cytatro.adapter.mul.StatefulItem;

public abstract class ShopCreateOrderItemAdapter extends StatefulItem {

    public ShopGoodCreateOrderAdapter.OrderActionListener listener;

    public void setListener(ShopGoodCreateOrderAdapter.OrderActionListener listener) {
        this.listener = listener;
    }
}
