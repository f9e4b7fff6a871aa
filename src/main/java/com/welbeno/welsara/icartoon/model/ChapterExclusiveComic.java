/*
 * Serializable, cloneable data holder for a comic entry: id, name, image url, feature text, page
 * count and a shoucang value, with plain getters and setters. The cover getter and setter work on
 * the comic_cover field inherited from ComicCoverABTest, not on a field declared in this class.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;

public class ChapterExclusiveComic extends ComicCoverABTest implements Serializable, Cloneable {

    /**
     * Fixed so that serialized instances keep deserializing after compatible edits to the class.
     */
    private static final long serialVersionUID = 6690564376380490427L;
    private String comic_id;
    private String comic_name;
    private String img_url;
    private String comic_feature;
    private int page_num;
    private long shoucang;
    public int positionOfAdapter;
    /**
     * Starts at -1 until a caller assigns a status; the class itself never changes it.
     */
    public int comicCollectStatus=-1;

    /**
     * comic_cover is not declared here; this reads the field inherited from ComicCoverABTest, as
     * setComic_cover writes it.
     */
    public String getComic_cover() {
        return comic_cover;
    }

    public String getComic_feature() {
        return comic_feature;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPage_num() {
        return page_num;
    }

    public long getShoucang() {
        return shoucang;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }


    public void setComic_feature(String comic_feature) {
        this.comic_feature = comic_feature;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setShoucang(long shoucang) {
        this.shoucang = shoucang;
    }
}
