/*
 * Holds one cartoon as listed on the home page, filled by fastjson, whose JSONField annotations
 * map two JSON keys onto differently named fields. equals and hashCode use the same fifteen
 * fields, every field but position. So two beans with identical listing data compare equal
 * whatever slot they sit in. HomeCartoonVideoItem's equality rests on this equals.
 */
package com.welbeno.welsara.cartoon_video.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HomeCartoonVideoBean implements Serializable {
    private static final long serialVersionUID = 3314601243938160465L;
    /**
     * fastjson fills this from the JSON key anim_cover_image.
     */
    @JSONField(name = "anim_cover_image")
    public HomeAnimCoverImage homeAnimCoverImage;
    //    "anim_id": 2,
    public int anim_id;
    public String anim_name;
    //    "anim_feature": "综合精品短剧",
    public String anim_feature;
    //    "update_rule": "每天20:00更新1集"
    public String update_rule;
    //    "update_progress_type": "FINISH",
    public String update_progress_type;

    //    "chapters_count": 0,
    public int chapters_count;
    //    "last_chapter_id": 85,
    public int last_chapter_id;
    //    "last_chapter_title": "最后一话",
    public String last_chapter_title;
    //    "last_chapter_name": "第6集",
    public String last_chapter_name;

//    "anim_view": 0,
    public int anim_view;
    //    "anim_renqi": 10000
    public int anim_renqi;

    /**
     * fastjson fills this from the JSON key animation_class_list.
     */
    @JSONField(name = "animation_class_list")
    public List<HomeAnimClassBean> homeAnimClassBeanList;
    public String anim_relate_comic_id;

    /**
     * Left out of both equals and hashCode.
     */
    public int position;

    public String author_name;

    /**
     * Requires the exact same class, so a subclass instance never equals a base instance;
     * primitives compare with ==, references with Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if(obj ==null || getClass() != obj.getClass()) {
            return false;
        }
        HomeCartoonVideoBean target = (HomeCartoonVideoBean)obj;

        return anim_id == target.anim_id
                && anim_renqi == target.anim_renqi
                && anim_view == target.anim_view
                && chapters_count == target.chapters_count
                && last_chapter_id == target.last_chapter_id
                && Objects.equals(homeAnimCoverImage, target.homeAnimCoverImage)
                && Objects.equals(anim_feature, target.anim_feature)
                && Objects.equals(anim_name, target.anim_name)
                && Objects.equals(anim_relate_comic_id, target.anim_relate_comic_id)
                && Objects.equals(homeAnimClassBeanList, target.homeAnimClassBeanList)
                && Objects.equals(author_name, target.author_name)
                && Objects.equals(last_chapter_name, target.last_chapter_name)
                && Objects.equals(last_chapter_title, target.last_chapter_title)
                && Objects.equals(update_progress_type, target.update_progress_type)
                && Objects.equals(update_rule, target.update_rule);
    }

    /**
     * Hashes exactly the fields equals compares, so equal beans get equal hashes; a field added to
     * one list must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(homeAnimCoverImage, anim_feature, anim_id, anim_name
                , anim_relate_comic_id, anim_renqi, anim_view, homeAnimClassBeanList, author_name, chapters_count
                , last_chapter_id, last_chapter_name, last_chapter_title
                , update_progress_type, update_rule);
    }
}
