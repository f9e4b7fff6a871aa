/*
 * String codes from "0" to "4"; compare them with equals, since another string with the same text
 * need not be the same object.
 */
package com.raldazo.icartoon.common.logic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareShowType {
    String none = "0";
    String share = "1";
    String share_report = "2";
    String share_chapter = "3";
    String share_comic_detail = "4";
}
