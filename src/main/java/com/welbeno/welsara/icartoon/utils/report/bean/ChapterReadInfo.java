/*
 * Accumulates reading statistics for one comic and its current chapter: comic-level values come
 * through chained setters, and chapter-level values are opened by startChapterRead and cleared by
 * chapterLeaveRelease. While a chapter is open, countChapterReadPageIndex and
 * setEndChapterPageIndex widen the min/max page range, but only for calls carrying the current
 * chapter id, and countTime4SecondAdd grows the duration. Before the numbers are read for a
 * report, sortPageNum clamps every page index into 1..chapterAllPageNum so that min ≤ start, end ≤
 * max. The reporter array content is built from the chapter item whenever one is set.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;

import java.io.Serializable;

/**
 * 记录漫画阅读统计的信息
 */
public class ChapterReadInfo implements Serializable {
    private static final long serialVersionUID = 4064862895829219449L;
    // 最小页码索引
    private static final int MIN_PAGE_INDEX = 1;

    private ChapterListItemBean chapterItem;
    private String comicId, comicName, chapterId, chapterName, readerType;
    private boolean isPaidContent;
    private @ChapterUnlockMethod
    int unlockType;
    private ChapterReporterArrayContent chapterReporterArrayContent;
    private int isTrialReading;// 标识试读
    private int trialReadingPages;//试读所有图片页数
    private int chapterAllPageNum;//章节的总页数
    private int startChapterReadPageIndex;// 起始阅读页码索引，与startReadChapterTime对应
    private int readChapterMaxPageIndex, readChapterMinPageIndex;// 章节阅读最大和最小的页码；
    private int endChapterPageIndex;// 结束章节时的页码索引
    private String readType, referrer;// 漫画内容阅读方式（点击章节时传入）；来源（漫画动态等，点击章节时传入）;
    private long readDuration;// 阅读本章节总时长（秒）；
    private long startComicReadTime;// 开始漫画阅读时间；
    private long startReadChapterTime;// 开始阅读章节时间（毫秒）；


    //判断是阅读当前章节
    private boolean isReadingChapter(String chapterId) {
        // TextUtils.equals treats two nulls as equal and otherwise compares contents, so updates
        // are accepted only for the chapter id currently held.
        return TextUtils.equals(this.chapterId, chapterId);
    }

    // 校正最大章节页数，确保最小值至少为1
    private void sortAllPage() {
        // Runs first in sortPageNum because every other clamp uses this count as its upper bound;
        // a count of 0 becomes 1, the same floor MIN_PAGE_INDEX puts on every index.
        this.chapterAllPageNum = Math.max(MIN_PAGE_INDEX, chapterAllPageNum);
    }

    // 校正结束章节页码
    private void sortEndPage() {
        endChapterPageIndex = Math.min(this.chapterAllPageNum, endChapterPageIndex);
        endChapterPageIndex = Math.max(MIN_PAGE_INDEX, endChapterPageIndex);
    }

    // 校正最大阅读页码
    private void sortMaxPage() {
        // Caps the max at the page count, then raises it to cover min, start and end. For example,
        // count 10 and recorded max 12 with start 3 and end 10 gives 10.
        this.readChapterMaxPageIndex = Math.min(this.chapterAllPageNum, this.readChapterMaxPageIndex);
        this.readChapterMaxPageIndex = Math.max(this.readChapterMinPageIndex, this.readChapterMaxPageIndex);
        this.readChapterMaxPageIndex = Math.max(this.startChapterReadPageIndex, this.readChapterMaxPageIndex);
        this.readChapterMaxPageIndex = Math.max(this.endChapterPageIndex, this.readChapterMaxPageIndex);
        this.readChapterMaxPageIndex = Math.max(MIN_PAGE_INDEX, this.readChapterMaxPageIndex);
    }

