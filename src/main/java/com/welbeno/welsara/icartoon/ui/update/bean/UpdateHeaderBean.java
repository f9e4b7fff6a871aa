package com.welbeno.welsara.icartoon.ui.update.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The days of the update page's tabs; cached as "updateheader".
 */
public class UpdateHeaderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<DayBean> dayBeanList;

    /**
     * One tab: its title and the day sent to the update list API.
     */
    public static class DayBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String day;
    }
}
