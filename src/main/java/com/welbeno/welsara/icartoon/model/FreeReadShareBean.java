/*
 * Share-to-read data for one chapter: names, authcode, expiry and chapter price.
 */
package com.welbeno.welsara.icartoon.model;

/**
 * 分享阅读实体类
 */
public class FreeReadShareBean {

    public String comic_name;
    public String chapter_name;
    public String author_name;
    public String authcode;
    public long expires;
    public int chapter_price;

}
