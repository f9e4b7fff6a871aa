/*
 * Describes a comic offered as the next read, with its name, author, description, status code,
 * chapter count, a reason text, a screen name and a section order. Cover test data is inherited
 * from ComicCoverABTest. Plain getters and setters expose each field, and isComicEnded is the only
 * derived value, so callers can test the status through it instead of comparing raw codes.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

public class ReadNextComic extends ComicCoverABTest {

    private static final long serialVersionUID = -6321529016287401331L;

    private String reason;
    private int section_order;
    private String screenName;

    private String comic_name;

    private int comic_status;
    private String comic_id;
    private int chapter_count;
    private String comic_desc;
    private String comic_author;

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getComic_author() {
        return comic_author;
    }

    public void setComic_author(String comic_author) {
        this.comic_author = comic_author;
    }

    /**
     * comic_cover is not declared in this class, so these accessors read and write the field
     * inherited from ComicCoverABTest.
     */
    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    public String getComic_desc() {
        return comic_desc;
    }

    public void setComic_desc(String comic_desc) {
        this.comic_desc = comic_desc;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public int getComic_status() {
        return comic_status;
    }

    /**
     * Returns true only when comic_status is exactly 2; 0, 1 or any other code gives false.
     */
    public boolean isComicEnded(){
        return getComic_status() == 2;
    }

    public void setComic_status(int comic_status) {
        this.comic_status = comic_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getSection_order() {
        return section_order;
    }

    public void setSection_order(int section_order) {
        this.section_order = section_order;
    }
}
