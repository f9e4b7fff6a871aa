/*
 * Shows star-coin packs in an adapter that can carry header and footer items, and highlights one
 * selected row. setGoodsAndSelect stores the selection shifted by the header count, and bindItem
 * compares each bound position against it. When a row is selected, its container is marked
 * selected and its gift label gets a white background; other rows get a light grey one.
 */
package com.welbeno.welsara.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.recharge.bean.StarCoinGoods;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

import java.util.List;

public class StarCoinGoodsAdapter extends HeaderFooterAdapter<StarCoinGoods> {
    /**
     * A value of -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public StarCoinGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * The index given is into data, and the header count is added to it. For example, index 2 with
     * one header is stored as 3. The selection is set before setItems.
     */
    public void setGoodsAndSelect(List<StarCoinGoods> data, int selectedPosition) {
        this.selectedPosition = selectedPosition + getHeaderCount();
        super.setItems(data);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_recharge_star_coin;
    }

    @Override
    public void bindItem(ViewHolder holder, StarCoinGoods item, final int position) {
        // A null holder or item skips binding entirely.
        if (null == item || null == holder) {
            return;
        }
        TextView coinNumView = holder.getView(R.id.tv_num);
        TextView coinPriceView = holder.getView(R.id.price);
        coinNumView.setText(holder.formatString(R.string.recharge_item_star_coins, item.starCoins));
        coinPriceView.setText(DecimalUtils.formatLongScaled(item.price,2));
        TextView texView = holder.getView(R.id.gift_cost);
        // middle_tips takes priority over the gift-coin text.
        if (!TextUtils.isEmpty(item.middle_tips)) {
            texView.setText(item.middle_tips);
            texView.setVisibility(View.VISIBLE);
        } else {
            int giftCoinNum = item.coin;
            if (giftCoinNum > 0) {
                texView.setText(holder.formatString(R.string.recharge_item_gift, giftCoinNum));
                texView.setVisibility(View.VISIBLE);
            } else {
                // Unlike the other branches, the old text is not reset here; the view is only
                // hidden and keeps its space.
                texView.setVisibility(View.INVISIBLE);
            }
        }
        View layoutItemView = holder.getView(R.id.layoutItem);
        if (position == selectedPosition) {
            layoutItemView.setSelected(true);
            texView.setBackgroundResource(R.drawable.shape_corner_9_ffffff);
        } else {
            layoutItemView.setSelected(false);
            texView.setBackgroundResource(R.drawable.shape_corner_9_f5f5f5);
        }
        TextView upTexView = holder.getView(R.id.tv_vip_tag);
        if (!TextUtils.isEmpty(item.upper_left_tips)) {
            upTexView.setVisibility(View.VISIBLE);
            upTexView.setText(item.upper_left_tips);
        } else {
            upTexView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setGoodsAndSelect, no header offset is added here. The position is checked against
     * the data size only, and the previous row is refreshed if it was in range.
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

    private boolean isValidPosition(int curSelectedPosition) {
        return !(curSelectedPosition < 0 || getItems() == null || curSelectedPosition >= getItems().size());
    }
}
