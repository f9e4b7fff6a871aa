/*
 * Shows at most two welfare items from a WelfareInfo, in the fixed priority VIP, tickets, gold,
 * coupon. bindWelfareInfo first hides all four text views and restores the colors captured at
 * inflation. It then fills up to two slots with amounts greater than zero and passes any free slot
 * to showRemainingWelfare. That method shows "received/finished" texts in a fixed color for items
 * an earlier bind marked as present that are now zero or missing. The has* flags carry this state
 * across binds: each is set when its amount is shown and is never reset.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.WelfareInfo;

public class WelfareInfoView extends RelativeLayout {

    private TextView vipText;
    private TextView goldText;
    private TextView ticketText;
    private TextView couponText;
    /**
     * Text colors from the layout, captured once so each bind can undo the fixed color that
     * showRemainingWelfare applies.
     */
    private ColorStateList vipColors;
    private ColorStateList goldColors;
    private ColorStateList ticketColors;
    private ColorStateList couponColors;
    /**
     * Each flag becomes true the first time its item is shown with a positive amount and stays
     * true for the life of the view.
     */
    private boolean hasDiamondVip;
    private boolean hasGoldVip;
    private boolean hasTickets;
    private boolean hasGold;
    private boolean hasCoupon;

    public WelfareInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_welfare_info, this);
        vipText = findViewById(R.id.tv_vip);
        couponText = findViewById(R.id.tv_coupon);
        goldText = findViewById(R.id.tv_gold);
        ticketText = findViewById(R.id.tv_ticket);
        vipColors = vipText.getTextColors();
        couponColors = couponText.getTextColors();
        goldColors = goldText.getTextColors();
        ticketColors = ticketText.getTextColors();
    }

    /**
     * 展示剩余的福利项
     *
     * @param displayedNum 已使用的项目显示数
     */
    private void showRemainingWelfare(int displayedNum, WelfareInfo welfareInfo) {
        // 一行显示2个福利项
        // vip-渠道钻石vip-渠道黄金vip
        // 商品券
        // 漫币
        // 漫读卡
        if (isLimitReached(displayedNum)) return;

        // Example: an earlier bind showed 3 diamond VIP days, and a later bind has no VIP; the VIP
        // row then appears as received instead of staying hidden.
        if (!isLimitReached(displayedNum) && (hasDiamondVip || hasGoldVip) && (welfareInfo == null || !welfareInfo.hasVip())) {
            vipText.setVisibility(VISIBLE);
            vipText.setText(R.string.text_welfare_vip_receive);
            vipText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b78e84));
            displayedNum++;
        }

        if (!isLimitReached(displayedNum) && hasTickets && (welfareInfo == null || welfareInfo.getTickets() == 0)) {
            ticketText.setVisibility(VISIBLE);
            ticketText.setText(R.string.text_welfare_finished_ticket);
            ticketText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b78e84));
            displayedNum++;
        }

        if (!isLimitReached(displayedNum) && hasGold && (welfareInfo == null || welfareInfo.getGold() == 0)) {
            goldText.setVisibility(VISIBLE);
            goldText.setText(R.string.text_welfare_finished_gold);
            goldText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b78e84));
            displayedNum++;
        }

        // No increment is needed after the coupon branch, because nothing is checked after it.
        if (!isLimitReached(displayedNum) && hasCoupon && (welfareInfo == null || welfareInfo.getVoucher() == 0)) {
            couponText.setVisibility(VISIBLE);
            couponText.setText(R.string.text_welfare_finished_coupon);
            couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b78e84));
        }
    }

    private void hideAll() {
        vipText.setVisibility(GONE);
        ticketText.setVisibility(GONE);
        goldText.setVisibility(GONE);
        couponText.setVisibility(GONE);
    }

    /**
     * 一行显示2个福利项
     * vip-渠道钻石vip-渠道黄金vip
     * 商品券
     * 漫币
     * 漫读卡
     */
    public void bindWelfareInfo(WelfareInfo welfareInfo) {
        // Hiding and recoloring come first so that no text, visibility or color from the previous
        // bind survives.
        hideAll();
        vipText.setTextColor(vipColors);
        ticketText.setTextColor(ticketColors);
        goldText.setTextColor(goldColors);
        couponText.setTextColor(couponColors);
        // With no usable info, only remembered items can appear, each as received or finished, up
        // to two of them.
        if (welfareInfo == null || !welfareInfo.isAvailable()) {
            showRemainingWelfare(0, null);
            return;
        }
        int displayedNum = 0;

        // Diamond VIP takes priority over gold VIP; both use vipText, so at most one of them fills
        // the first slot.
        if (welfareInfo.getDiamond_vip() > 0) {
            vipText.setVisibility(VISIBLE);
            vipText.setText(getContext().getString(R.string.text_welfare_diamond_vip
                    , welfareInfo.getDiamond_vip()));
            hasDiamondVip = true;
            displayedNum++;
        } else if (welfareInfo.getGold_vip() > 0) {
            vipText.setVisibility(VISIBLE);
            vipText.setText(getContext().getString(R.string.text_welfare_gold_vip
                    , welfareInfo.getGold_vip()));
            hasGoldVip = true;
            displayedNum++;
        }

        // Example: diamond VIP 7, tickets 2 and gold 5 fill both slots with VIP and tickets; gold
        // is skipped, so this bind does not set hasGold.
        if (!isLimitReached(displayedNum) && welfareInfo.getTickets() > 0) {
            ticketText.setVisibility(VISIBLE);
            ticketText.setText(getContext().getString(R.string.text_welfare_tickets_num
                    , welfareInfo.getTickets()));
            hasTickets = true;
            displayedNum++;
        }

        if (!isLimitReached(displayedNum) && welfareInfo.getGold() > 0) {
            goldText.setVisibility(VISIBLE);
            goldText.setText(getContext().getString(R.string.text_welfare_gold_num
                    , welfareInfo.getGold()));
            hasGold = true;
            displayedNum++;
        }

        if (!isLimitReached(displayedNum) && welfareInfo.getVoucher() > 0) {
            couponText.setVisibility(VISIBLE);
            couponText.setText(getContext().getString(R.string.text_welfare_coupon_num
                    , welfareInfo.getVoucher()));
            hasCoupon = true;
            displayedNum++;
        }
        // Passes the number of slots already used; with both slots taken, showRemainingWelfare
        // returns at once.
        showRemainingWelfare(displayedNum, welfareInfo);
    }

    private boolean isLimitReached(int num) {
        // The limit of two matches one row of two items.
        return num >= 2;
    }
}
