/*
 * Groups the string constants for click categories: feed stream, comic, book list, chapter,
 * operation, wallpaper and cartoon. SOURCE retention means the annotation is dropped at compile
 * time, leaving only the constants.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 点击类型分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ClickType {
    String FEED_STREAM = "信息流";
    String COMIC = "漫画";
    String BOOK = "书单";
    String CHAPTER = "章节";
    String OPERATE = "运营";
    String WALLPAPER = "壁纸";
    String CARTOON = "动态漫";
}
