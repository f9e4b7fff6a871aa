/*
 * Wraps the server's list of bullet-comment styles together with an integer validity code.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import java.io.Serializable;
import java.util.List;

public class DataDanmuStyleInfo implements Serializable {

    private static final long serialVersionUID = 2723777011498746802L;

    private int valid;
    private List<DanmuStyleInfo> barrage_configs;

    public List<DanmuStyleInfo> getBarrage_configs() {
        return barrage_configs;
    }
    public int getValid() {
        return valid;
    }

    /**
     * True only when valid is exactly 1 and the list holds at least one style; valid 1 with a null
     * or empty list still returns false.
     */
    public boolean isValid() {
        return valid== 1 && barrage_configs != null && !barrage_configs.isEmpty();
    }

    public void setBarrage_configs(List<DanmuStyleInfo> barrage_configs) {
        this.barrage_configs = barrage_configs;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }
}
