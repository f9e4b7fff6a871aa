/*
 * Serializable holder for a list of HornMessage objects; the getter returns the stored list
 * reference and the setter replaces it.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;
import java.util.List;

public class DataHornMessage implements Serializable {
    private List<HornMessage> msg;

    public List<HornMessage> getMsg() {
        return msg;
    }

    public void setMsg(List<HornMessage> msg) {
        this.msg = msg;
    }

}
