/*
 * Builds request headers from the current device id, the logged-in user, the selected content
 * style and the app channel. create attaches a single slot name and createInDozen attaches a list;
 * OposDataManager's network request uses createInDozen.
 */
package com.welbeno.welsara.xnop.XnOpProvider;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

public class XnOpInfoRequestHeadersUtils {

    private static XnOpInfoRequestHeaders createHeaders() {
        String deviceId = ComicUtils.getDeviceId();    // 设备ID

        String openid = "";   // openid
        String type = "";      // 类型 默认为空

        // Without a user, type and openid stay "", so the request counts as a guest.
        UserBean user = UserManager.getInstance().getUser();
        if (user != null) {
            type = user.type;
            openid = user.openid;
        }

        int gender = DataSourceManager.getInstance().getStyle();    // 用户性别

        // 未登录或设备账号视为游客
        int isGuest = (TextUtils.isEmpty(type) || type.equals("device")) ? 1 : 0;


        String channel = ComicUtils.getChannel(App.getInstance());    //渠道

        return XnOpInfoRequestHeaders.Build()
                .setDeviceid(deviceId)
                .setType(type)
                .setChannel(channel)
                .setIsGuest(isGuest)
                .setContentSex(gender)
                .setOpenid(openid);
    }

    public static XnOpInfoRequestHeaders createInDozen(String... standUniqueNames) {
        // Sets only the name list, leaving standUniqueName null so that
        // addCanOkHttpQueryParameters takes the list branch.
        return createHeaders().setStandUniqueNames(standUniqueNames);
    }

    /**
     * @param standUniqueName 标准位名
     */
    public static XnOpInfoRequestHeaders create(String standUniqueName) {
        return createHeaders().setStandUniqueName(standUniqueName);
    }
}
