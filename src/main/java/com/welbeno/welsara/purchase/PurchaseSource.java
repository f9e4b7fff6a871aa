/*
 * String constants that name the screen or flow a purchase was started from. The annotation is
 * kept only in source, so it documents the allowed values but leaves no trace at runtime.
 */
package com.welbeno.welsara.purchase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 购买来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PurchaseSource {
    String SOURCE_READ = "Read";//阅读页面
    String SOURCE_QUICK_READ = "QuickRead";//快速阅读页
    String SOURCE_WALL_PAPER_BUY = "WallPaperBuy";//壁纸购买
    String SOURCE_COMIC_DETAIL = "ComicDetail";//漫画详情页
    String SOURCE_DOWN_SELECT = "DownSelect";//选择下载章节
    String SOURCE_SEARCH_RESULT = "SearchResult";//搜索结果
    String SOURCE_DOWN_LOADING = "DownLoading";//缓存中心
    String SOURCE_WEB_WHOLE_BOOK = "Web-整本购买";//网页整本购买
    String SOURCE_COMIC_CARTOON_VIDEO_DETAIL = "ComicCartoonVideoDetail";//动画详情
    String SOURCE_COMIC_TEST = "ComicTest";

    String SOURCE_MAIN = "main";

    String SOURCE_RECEIVE_TICKET_BY_AD = "ReceiveTicketByAd";//看广告领取阅读券
    /**
     * This value is lowercase with underscores, unlike the CamelCase values above, so any match
     * must use the string exactly as written.
     */
    String SOURCE_READ_FLOATING_LAYER = "read_floatting_layer";//阅读页浮层
}
