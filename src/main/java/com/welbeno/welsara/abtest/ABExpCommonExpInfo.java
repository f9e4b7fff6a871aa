/*
 * Stores trace-info items parsed for system id 2 and looks them up by experiment type. ABTestBean
 * fills it through addXNSystemSimpleTraceInfoItem while regrouping raw server data. The lookup
 * collects the stored original JSON strings of matching items and wraps them in a single
 * XNSystemTraceInfo record.
 */
package com.welbeno.welsara.abtest;

import androidx.annotation.Keep;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import xndm.welsara.view_position_manager.bean.XNSystemSimpleTraceInfoItem;
import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

@Keep
public class ABExpCommonExpInfo implements Serializable {
    private static final long serialVersionUID = 2767891522892879923L;

    /**
     * Defaults to 2, but the lookup below writes 2 directly and does not read this field.
     */
    public int system_idXnSystemTypeId = 2;//系统ID
    public List<XNSystemSimpleTraceInfoItem> allTraceInfoDatArray;

    public void addXNSystemSimpleTraceInfoItem(XNSystemSimpleTraceInfoItem systemTraceInfo) {
        if (allTraceInfoDatArray == null) {
            allTraceInfoDatArray = new ArrayList<>();
        }
        allTraceInfoDatArray.add(systemTraceInfo);
    }

    /**
     * 根据实验类型获取实验数据
     */
    public List<XNSystemTraceInfo> getXNSystemTraceInfoListByExpType(int[] arrExpType) {
        // A TreeSet sorts and de-duplicates the strings, so an item whose type appears twice in
        // arrExpType is added only once.
        Set<String> mData = new TreeSet<>();
        if (CollectionUtils.isListNotEmpty(allTraceInfoDatArray)) {
            for (XNSystemSimpleTraceInfoItem traceInfoItem : allTraceInfoDatArray) {
                for (int nExpTypeByArr : arrExpType) {
                    // Items with an exp_type of 0 or below never match, even if arrExpType
                    // contains that value.
                    if (traceInfoItem.exp_type > 0 && nExpTypeByArr == traceInfoItem.exp_type) {
                        mData.add(traceInfoItem.originalData);
                    }
                }
            }
        }

        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        List<XNSystemTraceInfo> mResult = null;
        if (!mData.isEmpty()) {
            mResult = new ArrayList<>();
            XNSystemTraceInfo xnSystemTraceInfo = new XNSystemTraceInfo();
            xnSystemTraceInfo.setSystem_id(2);
            xnSystemTraceInfo.setInfo_data(mData);
            mResult.add(xnSystemTraceInfo);
        }
        return mResult;
    }
}
