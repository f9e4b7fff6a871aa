/*
 * Describes one goods line inside an order record, with plain accessors and value equality over
 * all nine fields. MyOrderInfoBean.equals and hashCode rely on this when they compare good_type
 * lists. It is Serializable with a fixed serialVersionUID and marked @Keep so its members survive
 * shrinking.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class MyOrderGoodsTypeBean implements Serializable {

    private static final long serialVersionUID = 4396012019961569692L;

    private int tid;
    private String t_name;
    private String t_url;
    private int price;
    /**
     * number takes part in equality, so two lines that differ only in number are distinct.
     */
    private int number;
    private int gid;
    private String g_name;
    private int inventory;
    private int status;

    /**
     * Compares the six int fields first, then the three Strings via Objects.equals, which treats
     * null as equal to null. The getClass() check excludes subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyOrderGoodsTypeBean that = (MyOrderGoodsTypeBean) o;
        return tid == that.tid &&
                number == that.number &&
                gid == that.gid &&
                inventory == that.inventory &&
                status == that.status &&
                price == that.price &&
                Objects.equals(t_name, that.t_name) &&
                Objects.equals(t_url, that.t_url) &&
                Objects.equals(g_name, that.g_name);
    }

    /**
     * Hashes the same nine fields as equals. Listing them in a different order from equals does
     * not affect correctness.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tid, t_name, t_url, price, number, g_name, gid, inventory, status);
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_url() {
        return t_url;
    }

    public void setT_url(String t_url) {
        this.t_url = t_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGid() {
        return gid;
    }

    /**
     * Writes gid, the field that getGid reads.
     */
    public void setG_id(int gid) {
        this.gid = gid;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
