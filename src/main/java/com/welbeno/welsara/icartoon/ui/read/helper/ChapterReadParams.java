/*
 * Chainable holder of the values sent with a chapter-read report: five int fields limited to 0 or
 * 1 by IntDef groups, plus three strings. Instances come only from create(), which starts with
 * unlock 0, entrance 1, style 0, priority 0 and kind 0 and leaves the strings null; setters return
 * this so calls chain, as ChapterReadRecorder does before reading every getter into its request.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import androidx.annotation.IntDef;

public class ChapterReadParams {
    /**
     * These defaults are what a report sends when the caller sets nothing, as in onChapterChanged.
     */
    @UnlockStatus
    private int chapterUnlockStatus = UnlockStatus.UNLOCK_0;
    @EntranceType
    private int entranceType = EntranceType.ENTRANCE_1;
    @ShowStyle
    private int contentShowStyle = ShowStyle.STYLE_0;
    @ReadPriority
    private int userReadPriority = ReadPriority.PRIORITY_0;
    @ContentKind
    private int contentKind = ContentKind.KIND_0;

    /**
     * Kept as a string and turned into a number only by getWaitForFreeTimeLong.
     */
    private String waitForFreeTime;
    private String purchaseWay;
    private String purchaseType;

    /**
     * Each IntDef group lets lint flag values other than its 0 and 1 constants on annotated
     * fields, getters and setter parameters.
     */
    @IntDef({UnlockStatus.UNLOCK_0, UnlockStatus.UNLOCK_1})
    public @interface UnlockStatus {
        int UNLOCK_0 = 0;
        int UNLOCK_1 = 1;
    }

    @IntDef({EntranceType.ENTRANCE_0, EntranceType.ENTRANCE_1})
    public @interface EntranceType {
        int ENTRANCE_0 = 0;
        int ENTRANCE_1 = 1;
    }

    @IntDef({ShowStyle.STYLE_0, ShowStyle.STYLE_1})
    public @interface ShowStyle {
        int STYLE_0 = 0;
        int STYLE_1 = 1;
    }

    @IntDef({ReadPriority.PRIORITY_0, ReadPriority.PRIORITY_1})
    public @interface ReadPriority {
        int PRIORITY_0 = 0;
        int PRIORITY_1 = 1;
    }

    @IntDef({ContentKind.KIND_0, ContentKind.KIND_1})
    public @interface ContentKind {
        int KIND_0 = 0;
        int KIND_1 = 1;
    }

    /**
     * Private, so instances are made only through create().
     */
    private ChapterReadParams() {
    }

    public static ChapterReadParams create() {
        return new ChapterReadParams();
    }

    @ContentKind
    public int getContentKind() {
        return contentKind;
    }

    @ShowStyle
    public int getContentShowStyle() {
        return contentShowStyle;
    }

    public int getChapterUnlockStatus() {
        return chapterUnlockStatus;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    @ReadPriority
    public int getUserReadPriority() {
        return userReadPriority;
    }

    public String getWaitForFreeTime() {
        return waitForFreeTime;
    }

    /**
     * Parses the stored string and falls back to 0 on any failure, including null; for example
     * "120" gives 120 and "abc" gives 0.
     */
    public long getWaitForFreeTimeLong() {
        try {
            return Long.parseLong(waitForFreeTime);
        } catch (Throwable e) {
            return 0;
        }
    }

    public String getPurchaseWay() {
        return purchaseWay;
    }

    /**
     * Each setter stores its value and returns this, so a report's parameters can be built in one
     * chained expression.
     */
    public ChapterReadParams setContentKind(@ContentKind int contentKind) {
        this.contentKind = contentKind;
        return this;
    }

    public ChapterReadParams setContentShowStyle(@ShowStyle int contentShowStyle) {
        this.contentShowStyle = contentShowStyle;
        return this;
    }

    public ChapterReadParams setChapterUnlockStatus(@UnlockStatus int chapterUnlockStatus) {
        this.chapterUnlockStatus = chapterUnlockStatus;
        return this;
    }

    public ChapterReadParams setEntranceType(@EntranceType int entranceType) {
        this.entranceType = entranceType;
        return this;
    }

    public ChapterReadParams setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
        return this;
    }

    public ChapterReadParams setUserReadPriority(@ReadPriority int userReadPriority) {
        this.userReadPriority = userReadPriority;
        return this;
    }

    public ChapterReadParams setWaitForFreeTime(String waitForFreeTime) {
        this.waitForFreeTime = waitForFreeTime;
        return this;
    }

    public ChapterReadParams setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
        return this;
    }
}