    // 校正最小阅读页码
    private void sortMinPage() {
        this.readChapterMinPageIndex = Math.min(this.chapterAllPageNum, this.readChapterMinPageIndex);
        this.readChapterMinPageIndex = Math.min(this.readChapterMaxPageIndex, this.readChapterMinPageIndex);
        this.readChapterMinPageIndex = Math.min(this.startChapterReadPageIndex, this.readChapterMinPageIndex);
        this.readChapterMinPageIndex = Math.min(this.endChapterPageIndex, this.readChapterMinPageIndex);
        this.readChapterMinPageIndex = Math.max(MIN_PAGE_INDEX, this.readChapterMinPageIndex);
    }

    // 校正开始阅读页码
    private void sortStartPage() {
        startChapterReadPageIndex = Math.min(chapterAllPageNum, startChapterReadPageIndex);
        startChapterReadPageIndex = Math.max(MIN_PAGE_INDEX, startChapterReadPageIndex);
    }

    /***退出当前章节，清除`章节相关`的数据**/
    public void chapterLeaveRelease() {
        // Clears only chapter-level fields. Comic id and name, reader and read type, referrer,
        // comic start time and unlockType survive for the next chapter. Clearing chapterId makes
        // later page updates for the old chapter be ignored, and valid() turns false.
        chapterItem = null;
        chapterName = "";
        chapterId = "";
        chapterAllPageNum = 0;
        isPaidContent = false;
        isTrialReading = 0;
        trialReadingPages = 0;
        startChapterReadPageIndex = 0;
        readChapterMaxPageIndex = 0;
        readChapterMinPageIndex = 0;
        endChapterPageIndex = 0;
        startReadChapterTime = System.currentTimeMillis();
        readDuration = 0;
        chapterReporterArrayContent = null;
    }

    /***记录章节下标，统计最大和最小页面值**/
    public void countChapterReadPageIndex(String chapterId, int pageIndex) {
        // Negative indices and other chapters' ids are ignored. For example, with min 3 and max 3,
        // pageIndex 5 makes max 5 and pageIndex 1 makes min 1.
        if (isReadingChapter(chapterId) && pageIndex >= 0) {
            this.readChapterMaxPageIndex = Math.max(pageIndex, this.readChapterMaxPageIndex);
            this.readChapterMinPageIndex = Math.min(pageIndex, this.readChapterMinPageIndex);
        }
    }

    /***每秒增加一次阅读章节的时间**/
    public void countTime4SecondAdd() {
        // Counts calls, not time: the duration is in seconds only if the caller invokes this once
        // per second.
        readDuration++;
    }

    @NonNull
    public ChapterReporterArrayContent getChapterReporterArrayContent() {
        if (null == chapterReporterArrayContent) {
            chapterReporterArrayContent = new ChapterReporterArrayContent();
            if (chapterItem != null) {
                chapterReporterArrayContent.handleChapterItem(chapterItem);
            }
        }
        return chapterReporterArrayContent;
    }

    public ChapterReadInfo setChapterItem(ChapterListItemBean chapterItem) {
        this.chapterItem = chapterItem;
        if (chapterItem != null) {
            this.chapterId = chapterItem.chapter_topic_id;
            this.chapterName = chapterItem.chapter_name;
            this.isPaidContent = chapterItem.isNeedBuy();
            this.isTrialReading = chapterItem.getIsTrialReading();
            this.trialReadingPages = chapterItem.getChapterPreviewPages();
            this.chapterAllPageNum = chapterItem.getChapterPages();
            // A negative page count from the item is stored as 0; sortPageNum later raises it to
            // 1.
            if(chapterAllPageNum < 0){
                chapterAllPageNum = 0;
            }
            //往ChapterReporterArrayContent里添加参数
            ChapterReporterArrayContent chapterReporterArrayContent = new ChapterReporterArrayContent();
            // A fresh reporter content replaces any previous one each time a non-null item is set,
            // so it reflects this item only.
            chapterReporterArrayContent.handleChapterItem(chapterItem);
            this.chapterReporterArrayContent = chapterReporterArrayContent;
        }
        return this;
    }

