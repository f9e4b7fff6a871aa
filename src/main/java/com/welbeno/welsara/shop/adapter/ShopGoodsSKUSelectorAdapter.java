/*
 * Turns a list of GoodsSKU entries into a SKU picker. setItems first hands the list to
 * ShopGoodsInfoBean.setSkuSelector and only then stores it. Each entry's isValidSku result picks
 * its row type: valid SKUs become item rows and the rest become the header, which is built with
 * the goods info and the listener. Binding is left to any holder that implements
 * ShopGoodsSKUBinder. goodsInfo is read when the header holder is created, so setGoodsInfo has to
 * come before that.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.view.ShopGoodsSKUBinder;
import com.welbeno.welsara.shop.view.ShopGoodsSKUSelectorHeader;
import com.welbeno.welsara.shop.view.ShopGoodsSKUSelectorItem;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class ShopGoodsSKUSelectorAdapter extends ExposureAdapter<ShopGoodsInfoBean.GoodsSKU> {

    public interface SkuSelectorListener {
        void onSkuClick(int position);

        void onSelectionCleared();
    }

    /**
     * Returned for a null entry. It matches neither branch in onCreateViewHolder, so the base
     * class builds that row.
     */
    private static final int TYPE_NONE = -1;

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private SkuSelectorListener listener;

    private ShopGoodsInfoBean goodsInfo;

    public ShopGoodsSKUSelectorAdapter(Context context, SkuSelectorListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setGoodsInfo(ShopGoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_shop_none_view;
    }

    @Override
    public void reportExposure(List<ShopGoodsInfoBean.GoodsSKU> items) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_ITEM == viewType) {
            return ShopGoodsSKUSelectorItem.create(parent, listener);
        } else if (viewType == TYPE_HEADER) {
            return ShopGoodsSKUSelectorHeader.create(parent, goodsInfo, listener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setItems(List<ShopGoodsInfoBean.GoodsSKU> items) {
        // Runs before the base adapter stores the list, so rows are built only after
        // setSkuSelector has processed it.
        ShopGoodsInfoBean.setSkuSelector(items);
        super.setItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        ShopGoodsInfoBean.GoodsSKU goodsSKU = getItem(position);
        if (goodsSKU != null) {
            return goodsSKU.isValidSku() ? TYPE_ITEM : TYPE_HEADER;
        }
        return TYPE_NONE;
    }

    @Override
    public void onBindItem(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU item, int position) {
        // Holders that don't implement ShopGoodsSKUBinder are left unbound.
        if (holder instanceof ShopGoodsSKUBinder) {
            ((ShopGoodsSKUBinder) holder).bindSku(holder, item, position);
        }
    }
}
