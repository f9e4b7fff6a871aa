/*
 * Small serializable summary of a book list (id, name, follow flag) passed to the detail screen
 * through an intent, with a data-source tag that starts as the default source.
 */
package com.welbeno.welsara.shelevs.bean;

import java.io.Serializable;

public class SimpleBookBean implements Serializable {
    private static final long serialVersionUID = -3011479963346654029L;

    /**
     * Annotation used to mark int source values; its constants are implicitly public static final,
     * and nothing checks that dataSource holds one of them.
     */
    public @interface DataSource {
        int default_source = 1;
        int operating_custom_source = 2;
    }

    /**
     * 数据来源，默认为 {@link DataSource#default_source}
     */
    @DataSource
    public int dataSource = DataSource.default_source;
    public String book_id;
    public String book_name;
    public boolean is_follow;

    public SimpleBookBean() {
    }

    public SimpleBookBean(String book_id, String book_name, boolean is_follow) {
        this.book_id = book_id;
        this.book_name = book_name;
        this.is_follow = is_follow;
    }

    /**
     * Replaces a null id or name with an empty string so readers need no null checks; the follow
     * flag is copied unchanged.
     */
    public static SimpleBookBean item(String bookId, String bookName, boolean isFollow) {
        bookId = bookId == null ? "" : bookId;
        bookName = bookName == null ? "" : bookName;
        return new SimpleBookBean(bookId, bookName, isFollow);
    }

    /**
     * Only an is_follow of exactly 1 counts as followed, so 0, 2 or -1 all give false; book must
     * be non-null, and the result keeps the default dataSource.
     */
    public static SimpleBookBean transFromBookBean(BookBean book) {
        return item(book.book_id, book.book_name, book.is_follow == 1);
    }
}
