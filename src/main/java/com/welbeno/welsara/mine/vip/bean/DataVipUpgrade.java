/*
 * Holds the result of a VIP upgrade request: an upgrade type, the upgrade order id, an untyped
 * extra payload and a public count of common reading tickets given. That count has no accessor and
 * is read or written as a field.
 */
package com.welbeno.welsara.mine.vip.bean;

public class DataVipUpgrade {
    private Object extra;
    private int upgrade_type;
    private String vip_upgrade_order_id;
    public int give_common_reading_ticket_number;

    public Object getExtra() {
        return extra;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public String getVip_upgrade_order_id() {
        return vip_upgrade_order_id;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public void setVip_upgrade_order_id(String vip_upgrade_order_id) {
        this.vip_upgrade_order_id = vip_upgrade_order_id;
    }
}
