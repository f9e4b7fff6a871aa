/*
 * Flat, JSON-ready bean for one exposure report, filled by chained add and set calls and turned
 * into a string by transToJsonStr. List fields start null and are created on the first add.
 * Several adds replace blank input with an empty string, so each call still contributes one entry.
 * Tag lists passed as List<String> are flattened by getListStr into one comma-joined string, which
 * is either appended as a single list element or stored in a String field. setExposureJson copies
 * a whole HomePageConfig in one chain, and countExposureItem and availableData read back the
 * content and info_flow lists.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @desc 曝光上报的 json 结构
 */
public class ExposureJson implements Serializable {

    private static final long serialVersionUID = 5508611743494971266L;
    /**
     * 展现板块id
     */
    public String section_id;
    /**
     * 展现板块标题
     */
    public String section_name;
    /**
     * 一级板块ID
     */
    public String parent_section_id;
    /**
     * 一级板块name
     */
    public String parent_section_name;
    public String section_type;
    /**
     * Filled from the config's display type by setExposureJson.
     */
    public int section_style;

    public List<String> multi_dimension_tag;
    public List<String> guide_tag;

    public List<String> attribute_tag;

    /**
     * 漫画更新字段
     */
    public List<String> update_tag;

    public List<Object> comic_tag;
    /**
     * Stored as one comma-joined string, unlike the list-typed tag fields.
     */
    public String booklist_tag;
    public List<String> match_info;
    /**
     * Filled by addMatchInfoType; blank entries are stored as empty strings, as in match_info.
     */
    public List<String> match_info_type;

    /**
     * 共n集字段
     */
    public List<Object> count_num;
    public List<Object> comic_score;

    /**
     * 点击跳转类型
     */
    public String click_type;

    /**
     * 板块中不同内容的顺序
     */
    public int section_order_id;
    /**
     * setExposureJson gives it the same section position value as section_order_id.
     */
    public int module_position;

    public String module_id;
    public List<String> content;

    public List<Object> info_flow;

    /**
     * Comma-joined string built by setExploreType from a list.
     */
    public String explore_type;

    public List<String> read_rate;
    public List<Integer> location_code_list;

    public List<String> label_list;

    public List<String> short_introduce;
    /**
     * 推荐理由
     */
    public String recommend_reason;

    /**
     * 推荐等级
     */
    public int recommend_level;

    public String refer;

    /**
     * 格式：sectionId_displayType_sectionPosition
     */
    public String section_info;

    /**
     * One id is appended per addRelatedCid call.
     */
    public List<String> related_comicid;

    /**
     * 关联章节ID列表
     */
    public List<String> related_chapterid;

    /**
     * 漫画是否免费
     */
    public List<Integer> is_free;

    public Object passthrough;

    public List<String> heat_tag;

    public int item_order_id;

    public String template_id;

