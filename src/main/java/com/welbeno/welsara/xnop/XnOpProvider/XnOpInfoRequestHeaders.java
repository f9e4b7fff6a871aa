/*
 * Gathers the device, user, channel and slot-name values for an operation slot request and writes
 * them as query parameters onto a CanOkHttp request. Instances come from Build() or fromJson,
 * since the constructor is private. They are filled through setters that return this so calls can
 * be chained, as XnOpInfoRequestHeadersUtils does. addCanOkHttpQueryParameters sends either a
 * single slot name or a comma-joined list of names, and the list form adds contentSex and
 * appVersion.
 */
package com.welbeno.welsara.xnop.XnOpProvider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.xnop.XnOpReport.OpsGuestTag;

@Keep
public class XnOpInfoRequestHeaders {
    private String deviceid;   // 设备ID
    private String appVersion;    // 安装的app版本
    private String type;    // 类型
    /**
     * token and openid default to "", so String.valueOf sends an empty value when they are unset.
     * Unset deviceid, type and channel are instead sent as the text "null".
     */
    private String token = "";
    private String uid;
    private String openid = "";
    /**
     * XnOpInfoRequestHeadersUtils sets 1 for a guest and 0 for anyone else.
     */
    @OpsGuestTag
    private int isGuest;   // 是否游客
    private String standUniqueName;
    private String channel;   // 渠道

    /**
     * A boxed Integer so that check() can detect the unset state. An unset value is sent as "null"
     * and makes getGender throw.
     */
    private Integer contentSex;   // 选择性别
    private String[] standUniqueNames;

    private XnOpInfoRequestHeaders() {
    }

    /**
     * Returns null for empty input or on any parse exception, after printing the stack trace.
     */
    public static XnOpInfoRequestHeaders fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JSON.parseObject(json, XnOpInfoRequestHeaders.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @see #check()
     * @see #setStandUniqueName(String)
     */
    public CanOkHttp addCanOkHttpQueryParameters(CanOkHttp canOkHttp) {
        // A single name takes priority. The list branch runs only when no single name is set and
        // the array has at least one element, which also keeps the trailing-comma trim from
        // running on an empty builder. For example, names A and B give "A,B," and are sent as
        // "A,B".
        if (!TextUtils.isEmpty(standUniqueName)) {
            //请求单个数据
            canOkHttp.add("standUniqueName", String.valueOf(standUniqueName), false);  // 模板id
        } else if (standUniqueNames != null && standUniqueNames.length > 0) {
            //请求列表数据
            StringBuilder standUniqueNames = new StringBuilder();
            for (String standUniqueName : this.standUniqueNames) {
                standUniqueNames.append(standUniqueName).append(",");  // 模板id
            }
            //去除最后一个逗号
            canOkHttp.add("standUniqueNames", standUniqueNames.substring(0, standUniqueNames.length() - 1), false);
            // Only the list branch sends contentSex and appVersion; appVersion comes from
            // ToastHelper here, not from the appVersion field.
            canOkHttp.add("contentSex", String.valueOf(contentSex), false);
            //app版本
            canOkHttp.add("appVersion", String.valueOf(ToastHelper.getInstance().getAppVersion()), false);
        }

        // These six parameters are added in both branches.
        canOkHttp.add("openid", String.valueOf(openid), false);
        canOkHttp.add("deviceid", String.valueOf(deviceid), false);
        canOkHttp.add("type", String.valueOf(type), false);
        canOkHttp.add("token", String.valueOf(token), false);
        canOkHttp.add("channel", String.valueOf(channel), false);
        canOkHttp.add("isGuest", String.valueOf(isGuest), false);

        return canOkHttp;
    }

    /**
     * Throws IllegalStateException naming the first required field that is null. A header built
     * through createInDozen leaves standUniqueName null, so check() throws for it.
     */
    public void check() {
        if (this.appVersion == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, app_version 不能为null");
        }

        if (this.deviceid == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, android_id 不能为null");
        }

        if (this.type == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, type 不能为null");
        }

        if (this.contentSex == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, gender 不能为null");
        }

        if (this.standUniqueName == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, templateId 不能为null");
        }

        if (this.channel == null) {
            throw new IllegalStateException("XnOpInfoRequestHeaders, channel 不能为null");
        }
    }

    public static XnOpInfoRequestHeaders Build() {
        return new XnOpInfoRequestHeaders();
    }

    public String getAndroid_id() {
        return deviceid;
    }

    public String getApp_version() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Unboxes contentSex, so it throws NullPointerException if setContentSex was never called.
     */
    public int getGender() {
        return contentSex;
    }

    public String getOpenId() {
        return openid;
    }

    public String getStandUniqueName() {
        return standUniqueName;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public XnOpInfoRequestHeaders setAppVersion(String app_version) {
        this.appVersion = app_version;
        return this;
    }

    public XnOpInfoRequestHeaders setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public XnOpInfoRequestHeaders setContentSex(int gender) {
        this.contentSex = gender;
        return this;
    }

    public XnOpInfoRequestHeaders setDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public XnOpInfoRequestHeaders setIsGuest(int isGuest) {
        this.isGuest = isGuest;
        return this;
    }

    public XnOpInfoRequestHeaders setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public XnOpInfoRequestHeaders setStandUniqueName(String standUniqueName) {
        this.standUniqueName = standUniqueName;

        return this;
    }

    /**
     * Stores the given array itself, so later changes to that array change the names that get
     * sent.
     */
    public XnOpInfoRequestHeaders setStandUniqueNames(String... standUniqueNames) {
        this.standUniqueNames = standUniqueNames;
        return this;
    }

    public XnOpInfoRequestHeaders setToken(String token) {
        this.token = token;
        return this;
    }

    public XnOpInfoRequestHeaders setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }


}
