/*
 * Carries one VIP upgrade option: diamonds, gold days, price and an id behind getters and setters,
 * plus a public describe text that has no accessor.
 */
package com.welbeno.welsara.mine.vip.bean;

public class VipUpgradeInfo {
    private int diamonds;
    private int gold_days;
    /**
     * A plain int; nothing in this class sets a unit or a range for it.
     */
    private int price;
    private int vip_upgrade_id;
    public String describe;

    public int getDiamonds() {
        return diamonds;
    }

    public int getGold_days() {
        return gold_days;
    }

    public int getPrice() {
        return price;
    }

    public int getVip_upgrade_id() {
        return vip_upgrade_id;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setGold_days(int gold_days) {
        this.gold_days = gold_days;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVip_upgrade_id(int vip_upgrade_id) {
        this.vip_upgrade_id = vip_upgrade_id;
    }
}
