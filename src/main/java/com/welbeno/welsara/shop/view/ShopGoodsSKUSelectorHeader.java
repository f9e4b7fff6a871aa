/*
 * Renders the header of the SKU selector list: a title block that spans every grid column, and the
 * goods detail text with a collapse toggle. The goods and the selector listener come from create,
 * and the detail text is read from that goods rather than from the sku passed in. The expanded
 * state is kept as a Boolean in the detail view's tag. The click handler reads that tag and flips
 * it through updateDetailExpand.
 */
package com.welbeno.welsara.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.welsara.R;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shop.adapter.ShopGoodsSKUSelectorAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.cytatro.adapter.ViewHolder;

/**
 * ClassName  ShopGoodsSKUSelectorHeader
 */
public class ShopGoodsSKUSelectorHeader extends ViewHolder implements ShopGoodsSKUBinder {

    private ShopGoodsSKUSelectorAdapter.SkuSelectorListener selectorListener;
    private ShopGoodsInfoBean goodsInfo;
    public static ViewHolder create(ViewGroup parent, ShopGoodsInfoBean goodsInfo, ShopGoodsSKUSelectorAdapter.SkuSelectorListener selectorListener) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sku_header_view, parent, false);
        ShopGoodsSKUSelectorHeader viewHolder = new ShopGoodsSKUSelectorHeader(inflate);
        viewHolder.goodsInfo = goodsInfo;
        viewHolder.selectorListener = selectorListener;
        return viewHolder;
    }
    public ShopGoodsSKUSelectorHeader(View itemView) {
        super(itemView);
    }

    @Override
    public void bindSku(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku, int position) {
        bindTitleLayout(holder,sku,false);
        bindDetail(holder, sku,false);

    }

    private void bindTitleLayout(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku, boolean showDetail) {
        RelativeLayout rlGoodsTitleRoot = holder.getView(R.id.rl_goods_sku_title_root);
        // Full span makes the title take the whole row of the staggered grid instead of one
        // column.
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(true);
        rlGoodsTitleRoot.setLayoutParams(lp);

    }

    private void bindDetail(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku, boolean showDetail) {
        // Toggles only for the detail view and only when its tag holds a Boolean, which
        // updateDetailExpand writes.
        DebouncedClickListener detailClickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.tv_goods_detail!=id) return;
                Object tag = v.getTag();
                if (!(tag instanceof Boolean)) {
                    return;
                }
                Boolean isShowDetail  = (Boolean) tag;
                updateDetailExpand(holder,!isShowDetail);
            }
        });
        View rlGoodsDetailInfo = holder.getView(R.id.rl_goods_detail_info);
        TextView tvGoodsDetail = holder.getView(R.id.tv_goods_detail);
        ImageView ivDownMore   = holder.getView(R.id.iv_down_more);
        String goodsDetailInfo = goodsInfo.getShopGoodsInfo().getGoodsDetailInfo();
        // Length picks the mode. Empty text hides the block, under 40 characters shows all text
        // without a toggle, and over 65 is collapsible at two lines. From 40 to 65 the mode is
        // decided after layout. For example, 70 characters take the collapsible branch.
        int length = goodsDetailInfo.length();
        if (length==0) {
            rlGoodsDetailInfo.setVisibility(View.GONE);
        }else{
            rlGoodsDetailInfo.setVisibility(View.VISIBLE);
            if (length<40){

                tvGoodsDetail.setMaxLines(Integer.MAX_VALUE);
                tvGoodsDetail.setOnClickListener(null);
                ivDownMore.setVisibility(View.GONE);
            }else if (length>65){
                tvGoodsDetail.setMaxLines(showDetail?Integer.MAX_VALUE:2);
                tvGoodsDetail.setOnClickListener(detailClickListener);
                ivDownMore.setVisibility(View.VISIBLE);
            }else{

                // 判断是否所有的 内容都已经可以显示
                tvGoodsDetail.setMaxLines(Integer.MAX_VALUE);
                tvGoodsDetail.setOnClickListener(detailClickListener);
                ivDownMore.setVisibility(View.GONE);
                // Line count is known only after layout, so the check is posted. Three or more
                // lines clamp to two and show the arrow; two or fewer drop the toggle.
                tvGoodsDetail.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvGoodsDetail.getLineCount()<=2){
                            tvGoodsDetail.setOnClickListener(null);
                            ivDownMore.setVisibility(View.GONE);
                        }else{
                            tvGoodsDetail.setMaxLines(2);
                            ivDownMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            tvGoodsDetail.setText(goodsDetailInfo);
            // Writes the initial expand state and the tag the click handler depends on.
            updateDetailExpand(holder,showDetail);
        }
    }

    /**
     * Expanded removes the line limit and points the arrow up; collapsed limits the text to two
     * lines with the arrow down. The arrow is re-tinted grey each time.
     */
    private void updateDetailExpand(ViewHolder holder, boolean showDetail) {
        TextView tvGoodsDetail = holder.getView(R.id.tv_goods_detail);
        ImageView ivDownMore   = holder.getView(R.id.iv_down_more);
        tvGoodsDetail.setMaxLines(showDetail?Integer.MAX_VALUE:2);
        tvGoodsDetail.setTag(showDetail);
        ivDownMore.setImageResource(showDetail?R.mipmap.picture_orange_arrow_up:R.mipmap.picture_orange_arrow_down);
        ivDownMore.setColorFilter(ResourceUtils.getColor(R.color.color_999999));
    }
}
