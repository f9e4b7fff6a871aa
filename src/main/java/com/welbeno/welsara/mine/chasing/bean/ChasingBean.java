/*
 * Serializable data holder for one chasing record. It carries the record and user ids, the bound
 * comic's id and name, creation, update and expiry timestamps, the price and count of comic
 * changes, several status codes and whether the change limit has been reached.
 */
package com.welbeno.welsara.mine.chasing.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ChasingBean implements Serializable {

    private static final long serialVersionUID = -4027223159564350401L;

    public long chasing_info_id;
    public long update_time;
    public int changed_price;
    public long valid_expire_time;
    public int changed_num;
    public String comic_name;
    public long uid;
    public int chasing_info_type;
    public long comic_id;
    public long activate_overdue_time;
    public int status;
    public long create_time;
    public int chasing_type;
    public boolean reach_change_limit;
    public int chasing_status;

}
