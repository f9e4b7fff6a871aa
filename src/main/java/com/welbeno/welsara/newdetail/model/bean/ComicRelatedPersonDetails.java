/*
 * Server-side author record together with the comics linked to that author. getComicRelatedPerson
 * turns it into the lighter ComicRelatedPerson, dropping comic_info_arr.
 */
package com.welbeno.welsara.newdetail.model.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.util.List;

/**
 * 漫画相关的人物信息
 */
@Keep
public class ComicRelatedPersonDetails {

    public long author_role_id;//":"作者ID（详情关联多部漫画））",
    public String class_urlid;//": "作者组ID",
    public String head_url;//": "作者头像",
    public String title;//": "作者名称",
    public String detail_desc;//": "作者介绍",
    public String groupname;//": "作者分组",
    public List<PersonRelatedComic> comic_info_arr;//": ["漫画列表"]

    /**
     * Builds a new ComicRelatedPerson each call; changes to it do not reach this object.
     */
    public ComicRelatedPerson getComicRelatedPerson(){
        return ComicRelatedPerson.copyFrom(this);
    }

    /**
     * One linked comic; its cover fields come from ComicCoverABTest.
     */
    @Keep
    public static class PersonRelatedComic extends ComicCoverABTest {
        private static final long serialVersionUID = -1858206268506994600L;
        public String comic_id;
        public String comic_name;
        public String last_chapter_name;
        public long total_view_num; // 总次数
    }
}
