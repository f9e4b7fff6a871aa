/*
 * Renders one SKU row in the selector: image, name, price and a quantity stepper. The count lives
 * in the sku's selector object. A tap on minus or plus changes it, redraws the count and notifies
 * the selector listener. A tap on the image passes the selected position to the listener. Nothing
 * is cached in the holder, so each bind reads the sku afresh.
 */
package com.welbeno.welsara.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.shop.adapter.ShopGoodsSKUSelectorAdapter;
import com.welbeno.welsara.shop.adapter.ShopGoodsSkuSelector;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import ui.PriceTextViews;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

/**
 * ClassName  ShopGoodsSKUSelectorItem
 */
public class ShopGoodsSKUSelectorItem extends ViewHolder implements ShopGoodsSKUBinder {

    /**
     * Set by create; every button tap calls into it.
     */
    private ShopGoodsSKUSelectorAdapter.SkuSelectorListener selectorListener;

    public static ViewHolder create(ViewGroup parent, ShopGoodsSKUSelectorAdapter.SkuSelectorListener selectorListener) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sku_item_view, parent, false);
        ShopGoodsSKUSelectorItem viewHolder = new ShopGoodsSKUSelectorItem(inflate);
        viewHolder.selectorListener = selectorListener;
        return viewHolder;
    }

    public ShopGoodsSKUSelectorItem(View itemView) {
        super(itemView);
    }

    @Override
    public void bindSku(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku, int position) {
        bindImage(holder, sku);
        bindText(holder, sku);
        bindButtons(holder, sku);
    }

    private void bindButtons(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku) {
        ImageView iv_sku_jian = holder.getView(R.id.iv_sku_jian);
        ImageView iv_sku_jia = holder.getView(R.id.iv_sku_jia);
        SimpleDraweeView sdv_sku_img = holder.getView(R.id.sdv_sku_img);

        // One debounced listener serves all three views and branches on the tapped id; it captures
        // this bind's sku and holder.
        DebouncedClickListener buttonClickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                int clickId = v.getId();
                ShopGoodsSkuSelector selector = sku.getShopGoodsSkuSelector();
                // The image tap reports the selector's selected position, not the adapter
                // position.
                if (R.id.sdv_sku_img == clickId) {
                    selectorListener.onSkuClick(selector.getSelectedPosition());
                }else{
                    handleSkuAction(clickId,selector);

                }
            }

            private void handleSkuAction(int clickId, ShopGoodsSkuSelector selector) {
                if (R.id.iv_sku_jian == clickId) {
                    // Minus calls reset on the selector rather than stepping down by one.
                    selector.reset();
                } else if (R.id.iv_sku_jia == clickId) {
                    // increaseCount returns true at the limit, and the toast then tells the user
                    // no more can be added.
                    boolean isMax = selector.increaseCount();
                    if (isMax) {
                        ToastHelper.getInstance().showToast(R.string.hint_shop_no_more);
                    }
                }
                // The count is redrawn after either button, and then the listener is notified.
                bindNum(holder, sku);
                selectorListener.onSelectionCleared();
            }

        });
        iv_sku_jian.setOnClickListener(buttonClickListener);
        iv_sku_jia.setOnClickListener(buttonClickListener);
        sdv_sku_img.setOnClickListener(buttonClickListener);
        // Draws the current count on bind as well as after taps.
        bindNum(holder, sku);
    }

    private void bindNum(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku) {
        TextView tv_sku_num = holder.getView(R.id.tv_sku_num);
        ImageView iv_sku_jian = holder.getView(R.id.iv_sku_jian);

        ShopGoodsSkuSelector selector = sku.getShopGoodsSkuSelector();
        tv_sku_num.setText(selector.getCount() + "");
        // INVISIBLE rather than GONE keeps the row layout fixed when the count returns to 0.
        tv_sku_num.setVisibility(selector.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        iv_sku_jian.setVisibility(selector.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindImage(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku) {
        SimpleDraweeView sdv_sku_img = holder.getView(R.id.sdv_sku_img);
        ImageLoader instance = ImageLoader.getInstance();
        // Passes the view's current size, which is 0 until it has been laid out.
        instance.setImage(sdv_sku_img, sku.getImgUrl(), sdv_sku_img.getWidth(), sdv_sku_img.getHeight());
    }

    private void bindText(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku) {
        TextView tv_sku_name = holder.getView(R.id.tv_sku_name);
        TextView tv_sku_price = holder.getView(R.id.tv_sku_price);
        TextView tv_sub_sku_price = holder.getView(R.id.tv_sub_sku_price);
        if (com.welbeno.welsara.App.italicTypeface != null) {
            tv_sku_price.setTypeface(com.welbeno.welsara.App.italicTypeface);
        }
        if ( com.welbeno.welsara.App.italicTypeface != null) {
            tv_sub_sku_price.setTypeface( com.welbeno.welsara.App.italicTypeface);
        }
        tv_sku_name.setText(sku.getSkuName());
        // Fills both price views from the sku price.
        PriceTextViews.setPrice(tv_sku_price,tv_sub_sku_price,sku.getPrice());
    }
}
