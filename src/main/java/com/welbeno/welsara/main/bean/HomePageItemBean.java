/*
 * Holds one entry of a home page list as read from JSON through fastjson, whose @JSONField names
 * map server keys onto the fields, and it is Serializable so it can be passed whole. Display
 * getters turn raw fields into text and fall back to an empty string rather than null, and every
 * section-level getter reads through getConfig, which creates the shared HomePageConfig on first
 * use and pushes this item's match info into it. Some values are derived and cached on the bean:
 * getComicLabelList fills comicTypeList from sortTypeList, and initReadRate fills readRate, which
 * getReadRate only returns. The TraceEventSource overrides map the same comic, section and
 * position data onto tracing fields.
 */
package com.welbeno.welsara.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamChapterBean;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamCommentBean;
import com.welbeno.welsara.icartoon.ui.update.bean.ComicChapterImageBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;
import com.cytatro.utils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

import app.api.AppConstants;

/**
 * comic_cover, mXnTraceInfoBean, getBhv_data and getLastUseComicCoverUrl are not declared here;
 * they come from ComicCoverABTest or its ancestors, so equals, hashCode and the trace getters also
 * depend on that parent's state.
 */
public class HomePageItemBean extends ComicCoverABTest implements Serializable, TraceEventSource {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting streams written before
     * compatible field changes; changing it breaks reading older data.
     */
    private static final long serialVersionUID = -7639041295015120327L;
    public int interested;
    public float displayScale;
    public int is_follow;
    public int relateCount;
    public List<String> barrages;
    public boolean isRecommendStream;
    public int position;
    private HomePageConfig config;
    public String book_id, trigger_cid;
    /**
     * The two switch range bounds are only stored and compared here; their meaning comes from the
     * callers that set them.
     */
    private int switchRangeStart;
    private int switchRangeEnd;
    //
    private String comic_id, comic_name, comic_urlid, author_name,
            lastchapter_urlid, comic_feature, comic_score,
            count_day, count_num;
    public String shoucang, reason;
    private String url;
    //
    private String comic_category;
    private String comic_rank;
    /**
     * Defaults to an empty string so getAttributeTag and showWholeFreeTag have a value when the
     * key is absent from the JSON, because fastjson leaves unmatched fields at their initial
     * values.
     */
    private String comic_tips = "";
    @JSONField(name = "is_collected")
    private int isCollected;
    @JSONField(name = "comic_short_introduce")
    private List<String> comicShortDesc;
    /**
     * 显示更新信息
     */
    @JSONField(name = "comic_update")
    private String comicUpdate;
    @JSONField(name = "comic_update_time")
    private long comicUpdateTime;
    @JSONField(name = "comic_dujia")
    private String comicSoleFlag;
    @JSONField(name = "comic_xinzuo")
    private String comicNewFlag;
    @JSONField(name = "comic_guide_tag")
    private List<String> comicGuideTag;
    @JSONField(name = "comic_multi_dimension_tag")
    private List<String> comicMultiDimensionTag;
    // 试看标签
    @JSONField(name = "comic_preview_ts")
    private long comicPreviewTime;
    /**
     * fastjson fills this from either key, so payloads using last_read_chapter_* and payloads
     * using currchapter_* both land in the same fields.
     */
    @JSONField(name = "last_read_chapter_name", alternateNames = "currchapter_title")
    private String lastReadChapterName;
    @JSONField(name = "last_read_chapter_id", alternateNames = "currchapter_id")
    private String lastReadChapterId;
    /**
     * comic_chapter 属性用于 FeedStream 的推荐章节
     */
    @JSONField(name = "comic_chapter")
    private FeedStreamChapterBean comicChapter;
    /**
     * 最热评论展示数据
     */
    @JSONField(name = "comic_comment")
    private FeedStreamCommentBean comicComment;
    @JSONField(name = "show_chapter_ids")
    private List<ComicChapterImageBean> showChapterIds;
    @JSONField(name = "comicTypelist")
    private List<String> comicTypeList;
    @JSONField(name = "sort_typelist")
    private String sortTypeList;
    @JSONField(name = "next_chapter_synopsis")
    private String nextChapterSynopsis;
    @JSONField(name = "next_chapter_name")
    private String nextChapterName;
    @JSONField(name = "next_chapter_id")
    private String nextChapterId;
    @JSONField(name = "lastchapter_id")
    private String lastChapterId;
    @JSONField(name = "lastchapter_title")
    private String lastChapterTitle;
    @JSONField(name = "match_info")
    private String matchInfo;
    @JSONField(name = "match_info_type")
    private String matchInfoType;
    /**
     * Starts as unknown, and isDataJoinReporter treats unknown as reportable. It is also left out
     * of equals and hashCode.
     */
    @HomePageItemType
    private int dataItemType = HomePageItemType.unknown;
    /**
     * Transient, so Java serialization drops it. After deserialization it is null, not the empty
     * initial value, until initReadRate runs again.
     */
    private transient String readRate = "";
    public String show_name;

