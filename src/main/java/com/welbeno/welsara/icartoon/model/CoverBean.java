/*
 * Holds three integer resource ids for a cover.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class CoverBean implements Serializable {
    public int imageRid;
    public int imageBgRid;
    public int bgRid;

    public CoverBean(int imageRid, int imageBgRid) {
        this.imageRid = imageRid;
        this.imageBgRid = imageBgRid;
    }

    /**
     * Sets only imageBgRid, so imageRid stays 0. No constructor sets bgRid.
     */
    public CoverBean(int rid) {
        this.imageBgRid = rid;
    }

    public CoverBean() {
    }
}
