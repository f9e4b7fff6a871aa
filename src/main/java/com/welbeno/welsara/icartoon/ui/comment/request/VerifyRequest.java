/*
 * Submits a verification answer as a list of FontPoints together with the verification type, plus
 * the inherited app and user fields.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

import java.util.ArrayList;
import java.util.List;

public class VerifyRequest extends BaseRequest {
    private List<FontPoints> fontPoints = new ArrayList<>();
    private int verificaType;

    /**
     * Copies the elements into the request's own list; a null argument throws from addAll.
     */
    public void setFontPoints(List<FontPoints> fontPoints) {
        this.fontPoints.clear();
        this.fontPoints.addAll(fontPoints);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this request.
     */
    public List<FontPoints> getFontPoints() {
        return fontPoints;
    }

    public int getVerificaType() {
        return verificaType;
    }

    public void setVerificaType(int verificaType) {
        this.verificaType = verificaType;
    }
}
