/*
 * Holds episode unlock data for one cartoon: chapter total, user id, cartoon id, diamond count,
 * remaining gold VIP unlock times and a per-episode unlock list. uid and unlock_info_list are
 * reached only as public fields; the other fields also have accessors.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.util.List;

public class UnlockEpisodeResponse {
    public int total_chapter;
    public long uid;
    public int anim_id;
    public int diamond;
    public int rest_gold_vip_unlock_times;
    public List<SingleCartoonEpisodeUnlockInfo> unlock_info_list;

    public int getTotal_chapter() {
        return total_chapter;
    }

    public void setTotal_chapter(int total_chapter) {
        this.total_chapter = total_chapter;
    }

    public int getAnim_id() {
        return anim_id;
    }

    public void setAnim_id(int anim_id) {
        this.anim_id = anim_id;
    }

    public int getRest_gold_vip_unlock_times() {
        return rest_gold_vip_unlock_times;
    }

    public void setRest_gold_vip_unlock_times(int rest_gold_vip_unlock_times) {
        this.rest_gold_vip_unlock_times = rest_gold_vip_unlock_times;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
