package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.List;

import app.api.AppConstants;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * One chapter of a comic's catalogue (ComicBean.comic_chapter), as the detail API gives it, plus
 * the local download and reading state the app keeps on it. Timestamps from the server are in
 * seconds; prices are in diamonds.
 */
public class ChapterListItemBean extends XnAndroidTraceInfoBean implements IChapterForestallBean, ChapterSoonFreeHelper.Data {
    private static final long serialVersionUID = 1L;

    /**
     * Topic id of the fake chapter that stands in for a missing one.
     */
    private static final String FAKE_CHAPTER_ID = "-1";

    public String chapter_id;
    public String chapter_topic_id;
    public String chapter_name;
    public String chapter_domain;
    /**
     * Cover image of the chapter.
     */
    public String chapter_img;
    public String chapter_synopsis;
    public List<String> chapter_synopsis_img;
    public long create_date;
    public long publish_timestamp;
    /**
     * Page numbers of the chapter's images; both ends are inclusive.
     */
    public int start_num;
    public int end_num;
    @JSONField(name = "order_num")
    public int chapterOrderNum;
    public String video_id;
    /**
     * A chapter read in a web page instead of the reader.
     */
    public String webview;
    public boolean has_questionnaire;
    public String chapter_charge_status;

    /**
     * Original price in diamonds; 0 or less is free.
     */
    public int price;
    public int charge_vip_free;
    public int support_advertisement;
    public int support_read_ticket;
    public int is_trial_reading;
    public int trial_reading_pages;
    public int is_advance_chapter;
    /**
     * The advance coupon level needed to unlock an advance chapter.
     */
    public int advanceCouponsLevel;
    public int is_support_enercoin_unlock;
    public int is_upgrade;

    public long x_days_free_read_timestamp;
    public long x_days_support_read_ticket_timestamp;
    public long x_days_support_advertisement_timestamp;
    public long limit_free_start_timestamp;
    public long limit_free_end_timestamp;
    public long limit_vip_free_start_timestamp;
    public long limit_vip_free_end_timestamp;
    public long x_days_vip_free_read_timestamp;
    public long x_free_read_timestamp;

    /**
     * Page after which the single inner ad goes; 0 for none.
     */
    public int adSplitPosition;
    public List<Integer> ad_multi_split_position;
    public int ad_end;
    public List<ChapterExclusiveComic> chapterExclusiveComics;

    // Local state, set by the app.
    public int position;
    public String orderPosition;
    public String chapterAdapterName;
    public boolean isRead;
    public boolean isLastChapter;
    public boolean is_more_left;
    public boolean is_more_right;
    public int chasing;
    public String urls;
    public String paths;
    /**
     * Download status, as DownCacheItemBean.status; 2 is finished.
     */
    public int status;
    public String downFolder;
    public String appVersion;

    private boolean fakeChapter;
    private boolean advanceChapterReleased;
    private boolean openChapterLastWallpaper;
    private ChapterImageProxy chapterImageProxy;
    private ComicOperationDiscount comicOperationDiscount;

    public static ChapterListItemBean fakeChapter() {
        ChapterListItemBean bean = new ChapterListItemBean();
        bean.chapter_topic_id = FAKE_CHAPTER_ID;
        bean.fakeChapter = true;
        return bean;
    }

    public boolean isFakeChapter() {
        return fakeChapter;
    }

    public boolean isValidChapter() {
        return !fakeChapter && ChapterContentTypeChecker.isChapterTopicIdValid(chapter_topic_id);
    }

    /**
     * A VIP-free chapter that still costs diamonds for others.
     */
    public static boolean isValidVipChapter(ChapterListItemBean chapter) {
        return chapter != null && chapter.isNeedBuy() && chapter.isVipFree();
    }

    // region pages and images

    public int getChapterAllPageNum() {
        return end_num - start_num + 1;
    }

    public int getChapterPages() {
        return getChapterAllPageNum();
    }

    public int getChapterSortNum() {
        return chapterOrderNum;
    }

    public String getChapterImgUrl() {
        return chapter_img;
    }

    public String getChapterCoverImg() {
        return chapter_img;
    }

    public ChapterImageProxy getChapterImageProxy() {
        if (chapterImageProxy == null) {
            chapterImageProxy = new ChapterImageProxy();
        }
        return chapterImageProxy;
    }

    public void setChapterImageProxy(ChapterImageProxy chapterImageProxy) {
        this.chapterImageProxy = chapterImageProxy;
    }

    public boolean validChapterImageInfo() {
        return chapterImageProxy != null && chapterImageProxy.validChapterImageInfo();
    }

    public boolean containVideoInfo() {
        return !TextUtils.isEmpty(video_id);
    }

    public boolean isCanVideoRead() {
        return containVideoInfo();
    }

    public boolean hasChapterSynopsis() {
        return !TextUtils.isEmpty(chapter_synopsis);
    }

    public String getChapterSynopsis() {
        return chapter_synopsis;
    }

    public boolean hasChapterSynopsisPic() {
        return CollectionUtils.isListNotEmpty(chapter_synopsis_img);
    }

    public List<String> getChapter_synopsis_img() {
        return chapter_synopsis_img;
    }

    public boolean isDownLoadCacheChapter() {
        return status == 2 && !TextUtils.isEmpty(paths);
    }

    public boolean isUpgradeItem() {
        return is_upgrade == 1;
    }

