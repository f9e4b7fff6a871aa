/*
 * Serializable comic record that carries listing, ranking, search and recommendation fields, with
 * mostly plain accessors over them. getComicType splits the pipe-separated sort_typelist into
 * filtered labels, and getComicTypeStr joins those labels with commas. Number-like strings such as
 * rise_within_leaderboard and shoucang are parsed when read, and give 0 when empty. The
 * TraceEventSource methods expose ids, names, the inherited cover URL and the trace bean, and map
 * negative order values to null. setIs_collected is the only setter that writes two fields,
 * keeping is_collected and isCollected in step.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * The comic_cover and mXnTraceInfoBean fields used below are inherited rather than declared in
 * this class.
 */
public class ComicInfoBean  extends ComicCoverABTest implements Serializable,TraceEventSource {
    private static final long serialVersionUID = 1L;

    public String comic_id;
    public String comic_name;
    public String content;
    public String url;
    private List<ComicChapter> comic_chapter_arr;
    public String match_info;
    public String match_info_type;
    /**
     * Defaults to -1, so getTraceEventSectionOrderId reports null until a section index of 0 or
     * more is assigned.
     */
    public int section_order = -1;

    /**
     * 排行榜 状态描述
     */
    private String count_desc_left;

    /**
     * 排行榜右边数据展示值（如上升名次8，则为8）
     */
    private String count_desc_right;
    /**
     * 漫画类型列表，以“|”分隔
     */
    public String sort_typelist;
    /**
     * 漫画类型
     */
    public String comic_type;
    /**
     * 阅读位置
     */
    public String read_chapter_id;
    public String read_chapter_name;
    /**
     * 所有话总数
     */
    public String count_day;
    /**
     * 最后一话名称
     */
    public String last_chapter_name;
    /**
     * 漫画资源id号
     */
    public String comic_urlid;
    /**
     * 作者
     */
    public String author_name;
    /**
     * 总播放数
     */
    public String total_view_num;
    /**
     * 最新一话
     */
    public String lastchapter_id;
    public String lastchapter_urlid;
    public String lastchapter_title;
    /**
     * 特性
     */
    public String comic_feature;
    /**
     * 评分
     */
    public String comic_score;
    /**
     * equals compares this with Float.compare, so NaN equals NaN while 0.0f and -0.0f count as
     * different.
     */
    public float score;

    /**
     * 收藏人气
     */
    public String count_num;
    public String shoucang;
    /**
     * 漫画tag
     */
    public String comic_tag;
    public String rise_rank;
    //上升多少名
    public String rise_within_leaderboard;


    public long update_time;
    public int pingfen;
    /**
     * 是否需对用户屏蔽该漫画的AI推荐理由
     */
    public transient int is_forbid_recommend;

    /**
     * 话题相关
     */
    public String section_name;
    public String section_id;
    public String booklist_id;
    public transient String recommend_comic_feature;

    /** -1：什么也不显示  0：均显示，1：显示标签，2：显示推荐理由 */
    public int show_type;
    /**
     * Transient, like is_forbid_recommend and recommend_comic_feature, so Java serialization drops
     * it and a deserialized copy comes back false.
     */
    private transient boolean isRecommend;
    /**
     * Public flag that setIs_collected mirrors from is_collected; writing it directly leaves
     * is_collected unchanged.
     */
    public boolean isCollected;
    /**
     * Item index for tracing; it starts at 0, so unlike section_order it is reported as order 0
     * unless set negative.
     */
    public int position;

    /**
     * Only the value 1 makes isInterested return true.
     */
    public int interested;

    public int recommend_level;

    private int is_collected;

    /** 搜索接口返回漫画类型 */
    private String resutlType;

    /**
     * Starts as an empty string, so getComic_tips returns non-null unless null is set explicitly.
     */
    private String comic_tips="";

    private RecentRead recent_read;

    public ComicInfoBean() {
    }

    public ComicInfoBean(String comic_id, String comic_name) {
        this.comic_id = comic_id;
        this.comic_name = comic_name;
    }


    /**
     * Returns null when sort_typelist is null or empty, otherwise one entry per pipe-separated
     * part with every character outside U+4E00–U+9FA5 removed; for "热血|搞笑2" it gives [热血, 搞笑], and
     * a part made only of Latin letters becomes an empty string.
     */
    public List<String> getComicType() {
        if (TextUtils.isEmpty(getSort_typelist())) {
            return null;
        }
        // The pipe is a regex metacharacter, so it must be escaped; unescaped, it matches the
        // empty string and split would cut between every character.
        String lable[] = getSort_typelist().split("\\|");
        List<String> comic_typeStr = new ArrayList<String>();
        // Both branches apply the same filter; a single part such as "热血" yields a one-element
        // list.
        if (lable.length > 1) {
            for (String str : lable) {

                str = str.replaceAll("[^\u4e00-\u9fa5]", "");
                comic_typeStr.add(str);
            }
        } else {
            comic_typeStr.add(lable[0].replaceAll("[^\u4e00-\u9fa5]", ""));
        }
        return comic_typeStr;

    }

