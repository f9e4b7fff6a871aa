/*
 * Wraps one author search response: the key searched for and the list of matching AuthorSearchBean
 * entries, which stays null unless set.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class AuthorSearchData implements Serializable {

    private String search_key;
    private List<AuthorSearchBean> author_role_arr;

    public List<AuthorSearchBean> getAuthor_role_arr() {
        return author_role_arr;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setAuthor_role_arr(List<AuthorSearchBean> author_role_arr) {
        this.author_role_arr = author_role_arr;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }
}