    public boolean isOpenChapterLastWallpaper() {
        return openChapterLastWallpaper;
    }

    public void setOpenChapterLastWallpaper(boolean openChapterLastWallpaper) {
        this.openChapterLastWallpaper = openChapterLastWallpaper;
    }

    public void setChasing(int chasing) {
        this.chasing = chasing;
    }

    // endregion

    // region ads

    public List<Integer> getAdMultiSplitPosition() {
        return ad_multi_split_position;
    }

    public boolean isMultiCenterAdv() {
        return CollectionUtils.isListNotEmpty(ad_multi_split_position);
    }

    public boolean isMultiAdvWithoutEnd() {
        return isMultiCenterAdv();
    }

    public boolean isNeedEndAd() {
        return ad_end == 1;
    }

    public boolean isSplitChapterInsertAd() {
        return adSplitPosition > 0;
    }

    // endregion

    // region charge

    public boolean isNeedBuy() {
        return price > 0;
    }

    public String getChapterChargeStatus() {
        return chapter_charge_status;
    }

    public boolean isVipFree() {
        return charge_vip_free == 1 && isNeedBuy();
    }

    public ChapterExtraSettingBean getChapterExtraSettingBean() {
        return new ChapterExtraSettingBean(this);
    }

    public boolean isLimitFree() {
        return getChapterExtraSettingBean().isLimitFree();
    }

    public boolean isVipLimitFree() {
        return getChapterExtraSettingBean().isVipLimitFree();
    }

    @Override
    public long getSoonFreeReadTimestamp() {
        return x_days_free_read_timestamp;
    }

    public boolean isFreeByAdv() {
        return support_advertisement == 1;
    }

    public void setUnFreeByAdv() {
        support_advertisement = 0;
    }

    public boolean isFreeByReadTicket() {
        return support_read_ticket == 1;
    }

    public void setUnFreeByReadTicket() {
        support_read_ticket = 0;
    }

    public int getIsTrialReading() {
        return is_trial_reading;
    }

    public boolean isTrialReading() {
        return is_trial_reading == 1 && trial_reading_pages > 0;
    }

    public int getChapterPreviewPages() {
        return trial_reading_pages;
    }

    /**
     * Whether the page at this index (from 0) is the last one of the trial, or past it.
     */
    public boolean isTrialReadingPageIndex(int index) {
        return index + 1 >= trial_reading_pages;
    }

    public void setComicOperationDiscount(ComicOperationDiscount comicOperationDiscount) {
        this.comicOperationDiscount = comicOperationDiscount;
    }

    public float getOperateDiscountRate() {
        return (comicOperationDiscount != null && comicOperationDiscount.isValid()) ? comicOperationDiscount.getDiscount_rate() : 0;
    }

    /**
     * The operation discount counts only when it is valid and beats both the VIP and the
     * discount card rate, as for the whole comic.
     */
    public boolean isEnableOperateDiscount() {
        if (comicOperationDiscount == null || !comicOperationDiscount.isValid() || isVipFree() || !isNeedBuy()) {
            return false;
        }
        float rate = getOperateDiscountRate();
        return rate > 0 && rate <= getVipRate() && rate <= getDiscountCardRate();
    }

    /**
     * VIP price rate, 0..1; 1 when the app style gives none.
     */
    public float getVipRate() {
        float rate = AppConstants.appStyle != null ? AppConstants.appStyle.vip_buy_comic_chapter_discount : 1;
        return rate > 0 ? rate : 1;
    }

    /**
     * The VIP discount on the 10 scale, for example 8.5.
     */
    public float getChapterVipDiscount() {
        return getVipRate() * 10;
    }

    /**
     * Discount card rate, 0..1; 1 without a card.
     */
    public float getDiscountCardRate() {
        DiscountCardBean card = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        if (card != null && card.hasDiscountCard() && card.diamond_discount_card_comic_discount_rate > 0) {
            return card.diamond_discount_card_comic_discount_rate;
        }
        return 1;
    }

    public int getVipPrice() {
        return (int) Math.ceil(price * getVipRate());
    }

    public int getDiscountCardPrice() {
        return (int) Math.ceil(price * getDiscountCardRate());
    }

    /**
     * What the current user pays: the operation discount if it applies, else the lower of the
     * discount card price and, for a VIP, the VIP price.
     */
    public int getRealPayPrice() {
        if (isEnableOperateDiscount()) {
            return (int) Math.ceil(price * getOperateDiscountRate());
        }
        int pay = getDiscountCardPrice();
        if (UserManager.getInstance().isUserVip()) {
            pay = Math.min(pay, getVipPrice());
        }
        return pay;
    }

    // endregion

    // region advance chapter

    @Override
    public boolean isAdvanceChapter() {
        return is_advance_chapter == 1;
    }

    @Override
    public boolean isAdvanceChapterReleased() {
        return advanceChapterReleased;
    }

    public void setAdvanceChapterReleased(boolean advanceChapterReleased) {
        this.advanceChapterReleased = advanceChapterReleased;
    }

    @Override
    public int getUnlockTicketLevel() {
        return advanceCouponsLevel;
    }

    /**
     * Whether an advance coupon of this star level can unlock the chapter.
     */
    public boolean validAdvanceCoupons(int star) {
        return star >= advanceCouponsLevel;
    }

    // endregion
}
