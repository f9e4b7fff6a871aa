/*
 * Holds a comic's purchased and pre-released chapter lists as parsed from JSON, and expands them
 * into per-chapter ChapterUnlockInfo objects. allBuyedComicChapterIdList, chapterUnlockTypeList
 * and chapterUnlockLimitTimeList are parallel: index i of each describes the same chapter. The add
 * methods append locally known unlocks to these lists. getUnlockInfos merges all lists into a map
 * keyed by chapter id, using server time for limited unlocks.
 */
package com.welbeno.welsara.newdetail.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlockComicChapterBean implements Serializable {
    private static final long serialVersionUID = 7855308902342045664L;
    /**
     * 漫画Id
     */
    public String comicId;
    /**
     * 全部已购的章节id组
     */
    @JSONField(name = "all_buyed_comic_chapter_id_arr")
    public List<String> allBuyedComicChapterIdList;

    /**
     * 全部已购的章节的解锁类型
     */
    @JSONField(name = "all_buyed_comic_chapter_unlock_type_arr")
    public List<Integer> chapterUnlockTypeList;

    /**
     * 全部已购的章节的限时解锁的属性
     */
    @JSONField(name = "all_buyed_comic_chapter_limit_time_arr")
    public List<Long> chapterUnlockLimitTimeList;

    /**
     * 已永久购买的章节id组
     */
    @JSONField(name = "permanent_buyed_comic_chapter_id_arr")
    public List<String> permanentBuyedComicChapterIdList;

    /**
     * 预发的章节id组
     */
    @JSONField(name = "advance_released_comic_chapter_id_arr")
    public List<String> advanceReleasedChapterIds;


    /**
     * Appends one copy of usageUnlockType per id so the type list stays index-aligned with the id
     * list. The limit-time list is not extended, so these chapters get a limit of 0 in
     * getUnlockInfos unless that list is already longer.
     */
    public void addAllUnlockChapters(List<String> chapterIds, int usageUnlockType) {
        if (chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        if (this.allBuyedComicChapterIdList == null) {
            this.allBuyedComicChapterIdList = new ArrayList<>();
        }
        this.allBuyedComicChapterIdList.addAll(chapterIds);

        if (this.chapterUnlockTypeList == null) {
            this.chapterUnlockTypeList = new ArrayList<>();
        }
        for (int i = 0, size = chapterIds.size(); i < size; i++) {
            this.chapterUnlockTypeList.add(usageUnlockType);
        }
    }

    public void addPermanentBuyChapter(List<String> chapterIds) {
        if (chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        if (this.permanentBuyedComicChapterIdList == null) {
            this.permanentBuyedComicChapterIdList = new ArrayList<>();
        }
        this.permanentBuyedComicChapterIdList.addAll(chapterIds);
    }

    /**
     * Duplicates are not filtered; getUnlockInfos collapses them because map keys are unique.
     */
    public void addAdvanceReleasedChapter(String chapterId) {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        if (this.advanceReleasedChapterIds == null) {
            this.advanceReleasedChapterIds = new ArrayList<>();
        }
        this.advanceReleasedChapterIds.add(chapterId);
    }

    /**
     * Every bought id maps to an unlocked entry; its type and limit come from the same index,
     * falling back to method_unknown and 0 when the parallel list is shorter. Example: ids [a, b],
     * types [13] and limits [3600] give a type 13 with end time now plus 3,600,000 ms, and b type
     * method_unknown with no end time. A repeated id keeps the entry built for its last
     * occurrence.
     */
    public Map<String, ChapterUnlockInfo> getUnlockInfos() {
        Map<String, ChapterUnlockInfo> unlockChapterInfos = new HashMap<>();
        // Starts with every pre-release id; ids that are also bought are removed below, so only
        // ids that are pre-released but not bought remain.
        List<String> preReleaseChapterIdList = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(advanceReleasedChapterIds)) {
            preReleaseChapterIdList.addAll(advanceReleasedChapterIds);
        }
        if (CollectionUtils.isListNotEmpty(allBuyedComicChapterIdList)) {
            // One server-time reading is shared by all entries, so chapters with equal limits get
            // equal end times.
            long nowTime = ServerTimeLogic.getNowTime();
            for (int i = 0; i < allBuyedComicChapterIdList.size(); i++) {
                String chapterId = allBuyedComicChapterIdList.get(i);
                ChapterUnlockInfo unlockInfo = new ChapterUnlockInfo();
                unlockInfo.setComicId(comicId);
                unlockInfo.setChapterId(chapterId);
                unlockInfo.setUnlock(true);
                unlockInfo.setPermanentUnlock(CollectionUtils.isListNotEmpty(permanentBuyedComicChapterIdList) && permanentBuyedComicChapterIdList.contains(chapterId));
                unlockInfo.setAdvanceReleased(CollectionUtils.isListNotEmpty(advanceReleasedChapterIds) && advanceReleasedChapterIds.contains(chapterId));
                unlockInfo.setUnlockType(CollectionUtils.isListNotEmpty(chapterUnlockTypeList) && chapterUnlockTypeList.size() > i ? chapterUnlockTypeList.get(i) : ChapterUnlockMethod.method_unknown);
                unlockInfo.setUnlockLimitTime(CollectionUtils.isListNotEmpty(chapterUnlockLimitTimeList) && chapterUnlockLimitTimeList.size() > i ? chapterUnlockLimitTimeList.get(i) : 0);
                if (unlockInfo.getUnlockLimitTime() > 0) {
                    // Limits are in seconds, so they are multiplied by 1000 to give a millisecond
                    // end time; for example, 60 seconds adds 60,000 ms.
                    unlockInfo.setUnlockEndTime(nowTime + unlockInfo.getUnlockLimitTime() * 1000);
                }
                if (unlockInfo.isAdvanceReleased()) {
                    // List.remove(Object) removes only the first match. An id listed twice in
                    // advanceReleasedChapterIds can therefore still reach the loop below.
                    preReleaseChapterIdList.remove(chapterId);
                }
                unlockChapterInfos.put(chapterId, unlockInfo);
            }
        }
        if (!preReleaseChapterIdList.isEmpty()) {
            // Pre-release-only chapters get an entry with isUnlock false and method_unknown type.
            for (String chapterId : preReleaseChapterIdList) {
                ChapterUnlockInfo unlockInfo = new ChapterUnlockInfo();
                unlockInfo.setComicId(comicId);
                unlockInfo.setChapterId(chapterId);
                unlockInfo.setAdvanceReleased(true);
                unlockChapterInfos.put(chapterId, unlockInfo);
            }
        }
        return unlockChapterInfos;
    }

}
