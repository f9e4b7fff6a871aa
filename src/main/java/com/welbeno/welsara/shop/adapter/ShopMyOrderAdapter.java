/*
 * Lists the user's orders, one row per order showing time, status text, pay price, total quantity
 * and a nested list of the goods. Each bind builds a new ShopMyOrderGoodsAdapter for the row's
 * inner RecyclerView and forwards the inner taps to the row itself. The total quantity is summed
 * from the goods list and also written back into the order bean. A partial bind with payload 1
 * refreshes only the status text, so a status change can be shown without rebinding the whole row.
 */
package com.welbeno.welsara.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shop.bean.MyOrderDataBean;
import com.welbeno.welsara.shop.bean.MyOrderGoodsTypeBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import java.util.List;

import com.cytatro.utils.DensityUtils;
import ui.PriceTextViews;

public class ShopMyOrderAdapter extends ExposureAdapter<MyOrderDataBean.MyOrderInfoBean> {

    /**
     * Same value as ShopOrderStatus.STATUS_TO_SHIP and as the code that getStatusText maps to the
     * to-ship text.
     */
    public static final int STATUS_TO_SHIP = 1;


    public ShopMyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_shop_my_order;
    }

    @Override
    public void reportExposure(List<MyOrderDataBean.MyOrderInfoBean> items) {

    }

    /**
     * Maps status codes 1 to 4 to their strings. Any other code, including 0, gives an empty text.
     */
    private String getStatusText(int status) {
        if (status == 1) {
            return getString(R.string.shop_to_ship);
        } else if (status == 2) {
            return getString(R.string.shop_to_receive);
        } else if (status == 3) {
            return getString(R.string.downloaded);
        } else if (status == 4) {
            return getString(R.string.shop_order_cancel);
        } else {
            return "";
        }
    }

    /**
     * Adds up getNumber over all goods; a null list throws, since the loop iterates it directly.
     * Example: quantities 2 and 3 give 5.
     */
    private int sumQuantity(List<MyOrderGoodsTypeBean> items) {
        int sum = 0;
        for (MyOrderGoodsTypeBean item : items) {
            sum += item.getNumber();
        }
        return sum;
    }

    private void bindGoodsList(RecyclerView recyclerView, List<MyOrderGoodsTypeBean> items, View row) {
        Context context = recyclerView.getContext();
        // A fresh child adapter on every bind, so a recycled row does not keep the goods of its
        // previous order.
        ExposureAdapter<MyOrderGoodsTypeBean> childAdapter = new ShopMyOrderGoodsAdapter(context);
        recyclerView.setAdapter(childAdapter);
        // The goods take the row's taps: a tap on them opens the order as the rest of the row does.
        childAdapter.setOnItemClickListener((parent, view, goods, position) -> row.performClick());
        // The decoration is added only once per RecyclerView. Without this check every rebind of a
        // recycled row would stack one more decoration and add to the offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            int leftOffset = DensityUtils.dpToPx(12.0F);
            int rightOffset = DensityUtils.dpToPx(19.0F);
            // Dividers of color 0 are used only for spacing. The offset provider returns the same
            // 12dp and 19dp pair for every position, and the last item keeps its divider too.
            recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(context)
                    .color(0)
                    .showLastDivider()
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            return new int[]{leftOffset, rightOffset};
                        }
                    })
                    .build());
        }
        // Items are set only after the adapter and the decoration are attached.
        childAdapter.setItems(items);
    }

    private void updateStatus(ViewHolder holder, MyOrderDataBean.MyOrderInfoBean item, int position) {
        TextView tv_order_status = holder.findView(R.id.tv_order_status);
        tv_order_status.setText(getStatusText(item.getStatus()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindItem(ViewHolder holder, MyOrderDataBean.MyOrderInfoBean item, int position) {
        List<MyOrderGoodsTypeBean> items = item.getGood_type();
        holder.setText(R.id.tv_order_time, String.format("%s %s", getString(R.string.shop_order_time), item.getOrder_time()));
        holder.setText(R.id.tv_order_status, getStatusText(item.getStatus()));
        PriceTextViews.setPriceWithPrecision((TextView) holder.findView(R.id.tv_total_price_start), (TextView) holder.findView(R.id.tv_total_price_end),
                item.getPay_price(), 2);
        int sumQuantity = sumQuantity(items);
        // Writes the sum into the bean on every bind.
        item.setTotalQuality(sumQuantity);
        // The string resource is used as a format pattern, with the sum as its one argument.
        holder.setText(R.id.tv_total_quality, String.format(getString(R.string.shop_order_select_num), sumQuantity));
        bindGoodsList((RecyclerView) holder.findView(R.id.rv_child), items, holder.itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the row gets the full bind.
        if (CollectionUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first payload is examined. Payload 1 updates the status text; any other payload
        // leaves the row unchanged.
        Object payload = payloads.get(0);
        if (payload instanceof Integer && ((Integer) payload) == 1) {
            updateStatus(holder, getItem(position), position);
        }
    }
}
