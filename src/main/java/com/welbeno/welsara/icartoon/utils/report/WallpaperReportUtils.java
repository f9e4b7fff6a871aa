/*
 * Builds analytics payloads for wallpaper purchase, click and exposure events and passes each one
 * to the ReportHelper singleton. Each public method fills a ReportParams builder with an event
 * name from Tname and with page or module fields. It then serializes one or more ExposureJson or
 * WallpaperClickJson entries with fastjson into the builder's JSON content. It converts the
 * builder to an org.json JSONObject and hands it to a ReportHelper track, click, button-click or
 * exposure method. Click reports carry a single entry. Exposure reports gather many wallpapers
 * into entries, grouped by section where the input mixes sections. The class keeps no static
 * state, so calls can come in any order.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import org.json.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.icartoon.utils.report.bean.WallpaperClickJson;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerItem;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerResponse;
import com.welbeno.welsara.main.bean.HomeWallpaperItem;
import com.welbeno.welsara.main.bean.WallpaperMoreItemBean;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperItem;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperStaggeredItem;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperStaggeredItem2;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperReportUtils {

    /**
     * Drops the last character whatever it is. Callers end every append with ",", so "10,11,"
     * becomes "10,11". An empty builder is left alone, so a list with only null beans yields "".
     */
    private static void trimTrailingComma(StringBuilder sb) {
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
    }

    // ===== 通用工具 =====
    public static String[] newStringPair(List<WallpaperPayBean> list) {

        return new String[2];
    }

    /**
     * Flattens a purchase list into comma-joined id strings and price totals for
     * reportWallpaperBuy. price and totalPrice are both set to the same summed value.
     */
    public static class PayIdsSummary {
        public String chapterIds;
        public String wallpaperIds;
        public String comicId;
        public int price;
        public int totalPrice;
        public int count;

        /**
         * When CollectionUtils reports the list empty, the summary comes back with null strings
         * and zero numbers rather than null.
         */
        public static PayIdsSummary fromBeans(List<WallpaperPayBean> list) {
            PayIdsSummary s = new PayIdsSummary();
            if (!CollectionUtils.isListNotEmpty(list)) return s;
            StringBuilder c = new StringBuilder();
            StringBuilder w = new StringBuilder();
            int total = 0;
            // Null beans are skipped in the strings and the total. count is set from list.size(),
            // so it still includes them. For example, [A(chapter 10, wallpaper 5, price 30), null,
            // B(chapter 11, wallpaper 6, price 20)] gives chapterIds "10,11", wallpaperIds "5,6",
            // a total of 50 and a count of 3.
            for (WallpaperPayBean b : list) {
                if (b == null) continue;
                c.append(b.chapterId).append(",");
                w.append(b.wallpaperId).append(",");
                total += b.price;
                // comicId is replaced while it is still empty, so the summary ends with the first
                // non-empty comicId in list order. It is not taken from every bean.
                if (TextUtils.isEmpty(s.comicId)) {
                    s.comicId = b.comicId;
                }
            }
            trimTrailingComma(c);
            trimTrailingComma(w);
            s.chapterIds = c.toString();
            s.wallpaperIds = w.toString();
            s.price = total;
            s.totalPrice = total;
            s.count = list.size();
            return s;
        }
    }


    /**
     * 壁纸购买事件上报。
     */
    public static void reportWallpaperBuy(List<WallpaperPayBean> wallpaperBeanList, String screenName, SourcePageInfo sourcePageInfo, boolean isBatchBuy) {
        // An empty purchase list sends nothing. A null sourcePageInfo is replaced with a new
        // SourcePageInfo, so the getter calls below always run on an object.
        if (CollectionUtils.isListEmpty(wallpaperBeanList)) return;
        SourcePageInfo src = sourcePageInfo != null ? sourcePageInfo : new SourcePageInfo();
        PayIdsSummary sum = PayIdsSummary.fromBeans(wallpaperBeanList);
        // Chapter ids go in through the generic putParam under the key "chapter_ids", while
        // wallpaper ids have a dedicated setter. Original and paid diamonds both receive the
        // summed price. The batch flag is sent as the string "1" or "0".
        JSONObject params = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setTnameInfo(Tname.wallpaper_click_buy)
                .putParam("chapter_ids", sum.chapterIds)
                .setWallpaperIds(sum.wallpaperIds)
                .setCid(sum.comicId)
                .setPurchaseNum(sum.count)
                .setSourceChapterId(src.getSourceChapterId())
                .setSourceComicId(src.getSourceComicId())
                .setIsBatch(isBatchBuy ? "1" : "0")
                .setOriginalDiamonds(sum.price)
                .setPaidDiamonds(sum.totalPrice)
                .setTemplateId(src.getTemplateId())
                .setModuleId(src.getModuleId())
                .setModulePosition(src.getModulePosition())
                .toJsonObject();
        ReportHelper.getInstance().trackClickBuyWallpaper(params);
    }

    /**
     * 上报购买弹窗曝光。
     */
    public static void reportBuyPopupExposure(String screenName, SourcePageInfo src) {
        // src is read without a null check, so callers must pass a non-null SourcePageInfo. The
        // module position is sent as text through String.valueOf rather than through the numeric
        // setter.
        JSONObject reportModel = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setTnameInfo(Tname.payment_exposure)
                .setTitle("购买壁纸弹窗")
                .setTemplateId(src.getTemplateId())
                .setModuleId(src.getModuleId())
                .setModulePositionText(String.valueOf(src.getModulePosition()))
                .toJsonObject();
        ReportHelper.getInstance().trackPaymentExposure(reportModel);
    }


    /**
     * 宝石余额不足曝光
     */
    public static void reportBalanceInsufficientExposure(String screenName) {
        // Carries only the screen name, the event name and a fixed title. It has no module or
        // wallpaper fields, unlike the popup exposure above.
        JSONObject reportModel = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setTnameInfo(Tname.payment_exposure)
                .setTitle("购买壁纸弹窗-宝石余额不足")
                .toJsonObject();
        ReportHelper.getInstance().trackPaymentExposure(reportModel);
    }

    public static void reportWallpaperBtnClick(String screenName, String wallpaper_btn_name, List<WallpaperPayBean> wallpaperBeans, WallpaperPayBean payBean, SourcePageInfo src) {
        // payBean, src and wallpaperBeans must all be non-null, because each is dereferenced
        // directly. The top-level wallpaper_id comes from payBean, while the JSON content lists
        // every non-null bean in wallpaperBeans.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_btn_click)
                .setElementText(wallpaper_btn_name)
                .setScreenName(screenName)
                .putParam("wallpaper_id", payBean.getWallpaperId())
                .setTemplateId(src.getTemplateId())
                .setModuleId(src.getModuleId())
                .setModulePositionText(String.valueOf(src.getModulePosition()));
        // One ExposureJson collects all beans. Each non-null bean makes one call to each add
        // method in the same order, so the per-field entries stay aligned by bean.
        ExposureJson exposureJson = ExposureJson.create();
        exposureJson.setClickType("壁纸");
        for (WallpaperPayBean b : wallpaperBeans) {
            if (null != b) {
                exposureJson.addContent(String.valueOf(b.wallpaperId));
                exposureJson.addRelatedCid(b.comicId);
                exposureJson.addRelatedChapterId(b.chapterId);
                exposureJson.addIsFree(b.getIsFreeWallpaper());
                exposureJson.addLocationCode(b.locationPosition);
            }
        }
        // The list form is passed to setJsonContent in both calls. The
        // final content is whatever the builder keeps from the second call.
        List<ExposureJson> lis = Arrays.asList(exposureJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        String jsonString = JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect);
        builder.setJsonContent(jsonString);
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportButtonClick(reportModel);

    }


    /**
     * 壁纸点击事件上报
     */
    public static void reportWallpaperClick(HomeDataComicInfo comicInfo, WallpaperBean wallpaperBean) {
        // Sends nothing if either argument is null. The comic info supplies the screen and module
        // context, and the bean supplies the wallpaper fields.
        if (wallpaperBean == null || comicInfo == null) {
            return;
        }
        // Module position uses the numeric setModulePosition with the section position, whereas
        // several other reports pass it as text.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(comicInfo.getScreenName())
                .setTemplateId(comicInfo.getTemplateId())
                .setModuleId(comicInfo.getModuleId())
                .setModulePosition(comicInfo.getSectionPosition())
                .setWallpaperId(wallpaperBean.getWallpaperId());
        // Click type and section type are both fixed to "壁纸". No related chapter id is set here,
        // unlike the WallpaperPayBean variant below.
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType("壁纸")
                .setContent(wallpaperBean.getWallpaperId())
                .setRelatedCid(wallpaperBean.comicId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(wallpaperBean.locationPosition);
        // Even a single click is wrapped in a one-element JSON array.
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as "$ref" references.
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }


    /**
     * Same payload as reportWallpaperClick, taking a WallpaperPayBean instead. It also adds the
     * bean's chapter id as the related chapter id.
     */
    public static void reportWallpaperPayClick(HomeDataComicInfo comicInfo, WallpaperPayBean wallpaperBean) {
        if (wallpaperBean == null || comicInfo == null) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(comicInfo.getScreenName())
                .setTemplateId(comicInfo.getTemplateId())
                .setModuleId(comicInfo.getModuleId())
                .setModulePosition(comicInfo.getSectionPosition())
                .setWallpaperId(wallpaperBean.getWallpaperId());
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType("壁纸")
                .setContent(wallpaperBean.getWallpaperId())
                .setRelatedCid(wallpaperBean.comicId)
                .setRelated_chapterid(wallpaperBean.chapterId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(wallpaperBean.locationPosition);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);


    }

    /**
     * Screen name comes from the txt_hd_wallpaper string resource, and the context arrives as
     * plain arguments. The current wallpaper id fills both the top-level wallpaper id and the JSON
     * content.
     */
    public static void reportMoreWallpaperClick(WallpaperMoreItemBean wallpaperBean, String
            templateId, String moduleId, int modulePosition) {
        if (wallpaperBean == null) {
            return;
        }
        // The module position is sent as text. The location code is taken from the bean's position
        // field.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(ResourceUtils.getString(R.string.txt_hd_wallpaper))
                .setWallpaperId(String.valueOf(wallpaperBean.getCurrent_wallpaper_id()))
                .setTemplateId(templateId)
                .setModuleId(moduleId)
                .setModulePositionText(String.valueOf(modulePosition))
        ;
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType("壁纸")
                .setContent(String.valueOf(wallpaperBean.getCurrent_wallpaper_id()))
                .setRelatedCid(wallpaperBean.getComic_id())
                .setRelated_chapterid(String.valueOf(wallpaperBean.getCurrent_wallpaper_id()))
                .setLocation_code_list(wallpaperBean.position);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }


    /**
     * Top-level cid and chapter id come from the bean. The refer value appears twice: as the
     * builder's referrer and inside the JSON entry.
     */
    public static void reportWallpaperClickWithRefer(String screenName, WallpaperPayBean
            wallpaperBean, String cid, String refer) {
        if (wallpaperBean == null) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(screenName)
                .setWallpaperId(String.valueOf(wallpaperBean.wallpaperId))
                .setCid(wallpaperBean.comicId)
                .setReferrer(refer)
                .setChapterId(wallpaperBean.chapterId);
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setContent(String.valueOf(wallpaperBean.wallpaperId))
                .setRelatedCid(wallpaperBean.comicId)
                .setRefer(refer)
                .setRelated_chapterid(wallpaperBean.chapterId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(wallpaperBean.locationPosition);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }


    /**
     * 壁纸点击上报，壁纸未带板块类型时按“收藏”上报
     */
    public static void reportFavoriteWallpaperClick(String screenName, String title, WallpaperBean wallpaperBean) {
        // The title is set on the builder only. The section type is resolved from the bean before
        // the JSON entry is built.
        if (wallpaperBean == null) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(screenName)
                .setTitle(title)
                .setWallpaperId(wallpaperBean.getWallpaperId());
        // Fallback rule: a null or empty bean.sectionType is reported as "收藏", and any other value
        // is sent unchanged. For example, "banner" stays "banner".
        String sectionType = !TextUtils.isEmpty(wallpaperBean.sectionType) ? wallpaperBean.sectionType : "收藏";
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType(sectionType)
                .setContent(wallpaperBean.getWallpaperId())
                .setRelatedCid(wallpaperBean.comicId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(wallpaperBean.locationPosition);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }


    public static void reportSingleWallpaperBuy(WallpaperPayBean wallpaperBeanList, String
            screenName, SourcePageInfo sourcePageInfo) {
        // A null bean sends nothing. Otherwise the bean is wrapped in a one-element list and
        // passed through the list path, so it is reported with count 1 and batch flag "0".
        if (wallpaperBeanList == null) return;
        List<WallpaperPayBean> list = new ArrayList<>();
        list.add(wallpaperBeanList);
        reportWallpaperBuyList(list, screenName, sourcePageInfo);
    }

    /**
     * 壁纸购买事件上报
     */
    public static void reportWallpaperBuyList(List<WallpaperPayBean> wallpaperBeanList, String
            screenName, SourcePageInfo sourcePageInfo) {
        // Always reports isBatch as false, so the batch flag is "0" on this path.
        reportWallpaperBuy(wallpaperBeanList, screenName, sourcePageInfo, false);
    }


    /**
     * 使用壁纸自带的漫画与章节上报点击
     */
    public static void reportWallpaperClickByComic(String screenName, String title, WallpaperPayBean wallpaperPayBean, String sectionType) {
        // The bean's own comic and chapter ids are passed as the explicit ids. Its fields are read
        // before reportWallpaperClickDetail checks for null, so the bean must be non-null here.
        reportWallpaperClickDetail(screenName, title, wallpaperPayBean.comicId, wallpaperPayBean.chapterId, wallpaperPayBean, sectionType);
    }


    /**
     * 使用指定的漫画与章节上报点击
     */
    public static void reportWallpaperClickBySection(String screenName, String comicId, String chapterId, WallpaperPayBean wallpaperPayBean, String sectionType) {
        // Title is passed as an empty string. comicId and chapterId override the bean's ids only
        // when they are non-empty.
        reportWallpaperClickDetail(screenName, "", comicId, chapterId, wallpaperPayBean, sectionType);
    }


    /**
     * Shared body for the two wrappers above. A null bean sends nothing.
     */
    public static void reportWallpaperClickDetail(String screenName, String title, String comicId, String chapterId, WallpaperPayBean wallpaperBean, String sectionType) {
        if (wallpaperBean == null) {
            return;
        }
        // Explicit ids win unless they are empty. For example, comicId "" with bean.comicId "88"
        // gives cid "88". These resolved values feed only the top-level fields, and the JSON entry
        // below always uses the bean's own comic and chapter ids.
        String cid = TextUtils.isEmpty(comicId)
                ? wallpaperBean.comicId
                : comicId;
        String chapterid = TextUtils.isEmpty(chapterId) ? wallpaperBean.chapterId : chapterId;
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(screenName)
                .setTitle(title)
                .setWallpaperId(String.valueOf(wallpaperBean.wallpaperId))
                .setCid(cid)
                .setChapterId(chapterid);
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType(sectionType)
                .setContent(String.valueOf(wallpaperBean.wallpaperId))
                .setRelatedCid(wallpaperBean.comicId)
                .setRelated_chapterid(wallpaperBean.chapterId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(wallpaperBean.locationPosition);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }


    /**
     * Needs the banner response, its wallpaper info and the item, or nothing is sent. The screen
     * name is fixed to "main-壁纸".
     */
    public static void reportBannerWallpaperClick(HomeWallpaperBannerResponse
                                                          wallpaperBean, HomeWallpaperBannerItem item) {
        if (wallpaperBean == null || wallpaperBean.getWallpaper_info() == null || item == null) {
            return;
        }
        // The top-level wallpaper id is the item's wallpaper_list_id, while the JSON content below
        // uses its wallpaper_id.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName("main-壁纸")
                .setWallpaperId(String.valueOf(item.getWallpaper_list_id()));
        // Section name, type, order, id and style come from the banner response. The free flag and
        // location come from the clicked item.
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionName(wallpaperBean.getSection_name())
                .setSectionType(wallpaperBean.getSection_type())
                .setSectionOrder(wallpaperBean.getSection_order())
                .setSectionId(wallpaperBean.getSection_id())
                .setSectionStyle(wallpaperBean.getDisplay_type())
                .setContent(String.valueOf(item.getWallpaper_id()))
                .setRelatedCid(String.valueOf(item.getComic_id()))
                .setIs_free(item.getIsFreeWallpaper())
                .setLocation_code_list(item.getLocationPosition());
        // Runs after the chain has already written the raw section type, so an empty section type
        // ends as "banner".
        if (TextUtils.isEmpty(wallpaperBean.getSection_type())) {
            wallpaperClickJson.setSectionType("banner");
        }
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportClick(reportModel);
    }

    /**
     * Sends nothing when the item or its wallpaper bean is null, with no early return. The
     * location code comes from the item, not the bean.
     */
    public static void reportHomeWallpaperClick(HomeWallpaperItem
                                                        item) {
        if (item != null && item.getWallpaperBean() != null) {
            ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                    .setTnameInfo(Tname.wallpaper_click)
                    .setScreenName("main-壁纸")
                    .setWallpaperId(item.getWallpaperBean().getWallpaperId());
            WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                    .setClickType("壁纸")
                    .setSectionName(item.getSection_name())
                    .setSectionType(item.getSection_type())
                    .setSectionOrder(item.getSection_order())
                    .setSectionId(item.getSection_id())
                    .setSectionStyle(item.getDisplay_type())
                    .setContent(item.getWallpaperBean().getWallpaperId())
                    .setRelatedCid(String.valueOf(item.getWallpaperBean().comicId))
                    .setIs_free(item.getWallpaperBean().getIsFreeWallpaper())
                    .setLocation_code_list(item.getLocationPosition());
            // An empty section type on the item is replaced by "壁纸", whereas banner reports fall
            // back to "banner".
            if (TextUtils.isEmpty(item.getSection_type())) {
                wallpaperClickJson.setSectionType("壁纸");
            }
            List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
            builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
            JSONObject reportModel = builder.toJsonObject();
            ReportHelper.getInstance().reportClick(reportModel);
        }
    }


    /**
     * 壁纸列表曝光
     */
    public static void reportWallpaperExposure
    (HomeDataComicInfo
             comicInfo, List<WallpaperPayBean> wallpaperBeanList) {
        // Sends nothing for an empty list or null comic info.
        if (CollectionUtils.isListEmpty(wallpaperBeanList) || comicInfo == null) {
            return;
        }
        // Section info joins section id, display type and section position with "_". For example,
        // section id 12, display type 3 and position 2 give "12_3_2". A null value formats as
        // "null".
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setLabelType(comicInfo.getChannelName())
                .setSectionInfo(String.format("%s_%s_%s", comicInfo.getSection_id(), comicInfo.getDisplay_type(), comicInfo.getSectionPosition()))
                .setSectionType(comicInfo.getSectionType())
                .setScreenName(comicInfo.getScreenName())
                .setTemplateId(comicInfo.getTemplateId())
                .setModulePosition(comicInfo.getSectionPosition())
                .setModuleId(comicInfo.getModuleId());
        // The section and click type are fixed to "壁纸" after the entry is seeded from the comic's
        // config.
        ExposureJson exposureJson = ExposureJson.create()
                .setExposureJson(comicInfo.getConfig())
                .setSectionType("壁纸")
                .setClickType("壁纸");
        // All non-null beans go into one entry with aligned content, cid, location, chapter and
        // free lists. Null beans are skipped without leaving gaps.
        for (WallpaperPayBean bean :
                wallpaperBeanList) {
            if (null != bean) {
                exposureJson.addContent(bean.getWallpaperId())
                        .addRelatedCid(bean.comicId)
                        .addLocationCode(bean.locationPosition)
                        .addRelatedChapterId(bean.chapterId)
                        .addIsFree(bean.getIsFreeWallpaper())
                ;
            }
        }
        List<ExposureJson> lis = Arrays.asList(exposureJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);
    }


    /**
     * Has no null or empty check. A null list throws in the loop, and an empty list still sends
     * one entry with no content.
     */
    public static void reportMoreWallpaperExposure(List<WallpaperMoreItemBean>
                                                           wallpaperBeanList, String templateId, String moduleId, int modulePosition) {
        // Label and screen name come from string resources. The module position is sent as text.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setLabelType(ResourceUtils.getString(R.string.wallpaper_title))
                .setScreenName(ResourceUtils.getString(R.string.txt_hd_wallpaper))
                .setTemplateId(templateId)
                .setModuleId(moduleId)
                .setModulePositionText(String.valueOf(modulePosition));
        ExposureJson exposureJson = ExposureJson.create();
        exposureJson.setClickType("壁纸");
        for (WallpaperMoreItemBean bean :
                wallpaperBeanList) {
            if (null != bean) {
                // The chapter list is filled with the current wallpaper id, matching the click
                // report for this bean type.
                exposureJson.addContent(String.valueOf(bean.getCurrent_wallpaper_id()))
                        .addRelatedCid(bean.getComic_id())
                        .addRelatedChapterId(String.valueOf(bean.getCurrent_wallpaper_id()))
                        .addLocationCode(bean.position);
            }
        }
        List<ExposureJson> lis = Arrays.asList(exposureJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);

    }


    /**
     * banner壁纸曝光
     */
    public static void reportBannerWallpaperExposure(HomeWallpaperItem item, HomeWallpaperBannerItem
            homeWallpaperBannerItem) {
        // Sends nothing unless both arguments are present, the item is the banner view type and it
        // carries a banner response.
        if (item == null || homeWallpaperBannerItem == null) {
            return;
        }
        // 1 为 banner 类型的条目
        if (item.getItemViewType() != 1) {
            return;
        }
        if (item.getHomeWallpaperBannerResponse() == null) {
            return;
        }
        // Label and screen name are fixed, and section info and section type are added further
        // down once the response is read.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setLabelType("壁纸")
                .setScreenName("main-壁纸");
        List<ExposureJson> reportParams = new ArrayList<>(1);
        ExposureJson exposureJson = ExposureJson.create()
                .setSectionType("壁纸")
                .setClickType("壁纸")
                .addContent(String.valueOf(homeWallpaperBannerItem.getWallpaper_list_id()))
                .addRelatedCid(String.valueOf(homeWallpaperBannerItem.getComic_id()))
                .addIsFree(homeWallpaperBannerItem.getIsFreeWallpaper())
                .addLocationCode(homeWallpaperBannerItem.getLocationPosition());
        // The entry is added to the list before its section fields are set. The list holds the
        // same object and serialization waits until the end, so those later setters still reach
        // the payload.
        reportParams.add(exposureJson);
        HomeWallpaperBannerResponse wallpaperBannerResponse = item.getHomeWallpaperBannerResponse();
        // Uses the response's section order as the third part of section info, where list
        // exposures use the section position.
        builder.setSectionInfo(String.format("%s_%s_%s", wallpaperBannerResponse.getSection_id(), wallpaperBannerResponse.getDisplay_type(), wallpaperBannerResponse.getSection_order()));
        String sectionType;
        // An empty section type becomes "banner", and that one value is written to both the
        // builder and the JSON entry.
        if (TextUtils.isEmpty(wallpaperBannerResponse.getSection_type())) {
            sectionType = "banner";
        } else {
            sectionType = wallpaperBannerResponse.getSection_type();
        }
        builder.setSectionType(sectionType);
        exposureJson.setSectionName(wallpaperBannerResponse.getSection_name())
                .setSectionOrder(wallpaperBannerResponse.getSection_order())
                .setSectionType(sectionType)
                .setSectionId(wallpaperBannerResponse.getSection_id())
                .setSectionStyle(wallpaperBannerResponse.getDisplay_type());
        builder.setJsonContent(JSON.toJSONString(reportParams, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);
    }


    public static void reportWallpaperListExposure
            (HomeDataComicInfo comicInfo, List<WallpaperBean> wallpaperBeanList) {
        // Same as reportWallpaperExposure for WallpaperBean lists, except that no related chapter
        // ids are added.
        if (CollectionUtils.isListEmpty(wallpaperBeanList) || comicInfo == null) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setLabelType(comicInfo.getChannelName())
                .setSectionInfo(String.format("%s_%s_%s", comicInfo.getSection_id(), comicInfo.getDisplay_type(), comicInfo.getSectionPosition()))
                .setSectionType(comicInfo.getSectionType())
                .setScreenName(comicInfo.getScreenName())
                .setTemplateId(comicInfo.getTemplateId())
                .setModulePosition(comicInfo.getSectionPosition())
                .setModuleId(comicInfo.getModuleId());
        ExposureJson exposureJson = ExposureJson.create()
                .setExposureJson(comicInfo.getConfig())
                .setSectionType("壁纸")
                .setClickType("壁纸");
        for (WallpaperBean bean :
                wallpaperBeanList) {
            if (null != bean) {
                exposureJson.addContent(bean.getWallpaperId())
                        .addRelatedCid(bean.comicId)
                        .addLocationCode(bean.locationPosition)
                        .addIsFree(bean.getIsFreeWallpaper());
            }
        }
        List<ExposureJson> lis = Arrays.asList(exposureJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);
    }


    /**
     * A caller-supplied ExposureJson is reused as is: its click type is overwritten and this
     * wallpaper's fields are appended to it. A null one is replaced with a new entry.
     */
    public static void reportWallpaperExposureWithJson(String screenName, String cid, String
            chapterId, WallpaperPayBean wallpaperBean, ExposureJson exposureJson) {
        if (wallpaperBean == null) {
            return;
        }
        // Top-level cid and chapter id come from the arguments, which may differ from the bean's
        // own ids used in the JSON entry.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setScreenName(screenName)
                .setCid(cid)
                .setChapterId(chapterId);
        if (null == exposureJson) {
            exposureJson = ExposureJson.create();
        }
        exposureJson.setClickType("壁纸")
                .addContent(String.valueOf(wallpaperBean.wallpaperId))
                .addRelatedCid(wallpaperBean.comicId)
                .addRelatedChapterId(wallpaperBean.chapterId)
                .addIsFree(wallpaperBean.getIsFreeWallpaper())
                .addLocationCode(wallpaperBean.locationPosition);
        builder.setJsonContent(JSON.toJSONString(Arrays.asList(exposureJson), SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);

    }


    /**
     * Passes the bean's own comic and chapter ids as the top-level cid and chapter id.
     */
    public static void reportWallpaperExposureByBean(String screenName, WallpaperPayBean wallpaperBean, ExposureJson exposureJson) {
        if (wallpaperBean == null) {
            return;
        }
        reportWallpaperExposureWithJson(screenName, wallpaperBean.comicId, wallpaperBean.chapterId, wallpaperBean, exposureJson);
    }


    /**
     * Sends nothing for an empty list. The title goes on the builder only, and sectionType goes on
     * the JSON entry only.
     */
    public static void reportWallpaperListExposureBySection(String screenName, String
            title, String sectionType, List<WallpaperPayBean> wallpaperBeanList) {
        if (CollectionUtils.isListEmpty(wallpaperBeanList)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setScreenName(screenName)
                .setTitle(title);
        ExposureJson exposureJson = ExposureJson.create()
                .setSectionType(sectionType)
                .setClickType("壁纸");
        for (WallpaperPayBean bean : wallpaperBeanList) {
            if (null != bean) {
                exposureJson.addContent(String.valueOf(bean.wallpaperId))
                        .addRelatedCid(bean.comicId)
                        .addRelatedChapterId(bean.chapterId)
                        .addIsFree(bean.getIsFreeWallpaper())
                        .addLocationCode(bean.locationPosition);
            }
        }
        builder.setJsonContent(JSON.toJSONString(Arrays.asList(exposureJson), SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);
    }


    /**
     * Groups consecutive wallpapers from a mixed list into ExposureJson entries and reports all
     * the groups as one array. Each group takes its section type, order and name from its first
     * wallpaper.
     */
    public static void reportMixedWallpaperExposure(String screenName, String
            title, List<? extends MulItem> dataList) {
        if (CollectionUtils.isListEmpty(dataList)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setScreenName(screenName)
                .setTitle(title);
        // The initial capacity of 2 is only a sizing hint. Any number of groups can be added.
        List<ExposureJson> exposureJsons = new ArrayList<>(2);
        MulItem preItem = null;
        ExposureJson temp = null;
        // Null items and WallpaperItem or WallpaperStaggeredItem2 entries without a bean are
        // skipped before preItem is updated. Every other item, including unrelated MulItem types,
        // becomes preItem.
        for (MulItem item : dataList) {
            if (item == null) {
                continue;
            }
            if (item instanceof WallpaperItem) {
                WallpaperBean wallpaperBean = ((WallpaperItem) item).getWallpaper();
                if (wallpaperBean == null) {
                    continue;
                }
                // A new group opens when none exists yet, when there is no previous item, or when
                // the item type differs from the previous item's. For example, [WallpaperItem A
                // type 1, WallpaperItem B type 1, WallpaperStaggeredItem2 C type 2] gives two
                // groups, {A, B} and {C}.
                if (temp == null || preItem == null || (item instanceof WallpaperItem && item.getItemType() != preItem.getItemType())) {
                    temp = ExposureJson.create()
                            .setClickType("壁纸")
                            .setSectionType(wallpaperBean.sectionType)
                            .setSectionOrder(wallpaperBean.sectionOrder)
                            .setSectionName(wallpaperBean.sectionName);
                    exposureJsons.add(temp);
                }
                temp.addContent(wallpaperBean.getWallpaperId())
                        .addRelatedCid(wallpaperBean.comicId)
                        .addIsFree(wallpaperBean.getIsFreeWallpaper())
                        .addLocationCode(wallpaperBean.locationPosition);
            }
            if (item instanceof WallpaperStaggeredItem2) {
                WallpaperBean wallpaperBean = ((WallpaperStaggeredItem2) item).getWallpaper();
                if (wallpaperBean == null) {
                    continue;
                }
                // Same grouping rule as above. Groups from these items also carry the bean's
                // passthrough value.
                if (temp == null || preItem == null || (item instanceof WallpaperStaggeredItem2 && item.getItemType() != preItem.getItemType())) {
                    temp = ExposureJson.create()
                            .setClickType("壁纸")
                            .setSectionType(wallpaperBean.sectionType)
                            .setSectionOrder(wallpaperBean.sectionOrder)
                            .setSectionName(wallpaperBean.sectionName)
                            .setPassThrough(wallpaperBean.passthrough);
                    exposureJsons.add(temp);
                }
                temp.addContent(wallpaperBean.getWallpaperId())
                        .addRelatedCid(wallpaperBean.comicId)
                        .addIsFree(wallpaperBean.getIsFreeWallpaper())
                        .addLocationCode(wallpaperBean.locationPosition)
                ;
            }
            // A staggered row always becomes its own entry. temp is set to that result, so a null
            // result forces the next wallpaper to open a new group.
            if (item instanceof WallpaperStaggeredItem) {
                List<WallpaperStaggeredItem2> items = ((WallpaperStaggeredItem) item).getItems();
                temp = buildWallpaperExposureJson(items);
                if (null != temp) {
                    exposureJsons.add(temp);
                }
            }
            preItem = item;
        }
        // Sent even when no wallpaper was found, in which case the content is an empty JSON array.
        builder.setJsonContent(JSON.toJSONString(exposureJsons, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);
    }

    /**
     * 以第一个有效壁纸的板块信息生成曝光数据，并收集所有壁纸
     */
    static ExposureJson buildWallpaperExposureJson
            (List<WallpaperStaggeredItem2> items) {
        // Returns null only for an empty list.
        if (CollectionUtils.isListEmpty(items)) {
            return null;
        }
        // Set on the first wallpaper found. If every item is null or has no bean, the returned
        // entry holds only the click type and no content.
        boolean first = false;
        ExposureJson temp = ExposureJson.create()
                .setClickType("壁纸");
        for (WallpaperStaggeredItem2 wallpaperItem : items) {
            if (wallpaperItem == null) {
                continue;
            }
            WallpaperBean wallpaperBean = wallpaperItem.getWallpaper();
            if (wallpaperBean == null) {
                continue;
            }
            // Replaces the placeholder entry once, so the section fields come from the first valid
            // wallpaper and later wallpapers only append content.
            if (!first) {
                temp = ExposureJson.create()
                        .setClickType("壁纸")
                        .setSectionType(wallpaperBean.sectionType)
                        .setSectionOrder(wallpaperBean.sectionOrder)
                        .setSectionName(wallpaperBean.sectionName)
                        .setPassThrough(wallpaperBean.passthrough);
                first = true;
            }
            temp.addContent(wallpaperBean.getWallpaperId())
                    .addRelatedCid(wallpaperBean.comicId)
                    .addIsFree(wallpaperBean.getIsFreeWallpaper())
                    .addLocationCode(wallpaperBean.locationPosition);
        }
        return temp;

    }


    public static void reportHomeWallpaperListExposure
            (List<HomeWallpaperItem> data) {
        // Sends nothing for an empty list. Screen name and label are fixed for the home wallpaper
        // tab.
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setLabelType("壁纸")
                .setScreenName("main-壁纸");
        List<ExposureJson> exposureJsons = new ArrayList<>(2);
        // Collect one "|"-terminated piece per group opened, so section info and section type stay
        // aligned with exposureJsons.
        StringBuilder sectionInfo = new StringBuilder();
        StringBuilder sectionType = new StringBuilder();
        HomeWallpaperItem preItem = null;
        ExposureJson temp = null;
        // For example, a banner with section 5, display 1, order 0 and an empty type, followed by
        // two type-3 items of section 7, display 2, order 1 with an empty type, gives section info
        // "5_1_0|7_2_1" and section type "banner|壁纸".
        for (HomeWallpaperItem item : data) {
            // 跳过类型为 2 的条目
            if (item == null || item.getItemViewType() == 2) {
                continue;
            }
            // Each banner row with non-empty wallpaper info opens its own group. A type-1 item
            // whose response or info is missing falls through to the else branch. preItem is not
            // updated here, so a banner does not break a run of non-banner items.
            if (item.getItemViewType() == 1 && item.getHomeWallpaperBannerResponse() != null && CollectionUtils.isListNotEmpty(item.getHomeWallpaperBannerResponse().getWallpaper_info())) {
                temp = ExposureJson.create()
                        .setSectionType("壁纸")
                        .setClickType("壁纸");
                exposureJsons.add(temp);
                HomeWallpaperBannerResponse wallpaperBannerResponse = item.getHomeWallpaperBannerResponse();
                sectionInfo.append(String.format("%s_%s_%s", wallpaperBannerResponse.getSection_id(), wallpaperBannerResponse.getDisplay_type(), wallpaperBannerResponse.getSection_order())).append("|");
                String sectionTypeValue;
                if (TextUtils.isEmpty(wallpaperBannerResponse.getSection_type())) {
                    sectionTypeValue = "banner";
                } else {
                    sectionTypeValue = wallpaperBannerResponse.getSection_type();
                }
                sectionType.append(sectionTypeValue).append("|");
                temp.setSectionName(wallpaperBannerResponse.getSection_name())
                        .setSectionOrder(wallpaperBannerResponse.getSection_order())
                        .setSectionType(sectionTypeValue)
                        .setSectionId(wallpaperBannerResponse.getSection_id())
                        .setSectionStyle(wallpaperBannerResponse.getDisplay_type());
                // When a current banner item is set, only that one is reported. Otherwise every
                // non-null banner in the response is added.
                if (item.getCurrentBannerItem() != null) {
                    temp.addContent(String.valueOf(item.getCurrentBannerItem().getWallpaper_list_id()))
                            .addRelatedCid(String.valueOf(item.getCurrentBannerItem().getComic_id()))
                            .addIsFree(item.getCurrentBannerItem().getIsFreeWallpaper())
                            .addLocationCode(item.getCurrentBannerItem().getLocationPosition());
                } else {
                    for (HomeWallpaperBannerItem bannerItem :
                            wallpaperBannerResponse.getWallpaper_info()) {
                        if (bannerItem == null) {
                            continue;
                        }
                        temp.addContent(String.valueOf(bannerItem.getWallpaper_list_id()))
                                .addRelatedCid(String.valueOf(bannerItem.getComic_id()))
                                .addIsFree(bannerItem.getIsFreeWallpaper())
                                .addLocationCode(bannerItem.getLocationPosition())
                        ;
                    }
                }
            } else {
                // A new group opens on the first non-banner item, or when the view type changes to
                // 3. Other items append to temp, which can be the group opened last by either
                // branch, banner groups included.
                if (preItem == null || (preItem.getItemViewType() != item.getItemViewType() && item.getItemViewType() == 3)) {
                    temp = ExposureJson.create()
                            .setSectionType("壁纸")
                            .setClickType("壁纸");
                    exposureJsons.add(temp);
                    sectionInfo.append(String.format("%s_%s_%s", item.getSection_id(), item.getDisplay_type(), item.getSection_order()))
                            .append("|");
                    String sType;
                    if (TextUtils.isEmpty(item.getSection_type())) {
                        sType = "壁纸";
                    } else {
                        sType = item.getSection_type();
                    }
                    sectionType.append(sType).append("|");
                    temp.setSectionName(item.getSection_name())
                            .setSectionOrder(item.getSection_order())
                            .setSectionType(sType)
                            .setSectionId(item.getSection_id())
                            .setSectionStyle(item.getDisplay_type());
                }
                // Items without a bean still set preItem but add no content. The location code
                // comes from the item, not the bean.
                if (item.getWallpaperBean() != null) {
                    temp.addContent(item.getWallpaperBean().getWallpaperId())
                            .addRelatedCid(String.valueOf(item.getWallpaperBean().comicId))
                            .addIsFree(item.getWallpaperBean().getIsFreeWallpaper())
                            .addLocationCode(item.getLocationPosition())
                    ;
                }
                preItem = item;
            }
        }
        // Each piece is at least "x_y_z|", so any opened group passes this check. Deleting the
        // last character removes only the trailing "|".
        if (sectionInfo.length() > 1) {
            builder.setSectionInfo(sectionInfo.deleteCharAt(sectionInfo.length() - 1).toString());
        }
        if (sectionType.length() > 1) {
            builder.setSectionType(sectionType.deleteCharAt(sectionType.length() - 1).toString());
        }
        builder.setJsonContent(JSON.toJSONString(exposureJsons, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);

    }

    /**
     * 购单曝光
     */
    public static void reportWallpaperPayExposure(List<WallpaperPayBean>
                                                          wallpaperBean, String screenName, SourcePageInfo payInfo) {
        // Sends nothing for an empty list. payInfo is optional: when null, the top-level cid and
        // chapter id are not set.
        if (CollectionUtils.isListEmpty(wallpaperBean)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_exposure)
                .setScreenName(screenName);
        if (payInfo != null) {
            builder.setCid(payInfo.getSourceComicId());
            builder.setChapterId(payInfo.getSourceChapterId());
        }
        ExposureJson exposureJson = ExposureJson.create();
        exposureJson.setClickType("壁纸");
        for (WallpaperPayBean bean :
                wallpaperBean) {
            if (null != bean) {
                // Non-null beans are added in order with aligned fields, and null beans are
                // skipped.
                exposureJson.addContent(String.valueOf(bean.wallpaperId))
                        .addRelatedCid(bean.comicId)
                        .addRelatedChapterId(bean.chapterId)
                        .addIsFree(bean.getIsFreeWallpaper())
                        .addLocationCode(bean.locationPosition);
            }
        }
        builder.setJsonContent(JSON.toJSONString(Arrays.asList(exposureJson), SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportExposure(reportModel);

    }


    /**
     * The templateId argument is sent as element text, and the event goes through
     * reportButtonClick.
     */
    public static void reportWallpaperClickPosition(WallpaperPayBean
                                                            wallpaperBean, int posotion, String templateId, String screenname) {
        if (wallpaperBean == null) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.wallpaper_click)
                .setScreenName(screenname)
                .setElementText(templateId)
                .setWallpaperId(String.valueOf(wallpaperBean.wallpaperId));
        // The location code is the zero-based position plus one, so posotion 0 is reported as 1.
        // The bean's own location is not used.
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setSectionType("壁纸")
                .setContent(String.valueOf(wallpaperBean.wallpaperId))
                .setRelatedCid(wallpaperBean.comicId)
                .setRelated_chapterid(wallpaperBean.chapterId)
                .setIs_free(wallpaperBean.getIsFreeWallpaper())
                .setLocation_code_list(posotion + 1);
        List<WallpaperClickJson> lis = Arrays.asList(wallpaperClickJson);
        builder.setJsonContent(JSON.toJSONString(lis, SerializerFeature.DisableCircularReferenceDetect));
        JSONObject reportModel = builder.toJsonObject();
        ReportHelper.getInstance().reportButtonClick(reportModel);
    }


}
