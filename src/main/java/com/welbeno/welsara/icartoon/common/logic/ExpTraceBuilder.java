/*
 * Turns the experiment ids in expIds into trace info beans, one per id in list order, each stamped
 * with the current user id, which is read once per call. A null or empty expIds yields null rather
 * than an empty list, and duplicate ids produce duplicate entries.
 */
package com.welbeno.welsara.icartoon.common.logic;

import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.CollectionUtils;

import welsara.trace_event.bean.XnTraceInfoDataBean;

public class ExpTraceBuilder {

    public List<String> expIds;

    public List<XnTraceInfoDataBean> buildTraceInfos() {
        if (!CollectionUtils.isListNotEmpty(expIds)) {
            return null;
        }
        String uid = UserManager.getInstance().getUid();
        List<XnTraceInfoDataBean> list = new ArrayList<>();
        for (String expId : expIds) {
            XnTraceInfoDataBean traceInfo = new XnTraceInfoDataBean();
            traceInfo.exp_id = expId;
            traceInfo.user_id = uid;
            list.add(traceInfo);
        }
        return list;
    }
}
