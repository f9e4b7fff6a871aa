/*
 * Holds the parameters of one chapter purchase request: comic, chapter, purchase way, read ticket
 * type, auto-unlock flag and a chapter reporting bundle. setChapter rebuilds the bundle from the
 * chapter, and getChapterIds reads the ids from that bundle, not from the chapter. Setters return
 * the object for chaining. valid, isTrySecondRequest and the is methods get their answers from the
 * purchase way, the comic id and the bundle's ids.
 */
package com.welbeno.welsara.purchase;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketsType;
import com.welbeno.welsara.icartoon.utils.ReadTicketUtils;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;

@Keep
public class PurchaseRequestParam {

    private ChapterListItemBean chapter;
    /**
     * -1 means not yet computed; getPayDiamondsNum caches the chapter's price here when a chapter
     * is set and the purchase way is 1.
     */
    private int payDiamondsNum = -1;
    // 自动解锁时为1
    private int isAutoUnlock;
    private ChapterReporterArrayContent chapterReporterArrayContent;
    @ComicReadTicketsType
    private int readTicketType;
    private String comicId;
    private String comicName;
    private boolean isNeedReportBuyPaidChapterEvent;
    private int purchaseWay;
    /**
     * Created empty on first read, so the id and trial-reading getters never see a null bundle,
     * even when no chapter was set.
     */
    public ChapterReporterArrayContent getChapterReporterArrayContent() {
        if (chapterReporterArrayContent == null) {
            chapterReporterArrayContent = new ChapterReporterArrayContent();
        }
        return chapterReporterArrayContent;
    }

    public int getPayDiamondsNum() {
        // Once cached, the value is returned even if chapter or purchase way change later.
        // Example: with way 1 and a chapter whose real pay price is 30, the first call stores and
        // returns 30; any other way, or no chapter, returns 0 without caching.
        if (payDiamondsNum >= 0) {
            return payDiamondsNum;
        }

        if (chapter != null && 1 == purchaseWay) {
            payDiamondsNum = chapter.getRealPayPrice();
            return payDiamondsNum;
        }
        return 0;
    }

    public boolean isTrySecondRequest() {
        return 3 == getPurchaseWay() || isPurchaseReadTicket();
    }

    /**
     * Replaces any bundle set earlier, so a setChapterReporterArrayContent call made before this
     * one is overwritten.
     */
    public PurchaseRequestParam setChapter(ChapterListItemBean chapter) {
        this.chapter = chapter;
        ChapterReporterArrayContent chapterReporterArrayContent = new ChapterReporterArrayContent();
        chapterReporterArrayContent.handleChapterItem(chapter);
        this.setChapterReporterArrayContent(chapterReporterArrayContent);
        return this;
    }

    /**
     * Purchase way 10 needs only a comic id; any other non-zero way also needs non-empty chapter
     * ids. Example: way 0 is always invalid, and way 10 with a comic id and no chapters is valid.
     */
    public boolean valid() {
        if (10 == getPurchaseWay() && !TextUtils.isEmpty(getComicId())) {
            return true;
        }
        return getPurchaseWay() != 0 && !TextUtils.isEmpty(getComicId()) && !TextUtils.isEmpty(getChapterIds());
    }

    public static int getPayDiamondsNumSt(PurchaseRequestParam purchaseRequestParam){
        if(purchaseRequestParam!=null){
            return purchaseRequestParam.getPayDiamondsNum();
        }
        return 0;
    }

    public ChapterListItemBean getChapter() {
        return chapter;
    }

    public String getChapterIds() {
        return getChapterReporterArrayContent().chapterIdsStr;
    }

    public String getChapterTrialReadingPagesStr() {
        return getChapterReporterArrayContent().mChapterTrialReadingPagesStr;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public int getIsAutoUnlock() {
        return isAutoUnlock;
    }

    public String getIsChapterTrialReadingStr() {
        return getChapterReporterArrayContent().mChapterTrialReadingStr;
    }

    public int getPurchaseWay() {
        return purchaseWay;
    }

    @ComicReadTicketsType
    public int getReadTicketType() {
        return readTicketType;
    }

    public boolean isAutoUnlock() {
        return getIsAutoUnlock() == 1;
    }

    public boolean isNeedReportBuyPaidChapterEvent() {
        return isNeedReportBuyPaidChapterEvent;
    }

    public boolean isPurchaseReadDiamond() {
        return getPurchaseWay() == 1;
    }

    public boolean isPurchaseReadTicket() {
        return ReadTicketUtils.isTicketUnlockType(getPurchaseWay());
    }

    /**
     * True when the bundle's id string equals the chapter's own chapter_topic_id; a comma-joined
     * string of several ids never matches.
     */
    public boolean isUnlockOneChapter() {
        return getChapter() != null && TextUtils.equals(getChapterIds(), getChapter().chapter_topic_id);
    }

    public PurchaseRequestParam setChapterReporterArrayContent(ChapterReporterArrayContent chapterReporterArrayContent) {
        this.chapterReporterArrayContent = chapterReporterArrayContent;
        return this;
    }

    public PurchaseRequestParam setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public PurchaseRequestParam setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    public PurchaseRequestParam setIsAutoUnlock(int isAutoUnlock) {
        this.isAutoUnlock = isAutoUnlock;
        return this;
    }

    public PurchaseRequestParam setNeedReportBuyPaidChapterEvent(boolean needReportBuyPaidChapterEvent) {
        isNeedReportBuyPaidChapterEvent = needReportBuyPaidChapterEvent;
        return this;
    }

    public PurchaseRequestParam setPurchaseWay(int purchaseWay) {
        this.purchaseWay = purchaseWay;
        return this;
    }

    public PurchaseRequestParam setReadTicketType(@ComicReadTicketsType int readTicketType) {
        this.readTicketType = readTicketType;
        return this;
    }

}