    /**
     * Compares the config and comicTypeList fields directly, not through their getters. As a
     * result, calling getConfig or getComicLabelList on only one of two otherwise equal beans can
     * make them unequal, because it fills a field that was null. position, dataItemType,
     * isCollected, readRate, matchInfo and several flag and tag fields are not compared.
     * displayScale goes through Float.compare, so 0.0f and -0.0f differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomePageItemBean that = (HomePageItemBean) o;
        return switchRangeStart == that.switchRangeStart &&
                switchRangeEnd == that.switchRangeEnd &&
                is_follow == that.is_follow &&
                relateCount == that.relateCount &&
                isRecommendStream == that.isRecommendStream &&
                interested == that.interested &&
                Float.compare(that.displayScale, displayScale) == 0 &&
                Objects.equals(config, that.config) &&
                Objects.equals(book_id, that.book_id) &&
                Objects.equals(trigger_cid, that.trigger_cid) &&
                Objects.equals(barrages, that.barrages) &&
                Objects.equals(mXnTraceInfoBean, that.mXnTraceInfoBean) &&
                Objects.equals(count_day, that.count_day) &&
                Objects.equals(comic_id, that.comic_id) &&
                Objects.equals(comic_cover, that.comic_cover) &&
                Objects.equals(comic_name, that.comic_name) &&
                Objects.equals(comic_urlid, that.comic_urlid) &&
                Objects.equals(author_name, that.author_name) &&
                Objects.equals(sortTypeList, that.sortTypeList) &&
                Objects.equals(lastChapterId, that.lastChapterId) &&
                Objects.equals(lastchapter_urlid, that.lastchapter_urlid) &&
                Objects.equals(lastChapterTitle, that.lastChapterTitle) &&
                Objects.equals(comic_feature, that.comic_feature) &&
                Objects.equals(comic_score, that.comic_score) &&
                Objects.equals(count_num, that.count_num) &&
                Objects.equals(url, that.url) &&
                Objects.equals(comic_category, that.comic_category) &&
                Objects.equals(comic_rank, that.comic_rank) &&
                Objects.equals(comic_tips, that.comic_tips) &&
                Objects.equals(comicTypeList, that.comicTypeList) &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(shoucang, that.shoucang) &&
                Objects.equals(show_name, that.show_name) &&
                Objects.equals(showChapterIds, that.showChapterIds) &&
                Objects.equals(comicComment, that.comicComment) &&
                Objects.equals(comicChapter, that.comicChapter) &&
                Objects.equals(nextChapterSynopsis, that.nextChapterSynopsis) &&
                Objects.equals(nextChapterName, that.nextChapterName) &&
                Objects.equals(nextChapterId, that.nextChapterId);
    }


    /**
     * Picks one badge text in a fixed priority order: tips first, then the sole flag, then the new
     * flag, and an empty string when all three are empty or null.
     */
    public String getAttributeTag() {
        if (!TextUtils.isEmpty(getComic_tips())) {
            return getComic_tips();
        }
        if (!TextUtils.isEmpty(getComicSoleFlag())) {
            return getComicSoleFlag();
        }
        if (!TextUtils.isEmpty(getComicNewFlag())) {
            return getComicNewFlag();
        }
        return "";
    }

