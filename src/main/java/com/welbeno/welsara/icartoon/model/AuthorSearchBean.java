/*
 * One author search hit with head image url, title and role id, all strings, exposed through plain
 * getters and setters with no checks.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class AuthorSearchBean implements Serializable {

    private String head_url;
    private String title;
    private String author_role_id;

    public String getAuthor_role_id() {
        return author_role_id;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor_role_id(String author_role_id) {
        this.author_role_id = author_role_id;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
