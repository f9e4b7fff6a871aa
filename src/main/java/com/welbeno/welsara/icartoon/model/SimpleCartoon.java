/*
 * Serializable pair of cartoon id and name kept in private fields behind plain getters and
 * setters; both stay null until set, and no value is checked.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class SimpleCartoon implements Serializable{
    private String cartoonId;
    private String cartoonName;

    public String getCartoonId() {
        return cartoonId;
    }

    public String getCartoonName() {
        return cartoonName;
    }

    public void setCartoonId(String cartoonId) {
        this.cartoonId = cartoonId;
    }

    public void setCartoonName(String cartoonName) {
        this.cartoonName = cartoonName;
    }
}
