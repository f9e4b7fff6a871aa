/*
 * Declares the item-type keys that go into each record's item_type, and makes them the values lint
 * accepts for parameters marked with this annotation.
 */
package com.welsara.business.analytics.api.report;

import androidx.annotation.StringDef;

/**
 * Description:
 * <p>
 * 业务类型key
 * </p>
 *
 */
@StringDef({SensorsAnalyticsItemType.comic,
        SensorsAnalyticsItemType.book,
        SensorsAnalyticsItemType.chapter,
        SensorsAnalyticsItemType.user,
        SensorsAnalyticsItemType.comment})
public @interface SensorsAnalyticsItemType {
    String comic = "comic";
    // The constant named book carries "booklist", and that string is what gets reported.
    String book = "booklist";
    String chapter = "chapter";
    String user = "user";
    String comment = "comment";
}
