/*
 * Turns one or more chapter beans into comma-joined strings for analytics. For each chapter it
 * appends the id, trial flag, preview page count, free-time tag and remaining time, unlock-way
 * codes and purchase type to parallel lists. finishAppendContent then joins each list into a
 * public string field, and clearData empties the lists. Both handle methods run this append, join,
 * clear order, so the public strings hold the last batch and the lists start empty for the next
 * call. mSelectedChapterIdSet is never cleared, so ids from every batch pile up there.
 */
package com.welbeno.welsara.purchase.bean;

import androidx.annotation.Nullable;

import com.welbeno.welsara.comicchase.bean.ComicEnergyCoinLogic;
import com.welbeno.welsara.icartoon.model.ChapterExtraSettingBean;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 章节上报数据填充对象
 */
public class ChapterReporterArrayContent implements Serializable {

    private static final long serialVersionUID = 7047918636665543818L;

    /**
     * Comma-joined chapter ids of the last processed batch; empty until a handle method has run.
     */
    public String chapterIdsStr = "";

    /**
     * Comma-joined time tags, one per chapter, in the same order as chapterIdsStr.
     */
    public String waitForFreeStr = "";

    /**
     * Comma-joined remaining times that line up position by position with waitForFreeStr.
     */
    public String waitForFreeTimeStr = "";

    public String mChapterTrialReadingStr = "";

    public String mChapterTrialReadingPagesStr = "";

    /**
     * Unlike the lists, this set survives clearData. It keeps every id ever added and drops
     * duplicates.
     */
    public Set<String> mSelectedChapterIdSet = new HashSet<>();

    /**
     * Comma-joined purchase type codes from addPurchaseTypeByChapter, one per chapter; null until
     * a batch is joined.
     */
    public String purchase_type;

    /**
     * Parallel per-chapter buffers: index i of each list belongs to the same chapter, and the join
     * step relies on that alignment.
     */
    private final ArrayList<String> mChapterIdsList = new ArrayList<>();
    private final ArrayList<String> mWaitForFreeList = new ArrayList<>();
    private final ArrayList<Long> mWaitForFreeTimeList = new ArrayList<>();
    private final ArrayList<Integer> mChapterTrialReadingList = new ArrayList<>();
    private final ArrayList<Integer> mChapterTrialReadingPagesList = new ArrayList<>();
    private final ArrayList<String> mWaitForPurchaseWay = new ArrayList<>();
    private final ArrayList<Integer> mPurchaseType = new ArrayList<>();

    /**
     * Feeds both the ordered list, which keeps duplicates, and the set, which drops them.
     */
    public void addChapterId(String chapterId) {
        mChapterIdsList.add(chapterId);
        mSelectedChapterIdSet.add(chapterId);
    }

    public void addWaitForFreeTimeTag(String waitForFreeTag) {
        mWaitForFreeList.add(waitForFreeTag);
    }

    /**
     * 清除数据
     */
    private void clearData() {
        CollectionUtils.clearList(mChapterIdsList);
        CollectionUtils.clearList(mWaitForFreeList);
        CollectionUtils.clearList(mWaitForFreeTimeList);
        CollectionUtils.clearList(mChapterTrialReadingList);
        CollectionUtils.clearList(mChapterTrialReadingPagesList);
        CollectionUtils.clearList(mWaitForPurchaseWay);
        CollectionUtils.clearList(mPurchaseType);
    }

    /**
     * A null bean appends nothing, but the join still runs, so the public strings are rebuilt from
     * empty lists.
     */
    public void handleChapterItem(ChapterListItemBean chapterListItemBean) {
        addChapterItemContent(chapterListItemBean);
        finishAppendContent();
        clearData();
    }

    /**
     * 添加章节内容
     */
    private void addChapterItemContent(ChapterListItemBean chapterListItemBean) {
        // A null bean is skipped for all six lists at once, which keeps the lists aligned.
        if (null == chapterListItemBean) {
            return;
        }

        addChapterId(chapterListItemBean.chapter_topic_id);
        addChapterTrialReading(chapterListItemBean.getIsTrialReading());
        addChapterTrialReadingPage(chapterListItemBean.getChapterPreviewPages());
        addChapterWaitForFreeTimeTag(chapterListItemBean);
        addWaitForPurchaseWay(transWaitForPurchaseWay(chapterListItemBean));
        addPurchaseTypeByChapter(chapterListItemBean);
    }

    public void addChapterTrialReading(int isTrialReading) {
        mChapterTrialReadingList.add(isTrialReading);
    }

