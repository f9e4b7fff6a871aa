/*
 * Lists the goods SKUs on the order page. Each row shows an image, the goods title with the SKU
 * name, the price, and a quantity stepper. Counts live in each SKU's selector object. The stepper
 * buttons change that count, then refreshNumState redraws the number, greys out buttons at the
 * limits, and notifies the order listener so the page can react. setGoodsInfo and setOrderListener
 * must be called before any row is bound, because binding reads goodsInfo and calls the listener
 * without a null check.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import ui.PriceTextViews;

import java.util.List;

public class ShopGoodsOrderSkuSelectorAdapter extends ExposureAdapter<ShopGoodsInfoBean.GoodsSKU> {
  private ShopGoodsInfoBean goodsInfo;
  public ShopGoodCreateOrderAdapter.OrderActionListener orderListener;

  public ShopGoodsOrderSkuSelectorAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int viewType) {
    return R.layout.item_shop_create_order_goods_sku;
  }

  @Override
  public void onBindItem(ViewHolder helper, final ShopGoodsInfoBean.GoodsSKU item, int position) {
    bindImage(helper, item);
    bindGoodsName(helper, item);
    bindPrice(helper, item);
    bindNumButtons(helper, item);
  }

  /**
   * A new listener is created on each bind so that it captures this row's holder and item.
   */
  private void bindNumButtons(final ViewHolder helper, final ShopGoodsInfoBean.GoodsSKU item) {
    DebouncedClickListener debouncedClickListener = new DebouncedClickListener(new ClickCallback() {
      @Override
      public void onClick(View view) {
        int id = view.getId();
        ShopGoodsSkuSelector skuSelector = item.getShopGoodsSkuSelector();
        if (R.id.iv_dec_num == id) {
          // A true result from decreaseCount shows the toast; the count is redrawn in both cases.
          if (skuSelector.decreaseCount(1)) {
            ToastHelper.getInstance().showToast("数量不能减少啦");
          }
        } else if (R.id.iv_inc_num == id) {
          // Same pattern as the minus button: a true result from increaseCount shows a toast, then
          // the row is redrawn.
          if (skuSelector.increaseCount()) {
            ToastHelper.getInstance().showToast("数量不能再多啦");
          }
        }
        refreshNumState(helper, item);
      }
    });
    ImageView ivSkuNumDec = (ImageView) helper.getView(R.id.iv_dec_num);
    ImageView ivSkuNumInc = (ImageView) helper.getView(R.id.iv_inc_num);
    ivSkuNumDec.setOnClickListener(debouncedClickListener);
    ivSkuNumInc.setOnClickListener(debouncedClickListener);
    refreshNumState(helper, item);
  }

  private void bindPrice(ViewHolder helper, ShopGoodsInfoBean.GoodsSKU item) {
    TextView mainPrice = (TextView) helper.getView(R.id.tv_main_price);
    TextView subPrice = (TextView) helper.getView(R.id.tv_sub_price);
    // Shows the price with 2 decimal places, split across the main and sub text views.
    PriceTextViews.setPriceWithPrecision(mainPrice, subPrice, item.getPrice(), 2);
  }

  private void refreshNumState(ViewHolder helper, ShopGoodsInfoBean.GoodsSKU item) {
    TextView tvSkuNum = (TextView) helper.getView(R.id.tv_sku_num);
    ShopGoodsSkuSelector selector = item.getShopGoodsSkuSelector();
    tvSkuNum.setText(String.valueOf(selector.getCount()));

    ImageView ivSkuNumDec = (ImageView) helper.getView(R.id.iv_dec_num);
    ImageView ivSkuNumInc = (ImageView) helper.getView(R.id.iv_inc_num);
    // At count 1 the minus button turns grey, and at the selector's default maximum the plus
    // button does; otherwise both buttons are black.
    if (1 == selector.getCount()) {
      ivSkuNumDec.setColorFilter(ResourceUtils.getColor(R.color.color_CCCCCC));
    } else {
      ivSkuNumDec.setColorFilter(ResourceUtils.getColor(R.color.colorBlack));
    }

    if (selector.getDefaultMaxCount() == selector.getCount()) {
      ivSkuNumInc.setColorFilter(ResourceUtils.getColor(R.color.color_CCCCCC));
    } else {
      ivSkuNumInc.setColorFilter(ResourceUtils.getColor(R.color.colorBlack));
    }

    // Runs on every bind as well as on every tap, so the listener also fires once per row each
    // time rows are bound.
    orderListener.onAction();
  }

  private void bindImage(ViewHolder helper, ShopGoodsInfoBean.GoodsSKU item) {
    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.image);
    ImageLoader.getInstance().setImageWithAutoSize(simpleDraweeView, item.getImgUrl());
  }

  private void bindGoodsName(ViewHolder helper, ShopGoodsInfoBean.GoodsSKU item) {
    TextView tvGoodsName = (TextView) helper.getView(R.id.tv_goods_name);
    TextView tvGoodsType = (TextView) helper.getView(R.id.tv_goods_type);
    // The title comes from the shared goods info and is the same on every row; only the SKU name
    // differs.
    tvGoodsName.setText(goodsInfo.getShopGoodsInfo().getGoodsMainTitle());
    tvGoodsType.setText(item.getSkuName());
  }

  /**
   * Left empty, so SKU rows send no exposure events.
   */
  @Override
  public void reportExposure(List<ShopGoodsInfoBean.GoodsSKU> data) {

  }

  public ShopGoodCreateOrderAdapter.OrderActionListener getOrderListener() {
    return orderListener;
  }

  public ShopGoodsInfoBean getGoodsInfo() {
    return goodsInfo;
  }

  public void setOrderListener(ShopGoodCreateOrderAdapter.OrderActionListener orderListener) {
    this.orderListener = orderListener;
  }

  public void setGoodsInfo(ShopGoodsInfoBean goodsInfo) {
    this.goodsInfo = goodsInfo;
  }
}