    /**
     * With no comicChapter this returns "0", while getRecommendChapterId returns "" in the same
     * case. When comicChapter exists, its chapterId is returned as is, even if null.
     */
    public String getChapterId() {
        if (comicChapter != null) {
            return comicChapter.chapterId;
        }
        return "0";
    }

    public String getChapterName() {
        if (comicChapter != null && !TextUtils.isEmpty(comicChapter.chapterName)) {
            return comicChapter.chapterName;
        }
        return "";
    }

    /**
     * Builds the label list lazily and caches it in comicTypeList, so later changes to
     * sortTypeList have no effect unless setComicTypeList(null) clears the cache first. Returns
     * null when both comicTypeList and sortTypeList are empty.
     */
    public List<String> getComicLabelList() {
        // A list already set by JSON or setComicTypeList wins, and sortTypeList is used only to
        // fill a missing list.
        if (comicTypeList == null && !TextUtils.isEmpty(getSortTypeList())) {
            String[] strings = getSortTypeList().split("\\|");
            comicTypeList = new ArrayList<>();
            if (strings.length > 1) {
                for (String string : strings) {
                    // Keeps only characters in the CJK Unified Ideographs range U+4E00–U+9FA5, so
                    // digits, Latin letters and punctuation are removed. For example, "tag1|tag2"
                    // gives two empty strings.
                    comicTypeList.add(string.replaceAll("[^\\u4e00-\\u9fa5]", ""));
                }
            } else {
                comicTypeList.add(strings[0].replaceAll("[^\\u4e00-\\u9fa5]", ""));
            }
        }
        return comicTypeList;
    }

    /**
     * Only the first short description is shown; an empty or null list gives "".
     */
    public String getComicShortDescText() {
        if (getComicShortDesc() != null && !getComicShortDesc().isEmpty()) {
            return getComicShortDesc().get(0);
        }
        return "";
    }

    /**
     * Returns the first hottest-comment image, or "" when the comment, its image list or the first
     * slot is missing.
     */
    public String getCommentImg() {
        if (getComicComment() != null
                && getComicComment().hottestImg != null
                && !getComicComment().hottestImg.isEmpty()) {
            return getComicComment().hottestImg.get(0);
        }
        return "";
    }

    /**
     * Never returns null: a default HomePageConfig is created on first call, so every config-based
     * getter below is null-safe. It also mutates the shared config on each call.
     */
    public HomePageConfig getConfig() {
        if (config == null) {
            config = new HomePageConfig();
        }
        // Copies matchInfo only when it is non-empty and differs. An empty value here therefore
        // never clears a value already in the config, and equal values skip the setter.
        if (!TextUtils.isEmpty(getMatchInfo()) && !TextUtils.equals(config.getMatchInfo(), getMatchInfo())) {
            config.setMatchInfo(getMatchInfo());
        }
        if (!TextUtils.isEmpty(getMatchInfoType()) && !TextUtils.equals(config.getMatchInfoType(), getMatchInfoType())) {
            config.setMatchInfoType(getMatchInfoType());
        }
        return config;
    }

    /**
     * Returns a blank string for null, empty or the exact string "0". Other values, such as "00",
     * go to ComicUtils.formatLargeString.
     */
    public String getCountNumText() {
        if (!TextUtils.isEmpty(getCount_num()) && !"0".equals(getCount_num())) {
            return ComicUtils.formatLargeString(getCount_num());
        }
        return "";
    }

    /**
     * Turns null into "", which initReadRate relies on to choose its unread branch.
     */
    public String getLastReadChapterName() {
        if (TextUtils.isEmpty(lastReadChapterName)) {
            return "";
        }
        return lastReadChapterName;
    }

    public String getRecommendChapterId() {
        if (getComicChapter() != null) {
            return getComicChapter().chapterId;
        }
        return "";
    }

    /**
     * Null or empty gives 0 without calling the parser; other text is parsed by
     * ParseUtils.parseLong.
     */
    public long getShoucang() {
        if (!TextUtils.isEmpty(shoucang)) {
            return ParseUtils.parseLong(shoucang);
        }
        return 0;
    }