    public void addChapterTrialReadingPage(int chapterTrialReadingPages) {
        mChapterTrialReadingPagesList.add(chapterTrialReadingPages);
    }

    public void addWaitForPurchaseWay(String waitForPurchaseWay) {
        mWaitForPurchaseWay.add(waitForPurchaseWay);
    }

    /**
     * Comma-joined unlock-way entries, one per chapter. Each entry is itself a '|'-joined code
     * list from transWaitForPurchaseWay. It is null until a batch is joined.
     */
    public String wait_for_purchase_way;

    /**
     * 将购买方式转为最终显示
     */
    public String transWaitForPurchaseWay(ChapterListItemBean chapterListItemBean) {
        // Precondition: the chapter's extra setting bean must be non-null, because it is
        // dereferenced without a check.
        ChapterExtraSettingBean chapterExtraSettingBean = chapterListItemBean.getChapterExtraSettingBean();
        // 限免及即将限免无需购买 直接返回0
        if (chapterExtraSettingBean.isEnableFreeReadingSetting() || ChapterSoonFreeHelper.isSoonFreeEnable(chapterListItemBean)) {
            return String.valueOf(0);
        }
        // Outside the wait-purchase model no ways are reported, so the result is an empty string
        // rather than a code.
        if (!chapterExtraSettingBean.isUnderWaitePurchaseWayModel()) {
            return "";
        }
        // Codes are appended in fixed groups. For example, a chapter that needs buying, has energy
        // coin enabled and allows ad unlock gives 1|20|5|13.
        List<Integer> purchaseWaysList = new ArrayList<>();
        if (chapterListItemBean.isNeedBuy()) {
            purchaseWaysList.add(1);
            if (ComicEnergyCoinLogic.enableComicEnergyCoin(chapterListItemBean)) {
                purchaseWaysList.add(20);
            }
        }

        if (chapterExtraSettingBean.isEnableVipLimitFreeReadingSetting() || chapterExtraSettingBean.isEnableVipFreeReadingSetting()) {
            purchaseWaysList.add(3);
            purchaseWaysList.add(4);
        }

        if (chapterExtraSettingBean.isEnableAdvUnlockMethod()) {
            purchaseWaysList.add(5);
            purchaseWaysList.add(13);
        }

        if (chapterExtraSettingBean.isEnableTicketUnlockMethod()) {
            purchaseWaysList.add(6);
            purchaseWaysList.add(14);
            purchaseWaysList.add(15);
            purchaseWaysList.add(16);
            purchaseWaysList.add(17);

            if (chapterListItemBean.isVipFree() || chapterListItemBean.isVipLimitFree()) {
                purchaseWaysList.add(18);
                purchaseWaysList.add(19);
            }
        }

        return CollectionUtils.joinWithSeparator(purchaseWaysList, "|");
    }

    /**
     * 章节限免时间提示标签添加
     */
    private void addChapterWaitForFreeTimeTag(ChapterListItemBean chapterListItemBean) {

        // Branches are checked in priority order, and the first match picks the timestamp for both
        // the tag and the remaining time. For example, a chapter that is both free-reading and
        // limit-free uses x_days_free_read_timestamp.
        ChapterExtraSettingBean chapterExtraSettingBean = chapterListItemBean.getChapterExtraSettingBean();
        if (chapterExtraSettingBean.isEnableFreeReadingSetting()) {
            addChapterWaitForFreeTimeTagInfo(chapterExtraSettingBean, chapterExtraSettingBean.x_days_free_read_timestamp);
        } else if (chapterExtraSettingBean.isEnableLimitFreeReadingSetting()) {
            addChapterWaitForFreeTimeTagInfo(chapterExtraSettingBean, chapterExtraSettingBean.limit_free_start_timestamp);
        } else if (ChapterSoonFreeHelper.isSoonFreeEnable(chapterListItemBean)) {
            addChapterWaitForFreeTimeTagInfo(chapterExtraSettingBean, chapterExtraSettingBean.x_free_read_timestamp);
        } else if (chapterExtraSettingBean.isUnderWaitePurchaseWayModel()) {
            addChapterWaitForFreeTimeTagInfo(chapterExtraSettingBean, chapterExtraSettingBean.minWaitePurchaseWayTimeStamp());
        } else {
            // Nulls are still appended, so this chapter keeps its slot in both time lists.
            addWaitForFreeTimeTag(null);
            addWaitForFreeTimeLong(null);
        }
    }

