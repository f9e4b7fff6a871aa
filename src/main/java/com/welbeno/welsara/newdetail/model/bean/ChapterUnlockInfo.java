/*
 * Describes the unlock state of one comic chapter: its ids, whether it is unlocked or permanently
 * unlocked, the unlock method code, an optional limited-time duration with its end time, and a
 * pre-release flag. The static predicates classify a raw ChapterUnlockMethod code, so callers can
 * check a type without an instance. The instance methods apply those predicates to this object's
 * own unlockType and unlockEndTime. Instances are filled through the setters, for example by
 * UnlockComicChapterBean.getUnlockInfos.
 */
package com.welbeno.welsara.newdetail.model.bean;

import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;

import java.io.Serializable;

public class ChapterUnlockInfo implements Serializable {
    private static final long serialVersionUID = -4290139580675063081L;

    /**
     * True only while the given end time lies strictly after ServerTimeLogic's current time. It
     * uses the same clock that UnlockComicChapterBean uses to compute end times.
     */
    public static boolean isUnlockEndTimeValidateStatic(long time) {
        return time > ServerTimeLogic.getNowTime();
    }

    /**
     * Groups the four brief unlock variants: advert brief, common ticket brief, lending ticket
     * brief and exclusive ticket brief. The matching permanent ticket codes are not included.
     */
    public static boolean isBriefUnlockStatic(@ChapterUnlockMethod int unlockType) {
        return unlockType == ChapterUnlockMethod.method_adv_free_brief
                || unlockType == ChapterUnlockMethod.read_ticket_common_brief
                || unlockType == ChapterUnlockMethod.read_ticket_lending_brief
                || unlockType == ChapterUnlockMethod.read_ticket_exclusive_brief;
    }

    public static boolean isTryFreeReadStatic(@ChapterUnlockMethod int unlockType) {
        return unlockType == ChapterUnlockMethod.try_read;
    }

    public static boolean isLimitUnlockStatic(@ChapterUnlockMethod int unlockType) {
        return unlockType == ChapterUnlockMethod.limit_time_discount;
    }

    /**
     * True for any brief variant, a try-read chapter, or a limited-time discount.
     */
    public static boolean isBriefLimitTryUnlock(@ChapterUnlockMethod int unlockType) {
        return isBriefUnlockStatic(unlockType) || isTryFreeReadStatic(unlockType) || isLimitUnlockStatic(unlockType);
    }

    /**
     * 漫画章节Id
     */
    private String chapterId;

    /**
     * 漫画Id
     */
    private String comicId;

    /**
     * 章节是否已解锁
     */
    private boolean isUnlock;

    /**
     * 章节是否永久解锁
     */
    private boolean isPermanentUnlock;

    /**
     * 解锁类型
     */
    @ChapterUnlockMethod
    private int unlockType = ChapterUnlockMethod.method_unknown;


    /**
     * 限时解锁时长（秒）
     */
    private long unlockLimitTime;


    /**
     * 限时解锁截至时间
     */
    private long unlockEndTime;

    /**
     * 是否预发
     */
    private boolean isAdvanceReleased;

    /**
     * unlockEndTime defaults to 0 and is only set when a positive limit time is known.
     */
    public boolean isUnlockEndTimeValidate() {
        return isUnlockEndTimeValidateStatic(this.unlockEndTime);
    }

    public boolean isBriefUnlock() {
        return isBriefUnlockStatic(this.unlockType);
    }

    public boolean isTryFreeRead() {
        return isTryFreeReadStatic(this.unlockType);
    }

    public boolean isLimitUnlock() {
        return isLimitUnlockStatic(this.unlockType);
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public String getComicId() {
        return this.comicId;
    }

    public long getUnlockEndTime() {
        return this.unlockEndTime;
    }

    public long getUnlockLimitTime() {
        return this.unlockLimitTime;
    }

    @ChapterUnlockMethod
    public int getUnlockType() {
        return this.unlockType;
    }

    public boolean isAdvanceReleased() {
        return this.isAdvanceReleased;
    }

    public boolean isPermanentUnlock() {
        return this.isPermanentUnlock;
    }

    public boolean isUnlock() {
        return this.isUnlock;
    }

    public void setAdvanceReleased(boolean isAdvanceReleased) {
        this.isAdvanceReleased = isAdvanceReleased;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setPermanentUnlock(boolean isPermanentUnlock) {
        this.isPermanentUnlock = isPermanentUnlock;
    }

    public void setUnlock(boolean isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setUnlockEndTime(long unlockEndTime) {
        this.unlockEndTime = unlockEndTime;
    }

    public void setUnlockLimitTime(long unlockLimitTime) {
        this.unlockLimitTime = unlockLimitTime;
    }

    public void setUnlockType(@ChapterUnlockMethod int unlockType) {
        this.unlockType = unlockType;
    }
}
