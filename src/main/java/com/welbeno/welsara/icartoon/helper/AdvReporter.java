/*
 * Sends advertising analytics through two paths. The reportAdv and reportVideo methods turn an
 * SdkTypeBean into an adv_info event for ReportHelper, filled with the event id, comic id, place
 * id, position, ad type and SDK type, and reportAdvError adds the SDK error text. trackEvent
 * instead sends a parameter map to Umeng's MobclickAgent after dropping null or empty values and,
 * when fewer than ten remain, merging the common parameters. Those common parameters are built
 * once, in the constructor of the single lazily created instance, from the login type of the user
 * present at that moment.
 */
package com.welbeno.welsara.icartoon.helper;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdvReporter {
    /**
     * Event ids used as the event name of the adv_info reports below.
     */
    public static final String ADV_CLICK = "adv_click";
    public static final String ADV_error = "adv_error";
    public static final String ADV_VIDEO_CLOSE = "adv_video_close";// 视频类 关闭
    public static final String ADV_VIDEO_CONTENT_DOWNLOAD = "adv_video_content_download";// 视频类下载
    public static final String ADV_VIDEO_CONTENT_INSTALL = "adv_video_content_install";// 视频类安装

    public static final String ADV_VIEW = "adv_view";
    /** 参数个数少于此值时才添加公用参数 */
    private static final int MAX_PARAM_COUNT = 10;

    /**
     * Created on the first getInstance call and then reused.
     */
    private static AdvReporter sInstance = null;

    /**
     * Holds at most a login_type entry, fixed at construction, so a login made later is not
     * reflected.
     */
    private Map<String, String> commonParams;

    private AdvReporter() {
        if(commonParams == null){
            commonParams = new HashMap<>();
        }
        //添加公用参数：登录类型
        String parame = "";
        UserBean user = UserManager.getInstance().getUser();
        // With no user the type is "", which falls to the default case and adds no login_type.
        String type = user != null ? user.type : "";
        switch (type) {
            case "mkxq":
                parame = "手机号/用户名";
                break;
            case "qq":
                parame = "QQ";
                break;
            case "sina":
                parame = "微博";
                break;
            case "weixin":
                parame = "微信";
                break;
            case "device":
                parame = "游客";
                break;
            default:
                break;
        }
        // Unknown login types leave the label empty, and no login_type entry is added for them.
        if (!TextUtils.isEmpty(parame)) {
            commonParams.put("login_type", parame);
        }
    }

    public static AdvReporter getInstance() {
        if (sInstance == null) {
            sInstance = new AdvReporter();
        }
        return sInstance;
    }


    private void reportAdvEvent(String advEventId, SdkTypeBean sdkTypeBean) {
        // A null bean sends nothing.
        if(sdkTypeBean == null){
            return;
        }
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .tname(Tname.adv_info).event(advEventId)
                .comicId(sdkTypeBean.umengComicId).placeId(sdkTypeBean.advertiseSdkPlaceId)
                .advPosition(sdkTypeBean.umengAdvPostion).advType(sdkTypeBean.umengAdvType).sdkType(String.valueOf(sdkTypeBean.sdkType))
                .build());
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        try {
            // A null or empty map sends no event; a map whose values are all empty still goes on
            // and is sent with only the common parameters.
            if (params == null || params.size() == 0) {
                return;
            }
            // Filtering works on a copy, so the caller's map is never changed.
            HashMap<String, String> fixParams = new HashMap<String, String>();
            fixParams.putAll(params);
            // 过滤掉值为 null 或空的项
            Iterator<String> iterator = fixParams.keySet().iterator();
            while (iterator.hasNext()) {
                String v = fixParams.get(iterator.next());
                if (v == null || "".equals(v)) {
                    iterator.remove();
                }
            }
            // Nine remaining values get login_type added, ten do not. Because putAll runs last, a
            // common value overwrites a caller value with the same key.
            if (fixParams.size() < MAX_PARAM_COUNT && commonParams != null) {
                // 如果参数的个数未达到最大参数个数，则添加公用属性
                fixParams.putAll(commonParams);
            }
            // Any exception, including one from MobclickAgent, is caught and printed, so tracking
            // never throws into the caller.
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), eventId, fixParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void reportAdvError(SdkTypeBean sdkTypeBean, String sdkError) {
        // Same null rule and fields as reportAdvEvent, plus the SDK error text.
        if(sdkTypeBean == null){
            return;
        }
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .tname(Tname.adv_info).event(AdvReporter.ADV_error)
                .comicId(sdkTypeBean.umengComicId).placeId(sdkTypeBean.advertiseSdkPlaceId)
                .advPosition(sdkTypeBean.umengAdvPostion).advType(sdkTypeBean.umengAdvType).sdkType(String.valueOf(sdkTypeBean.sdkType))
                .error(sdkError)
                .build());
    }

    public void reportAdvClick(SdkTypeBean sdkTypeBean) {
        reportAdvEvent(ADV_CLICK, sdkTypeBean);
    }
    public void reportVideoClose(SdkTypeBean sdkTypeBean) {
        reportAdvEvent(ADV_VIDEO_CLOSE, sdkTypeBean);
    }
    public void reportVideoDownload(SdkTypeBean sdkTypeBean) {
        reportAdvEvent(ADV_VIDEO_CONTENT_DOWNLOAD, sdkTypeBean);
    }
    public void reportVideoInstall(SdkTypeBean sdkTypeBean) {
        reportAdvEvent(ADV_VIDEO_CONTENT_INSTALL, sdkTypeBean);
    }

    public void reportAdvView(SdkTypeBean sdkTypeBean) {
        reportAdvEvent(ADV_VIEW, sdkTypeBean);
    }
}