    /**
     * 章节限免时间提示标签信息
     */
    private void addChapterWaitForFreeTimeTagInfo(ChapterExtraSettingBean chapterExtraSettingBean, long timeStamp) {
        // The tag and the remaining time come from the same timestamp, so the two lists agree for
        // each chapter.
        addWaitForFreeTimeTag(chapterExtraSettingBean.transToTimeTag(timeStamp));
        addWaitForFreeTimeLong(chapterExtraSettingBean.leftTime(timeStamp));
    }

    /**
     * 根据章节购买类型添加针对参数
     */
    private void addPurchaseTypeByChapter(ChapterListItemBean chapterListItemBean) {
        // Limit-free timing wins over VIP limit-free, then soon-free (2), VIP free (9) and the
        // generic unlock methods (1); 0 means nothing matched. Within a timestamp branch, the
        // enabled setting gives the lowest code, currently-free the middle one and anything else
        // the highest: 6, 7, 8 or 3, 4, 5.
        ChapterExtraSettingBean chapterExtraSettingBean = chapterListItemBean.getChapterExtraSettingBean();
        if (chapterExtraSettingBean.getLimit_free_start_timestamp() > 0) {
            if (chapterExtraSettingBean.isEnableLimitFreeReadingSetting()) {
                addPurchaseType(6);
            } else if (chapterExtraSettingBean.isLimitFree()) {
                addPurchaseType(7);
            } else {
                addPurchaseType(8);
            }
        } else if (chapterExtraSettingBean.getLimit_vip_free_start_timestamp() > 0) {
            if (chapterExtraSettingBean.isEnableVipLimitFreeReadingSetting()) {
                addPurchaseType(3);
            } else if (chapterExtraSettingBean.isVipLimitFree()) {
                addPurchaseType(4);
            } else {
                addPurchaseType(5);
            }
        } else if (ChapterSoonFreeHelper.isSoonFreeEnable(chapterListItemBean)) {
            addPurchaseType(2);
        } else if (chapterExtraSettingBean.isEnableVipFreeReadingSetting()) {
            addPurchaseType(9);
        } else if (chapterExtraSettingBean.isEnableAdvUnlockMethod() || chapterExtraSettingBean.isEnableTicketUnlockMethod() || chapterExtraSettingBean.isEnableFreeReadingSetting()) {
            addPurchaseType(1);
        } else {
            addPurchaseType(0);
        }
    }

    private void addPurchaseType(int type) {
        mPurchaseType.add(type);
    }

    /**
     * Nullable, so a chapter without a free window still takes up a slot.
     */
    private void addWaitForFreeTimeLong(@Nullable Long waitForFreeTimeLong) {
        mWaitForFreeTimeList.add(waitForFreeTimeLong);
    }

    /**
     * 完成内容转化和拼接
     */
    private void finishAppendContent() {
        // Each list becomes one string. Because the lists are parallel, the nth entries of all
        // strings describe the same chapter.
        chapterIdsStr = CollectionUtils.joinWithComma(mChapterIdsList);
        waitForFreeStr = CollectionUtils.joinWithComma(mWaitForFreeList);
        waitForFreeTimeStr = CollectionUtils.joinWithComma(mWaitForFreeTimeList);
        mChapterTrialReadingStr = CollectionUtils.joinWithComma(mChapterTrialReadingList);
        mChapterTrialReadingPagesStr = CollectionUtils.joinWithComma(mChapterTrialReadingPagesList);
        wait_for_purchase_way = CollectionUtils.joinWithComma(mWaitForPurchaseWay);
        purchase_type = CollectionUtils.joinWithComma(mPurchaseType);
    }

    /**
     * An empty collection returns early and leaves the public strings from the previous batch
     * unchanged, unlike handleChapterItem.
     */
    public void handleChapterItemList(Collection<ChapterListItemBean> list) {
        if (!CollectionUtils.isCollectionNotEmpty(list)) {
            return;
        }
        for (ChapterListItemBean chapterListItemBean : list) {
            addChapterItemContent(chapterListItemBean);
        }
        // Joining happens once after all chapters are added, so a two-chapter list gives two
        // comma-separated entries in each string.
        finishAppendContent();
        clearData();
    }

    /**
     * 通用埋点数据设置
     */
    public void handleSensorsData(ReportParams.ReportParamsBuilder reportParams) {
        // Only the purchase-way, purchase-type and wait-for-free strings are sent; ids and
        // trial-reading strings are not. Call this after a handle method, or the report gets empty
        // strings and null purchase_type and wait_for_purchase_way.
        reportParams.setWaitForPurchaseWay(wait_for_purchase_way);
        reportParams.putParam("purchase_type", purchase_type);
        reportParams.setWaitForFreeTime(waitForFreeTimeStr);
        reportParams.setWaitForFreeStr(waitForFreeStr);
    }
}
