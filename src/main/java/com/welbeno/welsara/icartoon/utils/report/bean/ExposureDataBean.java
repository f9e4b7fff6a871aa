/*
 * Mutable bean for one exposure report, generic over the element type of content and info_flow.
 * create() sets content, location_code_list and label_list to empty lists. Every other list field
 * stays null until its add method first runs, which creates the list and then appends. The add and
 * set methods return this, so calls can be chained after create(). availableData decides whether
 * the bean has anything to report, and copyXnTraceInfoBean pulls passthrough from a trace info
 * bean.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @desc 曝光上报的 json 结构
 */
public class ExposureDataBean<T> implements Serializable {
    private static final long serialVersionUID = 8424959477019748014L;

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
     * -1 is the value kept when no style is assigned.
     */
    public int section_style = -1;

    public List<Object> multi_dimension_tag;
    public List<Object> guide_tag;

    public List<Object> attribute_tag;

    /**
     * 漫画更新字段
     */
    public List<Object> update_tag;

    public List<Object> comic_tag;
    public List<Object> booklist_tag;
    public List<Object> match_info;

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
    public int section_order_id = 1;
    public String module_position;

    public String module_id;
    /**
     * 内容列表
     */
    public List<T> content;

    /**
     * Alternative item list; availableData accepts the bean when either this list or content is
     * non-empty.
     */
    public List<T> info_flow;

    public List<Object> explore_type;

    public List<Object> read_rate;
    public List<Integer> location_code_list;

    public String label_mark;

    public List<String> label_list;

    public List<Object> short_introduce;
    /**
     * 推荐理由
     */
    public String recommend_reason;

    /**
     * 推荐等级
     */
    public int recommend_level;

    public String refer;


    public Object passthrough;

    public String relatedCid;

    /**
     * 模板id
     */
    public String templateId;

    /**
     * Returns the raw type, so the element type of content is not checked here and is fixed only
     * by how the caller assigns the result.
     */
    public static ExposureDataBean create() {
        ExposureDataBean bean = new ExposureDataBean();
        bean.content = new ArrayList<>();
        bean.location_code_list = new ArrayList<>();
        bean.label_list = new ArrayList<>();
        return bean;
    }

    /**
     * Creates read_rate on first use, then appends. A null argument is added as a null entry, not
     * skipped.
     */
    public ExposureDataBean adReadRate(Object readRateData) {
        if (read_rate == null) {
            read_rate = new ArrayList<>();
        }
        read_rate.add(readRateData);
        return this;
    }

    /**
     * Same create-then-append pattern as the other add methods; each call adds exactly one entry.
     */
    public ExposureDataBean addAttributeTag(Object tag) {
        if (attribute_tag == null) {
            attribute_tag = new ArrayList<>();
        }
        attribute_tag.add(tag);
        return this;
    }

    public ExposureDataBean addComicScore(Object comic_score) {
        if (this.comic_score == null) {
            this.comic_score = new ArrayList<>();
        }
        this.comic_score.add(comic_score);
        return this;
    }

    public ExposureDataBean addComicTag(Object comic_tag) {
        if (this.comic_tag == null) {
            this.comic_tag = new ArrayList<>();
        }
        this.comic_tag.add(comic_tag);
        return this;
    }

    public ExposureDataBean addCountNum(Object countNum) {
        if (count_num == null) {
            count_num = new ArrayList<>();
        }
        count_num.add(countNum);
        return this;
    }

    public ExposureDataBean addGuideTag(Object tag) {
        if (guide_tag == null) {
            guide_tag = new ArrayList<>();
        }
        guide_tag.add(tag);
        return this;
    }

    public ExposureDataBean addMatchInfo(Object matchInfo) {
        if (match_info == null) {
            match_info = new ArrayList<>();
        }
        match_info.add(matchInfo);
        return this;
    }

    public ExposureDataBean addMultiDimensionTag(Object multiDimensionTag) {
        if (multi_dimension_tag == null) {
            multi_dimension_tag = new ArrayList<>();
        }
        multi_dimension_tag.add(multiDimensionTag);
        return this;
    }

    public ExposureDataBean addShortIntroduce(Object shortIntroduceData) {
        if (short_introduce == null) {
            short_introduce = new ArrayList<>();
        }
        short_introduce.add(shortIntroduceData);
        return this;
    }

    public ExposureDataBean addUpdateTag(Object update_tag) {
        if (this.update_tag == null) {
            this.update_tag = new ArrayList<>();
        }
        this.update_tag.add(update_tag);
        return this;
    }

    /**
     * Despite the set prefix, this appends to the explore_type list instead of replacing it, so
     * two calls leave two entries.
     */
    public ExposureDataBean setExplore_type(Object explore_type) {
        if (this.explore_type == null) {
            this.explore_type = new ArrayList<>();
        }
        this.explore_type.add(explore_type);
        return this;
    }

    /**
     * True when content or info_flow holds items, as judged by CollectionUtils.isListNotEmpty;
     * data in either list is enough.
     */
    public boolean availableData() {
        return CollectionUtils.isListNotEmpty(content) || CollectionUtils.isListNotEmpty(info_flow);
    }

    /**
     * Copies only passthrough; a null argument leaves the current value in place.
     */
    public void copyXnTraceInfoBean(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean) {
        if (xnTraceInfoBean != null) {
            this.passthrough = xnTraceInfoBean.passthrough;
        }
    }

    /**
     * Plain setter that still returns this, so it fits the same call chain as the add methods.
     */
    public ExposureDataBean setModuleId(String id){
        this.module_id = id;
        return  this;
    }

    public ExposureDataBean setModule_position(String position){
        this.module_position = position;
        return  this;
    }

    public ExposureDataBean setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }
}
