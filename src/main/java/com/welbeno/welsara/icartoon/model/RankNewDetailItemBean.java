/*
 * One comic entry in a rank list, with counts, day count and score all held as strings.
 * getComicType turns the pipe-separated sort_typelist into a cached list of genre names.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankNewDetailItemBean extends ComicCoverABTest implements Serializable {

    private static final long serialVersionUID = -6261273507454298129L;

    public String comic_id, comic_name, comic_urlid;
    public String comic_feature, count_num, count_day;
    public String sort_typelist;
    public String lastchapter_id, lastchapter_title, lastchapter_urlid, comic_score;
    public String author_name;

    public int rise_rank;
    public List<String> comic_type;

    /**
     * Builds the list once and caches it in comic_type, so later changes to sort_typelist are
     * ignored. Returns null when neither field has content. Each part keeps only CJK ideographs
     * and parentheses, so "热血|Comedy" gives ["热血", ""].
     */
    public List<String> getComicType() {
        if (comic_type != null) {
            return comic_type;
        }
        if (TextUtils.isEmpty(sort_typelist)) {
            return null;
        }
        String[] comicTypes = sort_typelist.split("\\|");
        comic_type = new ArrayList<>();
        for (int i = 0; i < comicTypes.length; i++) {
            comic_type.add(comicTypes[i].replaceAll("[^(\\u4e00-\\u9fa5)]", ""));
        }
        return comic_type;
    }
}
