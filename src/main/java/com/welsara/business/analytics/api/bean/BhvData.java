/*
 * Carries the scene id, trace id and trace info attached to one behavior, with static helpers that
 * copy it and decide whether it is empty.
 */
package com.welsara.business.analytics.api.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BhvData implements Serializable {

    private static final long serialVersionUID = 6541424035187273313L;

    private String scene_id;
    private String trace_id;
    private Object trace_info;

    /**
     * Returns null for null input; otherwise a new object whose three fields point at the same
     * values, so a mutable trace_info object stays shared with the source.
     */
    public static BhvData deepCopy(BhvData bhvData){
        if(bhvData != null) {
            BhvData bhv = new BhvData();
            bhv.scene_id = bhvData.scene_id;
            bhv.trace_id = bhvData.trace_id;
            bhv.trace_info = bhvData.trace_info;
            return bhv;
        }
        return null;
    }

    public static BhvData emptyBhvData() {
        return new BhvData();
    }

    /**
     * Only scene_id decides emptiness: an object with a trace id but a null or "" scene id still
     * counts as empty.
     */
    public static boolean isEmpty(BhvData data) {
        return data == null || TextUtils.isEmpty(data.scene_id);
    }

    public static boolean isNotEmpty(BhvData data) {
        return !isEmpty(data);
    }

    public String getScene_id() {
        return scene_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public Object getTrace_info() {
        return trace_info;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setTrace_info(Object trace_info) {
        this.trace_info = trace_info;
    }

}