    /**
     * Joins the list with commas and then drops the trailing comma the loop leaves. For ["a","b"]
     * the builder holds "a,b," and the result is "a,b". Null or empty input gives "" rather than
     * null. A null element is appended as the text null by StringBuilder.
     */
    private String getListStr(List<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String value : list) {
                builder.append(value).append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    public ExposureJson addAttributeTag(String tag) {
        if (attribute_tag == null) {
            attribute_tag = new ArrayList<>();
        }
        attribute_tag.add(tag);
        return this;
    }

    public ExposureJson addComicScore(Object comic_score) {
        if (this.comic_score == null) {
            this.comic_score = new ArrayList<>();
        }
        this.comic_score.add(comic_score);
        return this;
    }

    /**
     * Values that ReportParams.isBlankObject judges blank become "", so the entry is still added
     * and the list keeps one slot per call.
     */
    public ExposureJson addComicTag(Object comic_tag) {
        if (this.comic_tag == null) {
            this.comic_tag = new ArrayList<>();
        }
        this.comic_tag.add(ReportParams.isBlankObject(comic_tag) ? "" : comic_tag);
        return this;
    }

    public ExposureJson addContent(String content) {
        if (this.content == null) {
            this.content = new ArrayList<>();
        }
        this.content.add(content);
        return this;
    }

    /**
     * Same blank-to-empty-string rule as addComicTag.
     */
    public ExposureJson addCountNum(Object count_num) {
        if (this.count_num == null) {
            this.count_num = new ArrayList<>();
        }
        this.count_num.add(ReportParams.isBlankObject(count_num) ? "" : count_num);
        return this;
    }

    /**
     * The whole tag list becomes one element: ["x","y"] is added as "x,y", and a null or empty
     * list adds "".
     */
    public ExposureJson addGuideTag(List<String> tag) {
        if (guide_tag == null) {
            guide_tag = new ArrayList<>();
        }
        guide_tag.add(getListStr(tag));
        return this;
    }

    public ExposureJson addHeatTag(String tag) {
        if (heat_tag == null) {
            heat_tag = new ArrayList<>();
        }
        heat_tag.add(tag);
        return this;
    }

    /**
     * Adds the object as it is, with no blank check, unlike the comic and count adds.
     */
    public ExposureJson addInfoFlow(Object infoFlow) {
        if (this.info_flow == null) {
            this.info_flow = new ArrayList<>();
        }
        this.info_flow.add(infoFlow);
        return this;
    }

    /**
     * The int is boxed into the list, and the list exists only after the first call.
     */
    public ExposureJson addIsFree(int is_free) {
        if (this.is_free == null) {
            this.is_free = new ArrayList<>();
        }
        this.is_free.add(is_free);
        return this;
    }

    public ExposureJson addLabel(String label) {
        if (this.label_list == null) {
            this.label_list = new ArrayList<>();
        }
        this.label_list.add(label);
        return this;
    }

    public ExposureJson addLocationCode(int location_code) {
        if (location_code_list == null) {
            location_code_list = new ArrayList<>();
        }
        location_code_list.add(location_code);
        return this;
    }

    /**
     * Strings that ReportParams.isBlankString judges blank are stored as "", keeping one entry per
     * call.
     */
    public ExposureJson addMatchInfo(String match_info) {
        if (this.match_info == null) {
            this.match_info = new ArrayList<>();
        }
        this.match_info.add(ReportParams.isBlankString(match_info) ? "" : match_info);
        return this;
    }

    public ExposureJson addMatchInfoType(String match_info_type) {
        if (this.match_info_type == null) {
            this.match_info_type = new ArrayList<>();
        }
        this.match_info_type.add(ReportParams.isBlankString(match_info_type) ? "" : match_info_type);
        return this;
    }

    /**
     * Like addGuideTag, flattens the given list into one comma-joined element.
     */
    public ExposureJson addMultiDimensionTag(List<String> tag) {
        if (multi_dimension_tag == null) {
            multi_dimension_tag = new ArrayList<>();
        }
        multi_dimension_tag.add(getListStr(tag));
        return this;
    }

    public ExposureJson addReadRate(String read_rate) {
        if (this.read_rate == null) {
            this.read_rate = new ArrayList<>();
        }
        this.read_rate.add(read_rate);
        return this;
    }

    public ExposureJson addRelatedChapterId(String chapterId) {
        if (related_chapterid == null) {
            related_chapterid = new ArrayList<>();
        }
        related_chapterid.add(chapterId);
        return this;
    }

    public ExposureJson addRelatedCid(String cid) {
        if (related_comicid == null) {
            related_comicid = new ArrayList<>();
        }
        related_comicid.add(cid);
        return this;
    }

    public ExposureJson addShortIntroduce(String shortIntroduce) {
        if (short_introduce == null) {
            short_introduce = new ArrayList<>();
        }
        short_introduce.add(shortIntroduce);
        return this;
    }

    public ExposureJson addUpdateTag(String update_tag) {
        if (this.update_tag == null) {
            this.update_tag = new ArrayList<>();
        }
        this.update_tag.add(update_tag);
        return this;
    }

    /**
     * Counts content whenever that list exists, even if it is empty, and uses info_flow only when
     * content is null; the two sizes are never added together. Example: an empty content list and
     * three info_flow items give 0.
     */
    public int countExposureItem() {
        int count = 0;
        if (content != null) {
            count += content.size();
        } else if (info_flow != null) {
            count += info_flow.size();
        }
        return count;
    }

    /**
     * A null config leaves the bean unchanged. The section position feeds both section order and
     * module position, and the display type feeds section style. section_info is built as
     * id_displayType_position, so id "12", display type 3 and position 5 give "12_3_5". The
     * book-list tag and explore type lists are flattened by getListStr. refer, content and the
     * per-item lists are left for the caller to fill.
     */
    public ExposureJson setExposureJson(HomePageConfig config) {
        if (config != null) {
            setSectionId(config.getSectionId())
                    .setSectionName(config.getSectionName())
                    .setSectionOrder(config.getSectionPosition())
                    .setClickType(config.getClickType())
                    .setSectionType(config.getSectionType())
                    .setSectionInfo(String.format("%s_%s_%s", config.getSectionId(),
                            config.getDisplayType(), config.getSectionPosition()))
                    .setSectionStyle(config.getDisplayType())
                    .setParentSectionName(config.getParentSectionName())
                    .setParentSectionId(config.getParentSectionId())
                    .setRecommendLevel(config.getRecommendLevel())
                    .setRecommendReason(config.getRecommendReason())
                    .setPassThrough(config.getPassThrough())
                    .setTemplateId(config.getTemplateId())
                    .setModuleId(config.getModuleId())
                    .setBookListTag(config.getBookListTag())
                    .setModulePosition(config.getSectionPosition())
                    .setExploreType(config.getExploreType());
        }
        return this;
    }

    /**
     * Returns a fresh bean with every list null; unlike ExposureDataBean.create, no list is
     * created in advance.
     */
    public static ExposureJson create() {
        return new ExposureJson();
    }

    /**
     * True when either content or info_flow has items, as judged by
     * CollectionUtils.isListNotEmpty.
     */
    public boolean availableData() {
        return CollectionUtils.isListNotEmpty(content) || CollectionUtils.isListNotEmpty(info_flow);
    }

    /**
     * Replaces passthrough with the value from the trace info bean; null input is ignored.
     */
    public void copyXnTraceInfoBean(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean) {
        if (xnTraceInfoBean != null) {
            this.passthrough = xnTraceInfoBean.passthrough;
        }
    }

    /**
     * Stores the list flattened to one comma-joined string, or "" for null or empty input.
     */
    public ExposureJson setBookListTag(List<String> booklist_tag) {
        this.booklist_tag = getListStr(booklist_tag);
        return this;
    }

    public ExposureJson setClickType(String click_type) {
        this.click_type = click_type;
        return this;
    }

    /**
     * Same flattening as setBookListTag.
     */
    public ExposureJson setExploreType(List<String> explore_type) {
        this.explore_type = getListStr(explore_type);
        return this;
    }

    public ExposureJson setModuleId(String module_id) {
        this.module_id = module_id;
        return this;
    }

    public ExposureJson setModulePosition(int module_position) {
        this.module_position = module_position;
        return this;
    }

    public ExposureJson setParentSectionId(String parent_section_id) {
        this.parent_section_id = parent_section_id;
        return this;
    }

    public ExposureJson setParentSectionName(String parent_section_name) {
        this.parent_section_name = parent_section_name;
        return this;
    }

    public ExposureJson setPassThrough(Object passthrough) {
        this.passthrough = passthrough;
        return this;
    }

    public ExposureJson setRecommendLevel(int recommend_level) {
        this.recommend_level = recommend_level;
        return this;
    }

    public ExposureJson setRecommendReason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
        return this;
    }

    public ExposureJson setRefer(String refer) {
        this.refer = refer;
        return this;
    }

    public ExposureJson setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }

    public ExposureJson setSectionInfo(String section_info) {
        this.section_info = section_info;
        return this;
    }

    public ExposureJson setSectionName(String section_name) {
        this.section_name = section_name;
        return this;
    }

    public ExposureJson setSectionOrder(int section_order_id) {
        this.section_order_id = section_order_id;
        return this;
    }

    public ExposureJson setSectionStyle(int section_style) {
        this.section_style = section_style;
        return this;
    }

    public ExposureJson setSectionType(String section_type) {
        this.section_type = section_type;
        return this;
    }

    public ExposureJson setTemplateId(String template_id) {
        this.template_id = template_id;
        return this;
    }

    /**
     * Serializes with fastjson. DisableCircularReferenceDetect writes an object reached twice out
     * in full each time instead of as a $ref reference, which matters when passthrough or
     * info_flow entries share objects.
     */
    public String transToJsonStr() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

}
