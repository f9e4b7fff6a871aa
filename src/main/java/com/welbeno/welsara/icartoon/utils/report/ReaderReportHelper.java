/*
 * Static helpers that turn reader, payment-popup and recharge UI state into analytics events. Most
 * methods get a builder from ReportParams.obtainBuilder(), fill it from a ChapterReadInfo,
 * SourcePageInfo, ReadBean, goods bean or chapter bean, serialize it with toJsonObject() and pass
 * the JSON to a channel on the ReportHelper singleton: reportRead, reportClick, reportExposure,
 * reportVipClick or reportDiamondClick. The chapter-item and chapter-highlight methods instead
 * build trace_event beans and submit them with the chapter item's mXnTraceInfoBean. Shared state
 * comes from ClickTraceManager's per-comic click info, UserManager's VIP state and the
 * NoticeWelfareLogic discount card held in SingletonCache. Many methods return silently when their
 * main input is null.
 */
package com.welbeno.welsara.icartoon.utils.report;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterContentTypeChecker;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.ChapterReadInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.StuffClickInfo;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.welbeno.welsara.recharge.bean.GemstoneCashCouponInfo;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.SingletonCache;

import welsara.trace_event.bean.ChapterContentTrace;
import welsara.trace_event.bean.ChapterHighlightExposureEvent;
import welsara.trace_event.bean.ChapterItemTrace;

/**
 * Has no fields; every method is static and obtains a builder or trace bean per event, reading
 * shared state only through the singletons it calls.
 */
public class ReaderReportHelper {

