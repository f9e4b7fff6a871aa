/*
 * Holds the order-creation page as a list of three section adapters, each rendered as its own view
 * type: user address, goods, and payment method, in that order. setupOrderItems builds and
 * installs them with one shared listener. updateAddress later depends on the address section
 * sitting at position 0.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;

import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopUserAddress;
import com.welbeno.welsara.shop.view.ShopOrderGoodsItem;
import com.welbeno.welsara.shop.view.ShopOrderPayWayItem;
import com.welbeno.welsara.shop.view.ShopUserAddressItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品创建订单页面 容器适配器
 */
public class ShopGoodCreateOrderAdapter extends BaseMulTypeAdapter<ShopCreateOrderItemAdapter> {

    /**
     * Callbacks shared by every section. The SKU selector adapter calls onAction each time it
     * redraws a quantity.
     */
    public interface OrderActionListener {
        void onAction();

        void onSelect(String payType);
    }

    public ShopGoodCreateOrderAdapter(Context context) {
        super(context);
    }

    public void setupOrderItems(ShopGoodsInfoBean data, OrderActionListener orderListener) {
        // 预设置
        List<ShopCreateOrderItemAdapter> itemAdapters = new ArrayList<>();
        // 用户地址
        ShopCreateOrderItemAdapter userAddress = new ShopUserAddressItem();
        userAddress.setListener(orderListener);
        itemAdapters.add(userAddress);
        // 商品信息
        ShopOrderGoodsItem goodsItem = new ShopOrderGoodsItem();
        // Only the goods section receives the goods bean; the address and payment sections get
        // just the listener.
        goodsItem.setGoodsInfo(data);
        goodsItem.setListener(orderListener);
        itemAdapters.add(goodsItem);
        // 支付方式
        ShopCreateOrderItemAdapter payWayItem = new ShopOrderPayWayItem();
        payWayItem.setListener(orderListener);
        itemAdapters.add(payWayItem);
        // 设置到数据列表
        setItems(itemAdapters);
    }

    public void updateAddress(ShopUserAddress address) {
        // Position 0 holds the address section only after setupOrderItems has run; the instanceof
        // check makes the call do nothing otherwise.
        ShopCreateOrderItemAdapter userAddressItem = getItem(0);
        if (userAddressItem instanceof ShopUserAddressItem) {
            ((ShopUserAddressItem) userAddressItem).setAddress(address);
            // Rebinds only the address row so the new address appears without redrawing the other
            // sections.
            refreshItem(0);
        }
    }

    @Override
    public void refreshItem(int position) {
        super.refreshItem(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
