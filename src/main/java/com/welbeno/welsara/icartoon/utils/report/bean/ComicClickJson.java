/*
 * Builds the payload of a click report and turns it into a JSON string. A caller creates one with
 * create(), fills it from a home-page item or a section config through setComicClickJson, adds
 * other fields with the chained setters and add methods, and calls transToJsonStr, which
 * serializes the public fields under their own names. List inputs for book-list, explore, guide
 * and multi-dimension tags are flattened into comma-joined strings. Content, labels and location
 * codes stay lists that are created on the first add. availableData tells whether the payload
 * carries content or info_flow entries.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据上报封装类
 */
public class ComicClickJson implements Serializable {
    private static final long serialVersionUID = -5881905176714804393L;
    //来源
    public String refer;
    //模块id
    public String module_id;
    //模块位置
    public int module_position;
    //栏目ID
    public String section_id;
    //栏目标题
    public String section_name;
    //栏目位置
    public int section_order_id;
    //item位置
    public int item_order_id;
    //栏目样式
    public int section_style;
    //栏目类型
    public String section_type;
    //栏目相关的关联信息
    public String section_info;
    //父级栏目ID
    public String parent_section_id;
    //父级栏目名称
    public String parent_section_name;
    //推荐程度
    public int recommend_level;
    //透传字段
    public Object passthrough;
    //推荐理由
    public String recommend_reason;

    //漫画热度排名
    public String label_mark;
    //漫画热度
    public String heat_tag;
    //区别动漫还是漫画
    public String click_type;
    //动漫id
    public String relatedCid;
    //动漫模板
    public String template_id;
    //动漫标签
    public String comic_tag;
    //属性标签
    public String attribute_tag;
    //更新标签
    public String update_tag;
    //指南标签
    public String guide_tag;
    //一句话描述
    public String short_introduce;
    //阅读
    public String read_rate;
    //多维标签
    public String multi_dimension_tag;
    //信息流-其他数据
    public List<Object> info_flow;

    /**
     * booklist_tag and explore_type hold the comma-joined form that setBookListTag and
     * setExploreType build from lists; content, label_list and location_code_list stay null until
     * the first add call.
     */
    public String booklist_tag;
    public String explore_type;
    public List<String> content;
    public List<String> label_list;
    public List<Integer> location_code_list;
    /**
     * comic_score and count_num are set only through their own setters; neither setComicClickJson
     * overload touches them.
     */
    public String comic_score;
    public String count_num;
    // 匹配信息
    public String match_info;
    // 导读类型
    public String match_info_type;

