/*
 * Renders each LingFuInfo as one store tile: an image, a "payed" tag, a price line, the comic name
 * and a type hint. convert runs the three bind helpers and then sets the two texts. A paid item
 * dims its image to 0.2 alpha and switches the price and foreground backgrounds to a second pair
 * of drawables. Holders are reused, so every helper sets both branches of its state.
 */
package com.welbeno.welsara.mine.lingfu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class LingFuStoreAdapter  extends CommonAdapter<LingFuInfo> {

    public LingFuStoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_ling_fu_store_item;
    }

    /**
     * Every view state is written on every call, so a reused holder never keeps values from the
     * item it showed before.
     */
    @Override public void convert(ViewHolder holder, LingFuInfo item, int position) {
        bindImage(holder, item, position);
        bindPayedTag(holder, item, position);
        bindPrice(holder, item, position);

        TextView tvComicName = (TextView) holder.getView(R.id.tv_comic_name);
        TextView tvCouponType = (TextView) holder.getView(R.id.tv_ling_fu_star_hint);
        tvComicName.setText(item.getComic_name());
        tvCouponType.setText(item.getSimpleNameByTypeWithLevel());
    }


    /**
     * Paid items are drawn at 0.2 alpha and unpaid ones at 1.0.
     */
    private float getItemAlpha(LingFuInfo item){
        return item.isPayed()? 0.2f:1f;
    }


    private void bindImage(ViewHolder holder, LingFuInfo item, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_ling_fu_img);
        // The placeholder is set before the load so it shows while the image is fetched; the
        // view's width and height can still be 0 if it has not been laid out yet.
        simpleDraweeView.getHierarchy().setPlaceholderImage(item.getPlaceHolderImgRes(item));
        ImageLoader.getInstance().setImage(simpleDraweeView,item.getImg_url(),simpleDraweeView.getWidth(),simpleDraweeView.getHeight());
        simpleDraweeView.setAlpha(getItemAlpha(item));

    }


    private void bindPayedTag(ViewHolder holder, LingFuInfo item, int position) {
        FrameLayout flPayedTag = (FrameLayout) holder.getView(R.id.fl_payed_tag);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        View vForeground = holder.getView(R.id.v_foreground);
        // The visibility and both backgrounds are set in each branch, so a recycled tile switching
        // between paid and unpaid states is fully redrawn.
        if (item.isPayed()) {
            flPayedTag.setVisibility(View.VISIBLE);
            tvPrice.setBackgroundResource(R.drawable.shape_corner_0_0_30_30_aaaaaa);
            vForeground.setBackgroundResource(R.drawable.shape_corner_30_stroke_4_e6e6e6);
        }else{
            flPayedTag.setVisibility(View.GONE);
            tvPrice.setBackgroundResource(R.drawable.shape_corner_0_0_30_30_ffd7c8);
            vForeground.setBackgroundResource(R.drawable.shape_corner_30_stroke_4_ffb299);
        }
    }

    private void bindPrice(ViewHolder holder, LingFuInfo item, int position) {
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        // When price_star is 0, only the points format is used; for example, point 50 and star 0
        // fill the first string with 50, while point 50 and star 5 fill the second string with 50
        // and 5.
        tvPrice.setText(item.getPrice_star()==0 ?String.format(holder.getString(R.string.hint_lucky_value_num),  item.getPrice_point())
                :String.format(holder.getString(R.string.hint_lucky_value_star_coin_num), item.getPrice_point() ,item.getPrice_star()) );

    }


}
