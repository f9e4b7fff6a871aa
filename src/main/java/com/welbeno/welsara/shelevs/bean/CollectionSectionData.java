package com.welbeno.welsara.shelevs.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * One recommended section from the server, holding its level, id, scene, parent and own names, and
 * its comics. Annotations map the snake_case JSON keys, while booklist_id has no annotation and
 * binds by its field name.
 */
public class CollectionSectionData extends XnAndroidTraceInfoBean {
    @JSONField(name = "recommend_level")
    public int recommendLevel;
    @JSONField(name = "section_id")
    public String sectionId;
    @JSONField(name = "recommend_scene")
    public String recommendScene;
    @JSONField(name = "parent_section_name")
    public String parentSectionName;
    @JSONField(name = "section_name")
    public String sectionName;
    @JSONField(name = "comic_info")
    public ArrayList<CollectionComicInfo> mComicInfoList;

    public String booklist_id;

}
