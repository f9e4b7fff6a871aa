/*
 * Stores keyed groups of system trace info in caller-owned lists and merges them. register
 * replaces or appends the group with a given key. collectInfos combines the entries of every other
 * group into one new list, with one entry per system id. copy makes a deep copy for cloned
 * TraceData.
 */
package analytics.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsara.business.utils.XnCollectionUtils;

import java.util.ArrayList;
import java.util.List;

import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

/**
 * class desc: 分组信息的保存
 */
public class TraceGroup {
    /**
     * 唯一标识
     */
    private String key;
    /**
     * key 对应的内容信息
     */
    private String label;
    /**
     * 对应元素的 系统信息
     */
    private List<XNSystemTraceInfo> infos;

    /*填充分组的 key、系统信息与内容信息*/
    private void fill(TraceItem item, String groupKey, List<XNSystemTraceInfo> results) {
        setKey(groupKey);
        // addAll stores the caller's info objects themselves, not copies, so later changes to
        // those objects show through this group.
        getInfos().addAll(results);
        // item must be non-null; its getText() turns a null text into "".
        setLabel(item.getText());
    }

    /*注册 变更*/
    public static void register(@NonNull List<TraceGroup> allGroups, TraceItem item, String targetKey, List<XNSystemTraceInfo> systemInfo) {
        // An empty key or an empty info list leaves the groups untouched, so an existing group is
        // never cleared by an empty update.
        if (TextUtils.isEmpty(targetKey)) {
            return;
        }
        if (XnCollectionUtils.isEmpty(systemInfo)) {
            return;
        }
        TraceGroup targetGroup = null;
        // Keys stay unique within the list: a matching group is reused, and a new one is appended
        // only when none matches.
        for (TraceGroup traceGroup : allGroups) {
            if (targetKey.equals(traceGroup.key)) {
                targetGroup = traceGroup;
                break;
            }
        }
        if (null == targetGroup) {
            targetGroup = new TraceGroup();
            allGroups.add(targetGroup);

        }
        // 重新赋值
        targetGroup.resetInfos();
        // Replacing the list rather than clearing it leaves any list obtained earlier from
        // getInfos unchanged. The new infos fully replace the old ones instead of being merged
        // with them.
        targetGroup.fill(item, targetKey, systemInfo);
    }

    /*合并系统信息*/
    private static void mergeInfos(@NonNull List<XNSystemTraceInfo> originInfos, @NonNull List<XNSystemTraceInfo> targetInfos) {
        // 注册信息
        for (XNSystemTraceInfo currStateInfo : targetInfos) {
            /*查询是否含有 与当前元素相等的 id信息 ，如果有 进行覆盖，没有，就新增*/
            XNSystemTraceInfo coverInfo = null;
            // originInfos is built only by this method, so each system id appears there at most
            // once and the scan finds that single entry.
            for (XNSystemTraceInfo storeInfo : originInfos) {
                if (storeInfo.getSystem_id() == currStateInfo.getSystem_id()) {
                    coverInfo = storeInfo;
                }
            }
            // Added entries are copies, not the groups' own objects.
            if (null == coverInfo) {
                originInfos.add(currStateInfo.deepCopy());
            } else {
                // A matching stored entry is handed the incoming one through clone instead of
                // gaining a duplicate, so a system id seen in several groups yields one result
                // entry.
                coverInfo.clone(currStateInfo);
            }
        }
    }

    /**
     * 获取所有的信息进行综合
     *
     * @param results
     * @param item
     * @param targetKey
     * @return
     */
    @Nullable
    public static List<XNSystemTraceInfo> collectInfos(List<TraceGroup> results, TraceItem item, String targetKey) {
        // Null, not an empty list, comes back when there are no groups or the key is empty, so
        // callers must check for null. A non-empty key that names no group merges every group.
        if (XnCollectionUtils.isEmpty(results)) {
            return null;
        } else if (TextUtils.isEmpty(targetKey)) {
            return null;
        }
        ArrayList<XNSystemTraceInfo> returnValue = new ArrayList<>();
        // Example: groups A{id 1}, B{ids 1, 2} and C{id 3} with targetKey "C". C is skipped and A
        // adds a copy of 1. B's 1 is then passed to that copy's clone and B's 2 is copied in,
        // giving ids 1 and 2 in group order.
        for (TraceGroup result : results) {
            if (targetKey.equals(result.key)) {
                continue; // 跳过目标对象
            }
            // 调用合并方法一样
            mergeInfos(returnValue, result.getInfos());
        }
        return returnValue;
    }

    /**
     * 复制实例对象
     *
     * @return
     */
    public TraceGroup copy() {
        TraceGroup instance = new TraceGroup();
        instance.key = key;
        instance.label = label;
        List<XNSystemTraceInfo> refInfos = new ArrayList<>();
        // Null or empty infos give the copy a fresh empty list. Key and label are immutable
        // strings and can be shared.
        if (XnCollectionUtils.isNotEmpty(infos)) {
            for (XNSystemTraceInfo temp : infos) {
                refInfos.add(temp.deepCopy());
            }
        }
        instance.setInfos(refInfos);

        return instance;
    }

    /**
     * 保证系统信息列表不为空
     *
     * @return
     */
    @NonNull
    public List<XNSystemTraceInfo> getInfos() {
        // The list is created lazily, so a group given null through setInfos still returns a list
        // that callers can add to.
        if (null == infos) {
            infos = new ArrayList<>();
        }
        return infos;
    }

    /*重置系统数据信息*/
    private void resetInfos() {
        this.infos = new ArrayList<>();
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setInfos(List<XNSystemTraceInfo> infos) {
        this.infos = infos;
    }
}
