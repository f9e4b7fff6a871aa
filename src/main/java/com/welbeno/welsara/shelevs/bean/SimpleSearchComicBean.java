/*
 * Search result model for a comic; getShowComicType turns the raw comic_type string into
 * space-separated display labels, and the rest are plain accessors.
 */
package com.welbeno.welsara.shelevs.bean;

import android.text.TextUtils;

/**
 * 漫画简略信息
 */
public class SimpleSearchComicBean {
    private long comic_id;
    private String comic_name;
    private String comic_type;
    private String highlight;//搜索高亮
    private String last_chapter_name;

    /**
     * 拼接用于展示的漫画分类名，以空格分隔
     */
    public String getShowComicType() {
        // A null or empty type gives an empty string rather than null.
        if (TextUtils.isEmpty(comic_type)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The pipe is escaped because split takes a regular expression, where a bare | matches the
        // empty string and would split between every character.
        String[] split = comic_type.split("\\|");
        for (String value : split) {
            // Each entry is read as comma-separated with the label second; entries without a comma
            // are skipped and parts after the second are ignored.
            String[] s = value.split(",");
            if (s.length > 1) {
                stringBuilder.append(s[1]).append(" ");
            }
        }
        // Example: "7,Action|9,Comedy|bad" gives "Action Comedy " with a trailing space, which
        // callers may need to trim.
        return stringBuilder.toString();
    }

    public long getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getComic_type() {
        return comic_type;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setComic_type(String comic_type) {
        this.comic_type = comic_type;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }
}
