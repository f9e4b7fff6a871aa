/*
 * Shows the success screen after an order is created, inflated directly into this FrameLayout.
 * setShopCreateOrderBean wires the check-detail button, through a debounced click listener, to
 * open the order detail screen with the bean's goodsOrderId. Until that call the button has no
 * listener, and each further call replaces the previous one.
 */
package com.welbeno.welsara.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.ShopOrderDetailActivity;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderBean;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

/**
 * 创建订单成功后的视图
 */
public class ShopGoodsCreateOrderSuccessView extends FrameLayout {

    private TextView tvCheckDetail;

    public ShopGoodsCreateOrderSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public ShopGoodsCreateOrderSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopGoodsCreateOrderSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Attaching to this parent means the layout's root attributes apply to a child of this
        // frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_shop_goods_create_order_pay_success, this, true);
        tvCheckDetail = view.findViewById(R.id.tv_check_order_detail);
    }


    public void setShopCreateOrderBean(ShopCreateOrderBean bean){
        tvCheckDetail.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View view) {
                // The bean is captured at the time setShopCreateOrderBean is called, so a later
                // change to its goodsOrderId field is still read when the click happens.
                ShopOrderDetailActivity.startWithId(view.getContext(), bean.goodsOrderId);
            }
        }));
    }


}
