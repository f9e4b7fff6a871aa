/*
 * A source-only annotation holding the string names of the pages a payment flow can start from.
 */
package com.welbeno.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourcePage {
    String DRAW_ADVANCE = "draw_advance";
    String COMIC_DETAIL = "comic_detail";
    String READ_PAGE = "read_page";
}
