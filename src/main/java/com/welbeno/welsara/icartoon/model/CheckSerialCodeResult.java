package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Holds the jumpurl returned for a serial code check, with a plain getter and setter.
 */
public class CheckSerialCodeResult implements Serializable {

    private String jumpurl;

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }
}
