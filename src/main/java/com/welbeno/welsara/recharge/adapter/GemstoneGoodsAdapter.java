/*
 * Shows diamond packs as selectable rows, in one of two layouts fixed by the style passed to the
 * constructor. bindItem fills each row with the diamond count, the middle tip or gift-coin text,
 * the price, a coupon-discounted price and a corner tag. In the page style it also fixes the row
 * width and picks a number icon by position. setSelectedPosition moves a single selection and
 * refreshes the old and new rows, and getSelectedGoods reads it back. bindItem also writes the
 * discount hint it builds back onto the item.
 */
package com.welbeno.welsara.recharge.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.DecimalUtils;

import com.cytatro.utils.DensityUtils;

/**
 * Desc：钻石商品信息的adapter
 */

@SuppressLint("SetTextI18n")
public class GemstoneGoodsAdapter extends CommonAdapter<GemstoneGoods> {
    /**
     * A value of -1 means nothing is selected. isValidPosition rejects it, so getSelectedGoods
     * returns null until setSelectedPosition is called with an in-range index.
     */
    private int selectedPosition = -1;
    /**
     * Set once in the constructor. getLayoutRes, bindItemSize and bindNumImage all branch on it.
     */
    @GoodsStyle
    private int style;

    public GemstoneGoodsAdapter(Context context,@GoodsStyle int style) {
        super(context);
        this.style = style;
    }

    @Override
    public void bindItem(ViewHolder holder, GemstoneGoods item, final int position) {
        if (item == null) {
            return;
        }
        TextView diamondCountText = holder.getView(R.id.diamonds_num);
        TextView texView = holder.getView(R.id.gift_cost);
        diamondCountText.setText(String.valueOf(item.diamonds));
        bindItemSize(holder,item,position);
        // middle_tips takes priority over the gift-coin text. When there is neither, the view is
        // made INVISIBLE, so it keeps its space in the row.
        if (!TextUtils.isEmpty(item.middle_tips)) {
            texView.setText(item.middle_tips);
            texView.setVisibility(View.VISIBLE);
        } else {
            if (item.coin > 0) {
                texView.setText(texView.getContext().getString(R.string.recharge_item_gift, item.coin));
                texView.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so no earlier value stays in the view.
                texView.setText("");
                texView.setVisibility(View.INVISIBLE);
            }
        }
        boolean isSelected = position == selectedPosition;
        holder.getView(R.id.recharge_item).setSelected(isSelected);
        ((TextView) holder.getView(R.id.price)).setText(DecimalUtils.formatLongScaled(item.price,2));
        TextView discountView = holder.getView(R.id.tv_discount_price);
        int availableAmount = item.getCurrentCashCouponPrice();
        if (availableAmount > 0) {
            discountView.setVisibility(View.VISIBLE);
            String hint = getString(R.string.valid_coupon_price_hint);
            // The discounted price is the price minus the coupon amount, floored at zero. For
            // example, a price of 600 with a coupon of 1000 formats 0, not -400.
            String discountString = DecimalUtils.formatLongScaled(Math.max(item.price - availableAmount,0),2);
            hint = String.format(hint, discountString);
            discountView.setText(hint);
            // The item keeps the exact hint text it shows. It is reset to an empty string when
            // there is no coupon, so an old hint never remains on the item.
            item.setDiscount_price_hint(hint);
        } else {
            discountView.setText("");
            discountView.setVisibility(View.GONE);
            item.setDiscount_price_hint("");
        }
        TextView upTexView = holder.getView(R.id.tv_vip_tag);
        RelativeLayout rl_tip_root = holder.getView(R.id.rl_tip_root);
        if (!TextUtils.isEmpty(item.upper_left_tips)) {
            rl_tip_root.setVisibility(View.VISIBLE);
            upTexView.setText(item.upper_left_tips);
        } else {
            upTexView.setText("");
            rl_tip_root.setVisibility(View.GONE);
        }
        bindNumImage(holder,position);
    }

    /**
     * Only the page style is resized: height wraps its content, and width is 208dp on a pad and
     * 104dp otherwise.
     */
    private void bindItemSize(ViewHolder holder, GemstoneGoods item, int position) {
        if (GoodsStyle.STYLE_PAGE != style) {
            return;
        }
        View rootView = holder.findView(R.id.rl_root);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dpToPx(PadUtils.isPad() ? 208f : 104f);
        rootView.setLayoutParams(lp);

    }

    @Override
    protected int getLayoutRes(int position) {
        if (GoodsStyle.STYLE_DIALOG==style) {
            return R.layout.item_recharge_gemstone_for_dialog;
        } else if (GoodsStyle.STYLE_PAGE==style) {
            return R.layout.item_recharge_gemstone;
        }
        return -1;
    }

    /**
     * Returns null when no valid selection exists, including when the item list is null.
     */
    public GemstoneGoods getSelectedGoods() {
        if (isValidPosition(selectedPosition)) {
            return getItem(selectedPosition);
        }
        return null;
    }

    /**
     * Only the page style shows a number icon.
     */
    private void bindNumImage(ViewHolder holder,int position) {
        if (GoodsStyle.STYLE_PAGE!=style) {
            return;
        }
        ImageView iv_icon = holder.getView(R.id.iv_recharge_diamonds_num);
        int[] numImgRes = new int[]{
                R.mipmap.icon_recharge_diamonds_num_1,
                R.mipmap.icon_recharge_diamonds_num_2,
                R.mipmap.icon_recharge_diamonds_num_3,
                R.mipmap.icon_recharge_diamonds_num_4,
                R.mipmap.icon_recharge_diamonds_num_5,
                R.mipmap.icon_recharge_diamonds_num_6
        };
        // Positions outside 0..5 fall back to the first icon. For example, position 7 shows
        // icon_recharge_diamonds_num_1.
        if (position<0||position>=numImgRes.length){
            position=0;
        }
        int resId = numImgRes[position];
        iv_icon.setImageResource(resId);
    }

    /**
     * An out-of-range position is ignored and the current selection stays. The old row is
     * refreshed only if it was valid, so the first selection from -1 notifies just the new row.
     */
    public void setSelectedPosition(int position) {
        if (isValidPosition(position)) {
            int preSelectedPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position);
            if (isValidPosition(preSelectedPosition)) {
                notifyItemChanged(preSelectedPosition);
            }
        }
    }

    /**
     * Returns false when the item list is null, as well as for negative or too-large indexes.
     */
    private boolean isValidPosition(int curSelectedPosition) {
        return !(curSelectedPosition < 0 || getItems() == null || curSelectedPosition >= getItems().size());
    }

}
