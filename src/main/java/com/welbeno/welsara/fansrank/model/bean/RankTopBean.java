/*
 * Holds a list's detail reply: its title, the related lists and the comics on it, each bound from
 * the JSON key named on the field.
 */
package com.welbeno.welsara.fansrank.model.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.util.List;

@Keep
public class RankTopBean {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "relate_booklist_info")
    public List<RelateBook> relateBookList;
    @JSONField(name = "comic_info")
    public List<ComicInfoBean> comicList;
    /**
     * Has no JSONField, so fastjson binds it under its own field name, bhv_data.
     */
    public BhvData bhv_data;

    @Keep
    public static class RelateBook extends ComicCoverABTest {
        private static final long serialVersionUID = 99184194584569239L;
        public String title;
        public String booklist_id;
        public String top1_comicid;
        public long total_shoucang;
        public boolean isHot;
        public BhvData bhv_data;
    }
}
