/*
 * Carries only a verification type on top of the base app and user fields, for requesting a
 * verification challenge.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

public class GetVerificationRequest extends BaseRequest {
    private int verificaType;

    public int getVerificaType() {
        return verificaType;
    }

    public void setVerificaType(int verificaType) {
        this.verificaType = verificaType;
    }
}
