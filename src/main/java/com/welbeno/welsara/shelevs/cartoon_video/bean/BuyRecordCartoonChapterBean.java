/*
 * Describes one unlocked chapter: its ids and names, the pay type, the real price, the cover list
 * and the unlock time.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BuyRecordCartoonChapterBean implements Serializable {
    private static final long serialVersionUID = -9182512011534444534L;

    public String chapter_id;//章节id
    public String chapter_name;//章节name
    public String chapter_title;//章节名
    public String pay_type;//付费类型
    public int real_price;//实际价格
    public List<String> chapter_covers_list;//封面列表
    public long unlock_time;//解锁时间

    public boolean isBuyDiamonds() {
        // True only when pay_type is exactly "DIAMOND". The match is case-sensitive, and a null
        // pay_type gives false rather than throwing.
        return "DIAMOND".equals(pay_type);
    }
}
