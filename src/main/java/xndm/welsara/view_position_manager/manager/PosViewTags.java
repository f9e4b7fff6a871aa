/*
 * Reads and writes values stored on Android views under the fixed tag ids from ViewTagIds. The
 * typed getters check the stored value's type and fall back to a default: an empty extra-data
 * object, false for the selection flag, and null for trace info. setPosSelected and setPosId store
 * the values that isPosSelected and getPosId read back. The package-level id getters pass through
 * to ViewTagIds, so every class in this package uses the same keys.
 */
package xndm.welsara.view_position_manager.manager;

import android.view.View;

import androidx.annotation.Nullable;

import xndm.welsara.view_position_manager.bean.XNPosTraceInfo;
import xndm.welsara.view_position_manager.bean.XNPosViewExtraTagData;

/**
 * desc   :  广告位监控外部使用的 tag
 */
public class PosViewTags {

    /**
     * 获取 位置曝光区间 外部关联的检测数据的 tag value
     */
    public static XNPosViewExtraTagData getPosExtraData(View view) {
        // Never returns null. A missing tag or a value of another type gives a new empty instance.
        Object value = view.getTag(ViewTagIds.getPosExtraDataTagId());
        if (value instanceof XNPosViewExtraTagData) {
            return (XNPosViewExtraTagData) value;
        }
        return XNPosViewExtraTagData.empty();
    }

    /**
     * 获取 绑定view是否来源于pos的选取状态的 tag value
     */
    public static boolean isPosSelected(View view) {
        // A missing tag or a value that is not a Boolean counts as not selected.
        Object value = view.getTag(getPosSelectStatusTagId());
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * 获取 绑定View 区间的 pos信息数据 tag value
     */
    public static XNPosTraceInfo getPosTraceInfo(View view) {
        // Returns null when the tag is missing or holds another type, so callers must check for
        // null.
        Object value = view.getTag(getPosTraceInfoTagId());
        if (value instanceof XNPosTraceInfo) {
            return (XNPosTraceInfo)value;
        }
        return null;
    }

    /**
     * 设置 绑定view是否来源于pos的选取状态的 tag value
     */
    public static void setPosSelected(View view, boolean isSelected) {
        // The boolean is boxed into a Boolean, which is the type isPosSelected checks for.
        view.setTag(getPosSelectStatusTagId(), isSelected);
    }

    /**
     * 设置 绑定View 所属 广告位id 数据 tag value
     */
    public static void setPosId(View view, String posId) {
        view.setTag(getPosIdTagId(), posId);
    }

    /**
     * Returns the raw tag object, or null when nothing is stored; this class has no setter for it.
     */
    @Nullable
    public static Object getAppRoot(View view) {
        return view.getTag(getAppRootTagId());
    }

    static int getAppRootTagId() {
        return ViewTagIds.getAppRootTagId();
    }

    static int getMonitorTypeTagId(){
        return ViewTagIds.getMonitorTypeTagId();
    }

    static int getPosIdTagId(){
        return ViewTagIds.getPosIdTagId();
    }

    static int getPosSelectStatusTagId(){
        return ViewTagIds.getPosSelectStatusTagId();
    }

    static int getPosTraceInfoTagId(){
        return ViewTagIds.getPosTraceInfoTagId();
    }

    /**
     * 获取 绑定View 所属 广告位id 数据 tag value
     */
    public static String getPosId(View view) {
        // A null view gives null through getPosIdRaw. The cast throws ClassCastException if
        // something other than a String is stored under the pos id key.
        return (String) getPosIdRaw(view);
    }

    public static Object getPosIdRaw(View view) {
        // Of the view accessors here, only this one accepts a null view; the others call
        // view.getTag directly.
        if(view == null){
            return null;
        }

        return view.getTag(getPosIdTagId());
    }

    /**
     * 绑定View 所属虚拟父布局  tag value
     */
    @Nullable
    public static Object getVirtualParent(View view) {
        // Returns the raw tag object, or null when nothing is stored; this class has no setter for
        // it.
        return view.getTag(getPosVirtualParentTagId());
    }

    static int getPosVirtualParentTagId(){
        return ViewTagIds.getPosVirtualParentTagId();
    }

    /**
     * Returns the raw tag object, or null when nothing is stored; this class has no setter for it.
     */
    @Nullable
    public static Object getWindowRoot(View view) {
        return view.getTag(getWindowRootTagId());
    }

    static int getWindowRootTagId() {
        return ViewTagIds.getWindowRootTagId();
    }
}
