/*
 * Extends MuchBean with an int styleType field.
 */
package com.welbeno.welsara.icartoon.model;

import com.canyinghao.canadapter.much.MuchBean;

public class MainRankBean extends MuchBean {

    public int styleType;
}
