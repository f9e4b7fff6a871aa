/*
 * Section labels held as string constants; source retention drops the annotation itself from class
 * files.
 */
package com.welbeno.welsara.main.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeSectionType {
    String banner = "banner";
    String books = "书单";
    String comic = "漫画";
    String rank = "榜单";
    String adv = "广告";
}
