/*
 * Describes one tab of the book-list screen: its position, title, book type, an error message to
 * show and the TextView that renders it. The three index constants give positions 0, 1 and 2 to
 * the recommend, follow and personal tabs.
 */
package com.welbeno.welsara.shelevs.bean;

import android.widget.TextView;

public class BookTabBean {
    public static final int RECOMMEND_BOOK_INDEX = 0;
    public static final int FOLLOW_BOOK_INDEX = 1;
    public static final int PERSONAL_BOOK_INDEX = 2;

    private int tabIndex;
    private String tabName;
    @BookType
    private int bookType;
    private String errorMsg;
    private TextView bookTab;

    public BookTabBean() {
    }

    /**
     * Sets every field except errorMsg, which stays null until setErrorMsg is called.
     */
    public BookTabBean(int tabIndex, String tabName, int bookType, TextView bookTab) {
        this.tabIndex = tabIndex;
        this.tabName = tabName;
        this.bookType = bookType;
        this.bookTab = bookTab;
    }

    public TextView getBookTab() {
        return bookTab;
    }

    public void setBookTab(TextView bookTab) {
        this.bookTab = bookTab;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
