/*
 * Holds one comic's detail data as parsed from JSON, together with the reader's local unlock state
 * and a lookup cache for its chapters. Pricing and status checks such as free, VIP-free, finished,
 * delisted and operation discount are worked out from the raw fields. Chapter unlock records live
 * in a map keyed by chapter id; the add methods create that map and its records when they are
 * first needed. The transient chapterMap is a lookup cache filled through putChapter.
 * getChapterItem checks it first and then falls back to the comic_chapter catalog, which stays the
 * source of truth.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.AppConstants;

/**
 * 漫画
 */
public class ComicBean extends ComicCoverABTest implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -3590346938250469086L;

    public String comic_id;
    public String comic_name;
    public String comic_type;
    public String comic_share_url;
    public String comic_desc;
    public String comic_author;
    public String comic_copyright;
    public String comic_media;
    /**
     * isComicEnd treats only 2 as finished.
     */
    public int comic_status;  // 1连载  2完结
    public List<ComicTypeNew> comic_type_new;
    public RecentRead recent_read;
    public String comic_feature;
    public List<ComicRelatedPerson> author_role_arr;
    public String last_chapter_topic_id;
    public String last_chapter_name;
    public int copyright_type; // 版权内容类型, 1 正版内容  2 热点内容  3 独家内容
    public String copyright_type_cn; // 版权内容汉字
    public long renqi; //人气值
    public long shoucang;
    public long num_fans; //粉丝数
    public ComicScoreInfo comic_score_info; // 用户评分相关信息
    public String comic_notice; // 公告
    /**
     * isComicDelete, hasData, getRecentRead and getChapterItem all read this list, so a null or
     * empty catalog makes the comic look delisted.
     */
    public List<ChapterListItemBean> comic_chapter; // 目录
    public int has_video; //有视频
    public long servicetime;//服务器时间
    public long update_time;
    public long comic_preview_ts;
    public String tag_for_detail;
    /**
     * shouldShowUpdateCard checks for 1 and hasUpdateCard checks for 2, so any other value makes
     * both return false.
     */
    public int chasing = 1; //  1 非追更列表，正常展示   2 追更列表，右上显示更新小红点
    public boolean alter_show_score_to_reward_switch = false;// 评分改成打赏
    public boolean support_whole_comic_buy = false;
    @JSONField(name = "whole_comic_buy_start_timestamp")
    public long whole_comic_buy_start_timestamp;
    @JSONField(name = "whole_comic_buy_end_timestamp")
    public long whole_comic_buy_end_timestamp;//全部购买结束时间
    public int is_support_enercoin_unlock;// 漫画是否支持置换印量
    // 全卷购买 1、上架，未到折扣时间 2、生效，正在折扣时间 3、失效，结束折扣时间
    @JSONField(name = "whole_comic_buy_status")
    public int wholeComicBuyStatus;
    @JSONField(name = "whole_comic_buy_discount_rate")
    public int wholeComicBuyDiscountRate;
    /**
     * The JSON key is the discount price, but the Java name differs, so search by the JSON name
     * when tracing server data.
     */
    @JSONField(name = "whole_comic_buy_discount_price")
    public int allPriceForWholeSaleDiscount;
    @JSONField(name = "comic_operation_discount")
    public ComicOperationDiscount comicOperationDiscount;
    /**
     * Read through isLimitFree(); the getter name matches the field name.
     */
    @JSONField(name = "limit_free")
    public boolean isLimitFree = false;
    @JSONField(name = "like_read")
    public boolean isLikeRead;
    public boolean isCollected = false;
    public int charge_vip_free; // 是否VIP限时免费
    public int readtype; //bit1 0黑白、 1彩色
    // 0:为未知来源，默认为本地，1为网络
    private int resultSource;
    public String readChapterId;
    //漫画总售价(原)
    public int allprice;
    public boolean custom_cover_switch = false;
    public int advanceChapterCount = 0;
    // 0: 不加先行版  1: 加先行版  2: 好朋友专属  3: 好朋友&会员专属
    public int chapter_distribute_type = 0;
    /** 漫画限制阅读的最多章节数 */
    private int limitFreeChapterNums;
    /** 存储漫画章节自定义的视频解锁选项 */
    @JSONField(name = "dynamic_charge_chapters")
    private String dynamicChargeChapters;
    /**
     * 记录章节的解锁信息
     */
    private Map<String, ChapterUnlockInfo> unlockInfoList;
    /**
     * 章节集合, 方便快速根据topicId查询章节信息
     * 仅用来在查阅章节信息时使用, 不作为数据来源
     */
    private transient HashMap<String, ChapterListItemBean> chapterMap;
    /**
     * 章节的售卖信息
     */
    private ComicWholeBookSale mComicWholeBookSale;

    /**
     * The single placeholder chapter keeps the catalog non-empty, so isComicDelete returns false
     * for this comic.
     */
    public static ComicBean fakeComicBean() {
        ComicBean comicBean = new ComicBean();
        comicBean.comic_chapter = new ArrayList<>();
        comicBean.comic_chapter.add(ChapterListItemBean.fakeChapter());
        return comicBean;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setWhole_comic_buy_end_timestamp(long whole_comic_buy_end_timestamp) {
        this.whole_comic_buy_end_timestamp = whole_comic_buy_end_timestamp;
    }

    public void setWhole_comic_buy_start_timestamp(long whole_comic_buy_start_timestamp) {
        this.whole_comic_buy_start_timestamp = whole_comic_buy_start_timestamp;
    }

    /**
     * Built from this comic on the first call, then the same instance is returned on every later
     * call.
     */
    public ComicWholeBookSale getComicWholeBookSale() {
        if (mComicWholeBookSale == null) {
            mComicWholeBookSale = new ComicWholeBookSale(this);
        }
        return mComicWholeBookSale;
    }

    /**
     * 获得折扣文案
     */
    public String getOptDiscountText() {
        // Returns an empty string rather than null when there is no discount or its text is empty.
        if (comicOperationDiscount != null && !TextUtils.isEmpty(comicOperationDiscount.getOperation_text())) {
            return comicOperationDiscount.getOperation_text();
        }
        return "";
    }

    /**
     * 是否免费
     */
    public boolean isComicFree() {
        // Any total price of zero or below, including negative values, counts as free.
        return allprice <= 0;
    }

    /**
     * 是否下架: 按目录判断
     */
    public boolean isComicDelete() {
        // A missing or empty catalog is taken as the comic being removed from sale.
        return comic_chapter == null || comic_chapter.isEmpty();
    }

    /**
     * 是否完结
     */
    public boolean isComicEnd() {
        return comic_status == 2;
    }

    /**
     * 是否VIP免费,  免费那个会宣城vip免费,所以加上不是免费
     */
    public boolean isVipFree() {
        // A price above zero is required, so a free comic that carries the VIP flag 1 is not
        // reported as VIP-free.
        return charge_vip_free == 1 && !isComicFree();
    }

    /**
     * 漫画是否有数据
     */
    public boolean hasData() {
        // Only the first catalog entry is checked for validity.
        return CollectionUtils.isListNotEmpty(comic_chapter) && comic_chapter.get(0).isValidChapter();
    }

    public void setResultSource(int source) {
        resultSource = source;
    }

    /**
     * 是否来源于网络
     */
    public boolean isNetSource() {
        // Only 1 counts as a network result; the default 0 and any other value mean local.
        return resultSource == 1;
    }

    /**
     * 是否是章节太多
     */
    public boolean isTooManyChapters() {
        // The threshold is strict: 21 chapters returns true and 20 returns false.
        return comic_chapter != null && comic_chapter.size() > 20;
    }

    public int getLimitFreeChapterNums() {
        return limitFreeChapterNums;
    }

    public void setLimitFreeChapterNums(int limitFreeChapterNums) {
        this.limitFreeChapterNums = limitFreeChapterNums;
    }

    public boolean hadUnlockAnyOne() {
        // Stops at the first record marked unlocked and skips null values. A null or empty map
        // gives false.
        if (CollectionUtils.isMapNotEmpty(getUnlockInfoList())) {
            for (Map.Entry<String, ChapterUnlockInfo> entry : getUnlockInfoList().entrySet()) {
                ChapterUnlockInfo chapterUnlockInfo = entry.getValue();
                if (chapterUnlockInfo != null && chapterUnlockInfo.isUnlock()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTryFreeRead(String chapterId) {
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        return chapterUnlockInfo != null && chapterUnlockInfo.isTryFreeRead();
    }

    public boolean isLimitReadUnlock(String chapterId) {
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        return chapterUnlockInfo != null && chapterUnlockInfo.isLimitUnlock();
    }

    public int getChapterUnlockType(String chapterId) {
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        // Returns -1 when the chapter has no unlock record.
        return chapterUnlockInfo == null ? -1 : chapterUnlockInfo.getUnlockType();
    }

    public ChapterUnlockInfo getUnlockInfo(String chapterId) {
        // An empty id or a map that was never created gives null. The map is not created here.
        if (!TextUtils.isEmpty(chapterId) && getUnlockInfoList() != null) {
            return getUnlockInfoList().get(chapterId);
        }
        return null;
    }

    public void addUnlockedChapters(Set<String> chapterIdSet, @ChapterUnlockMethod int method) {
        // A null or empty set does nothing. Each id goes through addUnlockedChapter.
        if (chapterIdSet != null && !chapterIdSet.isEmpty()) {
            for (String chapterId : chapterIdSet) {
                addUnlockedChapter(chapterId, method);
            }
        }
    }

    public ChapterUnlockInfo addUnlockedChapter(String chapterId, @ChapterUnlockMethod int method) {
        // The map must exist before getUnlockInfo and put, because both read it through the
        // getter.
        if (getUnlockInfoList() == null) {
            setUnlockInfoList(new HashMap<>());
        }
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        // A new record is stamped with comic_id and chapterId only once. An existing record keeps
        // its other flags, such as advance-released or permanent, and only its unlock flag and
        // type are overwritten, so the last method recorded wins.
        if (chapterUnlockInfo == null) {
            chapterUnlockInfo = new ChapterUnlockInfo();
            chapterUnlockInfo.setComicId(comic_id);
            chapterUnlockInfo.setChapterId(chapterId);
            getUnlockInfoList().put(chapterId, chapterUnlockInfo);
        }
        chapterUnlockInfo.setUnlock(true);
        chapterUnlockInfo.setUnlockType(method);
        return chapterUnlockInfo;
    }

    public void addPermanentUnlockedChapter(String chapterId, @ChapterUnlockMethod int method) {
        // Sets the permanent flag on the same record that addUnlockedChapter returns, so that
        // record is also marked unlocked.
        addUnlockedChapter(chapterId, method).setPermanentUnlock(true);
    }

    public boolean isAdvanceChapterReleased(String chapterId) {
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        return chapterUnlockInfo != null && chapterUnlockInfo.isAdvanceReleased();
    }

    /**
     * 记录下该章节在作者先行版的有效期内曾经通过某些方式解锁为免费的
     */
    public void addAdvanceChapterReleasedSet(String chapterId) {
        // Uses the same lazy creation as addUnlockedChapter, but sets only the advance-released
        // flag and leaves the unlock state and type untouched.
        if (getUnlockInfoList() == null) {
            setUnlockInfoList(new HashMap<>());
        }
        ChapterUnlockInfo chapterUnlockInfo = getUnlockInfo(chapterId);
        if (chapterUnlockInfo == null) {
            chapterUnlockInfo = new ChapterUnlockInfo();
            chapterUnlockInfo.setComicId(comic_id);
            chapterUnlockInfo.setChapterId(chapterId);
            getUnlockInfoList().put(chapterId, chapterUnlockInfo);
        }
        chapterUnlockInfo.setAdvanceReleased(true);
    }

    public void addPermanentUnlockedChapter(Set<String> chapterIdSet, @ChapterUnlockMethod int method) {
        if (chapterIdSet != null && !chapterIdSet.isEmpty()) {
            for (String chapterId : chapterIdSet) {
                addPermanentUnlockedChapter(chapterId, method);
            }
        }
    }

    public boolean isLimitFree() {
        return isLimitFree;
    }

    public Map<String, ChapterUnlockInfo> getUnlockInfoList() {
        return unlockInfoList;
    }

    public void setUnlockInfoList(Map<String, ChapterUnlockInfo> unlockInfoList) {
        this.unlockInfoList = unlockInfoList;
    }

    public String getDynamicChargeChapters() {
        return dynamicChargeChapters;
    }

    public void setDynamicChargeChapters(String dynamicChargeChapters) {
        this.dynamicChargeChapters = dynamicChargeChapters;
    }

    /**
     * 是否开启解锁弹窗
     */
    public boolean isEnableDynamicChargeChapter() {
        // Only the first character is checked: "1" or "10" enables the popup, while "01", null or
        // an empty string does not.
        return !TextUtils.isEmpty(getDynamicChargeChapters()) && getDynamicChargeChapters().charAt(0) == '1';
    }

    /**
     * 控制更新卡片显示的
     */
    public boolean shouldShowUpdateCard() {
        return chasing == 1;
    }

    /**
     * 控制是否显示追更书架的已更新小红点
     */
    public boolean hasUpdateCard() {
        return chasing == 2;
    }

    public void putChapter(ChapterListItemBean itemBean) {
        // The cache is created even when itemBean is null. Entries are keyed by chapter_topic_id,
        // so a later chapter with the same id replaces the earlier one.
        if (chapterMap == null) {
            chapterMap = new HashMap<>();
        }
        if (itemBean != null) {
            chapterMap.put(itemBean.chapter_topic_id, itemBean);
        }
    }

    public void clearChapterMap() {
        if (chapterMap != null) {
            chapterMap.clear();
        }
    }

    public ChapterListItemBean getChapterItem(String chapterTopId) {
        // An empty id returns null before either the cache or the catalog is consulted.
        if (TextUtils.isEmpty(chapterTopId)) {
            return null;
        }
        ChapterListItemBean chapterListItemBean = null;
        // Because chapterMap is transient it is null after deserialization, so lookups go to the
        // catalog scan until putChapter fills the cache again.
        if (chapterMap != null && chapterMap.containsKey(chapterTopId)) {
            chapterListItemBean = chapterMap.get(chapterTopId);
        }
        if (chapterListItemBean != null) {
            return chapterListItemBean;
        }
        // 缓存中没有时再从目录中查找
        if (CollectionUtils.isListNotEmpty(comic_chapter)) {
            for (ChapterListItemBean itemBean : comic_chapter) {
                if (TextUtils.equals(chapterTopId, itemBean.chapter_topic_id)) {
                    return itemBean;
                }
            }
        }
        return null;
    }

    public List<ChapterListItemBean> getChapterList(List<String> chapterTopIdList) {
        // The result has one entry per requested id, in the same order, with null where no chapter
        // matches. An empty or null id list gives an empty list.
        List<ChapterListItemBean> chapterList = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(chapterTopIdList)) {
            for (String topicId : chapterTopIdList) {
                chapterList.add(getChapterItem(topicId));
            }
        }
        return chapterList;
    }

    /**
     * 最近阅读的章节, 没有阅读记录时取目录中的最后一个
     */
    public ChapterListItemBean getRecentRead() {
        if (recent_read != null && CollectionUtils.isListNotEmpty(comic_chapter)) {
            String chapterTopicId = recent_read.getChapter_topic_id();
            // "0" means there is no reading record. Any other id returns the lookup result
            // directly, even when it is null, without falling back to the last chapter.
            if (!TextUtils.equals(chapterTopicId, "0")) {
                return getChapterItem(chapterTopicId);
            }
        }
        // Reached when there is no record, the catalog is empty, or the id is "0"; it returns the
        // last catalog entry, or null if the catalog is empty.
        if (comic_chapter != null && !comic_chapter.isEmpty()) {
            return comic_chapter.get(comic_chapter.size() - 1);
        }
        return null;
    }

    public List<String> getTag() {
        List<String> tags = new ArrayList<>();
        // Null entries are skipped, but a null name on a non-null entry is still added.
        if (CollectionUtils.isListEmpty(comic_type_new)) {
            return tags;
        }
        for (ComicTypeNew typeNew : comic_type_new) {
            if (typeNew != null) {
                tags.add(typeNew.name);
            }
        }
        return tags;
    }

    /**
     * 无操作折扣 或者  操作折扣为违规折扣时，不显示折扣文案
     */
    public boolean isEnableOperateDiscount() {
        // Returns false straight away when the discount is missing or invalid, or when the comic
        // is VIP-free or free.
        if (comicOperationDiscount == null || !comicOperationDiscount.isValid() || isVipFree() || isComicFree()) {
            return false;
        }
        float comicOptDiscountRate = getOperateDiscountRate();

        ConfigBean.AppStyle style = AppConstants.appStyle;
        // Both comparison rates default to 1 when there is no app style or no active discount
        // card.
        float vipRate = 1;
        if (style != null) vipRate = style.vip_buy_comic_chapter_discount;

        float diamondCardRate = 1;
        DiscountCardBean mDiscountCard = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        if (mDiscountCard != null && mDiscountCard.hasDiscountCard()) {
            diamondCardRate = mDiscountCard.diamond_discount_card_comic_discount_rate;
        }

        // Example: an operation rate of 0.8 against a VIP rate of 0.9 and a card rate of 0.85
        // gives true, while 0.95 against a VIP rate of 0.9 gives false, and a rate of 0 is always
        // rejected.
        return comicOptDiscountRate > 0 && comicOptDiscountRate <= vipRate && comicOptDiscountRate <= diamondCardRate;
    }

    /**
     * 获得操作折扣
     */
    public float getOperateDiscountRate() {
        // Returns 0 when the discount is missing or invalid, and isEnableOperateDiscount rejects
        // that value.
        return (comicOperationDiscount != null && comicOperationDiscount.isValid()) ? comicOperationDiscount.getDiscount_rate() : 0;
    }
}
