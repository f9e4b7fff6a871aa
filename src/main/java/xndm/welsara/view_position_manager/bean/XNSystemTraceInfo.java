/*
 * Groups a set of trace strings under one system id. Static helpers copy a whole list and collapse
 * entries that share a system id. Instance methods copy one entry, add another entry's strings
 * into this one, or report whether it is empty. The copies made by deepCopy and deepCopyList get
 * their own TreeSet, so changing a copy's set does not change the original.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.welsara.business.utils.XnCollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * desc   : 单个system_id 绑定多个数据
 */
@Keep
public class XNSystemTraceInfo implements Serializable {
    private static final long serialVersionUID = -7816276927832157152L;

    private int system_id;

    /**
     * May be null. getNonRepeatInfoDataList and clone create a set when it is missing, and isEmpty
     * treats null as empty.
     */
    private Set<String> info_data;

    public XNSystemTraceInfo() {

    }

    /**
     * 深拷贝
     * @param originInfoList 原对象
     * @return 副本
     */
    @Nullable
    public static List<XNSystemTraceInfo> deepCopyList(List<XNSystemTraceInfo> originInfoList){
        // A null or empty input gives null, not an empty list, so callers must check for null.
        if(XnCollectionUtils.isEmpty(originInfoList)){
            return null;
        } else {
            List<XNSystemTraceInfo> copyList = new ArrayList<>(originInfoList.size());
            for(XNSystemTraceInfo origin:originInfoList){
                copyList.add(origin.deepCopy());
            }
            return copyList;
        }
    }

    /**
     * 按 system id 合并 XNSystemTraceInfo
     * @param originList 原数据
     * @return 合并后的数据，systemId 拥有唯一性
     */
    public static List<XNSystemTraceInfo> mergeFromDifferentSystemId(List<XNSystemTraceInfo> originList){
        // The first entry for each id is copied into the result; a later entry with the same id
        // replaces that copy's data instead of adding to it. For example, [{1,{a}}, {2,{b}},
        // {1,{c}}] becomes [{1,{c}}, {2,{b}}], ordered by each id's first appearance. A
        // replacement assigns the input's set directly, so the result shares that set with the
        // input. A null or empty input is returned as it is.
        if(originList != null && !originList.isEmpty()){
            List<XNSystemTraceInfo> newList = new ArrayList<>();
            Map<Integer, XNSystemTraceInfo> systemTraceInfoMap = new HashMap<>();
            for(XNSystemTraceInfo origin: originList){
                XNSystemTraceInfo systemTraceInfo = systemTraceInfoMap.get(origin.system_id);
                if(systemTraceInfo != null){
                    //如果已添加，则直接替换数据
                    systemTraceInfo.setInfo_data(origin.info_data);
                } else {
                    //如果未添加，则新建数据
                    systemTraceInfo = origin.deepCopy();
                    systemTraceInfoMap.put(origin.system_id, systemTraceInfo);
                    newList.add(systemTraceInfo);
                }
            }
            return newList;
        }
        return originList;
    }

    /**
     * System id 0 and null data, so isEmpty returns true for this object.
     */
    public static XNSystemTraceInfo empty(){
        return new XNSystemTraceInfo(0);
    }

    public static List<XNSystemTraceInfo> emptyList(){
        return new ArrayList<>();
    }

    /**
     * 赋值融合
     */
    public void clone(XNSystemTraceInfo systemTraceInfo) {
        // Adds the other entry's strings to this one rather than replacing them, and does nothing
        // if the argument is null or has no data. The current set is changed in place, so a set
        // passed in earlier through setInfo_data changes as well.
        if (systemTraceInfo != null && !XnCollectionUtils.isEmpty(systemTraceInfo.info_data)) {
            if (info_data == null) {
                info_data = new TreeSet<>();
            }
            info_data.addAll(systemTraceInfo.info_data);
        }
    }

    /**
     * 深拷贝
     * @return 副本
     */
    public XNSystemTraceInfo deepCopy(){
        final XNSystemTraceInfo systemTraceInfo = new XNSystemTraceInfo();
        systemTraceInfo.system_id = this.system_id;
        // An empty source set leaves the copy's info_data null rather than an empty set.
        if(XnCollectionUtils.isNotEmpty(this.info_data)){
            systemTraceInfo.setInfo_data(new TreeSet<>(this.info_data));
        }
        return systemTraceInfo;
    }

    /** 返回非重复的全部数据内容 */
    public Set<String> getNonRepeatInfoDataList(){
        // Always returns a new set, never null, so callers can change it without touching this
        // object.
        if(info_data == null){
            return new TreeSet<>();
        }
        return new TreeSet<>(info_data);
    }

    public XNSystemTraceInfo(int system_id) {
        this.system_id = system_id;
    }

    public Set<String> getInfo_data() {
        return info_data;
    }

    public int getSystem_id() {
        return system_id;
    }

    /**
     * An entry counts as empty when it has no data or its id is 0. For example, id 5 with an empty
     * set is empty, and so is id 0 with data.
     */
    public boolean isEmpty(){
        return XnCollectionUtils.isEmpty(this.info_data) || this.system_id == 0;
    }

    public void setInfo_data(Set<String> info_data) {
        this.info_data = info_data;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    @Override
    public String toString() {
        return "XNSystemTraceInfo{" +
                "system_id=" + system_id +
                ", info_data=" + info_data +
                '}';
    }
}
