/*
 * Binds one goods row of the create-order list by filling the row's nested RecyclerView with a
 * vertical SKU selector list. The list shows the goods' selected SKUs, and the inherited order
 * listener is passed down so SKU actions reach the same handler as the rest of the order.
 */
package com.welbeno.welsara.shop.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.adapter.ShopCreateOrderItemAdapter;
import com.welbeno.welsara.shop.adapter.ShopGoodsOrderSkuSelectorAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.cytatro.adapter.ViewHolder;

public class ShopOrderGoodsItem extends ShopCreateOrderItemAdapter {
    private ShopGoodsInfoBean goodsInfo;

    @Override
    public void bind(ViewHolder holder, int pos) {
        RecyclerView recyclerView = holder.getView(R.id.rv_sku_list);
        final ShopGoodsOrderSkuSelectorAdapter adapter;
        // A recycled row keeps its adapter, so the adapter and layout manager are created and
        // attached only on the first bind; later binds reuse the adapter and refill it.
        if (recyclerView.getAdapter() == null) {
            adapter = new ShopGoodsOrderSkuSelectorAdapter(holder.getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getActivity(), RecyclerView.VERTICAL, false));
        } else {
            adapter = (ShopGoodsOrderSkuSelectorAdapter) recyclerView.getAdapter();
        }
        // goodsInfo must be set through setGoodsInfo before binding, because it is dereferenced
        // here and below without a null check.
        adapter.setGoodsInfo(goodsInfo);
        adapter.setOrderListener(this.listener);
        adapter.setItems(goodsInfo.getShopGoodsInfo().getAllSelectedSku());
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_shop_create_order_goods;
    }

    public ShopGoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(ShopGoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
