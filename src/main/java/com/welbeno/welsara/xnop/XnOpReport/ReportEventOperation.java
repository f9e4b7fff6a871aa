/*
 * An event record for an operation action, filled through its Builder and turned into a flat JSON
 * object for reporting. The private constructor makes the Builder the only way to create one.
 * XnOpReportHelper fills it from the current user and passes the JSON to ReportHelper. Unlike
 * ReportEventOPos, it carries an operation id and an action name, and takes actionValue as a
 * string.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运营相关反馈协议
 */

@Keep
public class ReportEventOperation {

    /**
     * Beyond the fields set by the Builder, each call adds ts, the current time in milliseconds,
     * so two calls on one object give different timestamps.
     */
    public JSONObject toJSONObject() {
        Map<String, Object> map = new HashMap();
        map.put("uid", uid);
        map.put("isGuest", isGuest);
        map.put("operationId", operationId);
        map.put("actionType", actionType);
        map.put("actionValue", actionValue);
        map.put("event_id", event_id);
        map.put("event_name", event_name);
        map.put("actionName", actionName);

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

    public String getOperationId() {
        return operationId;
    }

    public String getUid() {
        return uid;
    }
    //#endregion

    private String uid;
    private String isGuest;
    private String operationId;
    private String actionType;
    private String actionValue;
    private int event_id;
    private String event_name;
    private String actionName;

    private ReportEventOperation() {
        ;
    }

    public static class Builder {
        /**
         * There is one instance per Builder: build returns this same object every time, so setters
         * called after build still change it.
         */
        private ReportEventOperation mReportEventOperation = new ReportEventOperation();

        public ReportEventOperation build() {
            return mReportEventOperation;
        }

        public Builder setActionName(String actionName) {
            mReportEventOperation.actionName = actionName;
            return this;
        }

        /**
         * Only actionType and isGuest are converted from int to text, so an actionType of 2
         * becomes "2".
         */
        public Builder setActionType(@OperationActionType int actionType) {
            mReportEventOperation.actionType = String.valueOf(actionType);
            return this;
        }

        /**
         * Kept as the caller's string; the two-argument report overload passes "" here.
         */
        public Builder setActionValue(String actionValue) {
            mReportEventOperation.actionValue = actionValue;
            return this;
        }

        public Builder setIsGuest(@OpsGuestTag int isGuest) {
            mReportEventOperation.isGuest = String.valueOf(isGuest);
            return this;
        }

        public Builder setOperationId(String operationId) {
            mReportEventOperation.operationId = operationId;
            return this;
        }

        public Builder setUid(String uid) {
            mReportEventOperation.uid = uid;
            return this;
        }
    }

}
