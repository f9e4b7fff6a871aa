/*
 * Describes a free-reading event with a name, description, letter field and a list of
 * title/content entries, all reached through getters and setters.
 */
package com.welbeno.welsara.icartoon.model;

import java.util.List;

public class FreeReadingEventDetailBean {

    private String desc;
    private String letter;
    /**
     * Stays null until setList is called, and getList returns this same list reference.
     */
    private List<FreeReadingEventDetailBean.ListEntity> list;
    private String name;

    public String getDesc() {
        return desc;
    }

    public String getLetter() {
        return letter;
    }

    public List<FreeReadingEventDetailBean.ListEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setLetter(String letter) {
        this.letter = letter;
    }
    public void setList(List<FreeReadingEventDetailBean.ListEntity> list) {
        this.list = list;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * ListEntity is an inner, non-static class, so each instance is tied to an enclosing
     * FreeReadingEventDetailBean. Creating one directly needs an outer instance, e.g. outer.new
     * ListEntity().
     */
    public class ListEntity {

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
