/*
 * Serializable holder of five strings: a background picture URL and four statements about
 * unlocking, exchange rate, profit and settlement time. Each field has a plain getter and setter,
 * none checks its input, and any field not set stays null.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StaticInfo implements Serializable {


    /**
     * Changing this value breaks deserialization of instances written under the current one.
     */
    private static final long serialVersionUID = 2902824597761121736L;
    private String background_picture_url;
    private String unlock_statement;
    private String exchange_rate_statement;
    private String profit_statement;
    private String settlement_time_statement;


    public String getBackground_picture_url() {
        return background_picture_url;
    }

    public String getExchange_rate_statement() {
        return exchange_rate_statement;
    }

    public String getProfit_statement() {
        return profit_statement;
    }

    public String getSettlement_time_statement() {
        return settlement_time_statement;
    }

    public String getUnlock_statement() {
        return unlock_statement;
    }

    public void setBackground_picture_url(String background_picture_url) {
        this.background_picture_url = background_picture_url;
    }

    public void setExchange_rate_statement(String exchange_rate_statement) {
        this.exchange_rate_statement = exchange_rate_statement;
    }

    public void setProfit_statement(String profit_statement) {
        this.profit_statement = profit_statement;
    }

    public void setSettlement_time_statement(String settlement_time_statement) {
        this.settlement_time_statement = settlement_time_statement;
    }

    public void setUnlock_statement(String unlock_statement) {
        this.unlock_statement = unlock_statement;
    }

}