    /**
     * Passing -1 means no limit, so every type is joined.
     */
    public String getComicTypeStr() {
        return getComicTypeStr(-1);
    }

    /**
     * 以逗号拼接漫画类型，maxCount不大于0或超出类型数时拼接全部
     */
    public String getComicTypeStr(int maxCount) {
        List<String> comicType = getComicType();
        StringBuilder builder = new StringBuilder();
        // A null or empty type list leaves the builder empty, so the result is "" rather than
        // null.
        if (CollectionUtils.isNotEmpty(comicType)) {
            int size = comicType.size();
            // A non-positive or too-large limit is clamped to the list size; with types [a, b, c],
            // maxCount 2 gives "a,b" while 0 or 5 gives "a,b,c".
            if (maxCount <= 0 || maxCount >= size) {
                maxCount = size;
            }
            int i = 0;
            while (i < maxCount) {
                builder.append(comicType.get(i));
                // The pre-increment tests the next index, so commas go only between items and
                // never after the last one.
                if (++i < maxCount) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    public String getAuthor_name() {
        return author_name;
    }

    public List<ComicChapter> getComic_chapter_arr() {
        return comic_chapter_arr;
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

    public String getComic_score() {
        return comic_score;
    }

    public String getComic_tag() {
        return comic_tag;
    }

    public String getComic_tips() {
        return comic_tips;
    }

    public String getComic_urlid() {
        return comic_urlid;
    }

    public String getContent() {
        return content;
    }

    public String getCount_day() {
        return count_day;
    }

    public String getCount_desc_left() {
        return count_desc_left;
    }

    public String getCount_desc_right() {
        return count_desc_right;
    }

    public String getCount_num() {
        return count_num;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public int getIs_forbid_recommend() {
        return is_forbid_recommend;
    }

    public String getLastchapter_id() {
        return lastchapter_id;
    }

    public String getLastchapter_title() {
        return lastchapter_title;
    }

    public String getLastchapter_urlid() {
        return lastchapter_urlid;
    }

    public int getPingfen() {
        return pingfen;
    }

    public RecentRead getRecent_read() {
        return recent_read;
    }

    /**
     * Returns whatever the inherited getBhv_data returns, so recommendation data and behaviour
     * data are the same value.
     */
    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return comic_id;
    }

    public String getRecommend_comic_feature() {
        return recommend_comic_feature;
    }

    /**
     * 获取搜索结果类型字段
     *
     * @return String
     */
    public String getResutlType() {
        return resutlType;
    }

    public String getRise_rank() {
        return rise_rank;
    }

    public float getScore() {
        return score;
    }

    /**
     * Null or empty text gives 0 without calling ParseUtils; any other text is passed to
     * ParseUtils.parseInt unchanged.
     */
    public int getRise_within_leaderboard() {
        if (!TextUtils.isEmpty(rise_within_leaderboard)) {
            return ParseUtils.parseInt(rise_within_leaderboard);
        }
        return 0;
    }

    public String getSort_typelist() {
        return sort_typelist;
    }

    /**
     * Same pattern as getRise_within_leaderboard, but the text is parsed to a long with
     * ParseUtils.parseLong.
     */
    public long getShoucang() {
        if (!TextUtils.isEmpty(shoucang)) {
            return ParseUtils.parseLong(shoucang);
        }
        return 0;
    }

    public String getTotal_view_num() {
        return total_view_num;
    }

    /**
     * The book-list and book-name trace fields are taken from booklist_id and section_name.
     */
    @Override
    public String getTraceEventBookList() {
        return booklist_id;
    }

    @Override
    public String getTraceEventBookName() {
        return section_name;
    }

    /**
     * This record holds no chapter context, so both chapter trace fields return null.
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
     * Delegates to the inherited getLastUseComicCoverUrl instead of reading comic_cover here.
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
     * Negative positions map to null; 0 and above are returned boxed.
     */
    @Override
    public Integer getTraceEventItemOrderId() {
        return position >= 0 ? position : null;
    }

    @Override
    public String getTraceEventSectionId() {
        return section_id;
    }

    /**
     * The -1 default of section_order maps to null here.
     */
    @Override
    public Integer getTraceEventSectionOrderId() {
        return section_order >= 0 ? section_order : null;
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        return mXnTraceInfoBean;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInterested() {
        return interested==1;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * 是否展示推荐理由
     */
    public boolean isShowComicFeature() {
        return show_type == 2 || show_type==0 ;
    }

    /**
     * Works together with isShowComicFeature: show_type 0 shows both, 1 only the label, 2 only the
     * reason and -1 neither, so the default 0 enables both.
     */
    public boolean isShowLabel() {
        return show_type == 1 || show_type==0 ;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setComic_chapter_arr(List<ComicChapter> comic_chapter_arr) {
        this.comic_chapter_arr = comic_chapter_arr;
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

    public void setComic_score(String comic_score) {
        this.comic_score = comic_score;
    }

    public void setComic_tag(String comic_tag) {
        this.comic_tag = comic_tag;
    }

    public void setComic_tips(String comic_tips) {
        this.comic_tips = comic_tips;
    }

    public void setComic_urlid(String comic_urlid) {
        this.comic_urlid = comic_urlid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }

    public void setCount_desc_left(String count_desc_left) {
        this.count_desc_left = count_desc_left;
    }

    public void setCount_desc_right(String count_desc_right) {
        this.count_desc_right = count_desc_right;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    /**
     * 设置收藏状态，同时更新 isCollected
     *
     * @param is_collected 1 为已收藏
     */
    public void setIs_collected(int is_collected) {
        // Writing both fields keeps getIs_collected and isCollected consistent; any value other
        // than 1, such as 0 or 2, clears the boolean.
        this.is_collected = is_collected;
        this.isCollected = is_collected == 1;
    }

    public void setIs_forbid_recommend(int is_forbid_recommend) {
        this.is_forbid_recommend = is_forbid_recommend;
    }

    public void setLastchapter_id(String lastchapter_id) {
        this.lastchapter_id = lastchapter_id;
    }

    public void setLastchapter_title(String lastchapter_title) {
        this.lastchapter_title = lastchapter_title;
    }

    public void setLastchapter_urlid(String lastchapter_urlid) {
        this.lastchapter_urlid = lastchapter_urlid;
    }

    public void setPingfen(int pingfen) {
        this.pingfen = pingfen;
    }

    public void setRecent_read(RecentRead recent_read) {
        this.recent_read = recent_read;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setRecommend_comic_feature(String recommend_comic_feature) {
        this.recommend_comic_feature = recommend_comic_feature;
    }

    public void setResutlType(String resutlType) {
        this.resutlType = resutlType;
    }

    public void setRise_rank(String rise_rank) {
        this.rise_rank = rise_rank;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSort_typelist(String sort_typelist) {
        this.sort_typelist = sort_typelist;
    }

    public void setTotal_view_num(String total_view_num) {
        this.total_view_num = total_view_num;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // ComicInfoBean.
        if (o == null || getClass() != o.getClass()) return false;
        ComicInfoBean other = (ComicInfoBean) o;
        // position, booklist_id, match_info, match_info_type, comic_chapter_arr and recent_read
        // are not compared, so beans that differ only in those fields are equal.
        return update_time == other.update_time && pingfen == other.pingfen && Float.compare(other.score, score) == 0 && interested == other.interested && is_forbid_recommend == other.is_forbid_recommend && recommend_level == other.recommend_level && show_type == other.show_type && isRecommend == other.isRecommend && section_order == other.section_order && isCollected==other.isCollected && is_collected==other.is_collected
                && Objects.equals(comic_id, other.comic_id) && Objects.equals(comic_name, other.comic_name) && Objects.equals(last_chapter_name, other.last_chapter_name) && Objects.equals(total_view_num, other.total_view_num) && Objects.equals(content, other.content) && Objects.equals(url, other.url) && Objects.equals(comic_cover, other.comic_cover) && Objects.equals(comic_type, other.comic_type) && Objects.equals(read_chapter_id, other.read_chapter_id) && Objects.equals(read_chapter_name, other.read_chapter_name) && Objects.equals(count_day, other.count_day) && Objects.equals(comic_urlid, other.comic_urlid) && Objects.equals(author_name, other.author_name) && Objects.equals(sort_typelist, other.sort_typelist) && Objects.equals(lastchapter_id, other.lastchapter_id) && Objects.equals(lastchapter_urlid, other.lastchapter_urlid) && Objects.equals(lastchapter_title, other.lastchapter_title) && Objects.equals(comic_feature, other.comic_feature) && Objects.equals(comic_score, other.comic_score) && Objects.equals(count_num, other.count_num) && Objects.equals(shoucang, other.shoucang) && Objects.equals(comic_tag, other.comic_tag) && Objects.equals(rise_rank, other.rise_rank) && Objects.equals(rise_within_leaderboard, other.rise_within_leaderboard) && Objects.equals(recommend_comic_feature, other.recommend_comic_feature) && Objects.equals(section_name, other.section_name) && Objects.equals(section_id, other.section_id) && Objects.equals(resutlType, other.resutlType) && Objects.equals(count_desc_left, other.count_desc_left) && Objects.equals(count_desc_right, other.count_desc_right) && Objects.equals(comic_tips, other.comic_tips);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, leaving out count_desc_left and
        // count_desc_right, so equal beans still get equal hashes; the bean is mutable, and
        // changing a hashed field while it is a key in a HashMap or HashSet makes that entry
        // unfindable.
        return Objects.hash(comic_id, comic_name, last_chapter_name, total_view_num, update_time, pingfen, score, content, url, comic_cover, comic_type, read_chapter_id, read_chapter_name, count_day, comic_urlid, author_name, sort_typelist, lastchapter_id, lastchapter_urlid, lastchapter_title, comic_feature, comic_score, count_num, shoucang, comic_tag, rise_rank, rise_within_leaderboard, interested, recommend_comic_feature, is_forbid_recommend, recommend_level, section_name, section_id, show_type, isRecommend, section_order, isCollected, resutlType, comic_tips,is_collected);
    }
}
