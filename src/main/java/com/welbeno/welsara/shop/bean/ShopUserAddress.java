/*
 * Plain address record with one getter and setter per field and no checks. Any string may be null
 * or empty, and id stays 0 until it is set.
 */
package com.welbeno.welsara.shop.bean;

import java.io.Serializable;

/**
 * 商城收货地址，字段名与接口 JSON 一致；通过 Intent 以 Serializable 传递
 */
public class ShopUserAddress implements Serializable {
    private int id;
    private String u_name;
    /**
     * Kept as a string, so leading zeros and formatting survive.
     */
    private String phone;
    /**
     * The location levels province, city, district, township and address are stored separately;
     * any joining for display is left to callers.
     */
    private String province;
    private String city;
    private String district;
    private String township;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
