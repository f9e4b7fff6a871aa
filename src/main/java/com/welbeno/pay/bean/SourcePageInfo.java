/*
 * Describes where a page or purchase action came from: page name and id, comic, chapter, module,
 * popup and trace data. Many setters return this so calls can be chained. Several setters also
 * fill related fields. setSourcePageName looks up the page id, setComicClickInfo copies module
 * fields, and setChapterItem copies chapter fields and the trace bean. addHttpHeaders later writes
 * the page, cartoon and module data onto a CanOkHttp request. The module data there comes from
 * click info looked up by comic id. copy gives a shallow clone, so one origin can be handed on and
 * edited separately.
 */
package com.welbeno.pay.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.canyinghao.canokhttp.CanOkHttp;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.read.widget.VipExpirationReminderView;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.StuffClickInfo;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.welbeno.welsara.purchase.VipExpirationReminderReporter;
import com.welsara.business.PageIdConfig;

import java.io.Serializable;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 来源页面信息
 */
@Keep
public class SourcePageInfo implements Serializable, Cloneable {
    /**
     * Fixed so that serialized copies stay readable when fields change.
     */
    private static final long serialVersionUID = 5179452867103807610L;
    /**
     * Serialized under the annotated key; it has no setter of its own and changes only through
     * setSourcePageName.
     */
    @JSONField(name = "source_page_id")
    private String sourcePageId;
    @JSONField(name = "source_page_type")
    private String sourcePageType;
    /**
     * Page code name; addHttpHeaders sends it as screen_name and resolves it again through
     * PageIdConfig for screen_id.
     */
    private String sourcePageName;
    //来源书id
    @JSONField(name = "source_comic_id")
    private String sourceComicId;
    private String sourceComicName;

    /**
     * When set, addHttpHeaders dereferences its video info and episode bean directly, so both must
     * be non-null then.
     */
    private CartoonClickInfo cartoonClickInfo;
    /**
     * Kept as given; setComicClickInfo also copies its module values into the three fields below.
     */
    private ComicClickInfo comicClickInfo;
    /**
     * Filled by setComicClickInfo or their own setters; addHttpHeaders does not send these but
     * sends values from ClickTraceManager instead.
     */
    private String module_id;
    private String template_id;
    private int module_position;
    //---- 来源章节id
    @JSONField(name = "source_chapter_id")
    private String sourceChapterId;
    @JSONField(name = "source_chapter_is_trial_reading")
    private int sourceChapterIsTrialReading;
    @JSONField(name = "source_chapter_trial_reading_pages")
    private int sourceChapterTrialReadingPages;
    private String popup_window_id;

    //---------- 推荐组ID
    private int group_id = -10;
    /**
     * Both group ids start at -10 and change only through their setters.
     */
    private int real_group_id = -10;

    //--------上一级弹窗id
    @JSONField(name = "referrer_popup_window_id")
    private String referrerPopupWindowId;

    // 章节部分数据
    private ChapterListItemBean chapterItem;

    // 是否支持整本购买
    private boolean isWholeComicBookSaleEnable;

    // 宝石是否足够，默认 -1
    private int isDiamondSufficient = -1;

    private ChapterReporterArrayContent mChapterReporterArrayContent;
    private String sourceWallpaperId;
    //   当前章节解锁信息
    private String userChapterUnlockRule;

    /**
     * @see VipExpirationReminderView.ExpireStatus
     */
    @VipExpirationReminderView.ExpireStatus
    private int vipExpirationShowStyle = 0;

    /**
     * Set directly or copied from the chapter by setChapterItem; whichever call comes last wins.
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean;

    public boolean isWholeComicBookSaleEnable() {
        return isWholeComicBookSaleEnable;
    }

    /**
     * Returns void like the other plain setters, so it cannot be chained.
     */
    public void setWholeComicBookSaleEnable(boolean wholeComicBookSaleEnable) {
        isWholeComicBookSaleEnable = wholeComicBookSaleEnable;
    }

    public int getIsDiamondSufficient() {
        return isDiamondSufficient;
    }

    public void setIsDiamondSufficient(int isDiamondSufficient) {
        this.isDiamondSufficient = isDiamondSufficient;
    }

