/*
 * Serializable coin balance with detail entries, each recording a gain, its remainder and its
 * expiry.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class GoldCoinDetailBean implements Serializable {

    public int coins;

    public List<Details> details;

    public class Details {

        public long Cgottime;

        public int Cgotcoin;

        public int Cremaincoin;

        public String coin_change;

        public int is_overdue;

        public String Cgotdes;

        public long Coverduetime;

        public boolean isOverdue() {
            // Only the value 1 counts as overdue, so 0, 2 or any other value returns false.
            return is_overdue == 1;
        }
    }
}
