/*
 * Holds one cartoon's unlock summary: its id, name and cover, counts of chapters unlocked by each
 * route, and the list of unlocked chapters.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.cartoon_video.bean.HomeAnimCoverImage;

import java.io.Serializable;
import java.util.List;

@Keep
public class BuyRecordCartoonChapterResult implements Serializable {
    private static final long serialVersionUID = -9182512011534444534L;

    public String anim_id;//动漫id
    public String anim_name;//动漫name
    public int gold_vip_unlock_count;
    public int diamond_vip_unlock_count;
    public int free_unlock_count;//免费解锁数
    public int diamond_unlock_count;
    public HomeAnimCoverImage anim_cover_image;//封面
    /**
     * Each entry is a BuyRecordCartoonChapterBean, which supplies the pay type and price of one
     * chapter.
     */
    public List<BuyRecordCartoonChapterBean> unlock_chapter_list;
}
