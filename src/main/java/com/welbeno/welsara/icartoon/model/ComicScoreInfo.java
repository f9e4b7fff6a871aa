/*
 * Holds a comic's score and the number of people who rated it, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicScoreInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -8328367374807670974L;

    /**
     * 打分人数
     */
    public long people_num;

    /**
     * 评分
     */
    public float score;
}
