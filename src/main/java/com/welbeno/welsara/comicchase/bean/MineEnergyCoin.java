/*
 * Serializable holder for a single public long energy-coin quantity, with no accessors.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 能量币
 */
@Keep
public class MineEnergyCoin implements Serializable {
    private static final long serialVersionUID = 6075568596675094607L;
    public long quantity;}
