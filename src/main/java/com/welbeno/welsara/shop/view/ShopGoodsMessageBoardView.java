/*
 * Shows the shop message-board entry as a stream row, and tapping its root calls the adapter
 * listener's onNoticeClick. The listener is stored only by create.
 */
package com.welbeno.welsara.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.adapter.ShopMainAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.cytatro.adapter.ViewHolder;

public class ShopGoodsMessageBoardView extends ViewHolder implements ShopGoodsStreamBinder {
    private ShopMainAdapter.MainItemListener listener;
    public static ViewHolder create(ViewGroup parent, ShopMainAdapter.MainItemListener adapterListener) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ShopGoodsMessageBoardView viewHolder = new ShopGoodsMessageBoardView(inflate);
        viewHolder.listener = adapterListener;
        return viewHolder;
    }
    public ShopGoodsMessageBoardView(View itemView) {
        super(itemView);
    }

    /**
     * Static, so create can inflate the layout without an instance.
     */
    public static int getLayoutId() {
        return R.layout.item_shop_message_board_view;
    }

    @Override
    public void bindView(ViewHolder holder, ShopGoodsStreamBean shopGoodsStreamBean, int position) {
        // A new listener is set on each bind; it only forwards the tap and carries no item data.
        holder.setOnClickListener(R.id.rl_message_board_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoticeClick();
            }
        });
    }



}
