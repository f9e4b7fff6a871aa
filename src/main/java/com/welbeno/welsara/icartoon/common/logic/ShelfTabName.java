/*
 * Source-retained StringDef naming the inner shelf tabs: collection, history, book lists, created
 * book lists, recommended updates and today's updates. ComicNavigator sends such a value in the
 * intent_goto extra; for example, startHomeShelves passes shelves_collection.
 */
package com.welbeno.welsara.icartoon.common.logic;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ShelfTabName.TAB_SHELVES_COLLECTION, ShelfTabName.TAB_SHELVES_HISTORY, ShelfTabName.TAB_RECOMMEND_UPDATE, ShelfTabName.TAB_TODAY_UPDATE, ShelfTabName.TAB_SHELVES_BOOKS, ShelfTabName.TAB_SHELVES_DIY_BOOKS})
public @interface ShelfTabName {
    String TAB_SHELVES_COLLECTION = "shelves_collection";// 我的收藏内部tab
    String TAB_SHELVES_HISTORY = "shelves_history";// 阅读记录内部tab
    String TAB_SHELVES_BOOKS = "shelves_books";// 书单内部tab
    String TAB_SHELVES_DIY_BOOKS = "shelves_diy_books";// 创建书单内部tab
    String TAB_RECOMMEND_UPDATE = "update_recommend";// 推荐内部tab
    String TAB_TODAY_UPDATE = "update_today";// 今日更新内部tab
}
