/*
 * Holds the Chinese label strings, plus one English one, used to name kinds of reported content.
 * Source retention keeps the annotation out of compiled classes.
 */
package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 上报内容类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportContentTypes {
    String COMIC = "漫画";
    String BOOK_LIST = "书单";
    String RANK_LIST = "榜单";
    String ADVERT = "广告";
    String WALLPAPER = "壁纸";
    String READ = "阅读";
    String COLLECTION = "收藏";
    String BANNER = "banner";
}
