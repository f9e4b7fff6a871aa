/*
 * Holds one business system's part of a trace payload: its system id, a map from event channel to
 * key, the common report events and a list of raw info entries. getInfoDataStringSet turns each
 * raw entry into JSON text with Gson and collects the results into a sorted set without
 * duplicates. XNPosTraceInfo uses that set to build an XNSystemTraceInfo for each business entry.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 埋点 业务数据
 */
@Keep
public class XNPosBussinessInfo {

    // system id
    private int system_id;
    // 所有渠道的 映射列表(map<渠道，渠道对应的key>)
    private Map<String, String> check_event_key_map;
    // 通用的渠道数据
    private List<String> common_report_events;

    /**
     * Entries are untyped. They are only compared after getInfoDataStringSet turns them into JSON
     * strings.
     */
    private List<Object> info_data;

    /**
     * 获取对应的 普标唯一数据集合（需转换成key value 的形式）
     * @return Set<String>
     */
    public Set<String> getInfoDataStringSet(){
        // TreeSet sorts the strings and keeps one copy of equal JSON text. A null or empty
        // info_data gives an empty set, never null.
        Set<String> non_repeat_set = new TreeSet<>();
        if(XnCollectionUtils.isNotEmpty(info_data)){
            Gson gson = new Gson();
            for(Object data:info_data){
                // For example, two entries that both serialize to {"a":1} end up as a single
                // element in the set.
                non_repeat_set.add(gson.toJsonTree(data).toString());
            }
        }
        return non_repeat_set;
    }

    public int getSystem_id() {
        return system_id;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    public Map<String, String> getCheck_event_key_map() {
        return check_event_key_map;
    }

    public void setCheck_event_key_map(Map<String, String> check_event_key_map) {
        this.check_event_key_map = check_event_key_map;
    }

    public List<String> getCommon_report_events() {
        return common_report_events;
    }

    public void setCommon_report_events(List<String> common_report_events) {
        this.common_report_events = common_report_events;
    }

    public List<Object> getInfo_data() {
        return info_data;
    }

    public void setInfo_data(List<Object> info_data) {
        this.info_data = info_data;
    }
}
