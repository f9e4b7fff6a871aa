/*
 * Holds one quick-read item: comic, chapter and volume names plus the page reached, which stays -1
 * until set. Cover test data is inherited from ComicCoverABTest.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

/**
 * 快速阅读实体类
 */
@Keep
public class QuickReadBean extends ComicCoverABTest {

    private static final long serialVersionUID = -4957799724948738988L;

    public String comic_id;
    public String comic_name;// 漫画名称
    public String chapter_id;
    public String chapter_name;// 章节名称
    public String section_name;// 卷名称
    public int readPageIndex = -1; //第几页漫画

}
