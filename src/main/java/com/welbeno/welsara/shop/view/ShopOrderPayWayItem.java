/*
 * Renders the pay-way chooser row of the create-order list and keeps the chosen code in
 * preferences under save_pay_way_selected_status. Each bind attaches one shared debounced click
 * listener to both option rows and then redraws the selector icons. Every click and every redraw
 * reports the current code to the inherited listener through onSelect.
 */
package com.welbeno.welsara.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.shop.adapter.ShopCreateOrderItemAdapter;
import com.welbeno.welsara.shop.adapter.ShopGoodCreateOrderAdapter;
import com.cytatro.adapter.ViewHolder;

public class ShopOrderPayWayItem extends ShopCreateOrderItemAdapter {
    /**
     * Starts from the code saved by an earlier choice, or "9" when nothing is stored; it is read
     * once, when the item is created.
     */
    private String selectedPayWay = PreferenceUtils.getString("save_pay_way_selected_status", "9",
            App.getInstance().getApplicationContext());

    private void bindPayWayClicks(ViewHolder holder) {
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (R.id.rl_weixin_pay == viewId) {
                    // A click from any view other than the two rows leaves the code unchanged, but
                    // it is still saved and the selectors are still refreshed.
                    selectedPayWay = "9";
                } else if (R.id.rl_zhifubao == viewId) {
                    selectedPayWay = "3";
                }
                PreferenceUtils.putString("save_pay_way_selected_status", selectedPayWay,
                        App.getInstance().getApplicationContext());
                refreshSelectorState(holder);
            }
        });
        RelativeLayout rlWeiXin = holder.getView(R.id.rl_weixin_pay);
        RelativeLayout rlZhiFuBao = holder.getView(R.id.rl_zhifubao);
        rlWeiXin.setOnClickListener(debouncedClickListener);
        rlZhiFuBao.setOnClickListener(debouncedClickListener);
    }

    /**
     * Exactly one icon is selected when the code is "9" or "3"; any other stored code selects
     * neither icon. Because bind also calls this, onSelect fires on every bind and not only on
     * clicks, so the listener must be set before the row is bound.
     */
    private void refreshSelectorState(ViewHolder holder) {
        ImageView ivWeiXinSelector = holder.getView(R.id.iv_weixin_selector);
        ImageView ivZhiFuBaoSelector = holder.getView(R.id.iv_zhifubao_selector);
        ivWeiXinSelector.setSelected("9".equals(selectedPayWay));
        ivZhiFuBaoSelector.setSelected("3".equals(selectedPayWay));
        listener.onSelect(selectedPayWay);
    }

    @Override
    public void bind(ViewHolder holder, int pos) {
        bindPayWayClicks(holder);
        refreshSelectorState(holder);
    }


    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_shop_create_order_pay_way;
    }

    public ShopGoodCreateOrderAdapter.OrderActionListener getSelectListener() {
        return listener;
    }
}
