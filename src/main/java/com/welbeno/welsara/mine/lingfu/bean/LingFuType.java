/*
 * Int constants for spell types; 0 (fu_none) is LingFuInfo's default.
 */
package com.welbeno.welsara.mine.lingfu.bean;

/**
 * 灵符类型
 */
public @interface LingFuType {
    int fu_none = 0;
    int fu_chong_chou = 1;
    int fu_bi_zhong = 2;
    int fu_zhuan_yun = 3;
    int fu_xin_yuan = 4;
}
