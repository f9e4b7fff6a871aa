/*
 * String constants naming the pages that open VIP purchase flows. They annotate
 * VipTraceInfo.pageName, and PackagingCommodityReporter compares against the chapter-unlock value.
 */
package com.welbeno.welsara.mine.vip.presenter;

public @interface PageNameDef {


    /**
     * 我的VIP页面
     */
    String MY_VIP_PAGE = "info_2_my_vip_page";

    /**
     * 开通VIP页面
     */
    String OPEN_VIP_PAGE = "info_2_open_vip_page";

    /**
     * 读漫画章节解锁Vip弹窗页面
     */
    String CHAPTER_UNLOCK_VIP_POP_PAGE = "info_2_chapter_unlock_vip_pop_page";
}
