/*
 * Holds a paged order payload: a count t_count plus a list of MyOrderInfoBean records, and each
 * record carries its own list of MyOrderGoodsTypeBean lines. Both classes are Serializable with
 * fixed serialVersionUID values and marked @Keep, so their names survive shrinking. Value equality
 * flows downward. MyOrderDataBean.equals compares the list, and List.equals compares the order
 * records element by element. Each record then compares its good_type list, which in turn calls
 * MyOrderGoodsTypeBean.equals.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Keep
public class MyOrderDataBean implements Serializable {
    /**
     * Fixed stream version: changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 220164892171371345L;

    /**
     * Stored independently of list, and nothing here checks that it matches list.size().
     */
    private int t_count;
    private List<MyOrderInfoBean> list;

    /**
     * Uses getClass() rather than instanceof, so a subclass instance never equals a
     * MyOrderDataBean, even with the same fields. Objects.equals treats two null lists as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyOrderDataBean that = (MyOrderDataBean) o;
        return t_count == that.t_count &&
                Objects.equals(list, that.list);
    }

    /**
     * Built from the same two fields as equals, which keeps the hash contract. It depends on each
     * order's hashCode, so mutating an order while this bean is in a HashSet or used as a HashMap
     * key makes it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hash(t_count, list);
    }

    public int getT_count() {
        return t_count;
    }

    public void setT_count(int t_count) {
        this.t_count = t_count;
    }

    public List<MyOrderInfoBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getList and equals.
     */
    public void setList(List<MyOrderInfoBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so it can be created and deserialized without an enclosing
     * MyOrderDataBean instance.
     */
    @Keep
    public static class MyOrderInfoBean implements Serializable {

        /**
         * Has its own fixed stream version, independent of the outer class. Keep it unchanged
         * unless old serialized records should be rejected.
         */
        private static final long serialVersionUID = 1993889758777404438L;
        private int oid;
        private String trade_number;
        private String order_time;
        private int gid;
        private String g_name;
        private int pay_price;
        private int status;
        /**
         * Compared with List.equals, so two order records are equal only when their goods lines
         * match in the same order.
         */
        private List<MyOrderGoodsTypeBean> good_type;
        private String u_name;
        private String province;
        private String city;
        private String district;
        private String township;
        private String address;
        private String phone;
        private String l_company;
        private String l_number;
        private int pay_type;
        private String delivery_time;
        private String complete_time;
        private String c_reason;
        /**
         * Unlike the int ids oid and gid, this is a String; equals compares it with
         * Objects.equals, so two null values count as equal.
         */
        private String uid;
        private int totalQuality;

        /**
         * Compares all 23 fields: the six int fields with == first, then the String and list
         * fields with Objects.equals, so the cheap checks short-circuit before any string
         * comparison. A new field belongs in both equals and hashCode. Adding it to hashCode alone
         * would let equal records produce different hashes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MyOrderInfoBean that = (MyOrderInfoBean) o;
            return oid == that.oid &&
                    gid == that.gid &&
                    status == that.status &&
                    pay_type == that.pay_type &&
                    totalQuality == that.totalQuality &&
                    pay_price == that.pay_price &&
                    Objects.equals(trade_number, that.trade_number) &&
                    Objects.equals(order_time, that.order_time) &&
                    Objects.equals(g_name, that.g_name) &&
                    Objects.equals(good_type, that.good_type) &&
                    Objects.equals(u_name, that.u_name) &&
                    Objects.equals(province, that.province) &&
                    Objects.equals(city, that.city) &&
                    Objects.equals(district, that.district) &&
                    Objects.equals(township, that.township) &&
                    Objects.equals(address, that.address) &&
                    Objects.equals(phone, that.phone) &&
                    Objects.equals(l_company, that.l_company) &&
                    Objects.equals(l_number, that.l_number) &&
                    Objects.equals(delivery_time, that.delivery_time) &&
                    Objects.equals(complete_time, that.complete_time) &&
                    Objects.equals(c_reason, that.c_reason) &&
                    Objects.equals(uid, that.uid);
        }

        /**
         * Hashes the same 23 fields as equals, in declaration order. Objects.hash boxes each int
         * into a fresh array on every call, and a null field contributes 0.
         */
        @Override
        public int hashCode() {
            return Objects.hash(oid, trade_number, order_time, gid, g_name, pay_price, status, good_type, u_name, province, city, district, township, address, phone, l_company, l_number, pay_type, delivery_time, complete_time, c_reason, uid, totalQuality);
        }

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public String getTrade_number() {
            return trade_number;
        }

        public void setTrade_number(String trade_number) {
            this.trade_number = trade_number;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public int getPay_price() {
            return pay_price;
        }

        public void setPay_price(int pay_price) {
            this.pay_price = pay_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MyOrderGoodsTypeBean> getGood_type() {
            return good_type;
        }

        /**
         * Stores the caller's list reference, so later edits to that list change this record's
         * equals and hashCode results.
         */
        public void setGood_type(List<MyOrderGoodsTypeBean> good_type) {
            this.good_type = good_type;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTownship() {
            return township;
        }

        public void setTownship(String township) {
            this.township = township;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getL_company() {
            return l_company;
        }

        public void setL_company(String l_company) {
            this.l_company = l_company;
        }

        public String getL_number() {
            return l_number;
        }

        public void setL_number(String l_number) {
            this.l_number = l_number;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getC_reason() {
            return c_reason;
        }

        public void setC_reason(String c_reason) {
            this.c_reason = c_reason;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getTotalQuality() {
            return totalQuality;
        }

        public void setTotalQuality(int totalQuality) {
            this.totalQuality = totalQuality;
        }
    }
}
