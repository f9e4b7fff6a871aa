/*
 * Holds reporting settings built through chained config calls starting from create, and read back
 * through getters. cloneNewSetting merges another settings object into this one and copies only
 * fields that were set there. Object fields count as set when non-null, and the two int fields
 * count as set through their boolean flags. Setting the exposure filter time also pushes it
 * straight into the ExpsoureInterceptor singleton.
 */
package com.welsara.business.analytics.api.report;

import com.welsara.business.analytics.api.utils.ExpsoureInterceptor;

/**
 * Description:
 * <p>
 * 神策初始化默认参数
 * </p>
 */

public class SensorsAnalyticsExSettings {

    private String uniqueUserUid;
    private String uniqueDeviceId;
    /**
     * Starts as "android", so cloneNewSetting copies a platform unless the source's was set to
     * null.
     */
    private String platform = "android";
    private String appVersion;
    private String device_model;
    private String device_brand;
    private String packageTagInfo;
    /**
     * These ints default to 0. cloneNewSetting copies them only once they have been configured,
     * and a negative value is skipped.
     */
    private int vip_form;
    private int user_sex;
    private boolean vipFormSet;
    private boolean userSexSet;
    /**
     * Boxed so that null can mean "not configured"; getEnableDebug can return null.
     */
    private Boolean enableDebug;
    private Boolean isLoginUser;
    private Long filt_exposure_time;

    /**
     * Private so that instances are built through create.
     */
    private SensorsAnalyticsExSettings() {

    }

    /**
     * Copies values from setting into this object through the config methods, so their side
     * effects run too: a copied filter time also updates ExpsoureInterceptor. A null setting
     * throws on the first field access.
     */
    public void cloneNewSetting(SensorsAnalyticsExSettings setting) {
        // 只复制已设置的值

        if (null != setting.uniqueUserUid) {
            configUniqueUserId(setting.uniqueUserUid);
        }

        if (null != setting.uniqueDeviceId) {
            configUniqueDeviceId(setting.uniqueDeviceId);
        }

        if (null != setting.enableDebug) {
            enableDubug(setting.enableDebug);
        }

        if (null != setting.platform) {
            configPlatform(setting.platform);
        }

        if (null != setting.appVersion) {
            configAppVersion(setting.appVersion);
        }

        if (null != setting.device_model) {
            configDeviceModel(setting.device_model);
        }

        if (null != setting.filt_exposure_time) {
            configFiltExposureTime(setting.filt_exposure_time);
        }

        if (null != setting.isLoginUser) {
            configLoginUser(setting.isLoginUser);
        }

        if (null != setting.device_brand) {
            configDeviceBrand(setting.device_brand);
        }

        if (null != setting.packageTagInfo) {
            configPackageTagInfo(setting.packageTagInfo);
        }

        // A negative value counts as unset here even if configVip_form was called, so -1 is never
        // copied.
        if (setting.vipFormSet && setting.vip_form >= 0) {
            configVip_form(setting.vip_form);
        }

        if (setting.userSexSet && setting.user_sex >= 0) {
            configUserSex(setting.user_sex);
        }

    }

    /**
     * Takes effect globally as soon as it is called: the interceptor's max time changes at once,
     * whether or not this settings object is used later.
     */
    public SensorsAnalyticsExSettings configFiltExposureTime(long filt_exposure_time) {
        this.filt_exposure_time = filt_exposure_time;
        ExpsoureInterceptor.get().setMaxInterceptorTime(filt_exposure_time);
        return this;
    }

    /**
     * Writes false into the field on first read when unset, so afterwards cloneNewSetting from
     * this object copies false instead of skipping it.
     */
    public Boolean getLoginUser() {
        if (null == isLoginUser) {
            isLoginUser = false;
        }
        return isLoginUser;
    }

    public static SensorsAnalyticsExSettings create() {
        return new SensorsAnalyticsExSettings();
    }

    /**
     * 配置参数：客户端 app 版本
     */
    public SensorsAnalyticsExSettings configAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * 配置参数：设备品牌
     */
    public SensorsAnalyticsExSettings configDeviceBrand(String device_brand) {
        this.device_brand = device_brand;
        return this;
    }

    /**
     * 配置参数：设备型号
     */
    public SensorsAnalyticsExSettings configDeviceModel(String device_model) {
        this.device_model = device_model;
        return this;
    }

    /**
     * 是否登录状态
     */
    public SensorsAnalyticsExSettings configLoginUser(Boolean loginUser) {
        isLoginUser = loginUser;
        return this;
    }

    /**
     * 配置参数：包标识
     */
    public SensorsAnalyticsExSettings configPackageTagInfo(String packageTagInfo) {
        this.packageTagInfo = packageTagInfo;
        return this;
    }

    /**
     * 配置参数：手机操作系统
     */
    public SensorsAnalyticsExSettings configPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * 设置设备唯一标识
     */
    public SensorsAnalyticsExSettings configUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
        return this;
    }

    /**
     * 设置user uid
     */
    public SensorsAnalyticsExSettings configUniqueUserId(String uniqueUserUid) {
        this.uniqueUserUid = uniqueUserUid;
        return this;
    }

    /**
     * 配置参数：用户性别
     */
    public SensorsAnalyticsExSettings configUserSex(int user_sex) {
        // The flag marks the value as configured; without it cloneNewSetting would treat the field
        // as unset even if 0 was chosen on purpose.
        this.user_sex = user_sex;
        this.userSexSet = true;
        return this;
    }

    /**
     * 配置参数：终端类型
     */
    public SensorsAnalyticsExSettings configVip_form(int vip_form) {
        this.vip_form = vip_form;
        this.vipFormSet = true;
        return this;
    }

    /**
     * 是否启用debug模式
     */
    public SensorsAnalyticsExSettings enableDubug(boolean mode) {
        this.enableDebug = mode;
        return this;
    }

    /**
     * 客户端 app 版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设备品牌
     */
    public String getDevice_brand() {
        return device_brand;
    }

    /**
     * 设备型号
     */
    public String getDevice_model() {
        return device_model;
    }

    public Boolean getEnableDebug() {
        return enableDebug;
    }

    /**
     * Null until configFiltExposureTime runs.
     */
    protected Long getFilt_exposure_time() {
        return filt_exposure_time;
    }

    /**
     * 包标识
     */
    public String getPackageTagInfo() {
        return packageTagInfo;
    }

    /**
     * 手机操作系统
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 设备唯一标识
     */
    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    /**
     * user uid
     */
    public String getUniqueUserUid() {
        return uniqueUserUid;
    }

    /**
     * 用户性别
     */
    public int getUserSex() {
        return user_sex;
    }

    /**
     * 终端类型
     */
    public int getVip_form() {
        return vip_form;
    }

}
