package xndm.welsara.view_position_manager.manager;

import androidx.annotation.IdRes;

import com.sensorsdata.analytics.android.sdk.R;

/**
 * desc   :  View 关联tag的 管理类
 */
class ViewTagIds {

    /** app 持有的View 根 tag key */
    @IdRes
    static int getAppRootTagId() {
        // These are resource ids from the SDK's R class. View.setTag(int, Object) accepts only
        // resource ids as keys, and distinct ids keep these tags apart from other tags on the same
        // view.
        return R.id.xndm_welsara_pos_manager_tag_app_root;
    }

    /** 位置曝光区间 外部关联的检测数据的 tag key */
    @IdRes
    static int getPosExtraDataTagId(){
        return R.id.xndm_welsara_pos_manager_tag_pos_extra_data;
    }

    /** 绑定View 所属 MonitorType 的 tag key */
    @IdRes
    static int getMonitorTypeTagId(){
        return R.id.xndm_welsara_pos_manager_tag_monitor_type;
    }

    /** 绑定View 所属 广告位id 的 tag key */
    @IdRes
    static int getPosIdTagId(){
        return R.id.xndm_welsara_pos_manager_tag_pos_id;
    }

    /** 绑定view来源于pos的选取状态的 tag key */
    @IdRes
    static int getPosSelectStatusTagId(){
        return R.id.xndm_welsara_pos_manager_tag_pos_select_status;
    }

    /** 绑定View 区间的 pos信息数据 tag key */
    @IdRes
    static int getPosTraceInfoTagId(){
        return R.id.xndm_welsara_pos_manager_tag_pos_trace_info;
    }

    /** 绑定View 当前匹配的影射pos_id 数据 tag key */
    @IdRes
    static int getViewStylePosIdTagId(){
        return R.id.xndm_welsara_pos_manager_tag_view_style_pos_id;
    }

    /** 绑定View 所属虚拟父布局  tag key */
    @IdRes
    static int getPosVirtualParentTagId(){
        return R.id.xndm_welsara_pos_manager_tag_pos_virtual_parent;
    }

    /** 绑定View 所属Window 的根 tag key*/
    @IdRes
    static int getWindowRootTagId() {
        return R.id.xndm_welsara_pos_manager_tag_window_root;
    }
}
