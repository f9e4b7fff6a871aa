/*
 * Serializable record of one energy-coin entry: a creation time and a quantity as ints, plus a
 * content string, reached through plain getters and setters.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EnergyCoinRecordBean implements Serializable {
    private static final long serialVersionUID = -1654038622043684902L;
    /**
     * Stored as an int, so whatever time unit it carries must fit in 32 signed bits.
     */
    private int create_time;
    private String content;
    private int quantity;

    public String getContent() {
        return content;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
