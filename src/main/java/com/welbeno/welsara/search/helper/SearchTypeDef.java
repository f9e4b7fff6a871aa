package com.welbeno.welsara.search.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索结果类型 - 数字对应 {@link com.welbeno.welsara.search.adapter.SearchResultHeader}
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SearchTypeDef {
    /**
     * 搜索漫画结果
     */
    int TYPE_0 = 0;

    /**
     * 按作者搜索 - 列表展示相关作者和数量
     */
    int TYPE_1 = 1;

    /**
     * 推荐部分 - 按推荐理由分块
     */
    int TYPE_2 = 2;
}
