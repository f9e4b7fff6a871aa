/*
 * Serializable record of a long uid and an int energy-coin quantity, both public and mutable.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 能量币
 */

@Keep
public class EnergyCoinAssets implements Serializable {

    private static final long serialVersionUID = -8471301332901538642L;
    public long uid;
    public int quantity;

}
