/*
 * The shared shape of an opos action report: a user id, an opos id and an action code. Its setters
 * return the object so calls can be chained. XnOpReportHelper passes the object to fastjson to
 * build the request body.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import androidx.annotation.Keep;

@Keep
public abstract class XnOpAbstractAction {
    public String userId;
    public String oposId;
    @XnOpActionCode
    public int actionCode;

    @XnOpActionCode
    public int getActionCode() {
        return actionCode;
    }

    public String getOposId() {
        return oposId;
    }

    public String getUserId() {
        return userId;
    }

    public XnOpAbstractAction setActionCode(@XnOpActionCode int actionCode) {
        this.actionCode = actionCode;
        return this;
    }

    public XnOpAbstractAction setOposId(String oposId) {
        this.oposId = oposId;
        return this;
    }

    public XnOpAbstractAction setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
