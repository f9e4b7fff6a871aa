/*
 * Wraps a list of Notice objects. getNotice returns only the first one, or null when the list is
 * null or empty.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class DataAnnouncement implements Serializable {
    private static final long serialVersionUID = 360840867873545893L;
    private List<Notice> show_arr;

    public Notice getNotice() {
        if (show_arr != null && !show_arr.isEmpty()) {
           return show_arr.get(0);
        }
        return null;
    }

    public List<Notice> getShow_arr() {
        // Returns the stored list itself, so changes made through it show up in getNotice.
        return show_arr;
    }

    public void setShow_arr(List<Notice> show_arr) {
        this.show_arr = show_arr;
    }


}
