/*
 * Serializable holder of four int values, one for each client kind: android, ipad, iphone and wap.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class VideoShowBean implements Serializable {
    private static final long serialVersionUID = 4840022417059404444L;
    public int android;
    public int ipad;
    public int iphone;
    public int wap;
}
