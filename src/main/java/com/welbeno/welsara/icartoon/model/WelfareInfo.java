/*
 * Serializable tally of five welfare counts: diamond vip, gold vip, tickets, voucher and gold.
 * isAvailable reports whether any count is positive, hasVip looks only at the two vip counts, and
 * addGolds and addTickets raise the gold and ticket counts in place.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class WelfareInfo implements Serializable {

    private int diamond_vip;
    private int gold_vip;
    private int tickets;
    private int voucher;
    private int gold;

    public int getDiamond_vip() {
        return diamond_vip;
    }

    public void setDiamond_vip(int diamond_vip) {
        this.diamond_vip = diamond_vip;
    }

    public int getGold_vip() {
        return gold_vip;
    }

    public void setGold_vip(int gold_vip) {
        this.gold_vip = gold_vip;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getVoucher() {
        return voucher;
    }

    public void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * 是否有可用的福利
     */
    public boolean isAvailable() {
        // Zero and negative counts both count as absent; for example, gold at -1 with every other
        // count at 0 gives false.
        return getDiamond_vip() > 0 || getGold_vip() > 0 || getTickets() > 0 || getVoucher() > 0 || getGold() > 0;
    }

    /**
     * 仅是否可用vip
     */
    public boolean hasVip() {
        // Ignores tickets, voucher and gold, so a user with only gold gets true from isAvailable
        // but false here.
        return getGold_vip() > 0 || getDiamond_vip() > 0;
    }

    /**
     * count is added as given, so a negative count lowers gold, and int overflow wraps around.
     */
    public void addGolds(int count) {
        this.gold += count;
    }

    public void addTickets(int count) {
        this.tickets += count;
    }
}