    public ChapterReadInfo setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public ChapterReadInfo setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    /**
     * The end page also widens the min/max range through countChapterReadPageIndex, so the range
     * includes where reading stopped. It is subject to the same chapter-id and non-negative
     * checks.
     */
    public ChapterReadInfo setEndChapterPageIndex(String chapterId, int endChapterPageIndex) {
        if (isReadingChapter(chapterId) && endChapterPageIndex >= 0) {
            countChapterReadPageIndex(chapterId, endChapterPageIndex);
            this.endChapterPageIndex = endChapterPageIndex;
        }
        return this;
    }

    public ChapterReadInfo setPaidContent(boolean paidContent) {
        isPaidContent = paidContent;
        return this;
    }

    public ChapterReadInfo setReadType(String readType) {
        this.readType = readType;
        return this;
    }

    public ChapterReadInfo setReaderType(String readerType) {
        this.readerType = readerType;
        return this;
    }

    public ChapterReadInfo setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /***记录章节开始阅读时间**/
    public void startChapterRead(ChapterListItemBean readingChapter, int startPageIndex) {
        // Payment state, unlock type and page count are reset before setChapterItem, so for a null
        // readingChapter these three values of the previous chapter don't carry over. With an
        // item, payment state and page count are refilled from it, while unlockType stays -1 until
        // setUnlockType.
        this.isPaidContent = false;
        this.unlockType = -1;
        this.chapterAllPageNum = 0;
        setChapterItem(readingChapter);
        // Start, min, max and end all begin at the start page, so the range grows outward from it.
        // For example, starting at page 4 and then seeing page 6 gives min 4 and max 6.
        this.startChapterReadPageIndex = startPageIndex;
        this.readChapterMaxPageIndex = startPageIndex;
        this.readChapterMinPageIndex = startPageIndex;
        this.endChapterPageIndex = startPageIndex;
        this.startReadChapterTime = System.currentTimeMillis();
        this.readDuration = 0;
    }

    /***记录漫画开始阅读时间**/
    public ChapterReadInfo setStartComicReadTime(long startComicReadTime) {
        this.startComicReadTime = startComicReadTime;
        return this;
    }

    public ChapterReadInfo setUnlockType(@ChapterUnlockMethod int unlockType, boolean isPaidContent) {
        this.isPaidContent = isPaidContent;
        this.unlockType = unlockType;
        return this;
    }

    /***进行各类页数`校正`**/
    public ChapterReadInfo sortPageNum() {
        // Order matters: the page count is fixed first, then start and end, then min and max. For
        // example, count 10, start 3, min 3, max 12 and end 12 become start 3, end 10, min 3 and
        // max 10.
        sortAllPage();
        sortStartPage();
        sortEndPage();
        sortMinPage();
        sortMaxPage();
        return this;
    }

    public int getChapterAllPageNum() {
        return chapterAllPageNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public int getEndChapterPageIndex() {
        return endChapterPageIndex;
    }

    public int getIsTrialReading() {
        return isTrialReading;
    }

    public int getReadChapterMaxPageIndex() {
        return readChapterMaxPageIndex;
    }

    public int getReadChapterMinPageIndex() {
        return readChapterMinPageIndex;
    }

    public long getReadDuration() {
        return readDuration;
    }

    public String getReadType() {
        return readType;
    }

    public String getReaderType() {
        return readerType;
    }

    public String getReferrer() {
        return referrer;
    }

    public int getStartChapterReadPageIndex() {
        return startChapterReadPageIndex;
    }

    public long getStartComicReadTime() {
        return startComicReadTime;
    }

    public long getStartReadChapterTime() {
        return startReadChapterTime;
    }

    public int getTrialReadingPages() {
        return trialReadingPages;
    }

    public @ChapterUnlockMethod int getUnlockType() {
        return unlockType;
    }

    public boolean isPaidContent() {
        return isPaidContent;
    }

    /**
     * True from a setChapterItem call with a non-null item until chapterLeaveRelease.
     */
    public boolean valid() {
        return chapterItem != null;
    }
}
