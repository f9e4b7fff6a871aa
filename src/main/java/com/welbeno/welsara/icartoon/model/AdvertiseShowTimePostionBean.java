/*
 * Carries an advertisement id together with the same display-history fields that AdvertiseBean
 * keeps.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class AdvertiseShowTimePostionBean implements Serializable {
    /** 最后一次显示的位置 */
    public int lastPosition;
    /** 当前广告Id */
    public int advertiseId;
    /** 最后一次显示的时间 */
    public long showLastTime;
}
