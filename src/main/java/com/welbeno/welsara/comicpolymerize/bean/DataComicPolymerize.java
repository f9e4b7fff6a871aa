/*
 * Plain data holder whose snake_case public fields are read back unchanged by same-named getters;
 * nothing here checks total_count against the list size.
 */
package com.welbeno.welsara.comicpolymerize.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import java.util.List;

/**
 * 标签聚合页一页的数据：总数、头部漫画 id 和漫画列表
 */
public class DataComicPolymerize {
    public int total_count;
    public String head_comic_id;
    public List<ComicInfoBean> comic_info;

    public int getTotal_count() {
        return total_count;
    }

    public String getHead_comic_id() {
        return head_comic_id;
    }

    public List<ComicInfoBean> getComic_info() {
        return comic_info;
    }
}
