/*
 * Plain Serializable holder of eight public int fields, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UserGradBean implements Serializable {
    public int Tdaycoin;
    public int Tdaygold;
    public int Tdayexp;
    public int Texp;
    public int Tid;
    public int Tlevel;
    public int Ttuijian;
    public int Tyuepiao;
}
