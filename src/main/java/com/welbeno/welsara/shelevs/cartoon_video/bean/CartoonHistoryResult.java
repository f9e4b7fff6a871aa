/*
 * Holds a reading-history response as a list of history beans. addComicTraceInfo collects each
 * bean's trace info by comic id, and getAllComicTraceInfo reads that map back.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CartoonHistoryResult implements Serializable {
    private static final long serialVersionUID = 5463009398516477161L;

    public List<CartoonNetHistoryBean> user_read;

    /**
     * Stays null until the first accepted add, so callers of the getter must handle null.
     */
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> allComicTraceInfo;

    /**
     * Beans that are null, have an empty anim_id, or lack trace info are ignored. A later bean
     * with the same anim_id overwrites the earlier map entry.
     */
    public void addComicTraceInfo(CartoonNetHistoryBean bean) {
        if (bean == null) return;
        if (TextUtils.isEmpty(bean.anim_id)) return;
        XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean = bean.mXnTraceInfoBean;
        if (xnTraceInfoBean == null) return;
        addComicTraceInfo(bean.anim_id, xnTraceInfoBean);
    }

    private void addComicTraceInfo(String comicId, XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean) {
        if (allComicTraceInfo == null) allComicTraceInfo = new HashMap<>();
        allComicTraceInfo.put(comicId, xnTraceInfoBean);
    }

    public Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> getAllComicTraceInfo() {
        return allComicTraceInfo;
    }
}
