/*
 * Int codes for dataItemType, also used as its marker annotation.
 */
package com.welbeno.welsara.main.bean;

public @interface HomePageItemType {
    int unknown = 0;
    int type_content = 1;
    int type_footer_header = 2;
    int type_more_change = 3;
}
