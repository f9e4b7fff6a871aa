package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 悬浮层运营位
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FloatLayerPosition {

    /**
     * 书单-浮层
     */
    String BOOK_LIST_FLOAT_LAYER = "书单-浮层";

    /**
     * 书架-浮层
     */
    String BOOKSHELF_FLOAT_LAYER = "书架-浮层";

    /**
     * 搜索结果-浮层
     */
    String SEARCH_RESULT_FLOAT_LAYER = "搜索结果-浮层";

    /**
     * 标签聚合页-浮层
     */
    String TAG_AGGREGATE_FLOAT_LAYER = "标签聚合页-浮层";

    /**
     * 运营位-书单详情
     */
    String OPERATION_BOOK_DETAIL = "运营位-书单详情";

    /**
     * main-浮层
     */
    String MAIN_FLOAT_LAYER = "main-浮层";


}
