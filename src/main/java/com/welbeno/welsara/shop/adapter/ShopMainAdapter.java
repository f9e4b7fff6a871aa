/*
 * Builds the shop main page as a stream of sections. Each ShopGoodsStreamBean supplies its own
 * view type through getShopMainViewType: 1 is the banner, 2 the notice, 3 goods info and 4 the
 * message board. Any other type, including the 0 given for a null entry, is left to the base
 * adapter. The shop id is passed to the banner and goods views when they are created and to the
 * exposure report, so setShopId should be called before rows are created.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.welbeno.welsara.shop.view.ShopGoodsBannerView;
import com.welbeno.welsara.shop.view.ShopGoodsInfoView;
import com.welbeno.welsara.shop.view.ShopGoodsMessageBoardView;
import com.welbeno.welsara.shop.view.ShopGoodsNoticeView;
import com.welbeno.welsara.shop.view.ShopGoodsStreamBinder;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import shop.report.ShopGoodsReport;

public class ShopMainAdapter extends ExposureAdapter<ShopGoodsStreamBean> {

    public interface MainItemListener {
        void onBannerClick(int position);
        void onGoodsClick(int position,ShopGoodsInfoBean item);
        void onNoticeClick();
    }

    private String shopId;
    private MainItemListener listener;

    public ShopMainAdapter(Context context,MainItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_shop_none_view;
    }

    @Override
    public void reportExposure(List<ShopGoodsStreamBean> items) {
        // Reports the exposed sections with the current shopId, which is null until setShopId is
        // called.
        ShopGoodsReport.reportSectionExposure(items,shopId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            // The current shopId is passed by value, so a later setShopId does not change what
            // this holder received.
            return ShopGoodsBannerView.create(parent, listener,shopId);
        } else if (2 == viewType) {
            return ShopGoodsNoticeView.create(parent);
        } else if (3 == viewType) {
            return ShopGoodsInfoView.create(parent, listener,shopId);
        } else if (4 == viewType) {
            return ShopGoodsMessageBoardView.create(parent, listener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        ShopGoodsStreamBean item = getItem(position);
        // A null item maps to 0, which none of the branches in onCreateViewHolder handles.
        return item != null ? item.getShopMainViewType() : 0;
    }

    @Override
    public void onBindItem(ViewHolder holder, ShopGoodsStreamBean item, int position) {
        // Holders that don't implement ShopGoodsStreamBinder are not bound.
        if (holder instanceof ShopGoodsStreamBinder) {
            ((ShopGoodsStreamBinder) holder).bindView(holder, item, position);
        }
    }


    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
