/*
 * Holds a wallet entry as a type key with a count, and maps a card type key to its display title
 * from string resources. getCardName is static and needs no instance; an unrecognised key yields
 * an empty string instead of a resource lookup.
 */
package com.welbeno.welsara.wallet.model;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;

/**
 * Description :我的钱包
 */

public class MyWalletDetails {
    String type;
    int count;

    public MyWalletDetails(String type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取卡券的名称
     */
    public static String getCardName(String cardName) {
        // resId stays null for keys not listed below, which lets the return line tell "no match"
        // apart from a real resource id.
        Integer resId = null;
        // Switching on a String throws NullPointerException when cardName is null, so callers must
        // pass a non-null key; matching is exact and case-sensitive, so "VIP" falls through to
        // default.
        switch (cardName) {
            case "vip":
                resId = R.string.wallet_vip_title;
                break;
            case "readVoucher":
                resId = R.string.wallet_read_title;
                break;
            case "monthTicket":
                resId = R.string.wallet_ticket_title;
                break;
            case "gemstone":
                resId = R.string. wallet_diamonds_title;
                break;
            case "goldCoin":
                resId = R.string.wallet_gold_title;
                break;
            case "starCoin":
                resId = R.string.wallet_star_coin_title;
                break;
            case "cashCoupon":
                resId = R.string.wallet_cash_coupon_title;
                break;
            case "discountCard":
                resId = R.string.wallet_discount_title;
                break;
            case "chaseUpdateCard":
                resId = R.string.wallet_chasing_title;
                break;
            case "preemptiveTicket":
                resId = R.string.wallet_advance_coupon_title;
                break;
            default:
                break;
        }
        // Example: "goldCoin" returns the text of wallet_gold_title through ResourceUtils, while
        // "coupon" returns "".
        return resId != null ? ResourceUtils.getString(resId) : "";
    }
}