    /**
     * Must run before getReadRate for the value to be current, and again after any change to the
     * chapter names. The result has the form read/latest, with both sides passed through
     * ChapterTextUtils.stripChapterPrefix. With no read chapter, the fixed prefix ending in "/"
     * takes the read side.
     */
    public void initReadRate() {
        // Without a latest chapter title there is nothing to divide against, so readRate keeps its
        // previous value.
        if (TextUtils.isEmpty(getLastChapterTitle())) return;
        if (TextUtils.isEmpty(getLastReadChapterName())) {
            readRate = "未读/" + ChapterTextUtils.stripChapterPrefix(getLastChapterTitle());
        } else {
            readRate = String.format("%s/%s", ChapterTextUtils.stripChapterPrefix(getLastReadChapterName()), ChapterTextUtils.stripChapterPrefix(getLastChapterTitle()));
        }
    }

    /**
     * Uses config.isShowMore, which is separate from this class's isShowMore test (showMore == 1).
     */
    public boolean isHeaderShowMore() {
        if (isNewDisplay()) {
            // When displayType is 16 or more, the header shows more only if the config's
            // isShowMore holds and its showSwitch and showMore values differ.
            return getConfig().getShowSwitch() != getConfig().getShowMore() && getConfig().isShowMore();
        } else {
            return getConfig().isShowMore();
        }
    }

