/*
 * The concrete action type, which has a private constructor and is created only through build() or
 * the three factories. Each factory sets one action code (click content, close or show) along with
 * the user and opos ids. It returns the object typed as the abstract base, ready for
 * XnOpReportHelper to send.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import androidx.annotation.Keep;

@Keep
public class XnOpCommonActionCode extends XnOpAbstractAction {

    private XnOpCommonActionCode() {
        ;
    }

    /**
     * Returns a new action with no fields set; the action code stays 0 until a setter runs.
     */
    public static XnOpCommonActionCode build() {
        return new XnOpCommonActionCode();
    }

    public static XnOpAbstractAction clickContentAction(String userId, String oposId) {
        XnOpAbstractAction action = build();
        action.setActionCode(XnOpActionCode.xnop_action_code_click_content);
        action.setUserId(userId)
                .setOposId(oposId);
        return action;
    }

    public static XnOpAbstractAction closeAction(String userId, String oposId) {
        XnOpAbstractAction action = build();
        action.setActionCode(XnOpActionCode.xnop_action_code_click_close);
        action.setUserId(userId)
                .setOposId(oposId);
        return action;
    }

    public static XnOpAbstractAction showAction(String userId, String oposId) {
        XnOpAbstractAction action = build();
        action.setActionCode(XnOpActionCode.xnop_action_code_show_content);
        action.setUserId(userId)
                .setOposId(oposId);
        return action;
    }
}
