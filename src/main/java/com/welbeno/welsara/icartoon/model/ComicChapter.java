/*
 * A serializable holder for one chapter's topic id and name, plus two local flags: mark and omit.
 * Each field has a plain getter and setter and carries no other logic. No constructor or
 * validation is shown, so every field starts at its default value until it is set.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicChapter implements Serializable {

    /**
     * 章节id
     */
    private String chapter_topic_id;
    /**
     * 章节名
     */
    private String chapter_name;
    /** 是否被标记 */
    private boolean mark;
    /** 是否被省略 */
    private boolean omit;

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChapter_topic_id() {
        return chapter_topic_id;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public boolean isOmit() {
        return omit;
    }

    public void setOmit(boolean omit) {
        this.omit = omit;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapter_topic_id(String chapter_topic_id) {
        this.chapter_topic_id = chapter_topic_id;
    }
}
