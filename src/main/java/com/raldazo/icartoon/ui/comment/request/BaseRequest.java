/*
 * Holds the common fields of an API request: app and site IDs from ApiEndpoint constants, plus the
 * user ID and level read from the App's current user when the object is built or reInit is called.
 * Nothing shown assigns the authorization or log level fields, so they keep their initial values.
 */
package com.raldazo.icartoon.ui.comment.request;

import com.cytatro.utils.NumberUtils;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.config.ApiEndpoint;
import com.raldazo.icartoon.model.UserBean;

public class BaseRequest {
    /**
     * 用户ID 当未登录时候传0
     */
    private long userIdentifier = 0;
    /**
     * token
     */
    private String authorization = "";
    /**
     * 来源APPID
     */
    private int appId;
    /**
     * 用户等级
     */
    private int level;
    /**
     * 站点标识
     */
    private int siteId;
    /**
     * 请求状态的级别（默认传1）
     */
    private int userloglevel = 1;

    public BaseRequest() {
        initParam();
    }

    /**
     * 初始化用户信息
     */
    private void initParam() {
        appId = ApiEndpoint.APP_ID;
        siteId = ApiEndpoint.SITE_ID;
        UserBean userBean = App.getInstance().getUserBean();
        // Without a logged-in user, userIdentifier and level are set to 0.
        if (null == userBean) {
            userIdentifier = 0;
            level = 0;
            return;
        }
        // Uid passes through NumberUtils.toLong before it is stored, so the ID is held as a long.
        userIdentifier = NumberUtils.toLong(userBean.Uid);
        level = userBean.Ulevel;
    }

    public long getUserIdentifier() {
        return userIdentifier;
    }

    public String getAuthorization() {
        return authorization;
    }

    public int getAppId() {
        return appId;
    }

    public int getLevel() {
        return level;
    }

    public int getSiteId() {
        return siteId;
    }

    /**
     * Repeats the construction-time fill so an existing request picks up the user App now holds,
     * overwriting earlier values.
     */
    public void reInit() {
        initParam();
    }

    public int getUserloglevel() {
        return userloglevel;
    }
}
