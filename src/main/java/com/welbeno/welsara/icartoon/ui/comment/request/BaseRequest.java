/*
 * Base for all comment request objects; it captures the app id, site id and current user's id and
 * level when the request is constructed. Subclasses add request-specific fields with getters and
 * setters. Because user fields are read only at construction and on reInit, a request built before
 * a login change keeps the old values until reInit is called.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.cytatro.utils.ParseUtils;

import app.api.AppConstants;

public class BaseRequest {
    private int appId;
    private long userIdentifier = 0;
    /**
     * No code in this hierarchy sets authorization, so it stays an empty string.
     */
    private String authorization = "";
    private int level;
    private int siteId;
    /**
     * Defaults to 1, and no setter exists in this hierarchy.
     */
    private int userloglevel = 1;

    public BaseRequest() {
        initParam();
    }

    /**
     * Without a user, userIdentifier and level are set to 0.
     */
    private void initParam(){
        appId = AppConstants.APP_ID;
        siteId = AppConstants.SITE_ID;
        UserBean safeBean = UserManager.getInstance().getUser();
        if(safeBean == null){
            userIdentifier = 0;
            level = 0;
            return;
        }
        // Uid is stored as a string on the user bean and converted with ParseUtils.parseLong.
        userIdentifier = ParseUtils.parseLong(safeBean.Uid);
        level = safeBean.Ulevel;
    }

    public int getAppId() {
        return appId;
    }

    public String getAuthorization() {
        return authorization;
    }

    public int getLevel() {
        return level;
    }

    public int getSiteId() {
        return siteId;
    }

    public long getUserIdentifier() {
        return userIdentifier;
    }

    public int getUserloglevel() {
        return userloglevel;
    }

    /**
     * Re-reads the app constants and the current user into this request, for example after the
     * user signs in.
     */
    public void reInit(){
        initParam();
    }
}
