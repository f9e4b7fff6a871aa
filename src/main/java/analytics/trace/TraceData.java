/*
 * Holds one tracked object's analytics state: a key, a position, a BhvData payload and two
 * independent TraceGroup lists, one for reported events and one for trackable actions. The add
 * methods register groups through TraceGroup.register, and the collect methods read merged system
 * info back through TraceGroup.collectInfos. copyWithPosition builds a detached copy of the object
 * for a new position.
 */
package analytics.trace;

import android.text.TextUtils;

import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

/**
 * class desc: 追踪对象数据的保存
 */
public class TraceData implements Cloneable {

    /**
     * 对象数据key 用于注册、查询、更新
     */
    private String traceKey;

    /**
     * 需要上报的事件数据
     */
    private List<TraceGroup> reportEvents = new ArrayList<>();

    /**
     * 可追踪项目，比如点赞、评论、分享。
     */
    private List<TraceGroup> traceEvents = new ArrayList<>();

    /**
     * 需要上报的位置信息
     */
    private int position;

    /**
     * 上报的属性数据信息
     */
    private BhvData bhvData;

    /**
     * Each group is copied with TraceGroup.copy, so the new list shares no info entries with the
     * source; a null or empty source gives an empty, non-null list.
     */
    private static List<TraceGroup> copyGroups(List<TraceGroup> targetGroups) {
        List<TraceGroup> returnValue = new ArrayList<>();
        if (XnCollectionUtils.isNotEmpty(targetGroups)) {
            for (TraceGroup group : targetGroups) {
                returnValue.add(group.copy());
            }
        }
        return returnValue;
    }

    /**
     * 清空所有的缓存数据
     */
    public void clear() {
        // Only the report list and the payload are reset. The key, position and trace-event list
        // survive, so a cleared object still matches the same items.
        if (null != reportEvents) {
            reportEvents.clear();
        }
        bhvData = null;
    }

    /**
     * 在缓存中新增元素的时候，调用如下方法创建缓存对象的深拷贝信息，不影响缓存池内容
     *
     * @param position
     * @return
     */
    public TraceData copyWithPosition(int position) {
        TraceData instance = new TraceData();
        instance.setTraceKey(this.traceKey);
        instance.setReportEvents(copyGroups(this.reportEvents));
        instance.setTraceEvents(copyGroups(this.traceEvents));
        instance.setPosition(position);
        instance.setBhvData(BhvData.deepCopy(this.bhvData));
        return instance;
    }

    /**
     * 更新Key值 ，返回新值是否与原key相同
     *
     * @param key
     * @return
     */
    public boolean setTraceKey(String key) {
        // 记录当前key是否与原值相同
        boolean targetObject = Objects.equals(key, traceKey);
        // The comparison above is null-safe: replacing null with null reports true, while any
        // change, including to or from null, reports false.
        this.traceKey = key;
        return targetObject;
    }

    /**
     * 判断当前数据是否是目标对象
     *
     * @return
     */
    private boolean matchesKey(TraceItem item) {
        // item.getId() never returns null, since a missing id becomes "". So an item without an id
        // matches only a key of "", never a null key.
        return TextUtils.equals(item.getId(), getTraceKey());
    }

    public boolean hasTraceKey(String traceKey) {
        return TextUtils.equals(traceKey, getTraceKey());
    }

    public boolean hasPosition(int targetPosition) {
        return position == targetPosition;
    }

    public void addReportEvent(TraceItem item, String composeKey, List<XNSystemTraceInfo> infos) {
        // Ignored when composeKey or infos is empty. Otherwise it replaces the infos of the group
        // stored under composeKey, or appends a new group.
        TraceGroup.register(this.reportEvents, item, composeKey, infos);
    }

    public void addTraceEvent(TraceItem item, String composeKey, List<XNSystemTraceInfo> infos) {
        TraceGroup.register(this.traceEvents, item, composeKey, infos);
    }

    /**
     * 获取所有的信息进行综合
     *
     * @param eventKey
     * @return
     */
    public List<XNSystemTraceInfo> collectTraceInfos(TraceItem item, String eventKey) {
        return TraceGroup.collectInfos(traceEvents, item, eventKey);
    }

    public List<XNSystemTraceInfo> collectReportInfos(TraceItem item, String eventKey) {
        return TraceGroup.collectInfos(reportEvents, item, eventKey);
    }

    public boolean matches(TraceItem item) {
        return matchesKey(item);
    }

    public String getTraceKey() {
        return traceKey;
    }

    public int getPosition() {
        return position;
    }

    public BhvData getBhvData() {
        return bhvData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReportEvents(List<TraceGroup> reportEvents) {
        this.reportEvents = reportEvents;
    }

    public void setTraceEvents(List<TraceGroup> traceEvents) {
        this.traceEvents = traceEvents;
    }

    public void setBhvData(BhvData bhvData) {
        this.bhvData = bhvData;
    }
}
