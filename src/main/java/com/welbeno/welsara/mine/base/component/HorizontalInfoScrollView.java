/*
 * A horizontally scrolling strip of seven item views that come from
 * R.layout.horizontal_info_layout. The layout is inflated once this view finishes its own XML
 * inflation. Each item's click is matched by reference to a field and routed to the matching
 * callback on one OnInfoItemClickListener. The public setters push description text, colour or
 * visibility into single items. Those setters only work after onFinishInflate has run, because the
 * item fields stay null until then.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;

public class HorizontalInfoScrollView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Assigned in initViews from the inflated layout. They are null before onFinishInflate, so
     * calling any setter earlier throws a NullPointerException.
     */
    HorizontalItemInfoView vipItemView;
    HorizontalItemInfoView diamondsItemView;
    HorizontalItemInfoView readTicketItemView;
    HorizontalItemInfoView coinItemView;
    HorizontalItemInfoView monthTicketItemView;
    HorizontalItemInfoView discountCardItemView;
    HorizontalItemInfoView cashCouponItemView;

    /**
     * Optional. While it is null, clicks still pass through the ChannelUtils call in onClick but
     * reach no callback.
     */
    private OnInfoItemClickListener infoItemClickListener;

    public HorizontalInfoScrollView(Context context) {
        this(context, null);
    }

    public HorizontalInfoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalInfoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the item layout into this scroll view and binds the seven items. It registers this
     * view as the click listener for each of them, so every tap lands in onClick.
     */
    private void initViews() {
        inflate(getContext(), R.layout.horizontal_info_layout, this);
        vipItemView = findViewById(R.id.item_vip);
        diamondsItemView = findViewById(R.id.item_diamonds);
        readTicketItemView = findViewById(R.id.item_read_ticket);
        cashCouponItemView = findViewById(R.id.item_cash_coupon);
        coinItemView = findViewById(R.id.item_coin);
        monthTicketItemView = findViewById(R.id.item_month_ticket);
        discountCardItemView = findViewById(R.id.item_discount_card);
        vipItemView.setOnClickListener(this);
        diamondsItemView.setOnClickListener(this);
        readTicketItemView.setOnClickListener(this);
        cashCouponItemView.setOnClickListener(this);
        coinItemView.setOnClickListener(this);
        monthTicketItemView.setOnClickListener(this);
        discountCardItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the listener check, so a tapped item goes through
        // ChannelUtils.disableViewForSecond even when no listener is set.
        ChannelUtils.disableViewForSecond(v);
        if (infoItemClickListener == null) {
            return;
        }
        // Identity comparison against the bound fields. A view that matches none of them falls
        // through without any callback.
        if (v == vipItemView) {
            infoItemClickListener.onVipClick(v);
        } else if (v == diamondsItemView) {
            infoItemClickListener.onDiamondsClick(v);
        } else if (v == readTicketItemView) {
            infoItemClickListener.onReadTicketClick(v);
        } else if (v == coinItemView) {
            infoItemClickListener.onCoinClick(v);
        } else if (v == monthTicketItemView) {
            infoItemClickListener.onMonthTicketClick(v);
        } else if (v == discountCardItemView) {
            infoItemClickListener.onDiscountCardClick(v);
        } else if (v == cashCouponItemView) {
            infoItemClickListener.onCashCouponClick(v);
        }
    }

    /**
     * Android calls onFinishInflate only when this view is inflated from XML. An instance created
     * in code never runs initViews, and its item fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setVipDesView(String text) {
        vipItemView.setDesText(text);
    }

    public void setCashCouponDesView(String text) {
        cashCouponItemView.setDesText(text);
    }

    /**
     * Takes an Android View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it
     * straight to the cash coupon item.
     */
    public void setmCashCouponVisible(int visible) {
        cashCouponItemView.setVisibility(visible);
    }

    public void setDiamondsDesText(String text) {
        diamondsItemView.setDesText(text);
    }

    public void setReadTicketDesView(String text) {
        readTicketItemView.setDesText(text);
    }

    public void setCoinDesText(String text) {
        coinItemView.setDesText(text);
    }

    public void setMonthTicketDesView(String text) {
        monthTicketItemView.setDesText(text);
    }

    public void setDiscountCardDesView(String text) {
        discountCardItemView.setDesText(text);
    }

    public void setDiscountCardVisible(int visible) {
        discountCardItemView.setVisibility(visible);
    }

    /**
     * Only the VIP item exposes a description colour setter. It goes through
     * HorizontalItemInfoView.setDesTextColor, which does not store the colour.
     */
    public void setVipDesTextColor(int color) {
        vipItemView.setDesTextColor(color);
    }

    /**
     * Replaces any earlier listener. Passing null turns the callbacks off.
     */
    public void setOnInfoItemClickListener(OnInfoItemClickListener infoItemClickListener) {
        this.infoItemClickListener = infoItemClickListener;
    }

    /**
     * One callback per item. onClick picks the callback by comparing the clicked view with the
     * bound item fields.
     */
    public interface OnInfoItemClickListener {
        void onInfoItemClick(View view);

        void onDiamondsClick(View view);

        void onVipClick(View view);

        void onReadTicketClick(View view);

        void onCoinClick(View view);

        void onMonthTicketClick(View view);

        void onDiscountCardClick(View view);

        void onCashCouponClick(View view);
    }
}
