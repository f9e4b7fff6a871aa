/*
 * Response model for one personal book list's detail: the list's own info, its comics, and a
 * paying flag and comic-limit flag, with trace info inherited from its superclass.
 * transIntoBookBean merges the comic list into the book info before converting it into a BookBean.
 */
package com.welbeno.welsara.shelevs.bean;

import java.util.ArrayList;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class PersonalBookDetailResult extends XnAndroidTraceInfoBean {

    private static final long serialVersionUID = 802112572137395095L;
    private PersonalBookBean book_info;
    private ArrayList<PersonalBookComicBean> book_list;
    private boolean payed;
    private boolean reach_book_lists_comic_limit;

    /**
     * Writes book_list into book_info as a side effect, so the PersonalBookBean held here is
     * changed before conversion; book_info must be non-null or this throws NullPointerException.
     */
    public BookBean transIntoBookBean() {
        book_info.setComic_info(book_list);
        return book_info.trans2BookBean();
    }

    public PersonalBookBean getBook_info() {
        return book_info;
    }

    public ArrayList<PersonalBookComicBean> getBook_list() {
        return book_list;
    }

    public boolean isPayed() {
        return payed;
    }

    public boolean isReach_book_lists_comic_limit() {
        return reach_book_lists_comic_limit;
    }

    public void setBook_info(PersonalBookBean book_info) {
        this.book_info = book_info;
    }

    public void setBook_list(ArrayList<PersonalBookComicBean> book_list) {
        this.book_list = book_list;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public void setReach_book_lists_comic_limit(boolean reach_book_lists_comic_limit) {
        this.reach_book_lists_comic_limit = reach_book_lists_comic_limit;
    }
}