    /**
     * 在页面存入header
     */
    public void addHttpHeaders(CanOkHttp http) {
        // The screen id is looked up again from the name here rather than read from sourcePageId,
        // so both headers follow the current name.
        http.add("screen_name", this.sourcePageName);  //页面code 名字
        http.add("screen_id", PageIdConfig.get().getPageId(this.sourcePageName));  //页面id
        //点漫页
        if (cartoonClickInfo != null) {
            // Sent only when cartoonClickInfo is set; a null video info or episode bean would
            // throw here.
            http.add("source_video_id", cartoonClickInfo.getComicCartoonVideoInfo().getCartoonId());
            http.add("source_episode_id", cartoonClickInfo.getEpisodeBean().getEpisodeIdStr());
            http.add("source_episode_trial_watching_time", cartoonClickInfo.getEpisodeBean().getTry_play_time());
        }
        //来源漫画的模块点击信息
        StuffClickInfo mStuffClickInfo = ClickTraceManager.getInstance().getComicClickInfo(getSourceComicId());
        // An empty click info adds no module headers, leaving just the page and any cartoon
        // headers.
        if (!mStuffClickInfo.isEmpty()) {
            http.add("module_id", mStuffClickInfo.getModuleId());
            http.add("template_id", mStuffClickInfo.getTemplateId());
            http.add("module_position", mStuffClickInfo.getModulePosition());
        }
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the click info, chapter item,
     * reporter content and trace bean objects with this one. Changes to those objects show in
     * both, while reassigning a field on the copy does not.
     */
    public SourcePageInfo copy() {
        try {
            return (SourcePageInfo) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    public CartoonClickInfo getCartoonClickInfo() {
        return cartoonClickInfo;
    }

    public void setCartoonClickInfo(CartoonClickInfo cartoonClickInfo) {
        this.cartoonClickInfo = cartoonClickInfo;
    }

    public ComicClickInfo getComicClickInfo() {
        return comicClickInfo;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getModuleId() {
        return module_id;
    }

    public int getModulePosition() {
        return module_position;
    }

    public String getPopup_window_id() {
        return popup_window_id;
    }

    public void setPopup_window_id(String popup_window_id) {
        this.popup_window_id = popup_window_id;
    }

    public int getReal_group_id() {
        return real_group_id;
    }

    public void setReal_group_id(int real_group_id) {
        this.real_group_id = real_group_id;
    }

    public String getReferrerPopupWindowId() {
        return referrerPopupWindowId;
    }

    public SourcePageInfo setReferrerPopupWindowId(String referrerPopupWindowId) {
        this.referrerPopupWindowId = referrerPopupWindowId;
        return this;
    }

    public String getSourceChapterId() {
        return sourceChapterId;
    }

    public SourcePageInfo setSourceChapterId(String sourceChapterId) {
        this.sourceChapterId = sourceChapterId;
        return this;
    }

    public int getSourceChapterIsTrialReading() {
        return sourceChapterIsTrialReading;
    }

    /**
     * @param sourceChapterIsTrialReading {@link ChapterListItemBean#getIsTrialReading()}
     */
    public SourcePageInfo setSourceChapterIsTrialReading(int sourceChapterIsTrialReading) {
        this.sourceChapterIsTrialReading = sourceChapterIsTrialReading;
        return this;
    }

    public int getSourceChapterTrialReadingPages() {
        return sourceChapterTrialReadingPages;
    }

    /**
     * @param sourceChapterTrialReadingPages {@link ChapterListItemBean#getChapterPreviewPages()}
     */
    public SourcePageInfo setSourceChapterTrialReadingPages(int sourceChapterTrialReadingPages) {
        this.sourceChapterTrialReadingPages = sourceChapterTrialReadingPages;
        return this;
    }

    public String getSourceComicId() {
        return sourceComicId;
    }

    public SourcePageInfo setSourceComicId(String sourceComicId) {
        this.sourceComicId = sourceComicId;
        return this;
    }

    public String getSourceComicName() {
        return sourceComicName;
    }

    public SourcePageInfo setSourceComicName(String sourceComicName) {
        this.sourceComicName = sourceComicName;
        return this;
    }

    public String getSourcePageId() {
        return sourcePageId;
    }

    public String getSourcePageName() {
        return sourcePageName;
    }

    public SourcePageInfo setSourcePageName(String sourcePageName) {
        this.sourcePageName = sourcePageName;
        // sourcePageId has no setter of its own; this is the only place it changes, so it always
        // matches the latest name passed here.
        this.sourcePageId = PageIdConfig.get().getPageId(sourcePageName);
        return this;
    }

    public String getSourcePageType() {
        return sourcePageType;
    }

    public SourcePageInfo setSourcePageType(String sourcePageType) {
        this.sourcePageType = sourcePageType;
        return this;
    }

    public String getSourceWallpaperId() {
        return sourceWallpaperId;
    }

    public SourcePageInfo setSourceWallpaperId(String sourceWallpaperId) {
        this.sourceWallpaperId = sourceWallpaperId;
        return this;
    }

    public String getTemplateId() {
        return template_id;
    }


    public ChapterListItemBean getChapterItem() {
        return chapterItem == null ? ChapterListItemBean.fakeChapter() : chapterItem;
    }

    /**
     * @return 当前章节unlock_rule，为空时返回空串
     */
    public String getUserChapterUnlockRule() {
        return TextUtils.isEmpty(userChapterUnlockRule) ? "" : userChapterUnlockRule;
    }

    public ChapterReporterArrayContent getChapterReporterArrayContent() {
        // While unset, each call builds a new instance that is not stored, so changes to it are
        // lost unless setChapterReporterArrayContent stores one first.
        return mChapterReporterArrayContent == null ? new ChapterReporterArrayContent() : mChapterReporterArrayContent;
    }

    public SourcePageInfo setComic(ComicBean comic) {
        // A null comic leaves the id and name as they were instead of clearing them.
        if (comic != null) {
            setSourceComicId(comic.comic_id).setSourceComicName(comic.comic_name);
        }
        return this;
    }

    public SourcePageInfo setComicClickInfo(ComicClickInfo comicClickInfo) {
        // The reference is stored even when null, but module values are copied only for a non-null
        // one, so passing null keeps the old module_id, template_id and module_position.
        this.comicClickInfo = comicClickInfo;
        if (comicClickInfo != null) {
            this.setModulePosition(comicClickInfo.getModulePosition())
                    .setModuleId(comicClickInfo.getModuleId())
                    .setTemplateId(comicClickInfo.getTemplateId());
        }
        return this;
    }

    public void setChapterReporterArrayContent(ChapterReporterArrayContent chapterReporterArrayContent) {
        mChapterReporterArrayContent = chapterReporterArrayContent;
    }

    public SourcePageInfo setChapterItem(ChapterListItemBean chapterItem) {
        // A null chapter is stored but leaves the chapter id, trial fields and trace bean
        // unchanged. A non-null one overwrites all four, including a trace bean set earlier
        // through setXnTraceInfoBean.
        this.chapterItem = chapterItem;
        if (chapterItem != null) {
            this.setSourceChapterIsTrialReading(chapterItem.getIsTrialReading())
                    .setSourceChapterTrialReadingPages(chapterItem.getChapterPreviewPages())
                    .setSourceChapterId(chapterItem.chapter_topic_id)
                    .setXnTraceInfoBean(chapterItem.mXnTraceInfoBean)
            ;
        }
        return this;
    }

    /**
     * @param userChapterUnlockRule 当前章节解锁信息
     */
    public SourcePageInfo setUserChapterUnlockRule(String userChapterUnlockRule) {
        this.userChapterUnlockRule = userChapterUnlockRule;
        return this;
    }

    public SourcePageInfo setModuleId(String module_id) {
        this.module_id = module_id;
        return this;
    }

    public SourcePageInfo setModulePosition(int module_position) {
        this.module_position = module_position;
        return this;
    }

    public SourcePageInfo setTemplateId(String template_id) {
        this.template_id = template_id;
        return this;
    }

    @VipExpirationReminderView.ExpireStatus
    public int getVipExpirationShowStyle() {
        return vipExpirationShowStyle;
    }

    /**
     * Turns the stored style, 0 unless set, into a title through VipExpirationReminderReporter,
     * which owns that mapping.
     */
    public String getVipExpirationShowStyleInfo() {
        return VipExpirationReminderReporter.getReminderTitle(vipExpirationShowStyle);
    }

    public void setVipExpirationShowStyle(@VipExpirationReminderView.ExpireStatus int vipExpirationShowStyle) {
        this.vipExpirationShowStyle = vipExpirationShowStyle;
    }

    public XnAndroidTraceInfoBean.XnTraceInfoBean getXnTraceInfoBean() {
        return mXnTraceInfoBean;
    }

    public SourcePageInfo setXnTraceInfoBean(XnAndroidTraceInfoBean.XnTraceInfoBean bean) {
        mXnTraceInfoBean = bean;
        return this;
    }
}
