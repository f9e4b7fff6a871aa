/*
 * Pairs a list of pendant entries with a VIP type, keeping the snake_case field names in its
 * accessors as well.
 */
package com.welbeno.welsara.mine.vip.bean;

import java.util.List;

public class DataPendant {
    private List<PendantBean> pendant_info_list;
    private int vip_type;

    public List<PendantBean> getPendant_info_list() {
        return pendant_info_list;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setPendant_info_list(List<PendantBean> pendant_info_list) {
        this.pendant_info_list = pendant_info_list;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }
}
