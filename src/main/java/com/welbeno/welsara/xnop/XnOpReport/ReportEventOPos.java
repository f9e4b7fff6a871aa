/*
 * An event record for an action on an opos item, filled through its Builder and turned into a flat
 * JSON object for sending. The private constructor makes the Builder the only way to create one.
 * Int-typed Builder arguments are stored as decimal strings. toJSONObject stamps the current time
 * on each call, so the timestamp reflects when the record was turned into JSON, not when it was
 * built.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 海狮相关反馈协议
 */

@Keep
public class ReportEventOPos {
    /**
     * Each call builds a new map and JSONObject, so the result can be changed without affecting
     * this object. The ts value differs between calls.
     */
    public JSONObject toJSONObject() {
        Map<String, Object> map = new HashMap();
        map.put("uid", uid);
        map.put("isGuest", isGuest);
        map.put("oposid", oposid);
        map.put("actionType", actionType);
        map.put("actionValue", actionValue);
        map.put("event_id", event_id);
        map.put("event_name", event_name);
        map.put("ts", System.currentTimeMillis());
        return new JSONObject(map);
    }

    //#region getter
    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public int getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public String getOposid() {
        return oposid;
    }

    public String getUid() {
        return uid;
    }
    //#endregion

    private String uid;
    private String isGuest;
    private String oposid;
    private String actionType;
    private String actionValue;
    private int event_id;
    private String event_name;

    private ReportEventOPos() {
        ;
    }

    public static class Builder {
        /**
         * There is one instance per Builder: build returns this same object every time, so setters
         * called after build still change it.
         */
        private ReportEventOPos mReportEventOPos = new ReportEventOPos();

        public ReportEventOPos build() {
            return mReportEventOPos;
        }

        /**
         * 点击方式
         */
        public Builder setActionType(@OPosActionType int actionType) {
            // Stored as text, so an actionType of 1 appears as "1" in the JSON.
            mReportEventOPos.actionType = String.valueOf(actionType);
            return this;
        }

        /**
         * 点击的事件value
         */
        public Builder setActionValue(@OpsActionValue int actionValue) {
            mReportEventOPos.actionValue = String.valueOf(actionValue);
            return this;
        }

        /**
         * 当前用户是否是游客、1 游客 0不是
         */
        public Builder setIsGuest(@OpsGuestTag int isGuest) {
            mReportEventOPos.isGuest = String.valueOf(isGuest);
            return this;
        }

        /**
         * 海狮id
         */
        public Builder setOposid(String oposid) {
            // Stored as given, with no check for null or empty.
            mReportEventOPos.oposid = oposid;
            return this;
        }

        /**
         * 当前用户id
         */
        public Builder setUid(String uid) {
            mReportEventOPos.uid = uid;
            return this;
        }
    }

}
