/*
 * Shows the goods of one order in a nested list: name, type, price to two decimals, quantity as "x
 * N" and an image. Every image view is forced to an 89dp square, and the image is loaded at that
 * same size. formatPrice is a separate helper that shrinks the decimal part of a price string.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shop.bean.MyOrderGoodsTypeBean;
import com.welbeno.welsara.shop.view.AutoWrapTextView;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;
import ui.PriceTextViews;

public class ShopMyOrderGoodsAdapter extends ExposureAdapter<MyOrderGoodsTypeBean> {

    /**
     * Both are computed once in the constructor from 89dp, so the view size and the image load
     * size always match.
     */
    private int imageWidth;
    private int imageHeight;
    public ShopMyOrderGoodsAdapter(Context context) {
        super(context);
        this.imageWidth = DensityUtils.dpToPx(89.0F);
        this.imageHeight = DensityUtils.dpToPx(89.0F);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_shop_my_order_goods;
    }

    @Override
    public void reportExposure(List<MyOrderGoodsTypeBean> items) {

    }

    /**
     * Calls setLayoutParams only when the size differs, which avoids a needless layout request
     * when a recycled view is rebound.
     */
    private void applyImageSize(SimpleDraweeView simpleDraweeView) {
        ViewGroup.LayoutParams layoutParam = simpleDraweeView.getLayoutParams();
        if (layoutParam.height != imageHeight || layoutParam.width != imageWidth) {
            layoutParam.width = imageWidth;
            layoutParam.height = imageHeight;
            simpleDraweeView.setLayoutParams(layoutParam);
        }
    }

    /**
     * 含小数点时，小数点及其后的数字字体大小缩小为原来的60%
     */
    public SpannableString formatPrice(String price) {
        SpannableString spannableString = new SpannableString(price);
        // Example: "12.50" shrinks ".50" and leaves "12" as it is, while "12" gets no span at all.
        // The span starts at the first dot.
        if (price.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), price.indexOf("."), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onBindItem(ViewHolder holder, MyOrderGoodsTypeBean item, int position) {
        // A null entry leaves the row's recycled contents as they were.
        if (item == null) {
            return;
        }
        AutoWrapTextView tv_goods_name = (AutoWrapTextView) holder.findView(R.id.tv_goods_name);
        tv_goods_name.setText(item.getG_name());
        holder.setText(R.id.tv_goods_type, String.valueOf(item.getT_name()));
        PriceTextViews.setPriceWithPrecision((TextView) holder.findView(R.id.tv_total_price_start), (TextView) holder.findView(R.id.tv_total_price_end),
                item.getPrice(), 2);
        // Example: number 3 shows as "x 3".
        holder.setText(R.id.tv_quality,String.format("%s %s","x",item.getNumber()));
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.image);
        applyImageSize(simpleDraweeView);
        // Loads the image at the same pixel size the view was just given.
        ImageLoader.getInstance().setImage(simpleDraweeView, item.getT_url(),imageWidth,imageHeight);
    }
}
