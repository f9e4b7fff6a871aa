/*
 * One coupon entry for a comic at a single star; stars starts empty and is filled by the group
 * merge with every distinct star found for the same comic_id.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvanceCouponAreaItemBean implements Serializable {

    private static final long serialVersionUID = 3145776478548178667L;

    public int comic_id;
    public String comic_name;
    public String name;
    public String subname;
    public int total_num;
    public int level_num;
    public int high_up_num;
    public int low_up_num;
    public int diamonds;
    public List<Integer> stars = new ArrayList<>();

    public int star;
    public String up_info;
}
