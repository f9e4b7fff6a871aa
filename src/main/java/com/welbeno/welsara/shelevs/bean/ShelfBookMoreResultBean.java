/*
 * Holds a book list's own data in booklist and its comics in comic_lists; BookDetailActivity reads
 * both.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.main.bean.HomePageItemBean;

import java.io.Serializable;
import java.util.List;

public class ShelfBookMoreResultBean implements Serializable {
    public List<BookBean> booklist;
    // 书单下的漫画
    public List<HomePageItemBean> comic_lists;

}