    /**
     * Joins with commas and drops the trailing one, so ["a", "b"] gives "a,b". Null or empty input
     * gives "", and a null element is appended as the text null.
     */
    private String getListStr(List<String> strList) {
        if (null != strList && !strList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : strList) {
                stringBuilder.append(s).append(",");
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * 匹配内容(如:查询词)
     */
    public ComicClickJson addContent(String newContent) {
        // The list is created on the first call; duplicates are kept because each call appends.
        if (null == this.content) {
            this.content = new ArrayList<>();
        }
        this.content.add(newContent);
        return this;
    }

    /**
     * 添加标签
     */
    public ComicClickJson addLabel(String label) {
        // Same lazy creation as addContent; labels do not affect availableData.
        if (null == this.label_list) {
            this.label_list = new ArrayList<>();
        }
        this.label_list.add(label);
        return this;
    }

    /**
     * 位置
     */
    public ComicClickJson addLocationCode(int location) {
        // Each int is autoboxed into the Integer list, which is created on first use.
        if (null == this.location_code_list) {
            this.location_code_list = new ArrayList<>();
        }
        location_code_list.add(location);
        return this;
    }

    /**
     * Labels, location codes and the other fields don't count here; only entries in content or
     * info_flow make the payload usable.
     */
    public boolean availableData() {
        // 数据是否有效
        return CollectionUtils.isListNotEmpty(content) || CollectionUtils.isListNotEmpty(info_flow);
    }

    /**
     * Returns a fresh instance with every field unset: ints start at 0 and references at null.
     */
    public static ComicClickJson create() {
        return new ComicClickJson();
    }

    /**
     * A null item leaves the object unchanged. Section id, name, position and style come from the
     * item itself, while section_info, module and template ids and match info come from
     * item.getConfig(). For example, config section 12, display type 3 and position 0 give
     * section_info "12_3_0". refer, relatedCid, comic_tag, comic_score, count_num and the list
     * fields keep whatever they held.
     */
    public ComicClickJson setComicClickJson(HomePageItemBean item) {
        if (item == null) {
            return this;
        }
        // module_position reuses the config's section position, the same value that ends
        // section_info.
        setSectionId(item.getSectionId())
                .setSectionName(item.getSectionName())
                .setSectionOrder(item.getSectionPosition())
                .setItemOrderId(item.position)
                .setSectionStyle(item.getDisplayType())
                .setSectionType(item.getSectionType())
                .setSectionInfo(String.format("%s_%s_%s", item.getConfig().getSectionId(), item.getConfig().getDisplayType(), item.getConfig().getSectionPosition()))
                .setParentSectionId(item.getConfig().getParentSectionId())
                .setParentSectionName(item.getConfig().getParentSectionName())
                .setRecommendLevel(item.getConfig().getRecommendLevel())
                .setRecommendReason(item.getRecommendReason())
                .setPassThrough(item.getConfig().getPassThrough())
                .setLabelMark(item.getComic_rank())
                .setHeatTag(item.getCountNumText())
                .setClickType(item.getClickType())
                .setTemplateId(item.getConfig().getTemplateId())
                .setModuleId(item.getConfig().getModuleId())
                .setModulePosition(item.getConfig().getSectionPosition())
                .setExploreType(item.getConfig().getExploreType())
                .setMultiDimensionTag(item.getComicMultiDimensionTag())
                .setAttributeTag(item.getAttributeTag())
                .setUpdateTag(item.getComicUpdate())
                .setGuideTag(item.getComicGuideTag())
                .setShortIntroduce(item.getComicShortDescText())
                .setReadRate(item.getReadRate())
                .setBookListTag(item.getConfig().getBookListTag())
                .setMatchInfo(item.getConfig().getMatchInfo())
                .setMatchInfoType(item.getConfig().getMatchInfoType())
        ;
        return this;
    }

    /**
     * Same mapping, but from a section config with no item. item_order_id is left untouched and
     * comic-level labels are set to "". The list setters, given null, also store "" through
     * getListStr, so those keys are present but empty instead of carrying a previous item's
     * values.
     */
    public ComicClickJson setComicClickJson(HomePageConfig homePageConfig) {
        if (homePageConfig == null) {
            return this;
        }
        setSectionId(homePageConfig.getSectionId())
                .setSectionName(homePageConfig.getSectionName())
                .setSectionOrder(homePageConfig.getSectionPosition())
                .setSectionStyle(homePageConfig.getDisplayType())
                .setSectionType(homePageConfig.getSectionType())
                .setSectionInfo(String.format("%s_%s_%s", homePageConfig.getSectionId(), homePageConfig.getDisplayType(), homePageConfig.getSectionPosition()))
                .setParentSectionId(homePageConfig.getParentSectionId())
                .setParentSectionName(homePageConfig.getParentSectionName())
                .setRecommendLevel(homePageConfig.getRecommendLevel())
                .setRecommendReason(homePageConfig.getRecommendReason())
                .setPassThrough(homePageConfig.getPassThrough())
                .setLabelMark("")
                .setHeatTag("")
                .setClickType(homePageConfig.getClickType())
                .setTemplateId(homePageConfig.getTemplateId())
                .setModuleId(homePageConfig.getModuleId())
                .setModulePosition(homePageConfig.getSectionPosition())
                .setExploreType(homePageConfig.getExploreType())
                .setMultiDimensionTag(null)
                .setAttributeTag("")
                .setUpdateTag("")
                .setGuideTag(null)
                .setShortIntroduce("")
                .setReadRate("")
                .setBookListTag(null)
                .setMatchInfo(homePageConfig.getMatchInfo())
                .setMatchInfoType(homePageConfig.getMatchInfoType())
        ;
        return this;
    }

    public ComicClickJson setAttributeTag(String attribute_tag) {
        this.attribute_tag = attribute_tag;
        return this;
    }


    /**
     * List setters store the comma-joined string, not the list; null or empty lists become "".
     */
    public ComicClickJson setBookListTag(List<String> booklist_tag) {
        this.booklist_tag = getListStr(booklist_tag);
        return this;
    }

    public ComicClickJson setClickType(String click_type) {
        this.click_type = click_type;
        return this;
    }

    public ComicClickJson setComic_score(String comic_score) {
        this.comic_score = comic_score;
        return this;
    }

    /**
     * comic_tag and relatedCid are filled only by their own setters.
     */
    public ComicClickJson setComicTag(String comic_tag) {
        this.comic_tag = comic_tag;
        return this;
    }

    public ComicClickJson setCountNum(String count_num) {
        this.count_num = count_num;
        return this;
    }


    public ComicClickJson setExploreType(List<String> explore_type) {
        this.explore_type = getListStr(explore_type);
        return this;
    }


    public ComicClickJson setGuideTag(List<String> guide_tag) {
        this.guide_tag = getListStr(guide_tag);
        return this;
    }


    public ComicClickJson setHeatTag(String heat_tag) {
        this.heat_tag = heat_tag;
        return this;
    }

    /**
     * Only the item overload sets this; the config overload keeps the previous value, or 0 on a
     * fresh instance.
     */
    public ComicClickJson setItemOrderId(int item_order_id) {
        this.item_order_id = item_order_id;
        return this;
    }

    public ComicClickJson setLabelMark(String label_mark) {
        this.label_mark = label_mark;
        return this;
    }

    public ComicClickJson setMatchInfo(String match_info) {
        // Input that ReportParams.isBlankString judges blank is stored as ""; other input is kept
        // as is.
        this.match_info = ReportParams.isBlankString(match_info) ? "" : match_info;
        return this;
    }

    public ComicClickJson setMatchInfoType(String match_info_type) {
        // Same normalization as setMatchInfo.
        this.match_info_type = ReportParams.isBlankString(match_info_type) ? "" : match_info_type;
        return this;
    }

    public ComicClickJson setModuleId(String module_id) {
        this.module_id = module_id;
        return this;
    }

    public ComicClickJson setModulePosition(int module_position) {
        this.module_position = module_position;
        return this;
    }


    public ComicClickJson setMultiDimensionTag(List<String> multi_dimension_tag) {
        this.multi_dimension_tag = getListStr(multi_dimension_tag);
        return this;
    }

    public ComicClickJson setParentSectionId(String parent_section_id) {
        this.parent_section_id = parent_section_id;
        return this;
    }

    public ComicClickJson setParentSectionName(String parent_section_name) {
        this.parent_section_name = parent_section_name;
        return this;
    }

    /**
     * Stored by reference as an arbitrary object; fastjson serializes it as nested JSON according
     * to its runtime type.
     */
    public ComicClickJson setPassThrough(Object passthrough) {
        this.passthrough = passthrough;
        return this;
    }

    public ComicClickJson setReadRate(String read_rate) {
        this.read_rate = read_rate;
        return this;
    }

    public ComicClickJson setRecommendLevel(int recommend_level) {
        this.recommend_level = recommend_level;
        return this;
    }

    public ComicClickJson setRecommendReason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
        return this;
    }

    /**
     * refer is set only here; neither setComicClickJson overload fills it.
     */
    public ComicClickJson setRefer(String refer) {
        this.refer = refer;
        return this;
    }

    public ComicClickJson setRelatedCid(String relatedCid) {
        this.relatedCid = relatedCid;
        return this;
    }

    public ComicClickJson setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }

