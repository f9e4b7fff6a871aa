/*
 * Holds a collection response: the main collected list, a second "down" list with its own total,
 * and behaviour data. Callers feed beans to addComicTraceInfo to build a map from comic id to
 * trace info, then read it back with getAllComicTraceInfo.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CartoonCollectResult extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 679005592451095157L;

    public List<CartoonNetCollectBean> collection_list;
    public int collection_down_total;
    public List<CartoonNetCollectBean> collection_down_list;
    public BhvData bhv_data;

    /**
     * Created only on the first accepted add, so the getter returns null, not an empty map, until
     * a bean with an id and trace info has been added.
     */
    private Map<String, XnTraceInfoBean> allComicTraceInfo;

    /**
     * Null beans, empty ids and beans without trace info are skipped silently. A repeated anim_id
     * replaces the earlier entry, so adding ids "1", "2" and then "1" again leaves two keys, with
     * the second "1" bean's info.
     */
    public void addComicTraceInfo(CartoonNetCollectBean bean) {
        if (bean == null) return;
        if (TextUtils.isEmpty(bean.anim_id)) return;
        XnTraceInfoBean xnTraceInfoBean = bean.mXnTraceInfoBean;
        if (xnTraceInfoBean == null) return;
        addComicTraceInfo(bean.anim_id, xnTraceInfoBean);
    }

    private void addComicTraceInfo(String comicId, XnTraceInfoBean xnTraceInfoBean) {
        if (allComicTraceInfo == null) allComicTraceInfo = new HashMap<>();
        allComicTraceInfo.put(comicId, xnTraceInfoBean);
    }

    public Map<String, XnTraceInfoBean> getAllComicTraceInfo() {
        return allComicTraceInfo;
    }

}
