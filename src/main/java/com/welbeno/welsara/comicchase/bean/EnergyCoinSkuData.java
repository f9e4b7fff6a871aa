/*
 * Serializable description of one energy-coin purchase option: ids, coin amount, price, bonus
 * coins and a tips string. The fields are public, so the getters and setters are only one of two
 * ways to reach them.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EnergyCoinSkuData implements Serializable {

    private static final long serialVersionUID = -6188504967339669279L;
    public int id;
    public int energy_coins;
    public int product_id;
    public int price;

    public String middle_tips;
    /**
     * Read and written by getGive_energy_coin and setGive_energy_coin, whose names drop the
     * trailing s of this field.
     */
    public int give_energy_coins;

    public int getEnergy_coins() {
        return energy_coins;
    }

    public int getGive_energy_coin() {
        return give_energy_coins;
    }

    public int getId() {
        return id;
    }

    public String getMiddle_tips() {
        return middle_tips;
    }

    public int getPrice() {
        return price;
    }

    public int getProduct_id() {
        return product_id;
    }


    public void setEnergy_coins(int energy_coins) {
        this.energy_coins = energy_coins;
    }

    public void setGive_energy_coin(int give_energy_coin) {
        this.give_energy_coins = give_energy_coin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMiddle_tips(String middle_tips) {
        this.middle_tips = middle_tips;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