    public ComicClickJson setSectionInfo(String section_info) {
        this.section_info = section_info;
        return this;
    }


    public ComicClickJson setSectionName(String section_name) {
        this.section_name = section_name;
        return this;
    }

    /**
     * Both overloads give section order and module position the same section position, taken from
     * the item in one and from the config in the other.
     */
    public ComicClickJson setSectionOrder(int section_order_id) {
        this.section_order_id = section_order_id;
        return this;
    }

    public ComicClickJson setSectionStyle(int section_style) {
        this.section_style = section_style;
        return this;
    }

    public ComicClickJson setSectionType(String section_type) {
        this.section_type = section_type;
        return this;
    }

    public ComicClickJson setShortIntroduce(String short_introduce) {
        this.short_introduce = short_introduce;
        return this;
    }

    public ComicClickJson setTemplateId(String template_id) {
        this.template_id = template_id;
        return this;
    }

    public ComicClickJson setUpdateTag(String update_tag) {
        this.update_tag = update_tag;
        return this;
    }

    /**
     * Serializes the public fields with their Java names as keys. With fastjson's default
     * settings, null fields are omitted, so values stored as "" appear in the output while
     * never-set strings and lists do not.
     */
    public String transToJsonStr() {
        return JSON.toJSONString(this);
    }
}
