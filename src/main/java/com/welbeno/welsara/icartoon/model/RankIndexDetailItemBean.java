/*
 * A row in a multi-type rank list. It is either a header, using headerType and headerTitle, or a
 * comic entry with rank, score and latest-chapter data. It can nest further rows in banners or
 * arowList.
 */
package com.welbeno.welsara.icartoon.model;

import com.canyinghao.canadapter.much.MuchItemBean;

import java.util.ArrayList;
import java.util.List;

public class RankIndexDetailItemBean extends MuchItemBean {

    public String headerType;
    public String headerTitle;

    public String type;
    public int changeindex;

    public String comic_id, comic_name, comic_urlid;
    public long rise_rank, count_num;
    public float comic_score;
    public int comicSize;
    public String lastchapter_id, lastchapter_title, lastchapter_urlid, comic_feature, sort_typelist, author_name;
    public List<RankIndexDetailItemBean> banners;

    /**
     * Starts as an empty list, unlike banners, so rows can be appended without a null check.
     */
    public List<RankIndexDetailItemBean> arowList = new ArrayList<>();
    public int styleType;
}
