/*
 * Response for a custom shelf's more page: a list of home page comic items and a list of
 * recommended book lists.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.main.bean.HomePageItemBean;

import java.io.Serializable;
import java.util.List;

public class OperatingCustomShelfBookMoreResultBean implements Serializable {
    private static final long serialVersionUID = 1249638976150209806L;
    public List<HomePageItemBean> comic_lists;
    public List<BookBean> booklist;
}
