/*
 * Serializable data holder for one recommended section: its recommend level, section id and name,
 * a highlight string, the comics it lists as ComicInfoBean entries, and a book list id. It extends
 * the trace info bean, so it carries whatever trace fields that base class defines alongside its
 * own. Only booklist_id is public; the other fields are reached through their getters and setters.
 */
package com.welbeno.welsara.icartoon.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class DataComicInfo extends XnAndroidTraceInfoBean implements Serializable {

    /**
     * A fixed value keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6042730990371891116L;

    private int recommend_level;
    private String section_id;
    private String section_name;
    private String highlight;
    private List<ComicInfoBean> comic_info;
    public String booklist_id;

    public String getBooklist_id() {
        return booklist_id;
    }

    public void setBooklist_id(String booklist_id) {
        this.booklist_id = booklist_id;
    }

    public int getRecommend_level() {
        return recommend_level;
    }

    public void setRecommend_level(int recommend_level) {
        this.recommend_level = recommend_level;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public List<ComicInfoBean> getComic_info() {
        return comic_info;
    }

    public void setComic_info(List<ComicInfoBean> comic_info) {
        this.comic_info = comic_info;
    }
}
