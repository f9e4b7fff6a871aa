/*
 * Serializable request body for an image verification, carrying font points, the app id, a user
 * identifier and a verification type.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.icartoon.ui.comment.request.FontPoints;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;

public class ImageCode implements Serializable {
    /**
     * 字体id
     */
    private List<FontPoints> fontPoints = new ArrayList<FontPoints>();
    /**
     * Filled from AppConstants.APP_ID when the object is created. With no setter, every instance
     * carries that same id.
     */
    private String appId = String.valueOf(AppConstants.APP_ID);
    /**
     * Starts as an empty string rather than null.
     */
    private String userIdentifier = "";
    /**
     * 验证类型
     */
    private int verificaType;

    public String getAppId() {
        return appId;
    }

    public List<FontPoints> getFontPoints() {
        return fontPoints;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public int getVerificaType() {
        return verificaType;
    }

    /**
     * Replaces the list reference, so passing null drops the default empty list.
     */
    public void setFontPoints(List<FontPoints> fontPoints) {
        this.fontPoints = fontPoints;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setVerificaType(int verificaType) {
        this.verificaType = verificaType;
    }
}