    /**
     * Sends one app_chapter_read event through reportRead, and sends nothing when the checker
     * finds the chapter topic id invalid. Session metrics are copied exactly as stored in
     * chapterReadInfo: duration, comic and chapter start timestamps, start, end, min and max page
     * indices, and the total page count. So any page-index convention is the one the caller
     * recorded. chapterReadInfo must return a non-null ChapterReporterArrayContent, because the
     * wait-for-free and purchase fields read it four times.
     */
    public static void reportChapterRead(String referrer, ChapterReadInfo chapterReadInfo) {
        if (ChapterContentTypeChecker.isChapterTopicIdInvalid(chapterReadInfo)) {
            return;
        }
        // Screen name is the referrer argument, while setReferrer below takes chapterReadInfo's
        // own referrer, so the two fields can hold different values.
        ReportParams.ReportParamsBuilder builder = ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.app_chapter_read)
                .setScreenName(referrer)
                .setReadType(chapterReadInfo.getReadType())
                .setReaderType(chapterReadInfo.getReaderType())
                .setCid(chapterReadInfo.getComicId())
                .setComicName(chapterReadInfo.getComicName())
                .setChapterId(chapterReadInfo.getChapterId())
                .setChapterName(chapterReadInfo.getChapterName())
                .setPaidContent(chapterReadInfo.isPaidContent())
                .setReadDuration(chapterReadInfo.getReadDuration())
                .setStartTs(chapterReadInfo.getStartComicReadTime())
                .setChapterStartTs(chapterReadInfo.getStartReadChapterTime())
                .setStartChapterPage(chapterReadInfo.getStartChapterReadPageIndex())
                .setChapterPagesNum(chapterReadInfo.getChapterAllPageNum())
                .setEndChapterPage(chapterReadInfo.getEndChapterPageIndex())
                .setMaxChapterPage(chapterReadInfo.getReadChapterMaxPageIndex())
                .setMinChapterPage(chapterReadInfo.getReadChapterMinPageIndex())
                .setUnlockMethod(chapterReadInfo.getUnlockType())
                .setTrialReading(chapterReadInfo.getIsTrialReading())
                .setTrialReadingPages(chapterReadInfo.getTrialReadingPages())
                .setReferrer(chapterReadInfo.getReferrer())
                .setUserGroupIds(chapterReadInfo.getComicId())
                .setWaitForFreeStr(chapterReadInfo.getChapterReporterArrayContent().waitForFreeStr)
                .setWaitForPurchaseWay(chapterReadInfo.getChapterReporterArrayContent().wait_for_purchase_way)
                .putParam("purchase_type", chapterReadInfo.getChapterReporterArrayContent().purchase_type)
                .setWaitForFreeTime(chapterReadInfo.getChapterReporterArrayContent().waitForFreeTimeStr);
        // Adds the module position, module id, template id and section JSON that ClickTraceManager
        // stored for this comic id. The returned info is dereferenced directly, so
        // getComicClickInfo must yield an object here.
        StuffClickInfo stuffClickInfo = ClickTraceManager.getInstance().getComicClickInfo(chapterReadInfo.getComicId());
        builder.setModulePosition(stuffClickInfo.getModulePosition())
                .setModuleId(stuffClickInfo.getModuleId())
                .setTemplateId(stuffClickInfo.getTemplateId())
                .setCidsInSectionJson(stuffClickInfo.getJsonData());
        // Chapter read events use the reportRead channel rather than the click or exposure paths.
        ReportHelper.getInstance().reportRead(builder.toJsonObject());
    }

    /**
     * 点击VIP开通会员按钮
     */
    public static void reportVipRechargeClick(String pageName, int type, RechargeVipCouponAdapter adapter, SourcePageInfo sourcePageInfo) {
        // The adapter's RechargeVipBean is built once just to bail out when there is none, then
        // again on the next line for use. A null adapter or a null bean sends nothing.
        if (adapter == null || adapter.buildRechargeVipBean() == null) return;
        RechargeVIPBean vipBean = adapter.buildRechargeVipBean();
        PackagingCommodityItem item = vipBean.getPackagingCommodityItem();
        // An add-on packaging item the user has not selected is swapped for
        // PackagingCommodityItem.emptyItem(). The combo name, prices and operation text below then
        // come from that empty item rather than from the unselected offer.
        if (!item.isSelect()) {
            item = PackagingCommodityItem.emptyItem();
        }
        // Strips all whitespace, then deletes every character that is not a digit or a
        // parenthesis, since the class [^(0-9)] also keeps '(' and ')'. For example, a combo name
        // "Get 100 (x2)" becomes "Get100(x2)" and then "100(2)". A null name turns into the text
        // "null" through + "", which has no digits, so nothing remains.
        String discounts = (item.getCombo_name() + "").replaceAll("\\s*", "")
                .replaceAll("[^(0-9)]", "");
        String price = vipBean.getPrice() + item.getOriginal_price() + "";
        // realPrice passes the adapter's currently chosen coupon to getDiscountPrice, so it
        // reflects the coupon shown at click time. price uses the undiscounted getPrice().
        String realPrice = vipBean.getDiscountPrice(adapter.getCurrentCouponBean()) + item.getReal_price() + "";
        // Product id defaults to the VIP bean's id. It switches to the packaging item's id only
        // when PackagingCommodityItem.isEmpty reports the item as not empty.
        String productId = String.valueOf(vipBean.getProduct_id());
        if (!PackagingCommodityItem.isEmpty(item)) {
            productId = String.valueOf(item.getProduct_id());
        }
        // A type of 1 marks the bottom button and changes both the title and the element text; any
        // other value gets the plain label. The element content depends on whether the bean is a
        // gold VIP type.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(pageName)
                .setTitle(type == 1 ? "立即开通-底部" : "立即开通")
                .setElementText(type == 1 ? "立即开通-底部" : "立即开通")
                .setElementContent(vipBean.isGoldVipType() ? "付费-黄金会员" : "付费-白金会员")
                .setTnameInfo(Tname.recharge_vip_click)
                .putParam("product_id", productId)
                .putParam("vip_combo_id", String.valueOf(vipBean.getVip_combo_id()))
                .putParam("user_vip_voucher_id", String.valueOf(vipBean.user_vip_voucher_id))
                .putParam("time_str", vipBean.getTime_str())
                .putParam("upper_left_tips", vipBean.getUpper_left_tips())
                .putParam("middle_tips", vipBean.getMiddle_tips())
                .putParam("bottom_tips", vipBean.getMiddle_tips2())
                .putParam("price", price)
                .putParam("symbol", vipBean.getSymbol())
                .putParam("pay_price", realPrice)
                .putParam("and_diamond", discounts)
                .putParam("and_text", item.getOperation_text());
        // Referrer, source-page, popup, group and module fields are added only when a
        // SourcePageInfo is supplied. Without one, the event carries just the screen, product and
        // price data.
        if (sourcePageInfo != null) {
            builder.setReferrer(sourcePageInfo.getSourcePageName())
                    .setReferrerId(sourcePageInfo.getSourcePageId())
                    .setSourceChapterIsTrialReading(sourcePageInfo.getSourceChapterIsTrialReading())
                    .setSourceChapterTrialReadingPages(sourcePageInfo.getSourceChapterTrialReadingPages())
                    .setSourceComicId(sourcePageInfo.getSourceComicId())
                    .setSourceChapterId(sourcePageInfo.getSourceChapterId())
                    .setGroupId(sourcePageInfo.getGroup_id())
                    .setRealGroupId(sourcePageInfo.getReal_group_id())
                    .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                    .setReferrerPopupWindowId(sourcePageInfo.getReferrerPopupWindowId())
                    .setTemplateId(sourcePageInfo.getTemplateId())
                    .setModuleId(sourcePageInfo.getModuleId())
                    .setDialog(sourcePageInfo.getVipExpirationShowStyleInfo())
                    .setModulePosition(sourcePageInfo.getModulePosition());
            // When the source is a cartoon video, its video id, episode id and trial watching time
            // are added. getComicCartoonVideoInfo() and getEpisodeBean() are used without checks,
            // so a CartoonClickInfo here must carry both.
            CartoonClickInfo cartoonClickInfo = sourcePageInfo.getCartoonClickInfo();
            if (cartoonClickInfo != null) {
                builder.putParam("source_video_id", cartoonClickInfo.getComicCartoonVideoInfo().getCartoonId())
                        .putParam("source_episode_id", cartoonClickInfo.getEpisodeBean().getEpisodeIdStr())
                        .putParam("source_episode_trial_watching_time", cartoonClickInfo.getEpisodeBean().getTry_play_time());
            }
        }
        // VIP purchase clicks go to their own reportVipClick channel.
        ReportHelper.getInstance().reportVipClick(builder.toJsonObject());
    }

    /**
     * 点击漫画章节
     */
    public static void traceChapterClick(SourcePageInfo mSourceInfo) {
        // Needs both the source info and its chapter item; if either is missing, no trace is sent.
        // The highlight event takes its comic and chapter ids from the source page and is
        // submitted with the chapter item's mXnTraceInfoBean.
        if (mSourceInfo == null) {
            return;
        }
        if (mSourceInfo.getChapterItem() == null) {
            return;
        }

        String des = "";
        if (mSourceInfo.getChapterItem() != null) {
            des = mSourceInfo.getChapterItem().chapter_name;
        }
        ChapterHighlightExposureEvent.create()
                .setComicName(mSourceInfo.getSourceComicName())
                .setComicId(mSourceInfo.getSourceComicId())
                .setChapterId(mSourceInfo.getSourceChapterId())
                .setChapterName(des)
                .submitTrace(mSourceInfo.getChapterItem().mXnTraceInfoBean);
    }

    /**
     * 弹窗点击
     */
    public static void reportPopViewClick(SourcePageInfo mSourceInfo, String title, String elementText) {

        // Sends one pop_view_click with the source page's comic, chapter, trial-reading, popup,
        // group and diamond-sufficiency fields. A null source info sends nothing. Unlike
        // reportPopViewClickWithTrial, it never adds a trial-end event.
        if (mSourceInfo == null) {
            return;
        }

        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.pop_view_click)
                .setScreenName(mSourceInfo.getSourcePageName())
                .setTitle(title)
                .setElementText(elementText)
                .setChapterId(mSourceInfo.getSourceChapterId())
                .setCid(mSourceInfo.getSourceComicId())
                .setComicName(mSourceInfo.getSourceComicName())
                .setChapterId(mSourceInfo.getSourceChapterId())
                .setTrialReading(mSourceInfo.getSourceChapterIsTrialReading())
                .setPopupWindowId(mSourceInfo.getPopup_window_id())
                .setGroupId(mSourceInfo.getGroup_id())
                .setRealGroupId(mSourceInfo.getReal_group_id())
                .setDiamondSufficient(mSourceInfo.getIsDiamondSufficient())
                .toJsonObject());
    }

    /**
     * 阅读器付费弹框曝光
     */
    public static void reportPaymentExposure(SourcePageInfo sourcePageInfo, String title) {
        // Plain payment_exposure with the same fields as reportPopViewClick minus the element
        // text. It lacks the module, VIP, discount-card and array-content fields that
        // reportPaymentExposureWithTrial adds.
        if (sourcePageInfo == null) {
            return;
        }
        ReportHelper
                .getInstance()
                .reportExposure(ReportParams
                        .obtainBuilder()
                        .setTnameInfo(Tname.payment_exposure)
                        .setScreenName(sourcePageInfo.getSourcePageName())
                        .setTitle(title)
                        .setChapterId(sourcePageInfo.getSourceChapterId())
                        .setCid(sourcePageInfo.getSourceComicId())
                        .setComicName(sourcePageInfo.getSourceComicName())
                        .setChapterId(sourcePageInfo.getSourceChapterId())
                        .setTrialReading(sourcePageInfo.getSourceChapterIsTrialReading())
                        .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                        .setGroupId(sourcePageInfo.getGroup_id())
                        .setRealGroupId(sourcePageInfo.getReal_group_id())
                        .setDiamondSufficient(sourcePageInfo.getIsDiamondSufficient())
                        .toJsonObject());
    }

    /**
     * 阅读器弹框点击
     */
    public static void reportPopViewClickWithTrial(SourcePageInfo mSourceInfo, String title, String elementText) {

        // Always sends the generic pop_view_click first, which here also carries the source comic
        // id. For a chapter item in trial reading, it then sends a second click under a fixed
        // trial-end title. So one tap on a trial chapter's popup yields two events that share the
        // element text.
        if (mSourceInfo == null) {
            return;
        }

        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.pop_view_click)
                .setScreenName(mSourceInfo.getSourcePageName())
                .setTitle(title)
                .setElementText(elementText)
                .setChapterId(mSourceInfo.getSourceChapterId())
                .setCid(mSourceInfo.getSourceComicId())
                .setComicName(mSourceInfo.getSourceComicName())
                .setChapterId(mSourceInfo.getSourceChapterId())
                .setTrialReading(mSourceInfo.getSourceChapterIsTrialReading())
                .setSourceComicId(mSourceInfo.getSourceComicId())
                .setDiamondSufficient(mSourceInfo.getIsDiamondSufficient())
                .setPopupWindowId(mSourceInfo.getPopup_window_id())
                .setGroupId(mSourceInfo.getGroup_id())
                .setRealGroupId(mSourceInfo.getReal_group_id())
                .toJsonObject());
        //上报试读结束付费弹窗点击
        if (mSourceInfo.getChapterItem() != null && mSourceInfo.getChapterItem().isTrialReading()) {
            // In this second event the chapter id comes from the chapter item's chapter_id, and
            // the source page's chapter id moves to the source chapter id field, so the two ids
            // can differ.
            ReportHelper.getInstance().reportClick(ReportParams
                    .obtainBuilder()
                    .setTnameInfo(Tname.pop_view_click)
                    .setScreenName(mSourceInfo.getSourcePageName())
                    .setTitle("章节试看结束付费弹框")
                    .setElementText(elementText)
                    .setChapterId(mSourceInfo.getChapterItem().chapter_id)
                    .setCid(mSourceInfo.getSourceComicId())
                    .setComicName(mSourceInfo.getSourceComicName())
                    .setSourceChapterId(mSourceInfo.getSourceChapterId())
                    .setTrialReading(mSourceInfo.getSourceChapterIsTrialReading())
                    .setSourceComicId(mSourceInfo.getSourceComicId())
                    .setDiamondSufficient(mSourceInfo.getIsDiamondSufficient())
                    .setPopupWindowId(mSourceInfo.getPopup_window_id())
                    .setGroupId(mSourceInfo.getGroup_id())
                    .setRealGroupId(mSourceInfo.getReal_group_id())
                    .toJsonObject());
        }
    }

    /**
     * 阅读器付费弹框曝光
     */
    public static void reportPaymentExposureWithTrial(SourcePageInfo sourcePageInfo, String title, boolean needReportTrial) {
        // A null source info sends nothing at all.
        if (sourcePageInfo == null) return;
        CartoonClickInfo clickInfo = sourcePageInfo.getCartoonClickInfo();
        ChapterReporterArrayContent arrayContent = sourcePageInfo.getChapterReporterArrayContent();
        // A source with cartoon click info is handed entirely to CartoonVideoReporter, together
        // with the array content, page name and click title, and the method returns. So no comic
        // exposure below is sent for video sources, including the trial-end and whole-book ones,
        // and the title argument is unused on that path.
        if (clickInfo != null) {
            CartoonVideoReporter.reportVideoEventWithContent(clickInfo.getCartoonVideoClickInfo(), clickInfo.getComicCartoonVideoInfo(), clickInfo.getEpisodeBean(), arrayContent, sourcePageInfo.getSourcePageName(), clickInfo.getTitle());
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.payment_exposure)
                .setScreenName(sourcePageInfo.getSourcePageName())
                .setTitle(title)
                .setChapterId(sourcePageInfo.getSourceChapterId())
                .setCid(sourcePageInfo.getSourceComicId())
                .setComicName(sourcePageInfo.getSourceComicName())
                .setChapterId(sourcePageInfo.getSourceChapterId())
                .setTrialReading(sourcePageInfo.getSourceChapterIsTrialReading())
                .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                .setGroupId(sourcePageInfo.getGroup_id())
                .setRealGroupId(sourcePageInfo.getReal_group_id())
                .setDiamondSufficient(sourcePageInfo.getIsDiamondSufficient());
        // Charge status is added only when the source info carries a chapter item.
        if (sourcePageInfo.getChapterItem() != null) {
            builder.setChapterChargeStatus(sourcePageInfo.getChapterItem().getChapterChargeStatus());
        }
        // Same ClickTraceManager lookup as in reportChapterRead, keyed by the source comic id,
        // adding module position, module id, template id and section JSON.
        StuffClickInfo stuffClickInfo = ClickTraceManager.getInstance().getComicClickInfo(sourcePageInfo.getSourceComicId());
        builder.setModulePosition(stuffClickInfo.getModulePosition())
                .setModuleId(stuffClickInfo.getModuleId())
                .setTemplateId(stuffClickInfo.getTemplateId())
                .setCidsInSectionJson(stuffClickInfo.getJsonData());
        // The VIP flag is 1 when UserManager reports a valid VIP and 0 otherwise. The
        // discount-card flag below is 1 only when NoticeWelfareLogic's cached card exists and
        // hasDiscountCard() is true.
        builder.setUserChapterUnlockRule(sourcePageInfo.getUserChapterUnlockRule()).setUserIsVip(UserManager.getInstance().isValidVip() ? 1 : 0);
        DiscountCardBean discountCardBean = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        builder.setUserHasDiscountCard((discountCardBean != null && discountCardBean.hasDiscountCard()) ? 1 : 0);
        // The builder goes to the source's ChapterReporterArrayContent before serialization, so
        // whatever it sets lands in the event. arrayContent comes from sourcePageInfo unchecked,
        // so it must be present on this path, and it is passed again to both follow-up builders.
        arrayContent.handleSensorsData(builder);
        ReportHelper.getInstance().reportExposure(builder.toJsonObject());

        //上报试读结束付费弹窗曝光
        if (needReportTrial && sourcePageInfo.getChapterItem() != null && sourcePageInfo.getChapterItem().isTrialReading()) {
            // A fresh builder replaces the variable, since the main event has already been
            // serialized. This trial-end exposure takes its title from a string resource and sets
            // user group ids from the comic id. It carries no group, module, VIP or charge-status
            // fields.
            builder = ReportParams.obtainBuilder()
                    .setTnameInfo(Tname.payment_exposure)
                    .setScreenName(sourcePageInfo.getSourcePageName())
                    .setChapterId(sourcePageInfo.getSourceChapterId())
                    .setCid(sourcePageInfo.getSourceComicId())
                    .setComicName(sourcePageInfo.getSourceComicName())
                    .setTrialReading(sourcePageInfo.getSourceChapterIsTrialReading())
                    .setUserGroupIds(sourcePageInfo.getSourceComicId())
                    .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                    .setDiamondSufficient(sourcePageInfo.getIsDiamondSufficient())
                    .setTitle(ResourceUtils.getString(R.string.chapter_payment_limit_try_read_pop_win));
            arrayContent.handleSensorsData(builder);
            ReportHelper.getInstance().reportExposure(builder.toJsonObject());
        }
        // The whole-book sale exposure does not depend on trial reading. It uses the same title
        // resource as the click in reportWholeBookSaleFloat, so exposure and click share a title,
        // and it has no chapter id.
        if (needReportTrial && sourcePageInfo.isWholeComicBookSaleEnable()) {
            builder = ReportParams.obtainBuilder()
                    .setTnameInfo(Tname.payment_exposure)
                    .setScreenName(sourcePageInfo.getSourcePageName())
                    .setTitle(ResourceUtils.getString(R.string.title_pop_whole_book_sale))
                    .setCid(sourcePageInfo.getSourceComicId())
                    .setComicName(sourcePageInfo.getSourceComicName())
                    .setSourceComicId(sourcePageInfo.getSourceComicId())
                    .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                    .setGroupId(sourcePageInfo.getGroup_id())
                    .setRealGroupId(sourcePageInfo.getReal_group_id());
            arrayContent.handleSensorsData(builder);
            ReportHelper.getInstance().reportExposure(builder.toJsonObject());
        }
    }

    /**
     * 阅读器付费弹框曝光
     */
    public static void reportPaymentExposureSimple(SourcePageInfo sourcePageInfo, String title) {
        // Reports only comic, popup, group and diamond-sufficiency data. It has no chapter id or
        // trial-reading flag.
        if (sourcePageInfo == null) {
            return;
        }
        ReportHelper
                .getInstance()
                .reportExposure(ReportParams
                        .obtainBuilder()
                        .setTnameInfo(Tname.payment_exposure)
                        .setScreenName(sourcePageInfo.getSourcePageName())
                        .setTitle(title)
                        .setCid(sourcePageInfo.getSourceComicId())
                        .setComicName(sourcePageInfo.getSourceComicName())
                        .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                        .setGroupId(sourcePageInfo.getGroup_id())
                        .setRealGroupId(sourcePageInfo.getReal_group_id())
                        .setDiamondSufficient(sourcePageInfo.getIsDiamondSufficient())
                        .toJsonObject());
    }

    /**
     * 章节弹窗点击
     */
    public static void reportChapterTopicPopClick(SourcePageInfo mSourceInfo, String title, String elementText) {

        // The chapter id comes from the chapter item's chapter_topic_id rather than the source
        // chapter id, so sourcePageInfo must carry a chapter item. Only the source info itself is
        // null-checked.
        if (mSourceInfo == null) {
            return;
        }

        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.pop_view_click)
                .setScreenName(mSourceInfo.getSourcePageName())
                .setTitle(title)
                .setElementText(elementText)
                .setChapterId(mSourceInfo.getChapterItem().chapter_topic_id)
                .setCid(mSourceInfo.getSourceComicId())
                .setComicName(mSourceInfo.getSourceComicName())
                .setPopupWindowId(mSourceInfo.getPopup_window_id())
                .setGroupId(mSourceInfo.getGroup_id())
                .setRealGroupId(mSourceInfo.getReal_group_id())
                .setDiamondSufficient(mSourceInfo.getIsDiamondSufficient())
                .toJsonObject());
    }

    /**
     * 章节试看悬浮横条点击
     */
    public static void reportFloatViewClick(String cid, String comicName, String chapterId, String elementText) {
        // All varying values come from the arguments. The screen name "Read" and the title are
        // fixed, and reportFloatViewExposure uses the same title, so the strip's click and
        // exposure share it.
        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.float_view_click)
                .setScreenName("Read")
                .setCid(cid)
                .setComicName(comicName)
                .setChapterId(chapterId)
                .setTitle("章节试看悬浮横条")
                .setElementText(elementText)
                .toJsonObject());
    }

    public static void reportDiamondRechargeClick(String pageName, GemstoneGoods diamondBean, SourcePageInfo sourcePageInfo) {
        // A null goods item sends nothing. The fields parallel the VIP purchase data but come
        // straight from GemstoneGoods, with pay_price from getPayPrice() and bottom_tips from the
        // discount price hint.
        if (diamondBean == null) return;
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(pageName)
                .setTnameInfo(Tname.recharge_diamond_click)
                .putParam("diamond_combo_id", String.valueOf(diamondBean.id))
                .putParam("diamonds", String.valueOf(diamondBean.diamonds))
                .putParam("coin", diamondBean.coin)
                .putParam("price", diamondBean.price)
                .putParam("pay_price", diamondBean.getPayPrice())
                .putParam("upper_left_tips", diamondBean.upper_left_tips)
                .putParam("middle_tips", diamondBean.middle_tips)
                .putParam("bottom_tips", diamondBean.getDiscount_price_hint())
                .putParam("symbol", diamondBean.symbol);
        GemstoneCashCouponInfo itemGemstoneCashCouponInfo = diamondBean.getItemGemstoneCashCouponInfo();
        // The diamond voucher id is set only when the goods carry coupon info with a currently
        // chosen coupon. It reads that coupon bean's user_vip_voucher_id field.
        if (itemGemstoneCashCouponInfo != null && itemGemstoneCashCouponInfo.getCurrentCouponBean() != null) {
            builder.setUserDiamondVoucherId(itemGemstoneCashCouponInfo.getCurrentCouponBean().user_vip_voucher_id);
        }
        // Source fields match those in reportVipRechargeClick, except that setDialog is not called
        // and the source wallpaper id is added. The cartoon video fields below likewise need
        // non-null video info and a non-null episode bean.
        if (sourcePageInfo != null) {
            builder.setReferrer(sourcePageInfo.getSourcePageName())
                    .setReferrerId(sourcePageInfo.getSourcePageId())
                    .setSourceChapterIsTrialReading(sourcePageInfo.getSourceChapterIsTrialReading())
                    .setSourceChapterTrialReadingPages(sourcePageInfo.getSourceChapterTrialReadingPages())
                    .setSourceComicId(sourcePageInfo.getSourceComicId())
                    .setSourceChapterId(sourcePageInfo.getSourceChapterId())
                    .setGroupId(sourcePageInfo.getGroup_id())
                    .setRealGroupId(sourcePageInfo.getReal_group_id())
                    .setPopupWindowId(sourcePageInfo.getPopup_window_id())
                    .setReferrerPopupWindowId(sourcePageInfo.getReferrerPopupWindowId())
                    .setTemplateId(sourcePageInfo.getTemplateId())
                    .setModuleId(sourcePageInfo.getModuleId())
                    .setModulePosition(sourcePageInfo.getModulePosition())
                    .setSourceWallpaperId(sourcePageInfo.getSourceWallpaperId());
            CartoonClickInfo cartoonClickInfo = sourcePageInfo.getCartoonClickInfo();
            if (cartoonClickInfo != null) {
                builder.putParam("source_video_id", cartoonClickInfo.getComicCartoonVideoInfo().getCartoonId())
                        .putParam("source_episode_id", cartoonClickInfo.getEpisodeBean().getEpisodeIdStr())
                        .putParam("source_episode_trial_watching_time", cartoonClickInfo.getEpisodeBean().getTry_play_time());
            }
        }
        // Diamond recharge clicks use the reportDiamondClick channel.
        ReportHelper.getInstance().reportDiamondClick(builder.toJsonObject());
    }

    /**
     * 整本售卖浮窗点击
     */
    public static void reportWholeBookSaleFloat(SourcePageInfo sourcePageInfo) {
        // sourcePageInfo is dereferenced directly, so callers must pass a non-null one. It is sent
        // as float_view_click with the whole-book sale title resource.
        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.float_view_click)
                .setScreenName(sourcePageInfo.getSourcePageName())
                .setCid(sourcePageInfo.getSourceComicId())
                .setComicName(sourcePageInfo.getSourceComicName())
                .setChapterId(sourcePageInfo.getSourceChapterId())
                .setTitle(ResourceUtils.getString(R.string.title_pop_whole_book_sale))
                .toJsonObject());
    }

    /**
     * 阅读页 按钮点击情况
     */
    public static void reportReadButtonClick(ReadBean readBean, String title, String elementText) {
        // Reader-page button click built from a ReadBean. The screen name is fixed to "Read", and
        // the chapter id is the bean's chapter topic id. reportReadSettingClick and
        // reportVComicClick build the same fields under other tnames.
        if (readBean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.comic_read_button_click)
                .setTitle(title)
                .setElementText(elementText)
                .setScreenName("Read")
                .setCid(readBean.comicId)
                .setComicName(readBean.comicName)
                .setChapterId(readBean.getChapterTopicId())
                .setChapterName(readBean.getChapterName())
                .toJsonObject());
    }

    /**
     * 漫画阅读页章节item曝光
     */
    public static void traceChapterItemExposure(ChapterListItemBean chapterBean, String expId, String attachId, String position) {

        // Submits a ChapterItemTrace built from the arguments and the item's topic id and name,
        // passing the item's mXnTraceInfoBean. A null item sends nothing.
        if (chapterBean == null) {
            return;
        }
        ChapterItemTrace.create()
                .setComicName(position)
                .setComicId(attachId)
                .setChapterId(chapterBean.chapter_topic_id)
                .setChapterName(chapterBean.chapter_name)
                .setScreenName(expId)
                .submitTrace(chapterBean.mXnTraceInfoBean);

        // Upgrade items also get an update-item exposure that receives the same three strings in
        // the same order. So exposing such an item produces both a trace and a report event.
        if (chapterBean.isUpgradeItem()) {
            reportUpdateItemExposure(chapterBean, expId, attachId, position);
        }

    }

    /**
     * 漫画阅读页章节item点击
     */
    public static void traceChapterItemClick(ChapterListItemBean chapterBean,
                                             String expId,
                                             String attachId,
                                             String position) {

        // Click counterpart of traceChapterItemExposure, using ChapterContentTrace. It does not
        // send the update-item click, which is exposed separately as reportUpdateItemClick.
        if (chapterBean == null) {
            return;
        }
        ChapterContentTrace.create()
                .setComicName(position)
                .setComicId(attachId)
                .setChapterId(chapterBean.chapter_topic_id)
                .setChapterName(chapterBean.chapter_name)
                .setScreenName(expId)
                .submitTrace(chapterBean.mXnTraceInfoBean);
    }


    /**
     * 阅读页 设置栏点击情况
     */
    public static void reportReadSettingClick(ReadBean readBean, String title, String elementText) {
        // Same fields as reportReadButtonClick, sent under the read_setting_click tname.
        if (readBean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.read_setting_click)
                .setElementText(elementText)
                .setTitle(title)
                .setScreenName("Read")
                .setCid(readBean.comicId)
                .setComicName(readBean.comicName)
                .setChapterId(readBean.getChapterTopicId())
                .setChapterName(readBean.getChapterName())
                .toJsonObject());
    }

    /**
     * 漫画阅读页浮窗曝光
     *
     * @param comicName 漫画名
     */
    public static void reportFloatViewExposure(String cid, String comicName, String chapterId, int trialRead) {
        // Sent as payment_exposure rather than a float tname, with trialRead passed straight
        // through as the trial-reading flag.
        ReportHelper.getInstance().reportExposure(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.payment_exposure)
                .setScreenName("Read")
                .setCid(cid)
                .setComicName(comicName)
                .setChapterId(chapterId)
                .setTrialReading(trialRead)
                .setTitle("章节试看悬浮横条")
                .toJsonObject());
    }

    /**
     * 阅读页 点击v漫
     */
    public static void reportVComicClick(ReadBean readBean, String title, String elementText) {
        // Same fields as reportReadButtonClick, sent under the v_comic_click tname.
        if (readBean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.v_comic_click)
                .setTitle(title)
                .setElementText(elementText)
                .setScreenName("Read")
                .setCid(readBean.comicId)
                .setComicName(readBean.comicName)
                .setChapterId(readBean.getChapterTopicId())
                .setChapterName(readBean.getChapterName())
                .toJsonObject());

    }

    /**
     * The event name goes under a raw "tName" key taken from a string resource instead of
     * setTnameInfo, and the title and element text also come from resources. chapterBean is
     * dereferenced without a check, so it must be non-null.
     */
    public static void reportUpdateItemClick(ChapterListItemBean chapterBean, String pageName, String comicId, String comicName) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setTitle(ResourceUtils.getString(R.string.update_item_title))
                .setCid(comicId)
                .setComicName(comicName)
                .setChapterId(chapterBean.chapter_topic_id)
                .putParam("tName", ResourceUtils.getString(R.string.update_item_click))
                .setElementText(ResourceUtils.getString(R.string.update_item_text))
                .setScreenName(pageName);
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * Private; only traceChapterItemExposure calls it, and only for upgrade items. It mirrors
     * reportUpdateItemClick with the exposure string under "tName", sets no element text, and
     * sends through reportExposure.
     */
    private static void reportUpdateItemExposure(ChapterListItemBean chapterBean, String pageName, String comicId, String comicName) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder();
        builder.setTitle(ResourceUtils.getString(R.string.update_item_title))
                .setCid(comicId)
                .setComicName(comicName)
                .setChapterId(chapterBean.chapter_topic_id)
                .putParam("tName", ResourceUtils.getString(R.string.update_item_exposure))
                .setScreenName(pageName);
        ReportHelper.getInstance().reportExposure(builder.toJsonObject());
    }
}