    /**
     * Ignores null and ignores a config equal to the current one. Otherwise it stores the result
     * of configBean.copy() instead of the argument itself.
     */
    public void setConfig(HomePageConfig configBean) {
        if (config != null && config.equals(configBean)) {
            return;
        }
        if (configBean != null) {
            config = configBean.copy();
        }
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getBookListId() {
        return getConfig().getBookListId();
    }

    public int getChannelId() {
        return getConfig().getChannelId();
    }

    public String getChannelName() {
        return getConfig().getChannelName();
    }

    /**
     * Prefers the last read chapter id and falls back to the next chapter id, which may itself be
     * null.
     */
    public String getChapterIdNew() {
        return TextUtils.isEmpty(getLastReadChapterId()) ? getNextChapterId() : getLastReadChapterId();
    }


    public String getClickType() {
        return getConfig().getClickType();
    }

    public FeedStreamChapterBean getComicChapter() {
        return comicChapter;
    }

    public FeedStreamCommentBean getComicComment() {
        return comicComment;
    }

    public List<String> getComicGuideTag() {
        return comicGuideTag;
    }

    public List<String> getComicMultiDimensionTag() {
        return comicMultiDimensionTag;
    }

    public String getComicNewFlag() {
        return comicNewFlag;
    }

    public long getComicPreviewTime() {
        return comicPreviewTime;
    }

    public List<String> getComicShortDesc() {
        return comicShortDesc;
    }

    public String getComicSoleFlag() {
        return comicSoleFlag;
    }

    public String getComicUpdate() {
        return comicUpdate;
    }

    public long getComicUpdateTime() {
        return comicUpdateTime;
    }

    public String getComic_category() {
        return comic_category;
    }

    public String getComic_cover() {
        return comic_cover;
    }

    public String getComic_feature() {
        return comic_feature;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getComic_rank() {
        return comic_rank;
    }

    public String getComic_score() {
        return comic_score;
    }

    public String getComic_tips() {
        return comic_tips;
    }

    public String getComic_urlid() {
        return comic_urlid;
    }

    public String getCount_day() {
        return count_day;
    }

    public String getCount_num() {
        return count_num;
    }

    @HomePageItemType
    public int getDataItemType() {
        return dataItemType;
    }

    public int getDisplayType() {
        return getConfig().getDisplayType();
    }

    public int getIsCollected() {
        return isCollected;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public String getLastReadChapterId() {
        return lastReadChapterId;
    }

    public String getLastchapter_urlid() {
        return lastchapter_urlid;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMatchInfoType() {
        return matchInfoType;
    }

    public String getNextChapterId() {
        return nextChapterId;
    }

    public String getNextChapterName() {
        return nextChapterName;
    }

    public String getNextChapterSynopsis() {
        return nextChapterSynopsis;
    }

    public String getReadRate() {
        return readRate;
    }

    /**
     * Recommendation data comes from the bhv data inherited from the parent class.
     */
    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return comic_id;
    }

    public String getRecommendReason() {
        return getConfig().getRecommendReason();
    }

    public String getSectionIconUrl() {
        return getConfig().getSectionIconUrl();
    }

    public String getSectionId() {
        return getConfig().getSectionId();
    }

    public String getSectionName() {
        return getConfig().getSectionName();
    }

    public int getSectionPosition() {
        return getConfig().getSectionPosition();
    }

    public String getSectionType() {
        return getConfig().getSectionType();
    }

    public List<ComicChapterImageBean> getShowChapterIds() {
        return showChapterIds;
    }

    public int getShowType() {
        return getConfig().getShowType();
    }

    public String getSortTypeList() {
        return sortTypeList;
    }

    public int getSwitchRangeEnd() {
        return switchRangeEnd;
    }

    public int getSwitchRangeStart() {
        return switchRangeStart;
    }

    @Override
    public String getTraceEventBookList() {
        return getBookListId();
    }

    @Override
    public String getTraceEventBookName() {
        return getSectionName();
    }

    /**
     * This item reports no chapter to tracing, so both chapter trace getters return null.
     */
    @Override
    public String getTraceEventChapterId() {
        return null;
    }

    @Override
    public String getTraceEventChapterName() {
        return null;
    }

    /**
     * Reports the cover URL the parent class last used, which can differ from comic_cover.
     */
    @Override
    public String getTraceEventComicCoverUrl() {
        return getLastUseComicCoverUrl();
    }

    @Override
    public String getTraceEventComicId() {
        return comic_id;
    }

    @Override
    public String getTraceEventComicName() {
        return comic_name;
    }

    /**
     * A negative position is reported as null instead of an order id. Position 0 is kept.
     */
    @Override
    public Integer getTraceEventItemOrderId() {
        return position >= 0 ? position : null;
    }

    @Override
    public String getTraceEventSectionId() {
        return getSectionId();
    }

    /**
     * Same rule as the item order, applied to the config's section position, which is read twice
     * through getConfig.
     */
    @Override
    public Integer getTraceEventSectionOrderId() {
        return getSectionPosition() >= 0 ? getSectionPosition() : null;
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        return mXnTraceInfoBean;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Hashes exactly the fields that equals compares, so the two stay consistent. Lazily filling
     * config or comicTypeList changes the hash, so mutating a bean after it has been put into a
     * HashSet or used as a HashMap key can lose it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(switchRangeStart, switchRangeEnd, config, book_id, trigger_cid, is_follow, relateCount, barrages, isRecommendStream, mXnTraceInfoBean, interested, displayScale, count_day, comic_id, comic_cover, comic_name, comic_urlid, author_name, sortTypeList, lastChapterId, lastchapter_urlid, lastChapterTitle, comic_feature, comic_score, count_num, url, comic_category, comic_rank, comic_tips, comicTypeList, reason, shoucang, show_name, showChapterIds, comicComment, comicChapter, nextChapterSynopsis, nextChapterName, nextChapterId);
    }

    /**
     * True only when the config's displayType is exactly 11.
     */
    public boolean isBooks() {
        return getConfig().getDisplayType() == 11;
    }

    public boolean isChapterShowType() {
        return getConfig().getShowType() == 2;
    }

    /**
     * Only the value 1 counts as collected; any other int, including 2, does not.
     */
    public boolean isCollected() {
        return getIsCollected() == 1;
    }

    /**
     * Footer/header items and more-change items are left out of reporting. unknown and
     * type_content items take part.
     */
    public boolean isDataIgnoreReporter() {
        return dataItemType == HomePageItemType.type_footer_header
                || dataItemType == HomePageItemType.type_more_change;
    }

    public boolean isDataJoinReporter() {
        return !isDataIgnoreReporter();
    }

    public boolean isInterested() {
        return interested == 1;
    }

    /**
     * Strictly below AppConstants.MAX_RELATE_COUNT, so once relateCount equals the maximum, no
     * more related recommendations are requested.
     */
    public boolean isNeedRelateRecommend() {
        return relateCount < AppConstants.MAX_RELATE_COUNT;
    }

    /**
     * Any displayType of 16 or above takes the new-display branch of isHeaderShowMore.
     */
    public boolean isNewDisplay() {
        return getConfig().getDisplayType() >= 16;
    }

    /**
     * Tests the raw showMore value against 1. This is separate from the config's own isShowMore
     * used by isHeaderShowMore.
     */
    public boolean isShowMore() {
        return getConfig().getShowMore() == 1;
    }

    public boolean isSoleComic() {
        return !TextUtils.isEmpty(getComicSoleFlag());
    }

    public boolean isUpdate() {
        return !TextUtils.isEmpty(getComicUpdate());
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setComicChapter(FeedStreamChapterBean comicChapter) {
        this.comicChapter = comicChapter;
    }

    public void setComicComment(FeedStreamCommentBean comicComment) {
        this.comicComment = comicComment;
    }

    public void setComicGuideTag(List<String> comicGuideTag) {
        this.comicGuideTag = comicGuideTag;
    }

    public void setComicMultiDimensionTag(List<String> comicMultiDimensionTag) {
        this.comicMultiDimensionTag = comicMultiDimensionTag;
    }

    public void setComicNewFlag(String comicNewFlag) {
        this.comicNewFlag = comicNewFlag;
    }

    public void setComicPreviewTime(long comicPreviewTime) {
        this.comicPreviewTime = comicPreviewTime;
    }

    public void setComicShortDesc(List<String> comicShortDesc) {
        this.comicShortDesc = comicShortDesc;
    }

    public void setComicSoleFlag(String comicSoleFlag) {
        this.comicSoleFlag = comicSoleFlag;
    }

    public void setComicTypeList(List<String> comicTypeList) {
        this.comicTypeList = comicTypeList;
    }

    public void setComicUpdate(String comicUpdate) {
        this.comicUpdate = comicUpdate;
    }

    public void setComicUpdateTime(long comicUpdateTime) {
        this.comicUpdateTime = comicUpdateTime;
    }

    public void setComic_category(String comic_category) {
        this.comic_category = comic_category;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    public void setComic_feature(String comic_feature) {
        this.comic_feature = comic_feature;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setComic_rank(String comic_rank) {
        this.comic_rank = comic_rank;
    }

    public void setComic_score(String comic_score) {
        this.comic_score = comic_score;
    }

    public void setComic_tips(String comic_tips) {
        this.comic_tips = comic_tips;
    }

    public void setComic_urlid(String comic_urlid) {
        this.comic_urlid = comic_urlid;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    public void setDataItemType(@HomePageItemType int dataItemType) {
        this.dataItemType = dataItemType;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public void setLastReadChapterId(String lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public void setLastReadChapterName(String lastReadChapterName) {
        this.lastReadChapterName = lastReadChapterName;
    }

    public void setLastchapter_urlid(String lastchapter_urlid) {
        this.lastchapter_urlid = lastchapter_urlid;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMatchInfoType(String matchInfoType) {
        this.matchInfoType = matchInfoType;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public void setNextChapterName(String nextChapterName) {
        this.nextChapterName = nextChapterName;
    }

    public void setNextChapterSynopsis(String nextChapterSynopsis) {
        this.nextChapterSynopsis = nextChapterSynopsis;
    }

    public void setShowChapterIds(List<ComicChapterImageBean> showChapterIds) {
        this.showChapterIds = showChapterIds;
    }

    public void setSortTypeList(String sortTypeList) {
        this.sortTypeList = sortTypeList;
    }

    public void setSwitchRangeEnd(int switchRangeEnd) {
        this.switchRangeEnd = switchRangeEnd;
    }

    public void setSwitchRangeStart(int switchRangeStart) {
        this.switchRangeStart = switchRangeStart;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Tests comic_tips for the fixed marker substring; the empty default yields false.
     */
    public boolean showWholeFreeTag() {
        return comic_tips.contains("限免");
    }


}
