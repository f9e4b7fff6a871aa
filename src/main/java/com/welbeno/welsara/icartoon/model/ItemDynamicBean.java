/*
 * Serializable feed item holding a time, content and type, plus optional nested comic, user and
 * book data and a target id and name.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ItemDynamicBean implements Serializable {

    public long create_time;

    public String content;

    public int type;

    public ComicData comicdata;

    public User user;

    public int target_id;

    public String target_name;

    public Book book;

    /**
     * Nested author data for the item. Its isvip codes are listed in the comment below.
     */
    public class User {

        public String Uid;

        public String Uname;

        public String Usign;

        /*0非vip，1普通会员 2大众会员（年费） 3季度会员*/
        public int isvip;

        public int Ulevel;

    }

    public class ComicData {

        public String comicid;

        public String comicname;

        public String share;

        public String last_chaptername;

        public String tuijian;

        public String yuepiao;

        public String shoucang;

        /**
         * The score is a double while the other ComicData counts are Strings.
         */
        public double pingfen;
    }

    public class Book {

        public String bookid;

        public String bookname;
    }
}
