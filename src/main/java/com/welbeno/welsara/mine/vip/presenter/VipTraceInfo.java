/*
 * Describes the page that opened a VIP purchase flow. It holds a page name from PageNameDef, a
 * position id used as the report's screen name, and extra info. The source and target keys go to
 * ParamMapping and are later read back as the event position fields.
 */
package com.welbeno.welsara.mine.vip.presenter;

import welsara.trace_event.bean.ParamMapping;

/**
 * <pre>
 *     desc  : 保存目标页面的一些信息
 * </pre>
 */

public class VipTraceInfo extends ParamMapping {

    /**
     * 页面标识
     */
    @PageNameDef
    public String pageName;

    /**
     * 位置参数
     */
    public String positionId;

    /**
     * 其余信息
     */
    public String extraInfo;

    public VipTraceInfo(String sourceKey, String targetKey) {
        super(sourceKey, targetKey);
    }
}
