/*
 * Gathers the details of a paid chapter purchase through chained setters and sends them as one
 * buy_paid_chapter event when report is called. The chapter ids in the chapter content give the
 * purchase count. The purchase way, star count and user group info then decide which extra fields
 * are added. The result goes to ReportHelper as JSON. Nothing is sent until report runs.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketsType;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class PurchaseReportBuilder {

    private String comicId;//漫画id
    private String sourceType;//来源类型
    private String pageUrl;//页面url
    /**
     * The default of -1 is also forced back by report for multi-chapter purchases unless
     * purchaseWay is 3 or 4.
     */
    private int vipFree = -1;//是否会员免费
    @ComicReadTicketsType
    private int readingTicketType = 0;//阅读券类型
    private int automaticPurchase = 0;
    private int purchaseType;//购买币种

    /**
     * A value of 1 counts as automatic purchase in isAutoPurchaseWay, which changes the discount
     * and diamond fields.
     */
    private int purchaseWay = -1;
    private String batchOption = "";//章节批量选集
    private int originalDiamonds;//原本需要几个钻石
    private int paidDiamonds;//实际金额这些钻石
    private int starsCount;//几星
    private String chapterChargeStatus;//章节开放阅读状态
    private ChapterReporterArrayContent chapterContent;//批量购买章节

    //试读相关
    private int referType;//来源
    private String sourceId;// 弹窗类运营位id
    private String sourceName;// 弹窗类运营位名称
    private int sourceOrder;// 推荐模版坑位层级
    private String pageSource;// 推荐模版名称
    private String extraInfo;// 模版扩展信息
    //延伸字段
    private int labelMarkType;

    /**
     * Created lazily, so report always gets an object, and later calls return that same object.
     */
    public ChapterReporterArrayContent getChapterContent() {
        if (null == chapterContent) {
            chapterContent = new ChapterReporterArrayContent();
        }
        return chapterContent;
    }

    public PurchaseReportBuilder setChapterContent(ChapterReporterArrayContent chapterContent) {
        this.chapterContent = chapterContent;
        return this;
    }

    /**
     * Replaces any earlier chapter content with one built from this single chapter.
     */
    public PurchaseReportBuilder withChapter(ChapterListItemBean item) {
        ChapterReporterArrayContent arrayContent = new ChapterReporterArrayContent();
        arrayContent.handleChapterItem(item);
        setChapterContent(arrayContent);
        return this;
    }


    /**
     * The chapter count comes from the comma-separated ids, e.g. "12,15,18" gives 3. When no ids
     * are set the count stays 1.
     */
    public void report() {
        ChapterReporterArrayContent arrayContent = getChapterContent();
        int chapterCount = 1;
        String chapterIds = arrayContent.chapterIdsStr;
        if (!TextUtils.isEmpty(chapterIds)) {
            String[] strings = chapterIds.split(",");
            if (strings.length > 0) {
                chapterCount = strings.length;
            }
        }
        // Example: 3 chapters with purchaseWay 2 report is_vip_free as -1 whatever was set; with
        // purchaseWay 3 the set value is kept.
        if (chapterCount > 1) {
            if (purchaseWay != 3 && purchaseWay != 4) {
                vipFree = -1;
            }
        }
        // The screen name falls back to the last screen URL known to the Sensors SDK. Empty string
        // fields are sent as "" rather than left out.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(!TextUtils.isEmpty(pageUrl) ? pageUrl : SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTnameInfo(Tname.buy_paid_chapter)
                .setComicName(sourceType)
                .putParam("comic_id", !TextUtils.isEmpty(comicId) ? comicId : "")
                .putParam("chapter_ids", TextUtils.isEmpty(chapterIds) ? "" : chapterIds)
                .putParam("is_vip_free", vipFree)
                .putParam("is_automatic_purchase", automaticPurchase)
                .putParam("purchase_way", purchaseWay)
                .putParam("reading_ticket_type", readingTicketType)
                .putParam("original_diamonds", originalDiamonds)
                .putParam("paid_diamonds", paidDiamonds)
                .putParam("chapter_charge_status", !TextUtils.isEmpty(chapterChargeStatus) ? chapterChargeStatus : "")
                .putParam("batch_option", !TextUtils.isEmpty(batchOption) ? batchOption : "")
                .setWaitForFreeStr(getChapterContent().waitForFreeStr)
                .setWaitForFreeTime(getChapterContent().waitForFreeTimeStr)
                .setWaitForPurchaseWay(getChapterContent().wait_for_purchase_way)
                .putParam("purchase_type", getChapterContent().purchase_type)
                .setTrialReading(referType)
                .setTrialReadingPages(labelMarkType)//标识
                .setUserGroupIds(comicId)
                .setTemplateId(getPageSource())//模版名称
                .setModulePosition(getSourceOrder())//推荐模版坑位层级
                .setModuleId(getExtraInfo());//模版扩展信息
        // Example: original 10 and paid 8 give is_discounted 1, while equal amounts give 0. The
        // field is only sent when purchaseWay is 1.
        if (isAutoPurchaseWay()) {
            //自动购买方式 才判断是否折扣
            builder.putParam("is_discounted", paidDiamonds < originalDiamonds ? 1 : 0);//0：不打折，1：打折
        }
        // A star ticket purchase reports, for 3 stars, unlock_method "3星抢先券" and purchase_num 0.
        // Otherwise purchase_num carries the chapter count.
        if (starsCount > 0) {
            //几星
            builder.putParam("unlock_method", String.format("%s星抢先券", starsCount));
            builder.putParam("purchase_num", 0);
        } else {
            //不为星数，则正常上报，填充正常章节数
            builder.putParam("purchase_num", chapterCount);
        }
        // The cached and the freshly fetched group info are both looked up by comic id. The group,
        // popup and diamond fields are only sent if either one is non-empty.
        UserCharacterGroupInfo cacheGroupInfo = UserManager.getInstance().getCharacterGroupInfo(comicId);
        UserCharacterGroupInfo freshGroupInfo = UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(comicId);
        if (cacheGroupInfo.isNotEmpty() || freshGroupInfo.isNotEmpty()) {
            //用户分组信息不为空，才上报分组相关字段
            builder.setGroupIds(cacheGroupInfo.user_group_id, freshGroupInfo.user_group_id);
            builder.setPopupWindowId(sourceId);
            builder.setReferrerPopupWindowId(sourceName);
            // For automatic purchase the diamonds always count as enough (1). Otherwise
            // PurchaseController checks the balance for purchaseType.
            if (isAutoPurchaseWay()) {
                //自动购买方式，默认足够
                builder.setDiamondSufficient(1);
            } else {
                //判断钻石够不够购买
                builder.setDiamondSufficient(PurchaseController.hasEnoughDiamonds(purchaseType) ? 1 : 0);
            }

        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    public static PurchaseReportBuilder create() {
        return new PurchaseReportBuilder();
    }

    private boolean isAutoPurchaseWay() {
        return (1 == purchaseWay);
    }

    public PurchaseReportBuilder setPurchaseWay(int purchaseWay) {
        this.purchaseWay = purchaseWay;
        return this;
    }

    public PurchaseReportBuilder setReadingTicketType(@ComicReadTicketsType int readingTicketType) {
        this.readingTicketType = readingTicketType;
        return this;
    }

    public PurchaseReportBuilder setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public PurchaseReportBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public PurchaseReportBuilder setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public PurchaseReportBuilder setLabelMarkType(int labelMarkType) {
        this.labelMarkType = labelMarkType;
        return this;
    }

    /**
     * Once set, the flag stays 1 for this builder, because no setter resets it.
     */
    public PurchaseReportBuilder enableAutomaticPurchase() {
        this.automaticPurchase = 1;
        return this;
    }

    public String getComicId() {
        return comicId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getSourceOrder() {
        return sourceOrder;
    }

    public String getPageSource() {
        return pageSource;
    }

    public PurchaseReportBuilder setStarsCount(int starsCount) {
        this.starsCount = starsCount;
        return this;
    }

    public PurchaseReportBuilder setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
        return this;
    }

    public PurchaseReportBuilder setBatchOption(String batchOption) {
        this.batchOption = batchOption;
        return this;
    }


    public PurchaseReportBuilder setChapterChargeStatus(String chapterChargeStatus) {
        this.chapterChargeStatus = chapterChargeStatus;
        return this;
    }

    public PurchaseReportBuilder setVipFree(int vipFree) {
        this.vipFree = vipFree;
        return this;
    }

    /**
     * true gives 1 and false gives 0; setVipFree can also pass -1 directly.
     */
    public PurchaseReportBuilder setVipFreeBool(boolean vipFree) {
        this.vipFree = vipFree ? 1 : 0;
        return this;
    }


    public PurchaseReportBuilder setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public PurchaseReportBuilder setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public PurchaseReportBuilder setReferType(int referType) {
        this.referType = referType;
        return this;
    }

    public PurchaseReportBuilder setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PurchaseReportBuilder setSourceOrder(int sourceOrder) {
        this.sourceOrder = sourceOrder;
        return this;
    }

    public PurchaseReportBuilder setOriginalDiamonds(int originalDiamonds) {
        this.originalDiamonds = originalDiamonds;
        return this;
    }

    public PurchaseReportBuilder setPaidDiamonds(int paidDiamonds) {
        this.paidDiamonds = paidDiamonds;
        return this;
    }

    public PurchaseReportBuilder setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }
}
