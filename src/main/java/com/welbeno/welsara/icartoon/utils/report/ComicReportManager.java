/*
 * Turns what the home feed, search screens and operation slots (XnOpOposInfo) show or get tapped
 * into analytics events, all through the one instance returned by getInstance. Exposure paths walk
 * adapter items and join ids into '|'-separated strings with '##' section markers. They build
 * ExposureJson payloads that ReportHelper sends as comic_expose, and gather item ids and bhv data
 * in a DataExposure that reportExposureData flushes to SensorsAnalyticsAPI and the trace-event
 * helper. Click paths pair a comic_click or books_click event with per-item SDK clicks from
 * reportBeanClick, reportComicClick, reportBookClick and reportChapterClick. Operation slot events
 * fan out to promotion, wallpaper, cartoon video and comic reporters. The manager's only mutable
 * field is the search keyword, and submitSectionReport moves section walks onto the ThreadPool.
 */
package com.welbeno.welsara.icartoon.utils.report;

import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicContentTypeChecker;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickJson;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.main.adapter.FeedStreamCommentItem;
import com.welbeno.welsara.main.adapter.FeedStreamRightPictureAdapter;
import com.welbeno.welsara.main.adapter.FeedStreamThreePictureAdapter;
import com.welbeno.welsara.main.adapter.HomeItemBase;
import com.welbeno.welsara.main.adapter.HomeLargePictureItem;
import com.welbeno.welsara.main.adapter.HomePageHeaderItem;
import com.welbeno.welsara.main.adapter.HomePageWallpaperSection;
import com.welbeno.welsara.main.adapter.HomePayWallpaperItem;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.main.adapter.HomeThreePictureItem;
import com.welbeno.welsara.main.adapter.LargePictureComicItem;
import com.welbeno.welsara.main.adapter.RightPictureComicItem;
import com.welbeno.welsara.main.adapter.StreamOneItem;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.main.bean.HomePayWallpaperInfo;
import com.welbeno.welsara.main.bean.RankInfo;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.search.adapter.SearchComicItem;
import com.welbeno.welsara.search.adapter.SearchHotComicItem;
import com.welbeno.welsara.search.adapter.SearchHotFlexboxItem;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpResJumpActionTypeUtils;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.analytics.api.bean.SceneIdInfo;
import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.welsara.business.analytics.api.utils.SceneIdManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.ViewUtils;
import app.analytics.TraceReportBuilder;
import welsara.trace_event.bean.TraceEventBaseHelper;
import videoreport.ExposureReporter;
import shop.report.ShopGoodsReport;
import text.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class ComicReportManager {

    /**
     * Prefix that buildMainChannelName joins to a channel name with '-' to form the refer of home
     * feed reports.
     */
    private static final String MAIN = "main";
    /**
     * Used as both the section type and the click type of the wallpaper payloads in
     * reportWallpaperMoreClick.
     */
    private static final String WALLPAPER = "壁纸";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class-initialisation locking means concurrent first calls still get one object.
     */
    private static final class SingletonHolder {
        private static final ComicReportManager INSTANCE = new ComicReportManager();
    }

    public static ComicReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set by setSearchKeyword, reset to empty by clearSearchKeyword, and sent by
     * reportSearchKeyword beside its keyword argument; it is null until first set.
     */
    private String searchKeyword;

    /**
     * Private, so the holder's INSTANCE is the only object and every caller goes through
     * getInstance.
     */
    private ComicReportManager() {
    }

    /**
     * Reports an operation slot that has no comic id as a banner. The show type is 'scroll_banner'
     * when the section type contains 'banner' (for example 'top_banner') and 'banner' otherwise,
     * so the section type must be non-null.
     */
    private void reportBannerOpos(HomeDataComicInfo info, XnOpOposInfo oposInfo) {
        String sectionType = info.getSectionType();
        String promotionType = sectionType.contains("banner") ? "scroll_banner"
                : "banner";
        oposInfo.setPosition(oposInfo.getPosition());
        // Stored on the slot itself, because reportOposPromotionEvent, reached through
        // reportOposAll below, reads it back as promotionShowType.
        oposInfo.setPromotionShowType(promotionType);
        // Sends comic_expose only if the slot resolves to a cid. reportOposAll then runs with
        // withClick false, so it sends the promotion, wallpaper and cartoon video reports but not
        // the separate opos comic_expose.
        reportOposComicExpose(info, oposInfo);
        reportOposAll(sectionType, false, oposInfo);
    }

    /**
     * One-item comic_expose for the comic at a zero-based position; a null info sends nothing.
     */
    private static void reportComicExposure(int position, HomeDataComicInfo info, String cid) {
        if (info == null) {
            return;
        }
        List<ExposureJson> list = new ArrayList<>();
        ExposureJson exposureJson = ExposureJson.create().setExposureJson(info.getConfig());
        // Location code and item order are one-based, so position 0 becomes 1.
        exposureJson.setClickType("漫画").addLocationCode(position + 1)
                .addContent(cid).addMatchInfo(info.getMatchInfo()).addMatchInfoType(info.getMatchInfoType());
        exposureJson.item_order_id = position + 1;
        list.add(exposureJson);

        String channelName = info.getChannelName();
        // Refer is 'main-' plus the channel name, and the JSON is an array holding just this one
        // entry.
        ReportHelper.getInstance().reportExposure(
                ReportParams.obtainBuilder().tname(Tname.comic_expose)
                        .refer(buildMainChannelName(channelName))
                        .channelName(channelName)
                        .templateId(info.getTemplateId()).moduleId(info.getModuleId())
                        .sectionPosition(info.getSectionPosition())
                        .exposureCount(exposureJson.countExposureItem())
                        .json(JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect))
                        .build());
    }

    /**
     * Walks the visible feed items in order and builds a single comic_expose covering all of them.
     * Along the way it flushes SDK exposure batches section by section, so each batch carries that
     * section's bhv data.
     */
    private void reportSectionItems(List<MulItem> list, String channelName, String newChannelName) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the channel name is set up front; every other field is filled from the accumulators
        // after the loop.
        ReportParams.ReportParamsBuilder reportParamsBuilder = ReportParams.obtainBuilder().channelName(channelName);

        // Accumulators run side by side. Ids get a '##name|' marker per section followed by 'id|'
        // entries; section keys and types are '|'-separated; module ids and positions are
        // ';'-separated.
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder sectionKeyBuilder = new StringBuilder();
        StringBuilder sectionTypeBuilder = new StringBuilder();
        StringBuilder moduleBuilder = new StringBuilder();
        StringBuilder sectionPositionBuilder = new StringBuilder();
        ArrayList<ExposureJson> exposureJsons = new ArrayList<>();
        List<VideosInSectionJson> reportVideos = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();

        // Payload of the section being collected. It joins exposureJsons when the next section
        // starts or after the loop, and it stays null until the first section opens.
        ExposureJson exposureJson = null;
        HomePageVideoItemBean exposureVideo;
        String templateId = "";
        // Remembers the previous StreamOneItem so that a change of section type or recommend level
        // can be detected. The video fields keep the values of the last video seen.
        StreamOneItem lastStreamOneItem = null;
        String videoModuleId = "";
        String videoSectionPosition = "";
        for (int i = 0, count = list.size(); i < count; i++) {
            MulItem mulItem = list.get(i);
            if (mulItem == null) {
                continue;
            }
            if (mulItem instanceof HomeItemBase) {
                HomeItemBase item = (HomeItemBase) mulItem;
                HomeDataComicInfo data = item.getData();

                if (data == null) {
                    continue;
                }

                // Wallpaper sections go only to WallpaperReportUtils and add nothing to the id
                // builders, the payload list or the SDK batch.
                if (mulItem instanceof HomePageWallpaperSection) {
                    WallpaperReportUtils.reportWallpaperListExposure(data,
                            ((HomePageWallpaperSection) mulItem).getWallpaperItems());
                } else {
                    // Keeps the first non-empty template id met anywhere in the walk, whatever
                    // item type it comes from.
                    if (TextUtils.isEmpty(templateId)) {
                        templateId = data.getTemplateId();
                    }

                    if (mulItem instanceof HomePayWallpaperItem) {
                        WallpaperReportUtils.reportWallpaperExposure(data,
                                ((HomePayWallpaperItem) mulItem).getWallpapers());
                    }
                    // Closes the previous section before this one starts: its payload joins the
                    // list, and ids gathered so far are flushed with the bhv data set at that
                    // moment.
                    appendExposureCount(exposureJsons, exposureJson, 0);
                    reportExposureData(dataExposure);

                    sectionKeyBuilder.append(buildSectionKey(data)).append("|");
                    sectionTypeBuilder.append(data.getSectionType()).append("|");
                    // Empty module ids are skipped here, while the header and item branches below
                    // append theirs without a check.
                    if (!TextUtils.isEmpty(data.getModuleId())) {
                        moduleBuilder.append(data.getModuleId()).append(";");
                    }
                    sectionPositionBuilder.append(data.getSectionPosition()).append(";");

                    // Applied after the flush above, so this section's ids go out with this
                    // section's bhv data. A null bhv keeps the previous value.
                    applyBhvData(dataExposure, data);

                    exposureJson = ExposureJson.create().setExposureJson(data.getConfig());
                    // Storing the item's exposure data on the section makes collectSectionExposure
                    // use those visible entries instead of the full comic list.
                    data.setRecyclerViewExposureData(item.getExposureData());
                    collectSectionExposure(dataExposure, exposureJson, idBuilder, data, item.getCurrentPosition(),
                            newChannelName);

                    // A HomeItemBase section is complete in itself, so its payload and ids are
                    // closed and flushed at once instead of waiting for the next section.
                    appendExposureCount(exposureJsons, exposureJson, 0);
                    reportExposureData(dataExposure);
                }
            } else if (mulItem instanceof HomePageHeaderItem
                    && ((HomePageHeaderItem) mulItem).getBean() != null) {
                HomePageItemBean headerItemBean = ((HomePageHeaderItem) mulItem).getBean();
                // A header opens a new section entry in every builder; the items that follow add
                // to the payload created a few lines below.
                idBuilder.append("##").append(headerItemBean.getSectionName()).append("|");
                sectionKeyBuilder.append(buildBeanSectionKey(headerItemBean)).append("|");
                sectionTypeBuilder.append(headerItemBean.getSectionType()).append("|");
                moduleBuilder.append(headerItemBean.getConfig().getModuleId()).append(";");
                sectionPositionBuilder.append(headerItemBean.getConfig().getSectionPosition()).append(";");

                // Closes the section before the header. The header's trace event is added ahead of
                // the flush call, so it belongs to the batch that call sends when ids were
                // gathered.
                appendExposureCount(exposureJsons, exposureJson, 0);
                if (headerItemBean.isDataJoinReporter()) {
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(headerItemBean, newChannelName));
                }
                reportExposureData(dataExposure);
                // New payload for the header's section. applyItemBhvData runs after the flush, so
                // the header's bhv data is what the following items are sent with.
                exposureJson = ExposureJson.create().setExposureJson(headerItemBean.getConfig());
                applyItemBhvData(dataExposure, headerItemBean);
            } else if (isHomePageItem(mulItem)) {
                HomePageItemBean pageItemBean = ((DataItem<HomePageItemBean>) mulItem).getData();
                boolean canReportAllItems = false;
                // For StreamOneItem, a change of section type or recommend level against the
                // previous StreamOneItem counts as a new section. The pending payload and ids are
                // flushed, and canReportAllItems forces a new section entry.
                if (mulItem instanceof StreamOneItem) {
                    if (lastStreamOneItem != null) {
                        if (!TextUtils.equals(pageItemBean.getSectionType(), lastStreamOneItem.getData().getSectionType())
                                || pageItemBean.getConfig().getRecommendLevel() != lastStreamOneItem.getData().getConfig().getRecommendLevel()) {
                            // 切换到新的栏目时，先上报之前收集的曝光
                            appendExposureCount(exposureJsons, exposureJson, 0);
                            reportExposureData(dataExposure);
                            canReportAllItems = true;
                        }
                    }
                    lastStreamOneItem = (StreamOneItem) mulItem;
                }
                // A section entry opens for the first id of the walk, after a StreamOneItem
                // boundary, or when no payload exists yet. Otherwise the item joins the current
                // section's payload.
                if (idBuilder.toString().length() <= 0 || canReportAllItems || exposureJson == null) {
                    idBuilder.append("##").append(pageItemBean.getSectionName()).append("|");
                    sectionKeyBuilder.append(buildBeanSectionKey(pageItemBean)).append("|");
                    sectionTypeBuilder.append(pageItemBean.getSectionType()).append("|");
                    moduleBuilder.append(pageItemBean.getConfig().getModuleId()).append(";");
                    sectionPositionBuilder.append(pageItemBean.getConfig().getSectionPosition()).append(";");
                    exposureJson = ExposureJson.create().setExposureJson(pageItemBean.getConfig());
                }
                if (TextUtils.isEmpty(templateId)) {
                    templateId = pageItemBean.getConfig().getTemplateId();
                }

                // Books go in by book id and comics by comic id, in both the id string and the SDK
                // batch. fillComicJson adds the bean's fields to the current payload either way.
                if (pageItemBean.isBooks()) {
                    idBuilder.append(pageItemBean.book_id).append("|");
                    fillComicJson(exposureJson, pageItemBean);
                    dataExposure.addBookId(pageItemBean.book_id);
                } else {
                    idBuilder.append(pageItemBean.getComic_id()).append("|");
                    fillComicJson(exposureJson, pageItemBean);
                    dataExposure.addComicId(pageItemBean.getComic_id());
                }
                // Every home page item adds a trace event here, whereas collectSectionExposure
                // adds one only for beans flagged isDataJoinReporter.
                applyItemBhvData(dataExposure, pageItemBean);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(pageItemBean, newChannelName));
            } else if (isGroupItem(mulItem)) {
                HomePageItemBean pageItemBean = ((DataItem<HomePageItemBean>) mulItem).getData();
                // Group items open a section entry only for the first id or when no payload
                // exists. They never compare themselves with the previous item, so consecutive
                // group items share one entry.
                if (idBuilder.toString().length() <= 0 || exposureJson == null) {
                    idBuilder.append("##").append(pageItemBean.getConfig().getSectionName()).append("|");
                    sectionKeyBuilder.append(buildBeanSectionKey(pageItemBean)).append("|");
                    sectionTypeBuilder.append(pageItemBean.getConfig().getSectionType()).append("|");
                    moduleBuilder.append(pageItemBean.getConfig().getModuleId()).append(";");
                    sectionPositionBuilder.append(pageItemBean.getConfig().getSectionPosition()).append(";");
                    exposureJson = ExposureJson.create().setExposureJson(pageItemBean.getConfig());
                }
                idBuilder.append(pageItemBean.getComic_id()).append("|");
                if (TextUtils.isEmpty(templateId)) {
                    templateId = pageItemBean.getConfig().getTemplateId();
                }
                fillComicJson(exposureJson, pageItemBean);
                // Each group item also adds an info-flow object with cid, show type and display
                // type. If building it throws, the error is printed and the bhv and trace steps
                // below still run.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cid", pageItemBean.getComic_id());
                    jsonObject.put("show_type", pageItemBean.getConfig().getShowType());
                    jsonObject.put("display_type", pageItemBean.getConfig().getDisplayType());
                    // With chapter show type and a chapter attached, the info flow gets the
                    // chapter id, and the SDK batch gets a chapter id instead of the comic id.
                    if (pageItemBean.isChapterShowType() && pageItemBean.getComicChapter() != null) {
                        jsonObject.put("chapterId", pageItemBean.getComicChapter().chapterId);
                        dataExposure.addChapterId(pageItemBean.getChapterId());
                    } else {
                        dataExposure.addComicId(pageItemBean.getComic_id());
                    }
                    exposureJson.addInfoFlow(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                applyItemBhvData(dataExposure, pageItemBean);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(pageItemBean, newChannelName));
            } else if (isVideoItem(mulItem)) {
                // Videos bypass the comic payload and are gathered in reportVideos. Module id and
                // section position are overwritten on each video, so the last video's values are
                // the ones reported.
                exposureVideo = ((DataItem<HomePageVideoItemBean>) mulItem).getData();
                if (TextUtils.isEmpty(templateId)) {
                    templateId = exposureVideo.getConfig().getTemplateId();
                }
                videoModuleId = exposureVideo.getConfig().getModuleId();
                videoSectionPosition = String.valueOf(exposureVideo.getConfig().getSectionPosition());
                reportVideos.add(VideosInSectionJson.transFromData(exposureVideo.position, exposureVideo));
            }
        }
        // Video exposure goes out once for the whole walk, before the comic payload, and is sent
        // even when the comic report below returns early.
        if (CollectionUtils.isNotEmpty(reportVideos)) {
            ExposureReporter.reportSectionVideosExposure(reportVideos, newChannelName,
                    ResourceUtils.getString(R.string.ism_recommend), templateId, videoModuleId, videoSectionPosition);
        }
        // Closes the last section and flushes its remaining ids.
        appendExposureCount(exposureJsons, exposureJson, 0);
        reportExposureData(dataExposure);
        // Worked example: sections A with ids 1 and 2, and B with id 3, give '##A|1|2|##B|3|'.
        // Dropping the trailing '|' and the leading '##' gives 'A|1|2|##B|3', and the replace
        // below turns that into 'A|1|2##B|3'.
        removeTrailingSeparator(idBuilder);
        // Removes the first two characters, the '##' of the first section marker, but only when
        // there is more than the marker itself.
        if (idBuilder.length() > "##".length()) {
            idBuilder.replace(0, "##".length(), "");
        }
        reportParamsBuilder.comicIds(idBuilder.toString().replace("|##", "##"));

        removeTrailingSeparator(sectionKeyBuilder);
        reportParamsBuilder.sectionKey(sectionKeyBuilder.toString());
        removeTrailingSeparator(sectionTypeBuilder);

        // If no payload held data, no comic_expose is sent. The SDK flushes and the video report
        // above have already gone out by this point.
        if (CollectionUtils.isEmpty(exposureJsons)) {
            return;
        }
        removeTrailingSeparator(moduleBuilder);
        removeTrailingSeparator(sectionPositionBuilder);
        // exposureCount is fixed at 0 here. The refer is the newChannelName argument, not a name
        // built from channelName.
        reportParamsBuilder.sectionType(sectionTypeBuilder.toString()).exposureCount(0).json(
                JSON.toJSONString(exposureJsons, SerializerFeature.DisableCircularReferenceDetect))
                .refer(newChannelName)
                .tname(Tname.comic_expose)
                .templateId(templateId)
                .moduleId(moduleBuilder.toString())
                .sectionPositions(sectionPositionBuilder.toString());
        ReportHelper.getInstance().reportExposure(reportParamsBuilder.build());
    }

    /**
     * Click-side reports for one slot: ops_item_click, a video click if the slot holds a cartoon
     * video, and a wallpaper report if it holds a pay wallpaper. A plain comic_click for its cid
     * is added only when withClick is true.
     */
    private void reportOposAllEvents(XnOpOposInfo oposInfo, boolean withClick, String channelName) {
        reportOposItemClick(oposInfo);
        reportVideoClickOpos(oposInfo, channelName);
        reportWallpaperBannerExpose(oposInfo);
        if (withClick) {
            reportOposClickEvent(oposInfo);
        }
    }

    /**
     * Click on a slot inside a section. The section-aware comic_click comes from
     * reportOposComicClick, and the remaining reports run with withClick false, so
     * reportOposClickEvent's plain comic_click is not sent as well.
     */
    private void reportOposWithSection(XnOpOposInfo oposInfo, HomeDataComicInfo info) {
        reportOposComicClick(oposInfo, info);
        reportOposAllEvents(oposInfo, false, info.getSectionType());
    }

    /**
     * Adds one comic's id, position, rank label, tags, short text, match info, read rate and heat
     * text to the payload. Match info is read from bean.getConfig(), so the bean must have a
     * config.
     */
    private void fillComicJson(ExposureJson exposureJson, HomePageItemBean bean) {
        exposureJson.addContent(bean.getComic_id())
                .addLocationCode(bean.position)
                .addLabel(bean.getComic_rank())
                .addMultiDimensionTag(bean.getComicMultiDimensionTag())
                .addAttributeTag(bean.getAttributeTag())
                .addUpdateTag(bean.getComicUpdate())
                .addGuideTag(bean.getComicGuideTag())
                .addShortIntroduce(bean.getComicShortDescText())
                .addMatchInfo(bean.getConfig().getMatchInfo())
                .addMatchInfoType(bean.getConfig().getMatchInfoType())
                .addReadRate(bean.getReadRate())
                .addHeatTag(bean.getCountNumText());
    }

    /**
     * Fills the same fields as fillComicJson for a pay wallpaper section: location code is fixed
     * at 1, and the comic-only fields get empty strings or lists.
     */
    private void fillWallpaperJson(ExposureJson exposureJson, HomePayWallpaperInfo pageInfo, HomeDataComicInfo info) {
        exposureJson.addContent(pageInfo.getComic_id())
                .addLocationCode(1)
                .addLabel("")
                .addMultiDimensionTag(new ArrayList<>())
                .addAttributeTag("")
                .addUpdateTag("")
                .addGuideTag(new ArrayList<>())
                .addShortIntroduce(pageInfo.getComic_feature())
                .addMatchInfo(info.getMatchInfo())
                .addMatchInfoType(info.getMatchInfoType())
                .addReadRate("")
                .addHeatTag("");
    }

    /**
     * Fills the payload, id string and SDK batch for one HomeItemBase section. The first non-empty
     * source wins, in this order: the comic list, the rank tab at currentPosition, the slot at
     * currentPosition, then the pay wallpaper. A null info, or a section with none of these, adds
     * nothing.
     */
    private void collectSectionExposure(DataExposure dataExposure, ExposureJson exposureJson, StringBuilder idString, HomeDataComicInfo info, int currentPosition, String channelName) {
        if (info == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(info.getComicInfoList())) {
            idString.append("##").append(info.getSection_name()).append("|");
            List<HomePageItemBean> datas;
            // Visible entries recorded from the RecyclerView are used when present, so only what
            // was on screen is reported; otherwise the whole comic list is.
            if (CollectionUtils.isEmpty(info.getRecyclerViewExposureDatas())) {
                datas = info.getComicInfoList();
            } else {
                datas = info.getRecyclerViewExposureDatas();
            }
            for (HomePageItemBean bean : datas) {
                if (bean == null) {
                    continue;
                }
                idString.append(bean.getComic_id()).append("|");
                fillComicJson(exposureJson, bean);
                dataExposure.addComicId(bean.getComic_id());
                // Trace events here are added only for beans flagged isDataJoinReporter.
                if (bean.isDataJoinReporter()) {
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(bean, channelName));
                }
            }
        } else if (info.rank_info != null && currentPosition < info.rank_info.size()) {
            idString.append("##").append(info.getSection_name()).append("|");
            RankInfo rankInfo = info.rank_info.get(currentPosition);
            // An empty tab returns after the section marker has already been appended, so the id
            // string keeps that marker with no ids after it.
            if (rankInfo == null || rankInfo.rank_info == null || rankInfo.rank_info.isEmpty()) {
                return;
            }
            // The tab gets its own marker and payload section name, made of section name and tab
            // name joined by '-'; for example, 'Top' and 'Week' give 'Top-Week'.
            String sectionName = String.format("%s-%s", info.getSection_name(), rankInfo.rank_name);
            idString.append("##").append(sectionName).append("|");
            exposureJson.setSectionName(sectionName);
            for (ComicInfoBean infoBean : rankInfo.rank_info) {
                if (infoBean == null) {
                    continue;
                }
                idString.append(infoBean.getComic_id()).append("|");
                exposureJson.addContent(infoBean.getComic_id()).addLocationCode(infoBean.position);
                dataExposure.addComicId(infoBean.getComic_id());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(infoBean, channelName));
            }
        } else if (!CollectionUtils.isEmpty(info.getOposInfo())) {
            idString.append("##").append(info.getSection_name()).append("|");
            // Slot at currentPosition. A missing slot, or one without an operation VO, leaves the
            // section with only its marker.
            XnOpOposInfo oposInfo = CollectionUtils.getItem(info.getOposInfo(), currentPosition);
            if (oposInfo == null || oposInfo.getMgOperationVO() == null) {
                return;
            }
            String cid = XnOpResJumpActionTypeUtils.getCidContent(oposInfo);
            // A slot that resolves to a cid is recorded as a comic at a one-based location; any
            // other slot goes to the banner reports instead of the payload.
            if (!TextUtils.isEmpty(cid)) {
                idString.append(cid).append("|");
                exposureJson.addContent(cid).addLocationCode(currentPosition + 1).setClickType("漫画");
                dataExposure.addComicId(cid);
            } else {
                // Banner等型Opos上报
                reportBannerOpos(info, oposInfo);
            }
        } else if (info.getPayWallpaperInfo() != null) {
            // Pay wallpaper section: the wallpaper info's comic id stands for the section in both
            // the id string and the SDK batch.
            idString.append("##").append(info.getSection_name()).append("|");
            HomePayWallpaperInfo pageInfo = info.getPayWallpaperInfo();
            idString.append(pageInfo.getComic_id()).append("|");
            fillWallpaperJson(exposureJson, pageInfo, info);
            dataExposure.addComicId(pageInfo.getComic_id());
        }
    }

    /**
     * Adapter item classes matched by the group branch of reportSectionItems, which is tested only
     * after isHomePageItem has failed.
     */
    private boolean isGroupItem(MulItem mulItem) {
        return mulItem instanceof HomeThreePictureItem
                || mulItem instanceof LargePictureComicItem
                || mulItem instanceof RightPictureComicItem
                || mulItem instanceof HomeLargePictureItem
                || mulItem instanceof FeedStreamRightPictureAdapter
                || mulItem instanceof FeedStreamThreePictureAdapter
                || mulItem instanceof FeedStreamCommentItem;
    }

    /**
     * True only for a DataItem whose data is a HomePageItemBean. Callers do unchecked casts to
     * DataItem<HomePageItemBean> and rely on this check.
     */
    private boolean isHomePageItem(MulItem mulItem) {
        return mulItem instanceof DataItem && ((DataItem<?>) mulItem).getData() instanceof HomePageItemBean;
    }

    /**
     * True only for a DataItem whose data is a HomePageVideoItemBean, which the video branch of
     * reportSectionItems casts to.
     */
    private boolean isVideoItem(MulItem mulItem) {
        return mulItem instanceof DataItem && ((DataItem<?>) mulItem).getData() instanceof HomePageVideoItemBean;
    }

    /**
     * Sends video exposure only when the slot's jump action resolves to a cartoon video, using the
     * slot's position, its page name and the given section type.
     */
    public static void reportCartoonVideoOpos(String sectionType, XnOpOposInfo oposInfo) {
        List<VideosInSectionJson> list = new ArrayList<>();
        HomeCartoonVideoBean cartoonVideoBean = XnOpResJumpActionTypeUtils.getHomeCartoonVideoContent(oposInfo);
        if (cartoonVideoBean != null) {
            list.add(VideosInSectionJson.transFromData(oposInfo.getPosition(), cartoonVideoBean));
            ExposureReporter.reportOposVideosExposure(list, oposInfo.getPageName(), sectionType);
        }
    }

    /**
     * Sends a video click only when the slot resolves to a cartoon video, with the slot's
     * position, a fixed label, its page name and the given section type.
     */
    public static void reportVideoClickOpos(XnOpOposInfo oposInfo, String sectionType) {
        HomeCartoonVideoBean cartoonVideoBean = XnOpResJumpActionTypeUtils.getHomeCartoonVideoContent(oposInfo);
        if (cartoonVideoBean != null) {
            VideoClickInSectionJson json = VideoClickInSectionJson.transFromData(oposInfo.getPosition(), "动态漫", cartoonVideoBean);
            ExposureReporter.reportVideoClick(json, oposInfo.getPageName(), sectionType);
        }
    }

    /**
     * Sends a one-item comic_expose when the slot resolves to a non-empty cid, and nothing
     * otherwise.
     */
    public static void reportOposComicExpose(HomeDataComicInfo info, XnOpOposInfo mXnOpOposInfo) {
        String cidContent = XnOpResJumpActionTypeUtils.getCidContent(mXnOpOposInfo);
        if (!TextUtils.isEmpty(cidContent)) {
            reportComicExposure(mXnOpOposInfo.getPosition(), info, cidContent);
        }
    }

    /**
     * comic_click for a tapped slot within a section. The event lists every slot in the section
     * that resolves to a cid, and its item order marks the tapped one.
     */
    public static void reportOposComicClick(XnOpOposInfo mXnOpOposInfo, HomeDataComicInfo info) {
        StringBuilder cids = new StringBuilder();
        String opCid = XnOpResJumpActionTypeUtils.getCidContent(mXnOpOposInfo);
        // Stops before any report when ComicContentTypeChecker.isComicIdInvalid rejects the tapped
        // slot's cid.
        if (ComicContentTypeChecker.isComicIdInvalid(opCid)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.comic_click)
                .channelName(info.getChannelName())
                .comicId(opCid)
                .sectionName(info.getSection_name()).sectionId(info.getSection_id())
                .sectionType(info.getSectionType())
                .sectionKey(buildSectionKey(info))
                .refer(buildMainChannelName(info.getChannelName()));

        ComicClickJson clickJson = ComicClickJson.create().setComicClickJson(info.getConfig());

        if (!CollectionUtils.isEmpty(info.getOposInfo())) {
            int oposSize = info.getOposInfo().size();
            for (int oposPosition = 0; oposPosition < oposSize; oposPosition++) {
                XnOpOposInfo oposInfo = info.getOposInfo().get(oposPosition);
                if (oposInfo == null || oposInfo.getMgOperationVO() == null) {
                    continue;
                }
                // The other slots' cids come from ChineseNumberUtil.parseCid on the action info,
                // not from getCidContent as for the tapped slot.
                String cid = ChineseNumberUtil.parseCid(oposInfo.getMgOperationVO().getOpActionInfo());
                if (!TextUtils.isEmpty(cid)) {
                    cids.append(cid).append("|");
                    clickJson.addContent(cid);
                    // One-based location, so slot index 2 is location 3. Slots without a cid are
                    // skipped but keep their index, which can leave gaps in the codes.
                    clickJson.addLocationCode(oposPosition + 1);
                }

                // Matching uses Objects.equals and therefore XnOpOposInfo.equals; tapping the
                // third slot sets item order 3. If nothing matches, no item order is set.
                if (Objects.equals(mXnOpOposInfo, oposInfo)) {
                    clickJson.setItemOrderId(oposPosition + 1);
                }
            }
            removeTrailingSeparator(cids);
        }
        builder.comicIds(cids.toString())
                .templateId(info.getTemplateId())
                .sectionPosition(info.getSectionPosition())
                .moduleId(info.getModuleId())
                .json(JSON.toJSONString(clickJson));
        // The SDK click for the cid, with no bhv data, goes out before the comic_click event.
        reportComicClick(opCid, null);
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * For a pay wallpaper slot, writes the slot's position into the bean and then hands the bean
     * to WallpaperReportUtils.reportWallpaperExposureByBean with a null last argument.
     */
    public static void reportWallpaperPayClick(XnOpOposInfo oposInfo) {
        WallpaperPayBean payBean = XnOpResJumpActionTypeUtils.getWallpaperPayBeanContent(oposInfo);
        if (payBean != null) {
            payBean.locationPosition = oposInfo.getPosition();
            WallpaperReportUtils.reportWallpaperExposureByBean(oposInfo.getPageName(), payBean, null);
        }
    }

    /**
     * Same lookup and position write as reportWallpaperPayClick, then
     * WallpaperReportUtils.reportWallpaperClickWithRefer with refer 'banner' and an empty last
     * argument.
     */
    public static void reportWallpaperBannerExpose(XnOpOposInfo oposInfo) {
        WallpaperPayBean payBean = XnOpResJumpActionTypeUtils.getWallpaperPayBeanContent(oposInfo);
        if (payBean != null) {
            payBean.locationPosition = oposInfo.getPosition();
            WallpaperReportUtils.reportWallpaperClickWithRefer(oposInfo.getPageName(), payBean, "banner", "");
        }
    }

    /**
     * Bare comic_click for the slot's cid. Refer and the SectionReportParams JSON carry only the
     * page name, and no section fields are set.
     */
    private void reportOposClickEvent(XnOpOposInfo oposInfo) {
        String cidContent = XnOpResJumpActionTypeUtils.getCidContent(oposInfo);
        if (!TextUtils.isEmpty(cidContent)) {
            ReportHelper.getInstance().reportClick(
                    ReportParams.obtainBuilder().tname(Tname.comic_click)
                            .comicId(cidContent).refer(oposInfo.getPageName())
                            .json(SectionReportParams.obtainBuilder()
                                    .pageName(oposInfo.getPageName()).build())
                            .build());
        }
    }

    /**
     * One-item comic_expose for the slot's cid, with one-based location and item order (position 0
     * gives 1). A slot without a cid sends nothing.
     */
    private void reportOposExposureEvent(XnOpOposInfo oposInfo) {
        String cidContent = XnOpResJumpActionTypeUtils.getCidContent(oposInfo);
        if (!TextUtils.isEmpty(cidContent)) {
            List<ExposureJson> exposureJsonList = new ArrayList<>();
            ExposureJson exposureJson = ExposureJson.create();
            exposureJson.setClickType("漫画").addLocationCode(oposInfo.getPosition() + 1)
                    .addContent(cidContent);
            exposureJson.item_order_id = oposInfo.getPosition() + 1;
            exposureJsonList.add(exposureJson);
            ReportHelper.getInstance().reportExposure(
                    ReportParams.obtainBuilder().tname(Tname.comic_expose)
                            .refer(oposInfo.getPageName())
                            .exposureCount(exposureJson.countExposureItem())
                            .json(JSON.toJSONString(exposureJsonList, SerializerFeature.DisableCircularReferenceDetect)).build());
        }
    }

    /**
     * Adds the payload only when it exists, holds data and is not already in the list, so calling
     * this twice for one section adds it once. Returns the given count plus the payload's item
     * count when added; for example, 0 and a 4-item payload give 4.
     */
    private int appendExposureCount(List<ExposureJson> list, ExposureJson exposureJson, int summedItemCount) {
        if (list != null && exposureJson != null && exposureJson.availableData() && !list.contains(exposureJson)) {
            list.add(exposureJson);
            summedItemCount += exposureJson.countExposureItem();
        }
        return summedItemCount;
    }

    /**
     * Returns null without reporting for an empty cid. Otherwise it returns the SDK's result for a
     * 'comic' 'click' with both count-like values set to '1'.
     */
    public static List<SingleReportContent> reportComicClick(String cid, BhvData bhvData) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        return SensorsAnalyticsAPI.getInstance().report(cid,
                "comic",
                bhvData,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * Drops the last character when the length is over 1, so '1|2|' becomes '1|2'. A one-character
     * builder such as '|' and an empty builder are left unchanged.
     */
    private static void removeTrailingSeparator(StringBuilder builder) {
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
    }

    /**
     * ops_item_click for a tapped slot, with slot id, name, one-based location and op id in the
     * JSON; a null slot sends nothing.
     */
    private void reportOposItemClick(XnOpOposInfo oposInfo) {
        if (oposInfo == null) {
            return;
        }
        // Slots whose unique name is 'ModernMall' send only the shop entrance click and skip
        // ops_item_click.
        if ("ModernMall".equals(oposInfo.getOposUniqueName())) {
            ShopGoodsReport.reportModernEntranceClick(oposInfo.getPageName(),
                    ResourceUtils.getString(R.string.magic_box));
            return;
        }
        // Any exception while building or sending is swallowed, so a failing slot produces neither
        // an event nor a log line.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opos_id", oposInfo.getOposId());
            jsonObject.put("opos_name", oposInfo.getOposName());
            jsonObject.put("location_code", oposInfo.getPosition() + 1);
            jsonObject.put("op_id", oposInfo.getOpId());
            String refer = oposInfo.getPageName();
            // Falls back to the SDK's last screen URL when the slot has no page name.
            if (TextUtils.isEmpty(refer)) {
                refer = SensorsDataAPI.sharedInstance().getLastScreenUrl();
            }
            // Action type and info are turned into strings with + "", and both become empty when
            // the slot has no operation VO.
            ReportHelper.getInstance().reportEvent(
                    ReportParams.obtainBuilder().tname(Tname.ops_item_click)
                            .refer(refer).buttonName("活动入口")
                            .standTitle(oposInfo.getStandTitle())
                            .title(oposInfo.getOposName())
                            .json(JSON.toJSONString(jsonObject))
                            .actionType(oposInfo.getMgOperationVO() != null ? oposInfo.getMgOperationVO().getOpAcitonType() + "" : "")
                            .actionInfo(oposInfo.getMgOperationVO() != null ? oposInfo.getMgOperationVO().getOpActionInfo() + "" : "")
                            .build());
        } catch (Exception ignore) {
        }
    }

    /**
     * Book id for book beans and comic id otherwise; a null bean gives an empty string.
     */
    private String getItemId(HomePageItemBean bean) {
        if (bean != null) {
            if (bean.isBooks()) {
                return bean.book_id;
            }
            return bean.getComic_id();
        }
        return "";
    }

    /**
     * Entry point for a tapped slot in a section. A null slot, operation VO or section sends
     * nothing. Otherwise the position is written into the slot first, because every location code
     * in the reports that follow is derived from it.
     */
    public void bindOposInfo(int position, XnOpOposInfo oposInfo, HomeDataComicInfo info) {
        if (oposInfo == null || oposInfo.getMgOperationVO() == null || info == null) {
            return;
        }
        oposInfo.setPosition(position);
        reportOposWithSection(oposInfo, info);
    }

    /**
     * Sends the caller's event name for a tapped image link. Title fields come from the slot, and
     * refer comes from its page name or else the SDK's last screen URL.
     */
    public void reportOposImageLink(XnOpOposInfo oposInfo, Tname trace) {
        if (oposInfo == null) {
            return;
        }
        String refer = oposInfo.getPageName();
        if (TextUtils.isEmpty(refer)) {
            refer = SensorsDataAPI.sharedInstance().getLastScreenUrl();
        }
        ReportHelper.getInstance().reportEvent(
                ReportParams.obtainBuilder().tname(trace)
                        .refer(refer).elementType("image_link")
                        .standTitle(oposInfo.getStandTitle())
                        .buttonName(oposInfo.getTitle())
                        .subtitle(oposInfo.getSubtitle())
                        .title(oposInfo.getOposName()).build());
    }

    /**
     * Sends reportBeanClick's SDK click and trace first. It then sends one comic_click, or
     * books_click for books, whose comicIds lists every item of the section.
     */
    public void reportComicItemClick(HomePageItemBean bean, HomeDataComicInfo info) {
        if (bean == null || info == null) {
            return;
        }
        reportBeanClick(bean, buildMainChannelName(info.getChannelName()));
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.comic_click)
                .channelName(info.getChannelName())
                .comicId(getItemId(bean))
                .sectionName(info.getSection_name()).sectionId(info.getSection_id())
                .sectionType(info.getSectionType())
                .sectionKey(buildSectionKey(info))
                .refer(buildMainChannelName(info.getChannelName()));

        StringBuilder cids = new StringBuilder();
        // The click JSON starts from the tapped bean and then gets the id, position and rank label
        // of each non-null section item.
        ComicClickJson clickJson = ComicClickJson.create().setComicClickJson(bean);
        if (info.getComicInfoList() != null && !info.getComicInfoList().isEmpty()) {
            for (HomePageItemBean pageItemBean : info.getComicInfoList()) {
                if (pageItemBean == null) {
                    continue;
                }
                cids.append(getItemId(pageItemBean)).append("|");
                clickJson.addContent(getItemId(pageItemBean));
                clickJson.addLocationCode(pageItemBean.position);
                clickJson.addLabel(pageItemBean.getComic_rank());
            }
            removeTrailingSeparator(cids);
        }

        builder.comicIds(cids.toString());
        // For book beans, books_click replaces comic_click and the comic name is added.
        if (bean != null && bean.isBooks()) {
            builder.tname(Tname.books_click).comicName(bean.getComic_name());
        }
        // Template, module and position come from the tapped bean's config, not the section's, and
        // the chapter id comes from getChapterIdNew.
        builder.templateId(bean.getConfig().getTemplateId()).moduleId(bean.getConfig().getModuleId())
                .sectionPosition(bean.getConfig().getSectionPosition())
                .chapterId(bean.getChapterIdNew())
                .json(JSON.toJSONString(clickJson));
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * Click on a recommended item. The section's item list is taken from HomePageLoader's cache
     * rather than passed in.
     */
    public void reportRecommendItemClick(int recommendSectionId, HomePageItemBean bean) {
        if (bean == null) {
            return;
        }

        reportBeanClick(bean, buildMainChannelName(bean.getChannelName()));
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.comic_click)
                .channelName(bean.getChannelName())
                .comicId(getItemId(bean))
                .sectionName(bean.getSectionName()).sectionId(bean.getSectionId())
                .sectionType(bean.getSectionType())
                .sectionKey(buildBeanSectionKey(bean))
                .refer(buildMainChannelName(bean.getChannelName()))
                .templateId(bean.getConfig().getTemplateId())
                .moduleId(bean.getConfig().getModuleId())
                .sectionPosition(bean.getConfig().getSectionPosition())
                .chapterId(bean.getRecommendChapterId());

        StringBuilder comicIds = new StringBuilder();
        // The cache is keyed by the recommend section id and the bean's section id. On a miss this
        // returns after reportBeanClick above has already sent the SDK click, so only comic_click
        // is skipped.
        HomeDataComicInfo info = ServiceLocator.get(HomePageLoader.class).getCachedSectionInfo(recommendSectionId, bean.getSectionId());
        if (info == null) {
            return;
        }

        ComicClickJson clickJson = ComicClickJson.create().setComicClickJson(bean);
        // Books with cached book_info use index + 1 as location, so the first book is 1; otherwise
        // comics use their own position. Labels are empty in both cases.
        if (bean.isBooks() && info.book_info != null && !info.book_info.isEmpty()) {
            for (int i = 0; i < info.book_info.size(); i++) {
                BookBean bookBean = info.book_info.get(i);
                if (bookBean == null) {
                    continue;
                }
                comicIds.append(bookBean.book_id).append("|");
                clickJson.addLabel("");
                clickJson.addLocationCode(i + 1);
                clickJson.addContent(bookBean.book_id);
            }
        } else if (info.getComicInfoList() != null && !info.getComicInfoList().isEmpty()) {
            for (HomePageItemBean pageItemBean : info.getComicInfoList()) {
                if (pageItemBean == null) {
                    continue;
                }
                comicIds.append(getItemId(pageItemBean)).append("|");
                clickJson.addLabel("");
                clickJson.addLocationCode(pageItemBean.position);
                clickJson.addContent(pageItemBean.getComic_id());
            }
        }
        removeTrailingSeparator(comicIds);
        builder.comicIds(comicIds.toString());
        if (bean.isBooks()) {
            builder.tname(Tname.books_click).comicName(bean.getComic_name());
        }
        // Template, module and position are set again from the bean's config, and the chapter id
        // comes from getChapterId.
        builder.templateId(bean.getConfig().getTemplateId()).moduleId(bean.getConfig().getModuleId())
                .sectionPosition(bean.getConfig().getSectionPosition())
                .chapterId(bean.getChapterId())
                .json(JSON.toJSONString(clickJson));
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * Click in a nested list; only a DataItem of HomePageItemBean is reported. labelType serves as
     * both the refer and the channel passed to reportBeanClick.
     */
    public void reportNestedComicClick(String channelName, String labelType, List<MulItem> list, MulItem mulItem) {
        if (!isHomePageItem(mulItem)) {
            return;
        }
        HomePageItemBean bean = ((DataItem<HomePageItemBean>) mulItem).getData();
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.comic_click)
                .channelName(channelName);
        StringBuilder cids = new StringBuilder();
        ComicClickJson clickJson = ComicClickJson.create().setComicClickJson(bean);
        if (list != null && !list.isEmpty()) {
            for (MulItem item : list) {
                // Items that are not home page items are skipped, so they leave no entry in
                // comicIds or in the click JSON.
                if (!isHomePageItem(item)) {
                    continue;
                }
                HomePageItemBean pageItemBean = ((DataItem<HomePageItemBean>) item).getData();
                cids.append(getItemId(pageItemBean)).append("|");
                clickJson.addContent(getItemId(pageItemBean));
                clickJson.addLocationCode(pageItemBean.position);
                clickJson.addLabel(pageItemBean.getComic_rank());
            }
        }
        removeTrailingSeparator(cids);
        builder.comicIds(cids.toString());
        reportBeanClick(bean, labelType);
        builder.comicId(getItemId(bean))
                .sectionName(bean.getSectionName()).sectionId(bean.getSectionId())
                .sectionType(bean.getSectionType())
                .sectionKey(buildBeanSectionKey(bean))
                .refer(labelType);

        if (bean.isBooks()) {
            builder.tname(Tname.books_click).comicName(bean.getComic_name());
        }
        builder.templateId(bean.getConfig().getTemplateId()).moduleId(bean.getConfig().getModuleId())
                .sectionPosition(bean.getConfig().getSectionPosition())
                .chapterId(bean.getChapterId())
                .json(JSON.toJSONString(clickJson));
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * For example, channel 'X' gives 'main-X', and a null channel gives 'main-null' through
     * String.format.
     */
    public static String buildMainChannelName(String channelName) {
        return String.format("%s-%s", MAIN, channelName);
    }

    /**
     * For example, activity 7 and reward 9 give '老版活动7-奖励9'.
     */
    private String buildActivityName(long activityId, long rewardId) {
        return String.format("老版活动%s-奖励%s", activityId, rewardId);
    }

    /**
     * Section id, display type and section position joined by '_'; for example, 12, 3 and 5 give
     * '12_3_5'. A null info gives an empty string.
     */
    private static String buildSectionKey(HomeDataComicInfo info) {
        if (info != null) {
            return String.format("%s_%s_%s", info.getSection_id(), info.getDisplay_type(), info.getSectionPosition());
        }
        return "";
    }

    /**
     * Same 'id_display_position' key shape, read from an item bean; a null bean gives an empty
     * string.
     */
    private String buildBeanSectionKey(HomePageItemBean bean) {
        if (bean != null) {
            return String.format("%s_%s_%s", bean.getSectionId(), bean.getDisplayType(), bean.getSectionPosition());
        }
        return "";
    }

    /**
     * Same key shape, read from a video item bean; a null bean gives an empty string.
     */
    private String buildVideoSectionKey(HomePageVideoItemBean bean) {
        if (bean != null) {
            return String.format("%s_%s_%s", bean.getSectionId(), bean.getDisplayType(), bean.getSectionPosition());
        }
        return "";
    }

    /**
     * Joins the non-null comic ids with '|' (ids a and b give 'a|b') and sends the caller's
     * builder as a click. An empty list or a null builder sends nothing.
     */
    public void reportComicListIds(ReportParams.ReportParamsBuilder builder, List<ComicInfoBean> list) {
        if (CollectionUtils.isEmpty(list) || builder == null) {
            return;
        }
        StringBuilder cids = new StringBuilder();
        for (ComicInfoBean bean : list) {
            if (bean == null) {
                continue;
            }
            cids.append(bean.getComic_id()).append("|");
        }
        removeTrailingSeparator(cids);
        builder.comicIds(cids.toString());
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * comic_expose for a single adapter item, using the same section collection as
     * reportSectionItems. A null item sends nothing.
     */
    public void reportAdapterItemExpose(MulItem mulItem) {
        if (mulItem == null) {
            return;
        }
        StringBuilder idString = new StringBuilder();
        List<ExposureJson> list = new ArrayList<>();
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.comic_expose);
        if (mulItem instanceof HomeItemBase) {
            HomeItemBase item = (HomeItemBase) mulItem;
            HomeDataComicInfo data = item.getData();
            if (data == null) {
                return;
            }
            // Recommend items pass their visible entries so that only those are reported.
            if (mulItem instanceof HomeRecommendItem) {
                data.setRecyclerViewExposureData(((HomeRecommendItem) mulItem).getExposureData());
            }
            String refer = buildMainChannelName(data.getChannelName());
            builder.channelName(data.getChannelName())
                    .sectionKey(buildSectionKey(data))
                    .sectionType(data.getSectionType())
                    .refer(refer)
                    .templateId(data.getTemplateId())
                    .sectionPosition(data.getSectionPosition())
                    .moduleId(data.getModuleId());
            ExposureJson exposureJson = ExposureJson.create().setExposureJson(data.getConfig());
            // A fresh DataExposure is passed in and never flushed here, so this method sends only
            // the comic_expose event.
            collectSectionExposure(DataExposure.create(), exposureJson, idString, data, item.getCurrentPosition(), refer);
            list.add(exposureJson);
            builder.exposureCount(exposureJson.countExposureItem());
        }

        // Same id clean-up as reportSectionItems: the trailing '|' and leading '##' are removed,
        // and '|##' is joined into '##'.
        removeTrailingSeparator(idString);

        if (idString.length() > "##".length()) {
            idString.replace(0, "##".length(), "");
        }
        // Item types other than HomeItemBase reach this point with empty comicIds and an empty
        // JSON list.
        builder.comicIds(idString.toString().replace("|##", "##"))
                .json(JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect));
        ReportHelper.getInstance().reportExposure(builder.build());
    }

    /**
     * SDK exposure batch for a list of beans; trace events are added only for beans flagged
     * isDataJoinReporter.
     */
    public void reportBatchExposure(List<HomePageItemBean> itemBeans, BhvData bhvData, String channelName) {
        if (CollectionUtils.isEmpty(itemBeans)) {
            return;
        }
        DataExposure dataExposure = DataExposure.create();
        dataExposure.setBhvData(bhvData);
        for (HomePageItemBean bean : itemBeans) {
            if (bean == null) {
                continue;
            }
            dataExposure.addComicId(bean.getComic_id());
            // Each bean's bhv data replaces the value set before it, including the bhvData
            // argument, so the batch is sent with the last value set.
            dataExposure.setBhvData(bean.getBhv_data());
            if (bean.isDataJoinReporter()) {
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(bean, channelName));
            }
        }
        reportExposureData(dataExposure);
    }

    /**
     * Hot-search exposure: ids come from single hot comic items and from flexbox item lists, in
     * list order.
     */
    public void reportHotSearchExpose(List<MulItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<ExposureDataBean> exposureDataBeans = new ArrayList<>();
        ExposureDataBean<String> exposureDataBean = new ExposureDataBean<>();
        List<String> ids = new ArrayList<>();
        int size = list.size();
        boolean requreReport = false;
        DataExposure dataExposure = DataExposure.create();
        for (int i = 0; i < size; i++) {
            MulItem item = list.get(i);
            if (item instanceof SearchHotComicItem) {
                ComicInfoBean bean = ((SearchHotComicItem) item).getComic();
                if (bean == null) {
                    continue;
                }
                if (!requreReport) {
                    requreReport = true;
                }
                dataExposure.setBhvData(bean.getBhv_data());
                ids.add(bean.getComic_id());
                dataExposure.addComicId(bean.getComic_id());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(bean, "Search"));
            }

            if (item instanceof SearchHotFlexboxItem) {
                List<ComicInfoBean> infoBeans = ((SearchHotFlexboxItem) item).getComics();
                if (infoBeans == null || infoBeans.isEmpty()) {
                    continue;
                }
                for (ComicInfoBean bean : infoBeans) {
                    if (bean == null) {
                        continue;
                    }
                    if (!requreReport) {
                        requreReport = true;
                    }
                    dataExposure.setBhvData(bean.getBhv_data());
                    ids.add(bean.getComic_id());
                    dataExposure.addComicId(bean.getComic_id());
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(bean, "Search"));
                }
            }
        }

        // When no comic was found, neither the SDK batch nor the search exposure is sent.
        if (!requreReport) {
            return;
        }
        // All ids go into one ExposureDataBean with a fixed hot-search section type.
        exposureDataBean.content = ids;
        String typeString = "搜索-热门搜索";
        exposureDataBean.section_type = typeString;
        exposureDataBean.click_type = "漫画";
        exposureDataBeans.add(exposureDataBean);

        reportExposureData(dataExposure);

        ReportHelper.getInstance().reportSearchExposure(
                ReportParams.obtainBuilder()
                        .title("热门搜索").refer("Search")
                        .json(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect))
                        .build());
    }

    /**
     * Search-result exposure, with comics grouped into one ExposureDataBean per run of items
     * sharing a section title.
     */
    public void reportSearchResultExpose(List<MulItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().refer("SearchResult");
        List<ExposureDataBean> exposures = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();
        ExposureDataBean<String> data = null;
        String searchContent = "";
        String searchResultType = "";
        ComicInfoBean comicInfoBean;
        SearchComicItem lastSearchComicItem = null;
        for (int i = 0; i < list.size(); i++) {
            MulItem mulItem = list.get(i);
            if (mulItem instanceof SearchComicItem) {
                SearchComicItem searchComicItem = (SearchComicItem) mulItem;
                comicInfoBean = searchComicItem.getComic();
                // A new group starts when the section title differs from the previous search
                // item's. Titles are compared only with the previous one, so A, A, B, A make three
                // groups.
                if (lastSearchComicItem == null || !TextUtils.equals(searchComicItem.getSectionTitle(), lastSearchComicItem.getSectionTitle())) {
                    data = new ExposureDataBean<>();
                    // An empty title falls back to the default related-comics label.
                    data.section_type = String.format("搜索结果-%s",
                            TextUtils.isEmpty(searchComicItem.getSectionTitle()) ? "相关漫画" : searchComicItem.getSectionTitle());
                    // Group fields are copied from the group's first comic. That comic must be
                    // non-null, since it is read here and again below.
                    data.recommend_level = comicInfoBean.recommend_level;
                    data.copyXnTraceInfoBean(comicInfoBean.mXnTraceInfoBean);
                    data.section_order_id = comicInfoBean.section_order;
                    data.section_id = comicInfoBean.section_id;
                    data.click_type = "漫画";

                    // Keyword and result type come from the first group that supplies a non-empty
                    // value.
                    if (TextUtils.isEmpty(searchContent)) {
                        searchContent = searchComicItem.getKeyword();
                    }

                    if (TextUtils.isEmpty(searchResultType)) {
                        searchResultType = comicInfoBean.getResutlType();
                    }
                    data.content = new ArrayList<>();
                    exposures.add(data);
                    lastSearchComicItem = searchComicItem;
                }

                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfoBean, "SearchResult"));
                dataExposure.setBhvData(comicInfoBean.getBhv_data());
                dataExposure.addComicId(comicInfoBean.getComic_id());
                data.content.add(comicInfoBean.getComic_id());
            }
        }
        builder.title(searchContent).searchContent(searchContent).searchResultType(searchResultType);
        // The SDK batch is flushed through the shared instance; it sends nothing when no search
        // item was found.
        ComicReportManager.getInstance().reportExposureData(dataExposure);

        if (!exposures.isEmpty()) {
            builder.json(JSON.toJSONString(exposures, SerializerFeature.DisableCircularReferenceDetect));
            ReportHelper.getInstance().reportSearchExposure(builder.build());
        }
    }

    /**
     * Promotion event for a slot, with slot id, name, one-based location and op id as opos JSON; a
     * null slot sends nothing.
     */
    public void reportOposPromotionEvent(XnOpOposInfo oposInfo, Tname tname) {
        if (oposInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opos_id", oposInfo.getOposId());
            jsonObject.put("opos_name", oposInfo.getOposName());
            jsonObject.put("location_code", oposInfo.getPosition() + 1);
            jsonObject.put("op_id", oposInfo.getOpId());

            String refer = oposInfo.getPageName();
            if (TextUtils.isEmpty(refer)) {
                refer = SensorsDataAPI.sharedInstance().getLastScreenUrl();
            }
            ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().promotionShowType(oposInfo.getPromotionShowType())
                    .elementPosition(oposInfo.getElementPosition())
                    .promotionTitle(oposInfo.getPromotionTitle())
                    .refer(refer)
                    .actionType(oposInfo.getMgOperationVO() != null ? oposInfo.getMgOperationVO().getOpAcitonType() + "" : "")
                    .actionInfo(oposInfo.getMgOperationVO() != null ? oposInfo.getMgOperationVO().getOpActionInfo() + "" : "")
                    .oposJson(JSON.toJSONString(jsonObject));
            // A null tname leaves the builder's default event name; reportOposAll passes null.
            if (tname != null) {
                builder.tname(tname);
            }
            ReportHelper.getInstance().reportPromotion(builder.build());
        } catch (Exception e) {
            // On failure the stack trace is printed and no promotion event is sent.
            e.printStackTrace();
        }
    }

    /**
     * Exposure-side reports for one slot: promotion, pay wallpaper and cartoon video. The one-item
     * comic_expose is added only when withClick is true.
     */
    public void reportOposAll(String sectionType, boolean withClick, XnOpOposInfo oposInfo) {
        reportOposPromotionEvent(oposInfo, null);
        reportWallpaperPayClick(oposInfo);
        reportCartoonVideoOpos(sectionType, oposInfo);
        if (withClick) {
            reportOposExposureEvent(oposInfo);
        }
    }

    /**
     * For each non-null slot, sends the operation trace exposure and two XnOpReportHelper reports;
     * null entries are skipped.
     */
    public void reportOposListShow(List<XnOpOposInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (XnOpOposInfo opos : list) {
            if (opos == null) {
                continue;
            }
            TraceReportHelper.reportOperationExposure(opos);
            XnOpReportHelper.reportReportEventOPos(opos, 0);
            XnOpReportHelper.reportOpsShow(opos);
        }
    }

    /**
     * Only a non-null, visible view with a comic at position sends anything. The SDK batch then
     * holds that one id with the section's bhv data.
     */
    public void reportComicViewExposure(View view, int position, HomeDataComicInfo info) {
        if (info == null) {
            return;
        }
        if (CollectionUtils.isEmpty(info.getComicInfoList())) {
            return;
        }
        if (view != null && ViewUtils.isVisible(view)) {
            HomePageItemBean bean = CollectionUtils.getItem(info.getComicInfoList(), position);
            if (bean != null) {
                DataExposure exposure = DataExposure.create();
                exposure.setBhvData(info.getBhv_data());
                exposure.addComicId(bean.getComic_id());
                reportExposureData(exposure);
            }
        }
    }

    /**
     * SDK exposure for the operation slot at opPosition, with its cid parsed from the action info
     * when present.
     */
    public void reportOperationExposure(int opPosition, HomeDataComicInfo info) {
        if (info == null) {
            return;
        }
        if (CollectionUtils.isEmpty(info.operation_info)) {
            return;
        }

        XnOpOposInfo oposInfo = CollectionUtils.getItem(info.operation_info, opPosition);
        if (oposInfo != null && oposInfo.getMgOperationVO() != null) {
            DataExposure exposure = DataExposure.create();
            exposure.setBhvData(info.getBhv_data());
            String cid = ChineseNumberUtil.parseCid(oposInfo.getMgOperationVO().getOpActionInfo());
            if (!TextUtils.isEmpty(cid)) {
                exposure.addComicId(cid);
            }
            reportExposureData(exposure);
        }
        // The trace exposure runs whenever the section has operation info, including when the slot
        // at opPosition is missing or has no operation VO.
        TraceReportHelper.reportOperationExposure(oposInfo);
    }

    /**
     * Flushes an accumulator. Only when it holds item ids does it send them with their types and
     * bhv data, post its trace events and clear it, which lets callers reuse one DataExposure
     * across sections. Null input or no ids sends nothing and nothing is cleared.
     */
    public void reportExposureData(DataExposure dataExposure) {
        if (dataExposure != null) {
            if (!CollectionUtils.isEmpty(dataExposure.itemIdList)) {
                SensorsAnalyticsAPI.getInstance().reportExposure(
                        dataExposure.itemIdList, dataExposure.itemTypeList, dataExposure.bhvData);
                TraceEventBaseHelper.reportAsync(dataExposure.abTraceEventList);
                dataExposure.clear();
            }
        }
    }

    /**
     * Operation slots take precedence: when the section has operation info, the slot at position
     * goes through the banner reports; otherwise the comic at position gets a one-item
     * comic_expose. Nothing is sent when getItem yields null.
     */
    public void reportPositionClick(int position, HomeDataComicInfo info) {
        if (info == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(info.operation_info)) {
            XnOpOposInfo oposInfo = CollectionUtils.getItem(info.operation_info, position);
            if (oposInfo == null) {
                return;
            }
            reportBannerOpos(info, oposInfo);
        } else if (CollectionUtils.isNotEmpty(info.getComicInfoList())) {
            HomePageItemBean bean = CollectionUtils.getItem(info.getComicInfoList(), position);
            if (bean != null) {
                reportComicExposure(position, info, bean.getComic_id());
            }
        }
    }

    /**
     * Sends the given ids as 'booklist' or 'comic' exposure according to the bean. Trace builders
     * are posted only for non-book beans.
     */
    public void reportBeanExposure(HomePageItemBean pageItemBean, List<TraceReportBuilder> traceReportBuilders, List<String> ids) {
        if (pageItemBean == null) {
            return;
        }

        String exposureType = pageItemBean.isBooks() ? "booklist" : "comic";
        SensorsAnalyticsAPI.getInstance()
                .reportExposure(ids, exposureType, pageItemBean.getBhv_data());
        if (!pageItemBean.isBooks()) {
            TraceEventBaseHelper.reportAsync(traceReportBuilders);
        }
    }

    /**
     * app浮层点击曝光
     */
    public void reportFloatViewClick(String title) {
        // Refer is the SDK's last screen URL at the moment of the call.
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .refer(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .tname(Tname.float_view_click)
                .title(title)
                .build());
    }

    /**
     * app浮层曝光
     */
    public void reportFloatViewExposure(String title) {
        // Same shape as the float view click, with the float_view_exposure event name.
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .refer(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .tname(Tname.float_view_exposure)
                .title(title)
                .build());
    }

    /**
     * 壁纸栏目“更多”点击
     */
    public void reportWallpaperMoreClick(HomePayWallpaperItem item) {

        // The item must be non-null; a section without data or config sends nothing.
        HomeDataComicInfo info = item.getData();
        if (info == null) {
            return;
        }

        HomePageConfig config = info.getConfig();
        if (config == null) {
            return;
        }

        HomePayWallpaperInfo pageInfo = info.getPayWallpaperInfo();
        // Pay wallpaper info and its list are read without checks, so this path expects a section
        // that carries pay wallpaper data.
        List<WallpaperPayBean> payBeanList = info.getPayWallpaperInfo().getWallpaperList();

        // vip form is read from the current user in UserManager, so a user object must be present.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().tname(Tname.channel_changeMore)
                .buttonName(ResourceUtils.getString(R.string.more))
                .title(String.format("%s-更多", config.getSectionName()))
                .refer(info.getScreenName())
                .sectionName(config.getSectionName()).sectionId(config.getSectionId()).sectionType(config.getSectionType())
                .channelName(ResourceUtils.getString(R.string.share_recommend))
                .templateId(config.getTemplateId())
                .moduleId(config.getModuleId())
                .sectionPosition(config.getSectionPosition())
                .vipForm(UserManager.getInstance().getUser().vip_form);

        // Comic-shaped payload for the section's comic, with fixed location 1 and blank comic-only
        // fields as in fillWallpaperJson, plus the wallpaper section and click types.
        ExposureJson jsonContent = ExposureJson.create().setExposureJson(info.getConfig());
        jsonContent.addContent(pageInfo.getComic_id())
                .addLocationCode(1)
                .addLabel("")
                .addMultiDimensionTag(new ArrayList<>())
                .addAttributeTag("")
                .addUpdateTag("")
                .addGuideTag(new ArrayList<>())
                .addShortIntroduce(pageInfo.getComic_feature())
                .addMatchInfo(info.getMatchInfo())
                .addMatchInfoType(info.getMatchInfoType())
                .addReadRate("")
                .addHeatTag("")
                .setSectionType(WALLPAPER)
                .setClickType("漫画");

        // Second payload lists each non-null wallpaper's id, related comic, location and free
        // flag, and is sent as wallpaperJson.
        ExposureJson jsonWallpaperContent = ExposureJson.create()
                .setExposureJson(info.getConfig())
                .setSectionType(WALLPAPER)
                .setClickType(WALLPAPER);
        for (WallpaperPayBean bean : payBeanList) {
            if (bean == null) {
                continue;
            }
            jsonWallpaperContent.addContent(bean.getWallpaperId())
                    .addRelatedCid(bean.comicId)
                    .addLocationCode(bean.locationPosition)
                    .addIsFree(bean.getIsFreeWallpaper());
        }
        builder.json(JSON.toJSONString(jsonContent));

        builder.wallpaperJson(JSON.toJSONString(jsonWallpaperContent, SerializerFeature.DisableCircularReferenceDetect));

        ReportHelper.getInstance().reportEvent(builder.build());
    }

    /**
     * xnop弹窗点击
     *
     * @param sectionType 窗口标签
     * @param headTip     头部标签
     * @param soleTip     局部标签
     */
    public void reportPopDialogClick(String sectionType, String headTip, String soleTip) {
        // The dialog label becomes the refer, the head tip the title and the sole tip the button
        // name.
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .refer(sectionType)
                .tname(Tname.click_pop_dialog_xnop)
                .title(headTip)
                .buttonName(soleTip)
                .build());
    }

    /**
     * xnop弹窗曝光
     *
     * @param sectionType 窗口标签
     * @param headTip     头部标签
     */
    public void reportPopDialogShow(String sectionType, String headTip) {
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder().refer(sectionType)
                .tname(Tname.show_pop_dialog_xnop)
                .title(headTip).build());
    }

    /**
     * Sends only when both ids are positive; the title comes from buildActivityName and the refer
     * from the SDK's last screen URL.
     */
    public void reportActivityPopClick(long activityId, long activityRewardId, String soleTip) {
        if (activityId > 0 && activityRewardId > 0) {
            ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                    .refer(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .tname(Tname.click_pop_dialog_xnop)
                    .title(buildActivityName(activityId, activityRewardId))
                    .buttonName(soleTip)
                    .build());
        }
    }

    /**
     * SDK click and trace for a tapped item bean.
     */
    public void reportBeanClick(HomePageItemBean bean, String channelName) {
        if (bean == null) {
            return;
        }
        // Beans with a non-empty URL are skipped entirely: no SDK click and no trace.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        String id = bean.isBooks() ? bean.book_id : bean.getComic_id();
        String itemType = bean.isBooks() ? "booklist" : "comic";
        // Generic SDK click with the item's id and type ('booklist' or 'comic') is sent first.
        SensorsAnalyticsAPI.getInstance().report(id, itemType,
                bean.getBhv_data(),
                "click", "1", "1", null);
        // Then a type-specific click: book id for books, chapter id for chapter show type, comic
        // id otherwise. Each of those calls skips an empty id.
        if (bean.isBooks()) {
            reportBookClick(bean.book_id, bean.getBhv_data());
        } else {
            if (bean.isChapterShowType()) {
                reportChapterClick(bean.getChapterId(), bean.getBhv_data());
            } else {
                reportComicClick(bean.getComic_id(), bean.getBhv_data());
            }
        }
        // The trace is reported for every bean that got past the URL check.
        TraceReportHelper.reportComicTrace(bean, channelName);
    }

    /**
     * A comic opened from the read history list: the SDK click for its cid, without behaviour
     * data. source is the page of the list; the comic_click event itself is sent by the caller.
     */
    public void reportReadHistory(ComicHistory history, String source) {
        if (history == null) {
            return;
        }
        reportComicClick(history.comic_id, null);
    }

    /**
     * Sends only when both ids are positive, titled by buildActivityName.
     */
    public void reportShowPopDialog(long activityId, long activityRewardId) {
        if (activityId > 0 && activityRewardId > 0) {
            ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder().refer(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .tname(Tname.show_pop_dialog_xnop)
                    .title(buildActivityName(activityId, activityRewardId))
                    .build());
        }
    }

    /**
     * Returns null without reporting for an empty book id; otherwise it returns the SDK result of
     * a 'booklist' click.
     */
    public List<SingleReportContent> reportBookClick(String bookId, BhvData bhvData) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return SensorsAnalyticsAPI.getInstance().report(bookId,
                "booklist",
                bhvData,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * SDK 'read' event whose item and scene come from SceneIdManager when one is recorded.
     */
    public List<SingleReportContent> reportReadScene(String currentCid, String aliasId,
                                                     List<String> sceneCidList, long readTimeStamp) {
        // sceneCidList must be non-null, because it is read before anything else.
        int size = sceneCidList.size();
        // Scene info is looked up by the current cid first and by the alias id second.
        SceneIdInfo sceneIdInfo = SceneIdManager.get().peek(currentCid);
        if (sceneIdInfo == null) {
            sceneIdInfo = SceneIdManager.get().peek(aliasId);
        }
        if (sceneIdInfo != null) {
            // With scene info, the reported item id and type are the scene's, not the current cid.
            currentCid = sceneIdInfo.getItemId();
            // Count is the list size, or 1 when the list is empty. For example, [a, a, b] sends
            // '3' with the set {a, b}, and an empty list sends '1'.
            return SensorsAnalyticsAPI.getInstance().report(currentCid, sceneIdInfo.getItemType(),
                    sceneIdInfo.getSceneId(), sceneIdInfo.getTraceId(), sceneIdInfo.getTraceInfo(),
                    "read",
                    String.valueOf(readTimeStamp),
                    String.valueOf(size > 0 ? size : 1),
                    new HashSet<>(sceneCidList),
                    null);
        } else {
            // Without scene info the read is reported as a 'comic' with empty scene and trace ids.
            return SensorsAnalyticsAPI.getInstance().report(currentCid, "comic",
                    "", "", null,
                    "read",
                    String.valueOf(readTimeStamp),
                    String.valueOf(size > 0 ? size : 1),
                    new HashSet<>(sceneCidList),
                    null);
        }
    }

    /**
     * Book click carrying explicit scene and trace ids; an empty book id sends nothing.
     */
    public void reportBookClickWithScene(String bookId, String sceneId, String traceId, Object traceInfo) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        SensorsAnalyticsAPI.getInstance().report(bookId,
                "booklist",
                sceneId, traceId, traceInfo,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * SDK 'unlock' event; an empty or null quote list sends nothing.
     */
    public void reportUnlockScene(String cid, List<String> quoteCidList) {
        if (CollectionUtils.isEmpty(quoteCidList)) {
            return;
        }
        // The first quoted cid is the fallback key when no scene is recorded for cid.
        String originComicId = quoteCidList.get(0);
        int size = quoteCidList.size();
        SceneIdInfo sceneIdInfo = SceneIdManager.get().peek(cid);
        if (sceneIdInfo == null) {
            sceneIdInfo = SceneIdManager.get().peek(originComicId);
        }
        String currentCid;
        String sceneId = "";
        String traceId = "";
        Object traceInfo = null;
        String itemType;
        if (sceneIdInfo != null) {
            currentCid = sceneIdInfo.getItemId();
            itemType = sceneIdInfo.getItemType();
            sceneId = sceneIdInfo.getSceneId();
            traceId = sceneIdInfo.getTraceId();
            traceInfo = sceneIdInfo.getTraceInfo();

        } else {
            currentCid = cid;
            itemType = "comic";
        }
        // Count is the full list size including duplicates, while the set beside it drops them;
        // for example, [a, a, b] sends '3' with {a, b}.
        SensorsAnalyticsAPI.getInstance().report(currentCid, itemType,
                sceneId, traceId, traceInfo,
                "unlock",
                "1",
                String.valueOf(size),
                new HashSet<>(quoteCidList),
                null);
    }

    /**
     * Returns null without reporting for an empty chapter id; otherwise it returns the SDK result
     * of a 'chapter' click.
     */
    public List<SingleReportContent> reportChapterClick(String chapterId, BhvData bhvData) {
        if (TextUtils.isEmpty(chapterId)) {
            return null;
        }
        return SensorsAnalyticsAPI.getInstance().report(chapterId,
                "chapter",
                bhvData,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * Sends the stored searchKeyword beside the keyword argument, so it reflects the last
     * setSearchKeyword or clearSearchKeyword call.
     */
    public void reportSearchKeyword(String keyword, String actionType) {
        ReportHelper.getInstance().reportSearch(ReportParams.obtainBuilder().tname(Tname.comic_search)
                .keyword(keyword).searchKeyword(searchKeyword)
                .action(actionType).build());
    }

    /**
     * Chapter click carrying explicit scene and trace ids; an empty chapter id sends nothing.
     */
    public void reportChapterClickWithScene(String chapterId, String sceneId, String traceId, Object traceInfo) {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        SensorsAnalyticsAPI.getInstance().report(chapterId,
                "chapter",
                sceneId, traceId, traceInfo,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * The tapped history entry becomes the button name under the recent-search section.
     */
    public void reportSearchHistoryClick(String content) {
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder().refer("Search")
                .tname(Tname.search_history_click).buttonName(content)
                .json(SectionReportParams.obtainBuilder().section("搜索-最近搜索").build())
                .build());
    }

    /**
     * Comic click carrying explicit scene and trace ids; an empty cid sends nothing.
     */
    public void reportComicClickWithScene(String cid, String sceneId, String traceId, Object traceInfo) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        SensorsAnalyticsAPI.getInstance().report(cid,
                "comic",
                sceneId, traceId, traceInfo,
                "click",
                "1",
                "1",
                null);
    }

    /**
     * Empty or null keys send nothing; the keys are copied into a new list for the JSON.
     */
    public void reportSearchHistoryExpose(List<String> keys) {
        if (CollectionUtils.isEmpty(keys)) {
            return;
        }
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder().refer("Search")
                .tname(Tname.search_history_exposure)
                .json(SectionReportParams.obtainBuilder().section("搜索-最近搜索")
                        .contents(new ArrayList<>(keys))
                        .build())
                .build());
    }

    public void clearSearchKeyword() {
        this.searchKeyword = "";
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * Proceeds only when the source has a non-empty trace event comic id. The SDK click uses the
     * recommend comic id and bhv data, and the trace uses the source itself.
     */
    public void reportAbTestClick(TraceEventSource source, String channelName) {
        if (source == null || TextUtils.isEmpty(source.getTraceEventComicId())) {
            return;
        }
        reportComicClick(source.getRecommendComicId(), source.getRecommendBhvData());
        TraceReportHelper.reportComicTrace(source, channelName);
    }

    /**
     * Only a non-null bhv replaces the accumulator's value, so a section without one keeps the
     * previous section's bhv data.
     */
    public void applyBhvData(DataExposure dataExposure, HomeDataComicInfo info) {
        if (dataExposure != null && info != null && info.getBhv_data() != null) {
            dataExposure.setBhvData(info.getBhv_data());
        }
    }

    /**
     * Same rule as applyBhvData, read from an item bean.
     */
    public void applyItemBhvData(DataExposure dataExposure, HomePageItemBean pageItemBean) {
        if (dataExposure != null && pageItemBean != null && pageItemBean.getBhv_data() != null) {
            dataExposure.setBhvData(pageItemBean.getBhv_data());
        }
    }

    /**
     * Uses 'main-' plus the channel name as the refer of the section walk.
     */
    public void submitSectionReport(List<MulItem> list, String channelName) {
        submitSectionReport(list, channelName, ComicReportManager.buildMainChannelName(channelName));
    }

    /**
     * The list is iterated on a ThreadPool thread after this returns, so later changes the caller
     * makes to it can show up in the report. channelName1 becomes the refer and the trace channel.
     */
    public void submitSectionReport(List<MulItem> list, String channelName, String channelName1) {
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                reportSectionItems(list, channelName, channelName1);
                return false;
            }
        });
    }

    /**
     * Click reports for a slot outside a section: the plain comic_click is included, and the video
     * click gets an empty section type.
     */
    public void reportOposWithFlag(XnOpOposInfo oposInfo) {
        reportOposAllEvents(oposInfo, true, "");
    }

    /**
     * Exposure reports for a slot, including the one-item comic_expose, with a null section type
     * for the cartoon video report.
     */
    public void reportSectionAsync(XnOpOposInfo oposInfo) {
        reportOposAll(null, true, oposInfo);
    }
}
