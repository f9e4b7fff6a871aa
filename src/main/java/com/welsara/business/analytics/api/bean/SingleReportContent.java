/*
 * Builds one behavior record for reporting and turns it into JSON or a map. Item and scene fields
 * come from create or the setters; user, device and network fields come from the settings objects
 * through insertExtraData, or from another record through addExtraContent; page context comes from
 * loadExtraParams. loadCommonExtraData builds a record holding only the common fields, which
 * addExtraContent can then copy into item records. Both output methods drop null and "" values,
 * and drop vip_form and user_sex when negative.
 */
package com.welsara.business.analytics.api.bean;

import android.text.TextUtils;

import com.welsara.business.analytics.api.report.SensorsAnalyticsExCommonInfo;
import com.welsara.business.analytics.api.report.SensorsAnalyticsExSettings;
import com.welsara.business.analytics.api.report.SensorsAnalyticsReportExParams;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 单条数据上报后台实体
 */
public class SingleReportContent {

    /****** item element key *****/
    private String item_id;
    private String item_type;
    private String scene_id;

    /**
     * Kept as Object and handed as is to the JSON map, so any value JSONObject accepts can be
     * stored here.
     */
    private Object trace_info;

    /****** bhv element key *****/
    private String bhv_type; // 行为

    private String bhv_value ; // 行为值

    private String bhv_criterion; // 评判依据

    /******* bhv element end *******/

    private String module_id;
    private String page_id;
    private String position;

    private String trace_id ;

    private String bhv_time;    // 行为时间

    private String user_id;
    private String device_id;
    private String platform; // 操作平台
    private String app_version;

    private String login; // 是否登录



    private String device_model; // 型号

    private String device_brand; // 品牌

    private String net_type; // 网络状态

    // 标识数据上报来源
    private String report_src;

    /**
     * Not copied by deepClone or addExtraContent; an empty set is still written out, because
     * put2Map only skips null and "".
     */
    private Set<String> bhv_chapter_list;

    private String packageTagInfo;     // 标签包对象, 可能为 null
    /**
     * The int default is 0, so a record never given a value still writes vip_form 0; only a
     * negative value removes the key.
     */
    private int vip_form;   // 非负数时上报
    /**
     * Like vip_form, 0 by default and written unless negative; its setter is private, so only
     * insertExtraData and addExtraContent change it.
     */
    private int userSex;      // 非负数时上报

    private String ip; // ip

    private String longitude; // 经度

    private String latitude; // 纬度

    /**
     * 创建一个对象
     */
    public static SingleReportContent create(String itemId, String itemType, String sceneId) {
        SingleReportContent content = new SingleReportContent();
        content.setItem_id(itemId);
        content.setItem_type(itemType);
        content.setScene_id(sceneId);
        return content;
    }

    /**
     * 对局部后台数据进行深度拷贝
     */
    public static List<SingleReportContent> deepCloneList(List<SingleReportContent> srcList) {
        // Always returns a new list: empty for null or empty input, otherwise one deepClone per
        // element in order, so chapter lists are dropped from the copies.
        List<SingleReportContent> cloneList = new ArrayList<>();
        if(XnCollectionUtils.isNotEmpty(srcList)) {
            for (SingleReportContent single : srcList) {
                cloneList.add(single.deepClone());
            }
        }
        return cloneList;
    }

    /**
     * 资讯 item_id 合法性校验
     */
    public static boolean legalItemId(String itemId) {
        // Accepts only ASCII letters and digits, at least one: "ab12" passes, "ab-12" fails, and
        // null or "" fail before the regex runs.
        if(!TextUtils.isEmpty(itemId)) {
            return itemId.matches("^[a-z0-9A-Z]+$");
        }
        return false;
    }

    /**
     * 生成公共基础数据 SingleReportContent
     */
    public static SingleReportContent loadCommonExtraData(SensorsAnalyticsExSettings exSettings, SensorsAnalyticsExCommonInfo exParams){
        SingleReportContent singleReportContent = new SingleReportContent();
        singleReportContent.insertExtraData(exSettings,exParams);
        return singleReportContent;
    }

    /**
     * Skips null and anything equal to "": a String "" is left out, while a boxed 0 or an empty
     * set never equals "" and is kept.
     */
    private void put2Map(Map<String, Object> map, String key, Object value) {
        if (value != null && !value.equals("")) {
            map.put(key, value);
        }
    }

    /**
     * 逐渐向此对象中添加数据
     * <br> 1、未对数据进行有效性验证
     */
    public void addExtraContent(SingleReportContent content) {
        // Overwrites the user and device fields even when the source holds null, so missing values
        // in the source clear values already here.
        setUser_id(content.getUser_id());
        setDevice_id(content.getDevice_id());
        setPlatform(content.getPlatform());
        setApp_version(content.getApp_version());
        setDevice_model(content.getDevice_model());
        setDevice_brand(content.getDevice_brand());
        setLogin(content.getLogin());

        // net_type is the one exception: it is copied only when not null, not "" and not the
        // literal "NULL", so with a source value of "NULL" this record keeps its own net type.
        final String netType = content.getNet_type();
        if(netType != null && !"".equals(netType) && !"NULL".equals(netType)){
            setNet_type(netType);
        }

        setIp(content.getIp());
        setReport_src(content.getReport_src());
        setLongitude(content.getLongitude());
        setLatitude(content.getLatitude());
        setPackageTagInfo(content.getPackageTagInfo());
        // Copied as raw ints, so a negative value in the source also suppresses vip_form and
        // user_sex in this record's output.
        setVip_form(content.getVip_form());
        setUserSex(content.getUserSex());
    }

    /**
     * 深度拷贝此对象（bhv_chapter_list 不拷贝）
     */
    public SingleReportContent deepClone() {
        // Copies each field's reference, not the value behind it, so trace_info stays shared;
        // bhv_chapter_list is not copied and stays null in the copy.
        SingleReportContent cloneObj = new SingleReportContent();
        cloneObj.item_id = item_id;
        cloneObj.item_type = item_type;
        cloneObj.scene_id = scene_id;
        cloneObj.trace_info = trace_info;
        cloneObj.bhv_type = bhv_type;
        cloneObj.bhv_value = bhv_value;
        cloneObj.bhv_criterion = bhv_criterion;
        cloneObj.module_id = module_id;
        cloneObj.page_id = page_id;
        cloneObj.position = position;
        cloneObj.trace_id = trace_id;
        cloneObj.bhv_time = bhv_time;
        cloneObj.user_id = user_id;
        cloneObj.device_id = device_id;
        cloneObj.platform = platform;
        cloneObj.app_version = app_version;
        cloneObj.login = login;
        cloneObj.device_model = device_model;
        cloneObj.device_brand = device_brand;
        cloneObj.net_type = net_type;
        cloneObj.ip = ip;
        cloneObj.report_src = report_src;
        cloneObj.longitude = longitude;
        cloneObj.latitude = latitude;
        cloneObj.packageTagInfo = packageTagInfo;
        cloneObj.vip_form = vip_form;
        cloneObj.userSex = userSex;
        return cloneObj;
    }

    /**
     * Either argument may be null; its group of fields is then left unchanged, so the two groups
     * can be filled in separate calls.
     */
    public void insertExtraData(SensorsAnalyticsExSettings exSettings, SensorsAnalyticsExCommonInfo exParams) {
        if(exSettings != null) {
            setUser_id(exSettings.getUniqueUserUid());
            setDevice_id(exSettings.getUniqueDeviceId());
            setPlatform(exSettings.getPlatform());
            setApp_version(exSettings.getAppVersion());
            setDevice_model(exSettings.getDevice_model());
            // Maps the boolean to "1" or "0", the same strings as LOGIN_YET and LOGIN_NOT_YET.
            setLogin(exSettings.getLoginUser() ? "1" : "0");

            setDevice_brand(exSettings.getDevice_brand());
            setPackageTagInfo(exSettings.getPackageTagInfo());
            setVip_form(exSettings.getVip_form());
            setUserSex(exSettings.getUserSex());
        }
        if(exParams != null) {
            setNet_type(exParams.getNet_type());
            setIp(exParams.getIp());
            setReport_src(exParams.getReport_src());
            setLongitude(exParams.getLongitude());
            setLatitude(exParams.getLatitude());
        }
    }

    // 加载额外数据 ,此处不判定数据完整性
    public void loadExtraParams(SensorsAnalyticsReportExParams exParams) {
        // A null argument leaves module, page and position unchanged rather than clearing them.
        if(exParams == null) {
            return;
        }
        setModule_id(exParams.getModule_id());
        setPage_id(exParams.getPage_id());
        setPosition(exParams.getPosition());
    }

    /**
     * 一条后台数据转 json 对象
     */
    public JSONObject trans2Json() {
        // LinkedHashMap keeps keys in the order listed below, and put2Map leaves out every null or
        // "" value.
        Map<String, Object> paramMaps = new LinkedHashMap<>();
        put2Map(paramMaps, "item_id", item_id);
        put2Map(paramMaps, "item_type", item_type);
        put2Map(paramMaps, "scene_id", scene_id);
        put2Map(paramMaps, "trace_info", trace_info);
        put2Map(paramMaps, "bhv_type", bhv_type);
        put2Map(paramMaps, "bhv_value", bhv_value);
        put2Map(paramMaps, "bhv_criterion", bhv_criterion);
        put2Map(paramMaps, "module_id", module_id);
        put2Map(paramMaps, "page_id", page_id);
        put2Map(paramMaps, "position", position);
        put2Map(paramMaps, "trace_id", trace_id);
        put2Map(paramMaps, "bhv_time", bhv_time);
        put2Map(paramMaps, "user_id", user_id);
        put2Map(paramMaps, "device_id", device_id);
        put2Map(paramMaps, "platform", platform);
        put2Map(paramMaps, "app_version", app_version);
        put2Map(paramMaps, "login", login);
        put2Map(paramMaps, "device_model", device_model);
        put2Map(paramMaps, "device_brand", device_brand);
        put2Map(paramMaps, "net_type", net_type);
        put2Map(paramMaps, "ip", ip);
        put2Map(paramMaps, "report_src", report_src);
        put2Map(paramMaps,"longitude",longitude);
        put2Map(paramMaps,"latitude",latitude);
        put2Map(paramMaps, "bhv_chapter_list", bhv_chapter_list);
        if (!TextUtils.isEmpty(packageTagInfo)) {
            put2Map(paramMaps, "package_tag", packageTagInfo); // 添加标签包标签
        }
        // Negative means "not set": -1 leaves the key out, while 0 is written.
        if(vip_form >= 0) {
            put2Map(paramMaps, "vip_form", vip_form);
        }
        if(userSex >= 0) {
            put2Map(paramMaps, "user_sex", userSex);
        }
        return new JSONObject(paramMaps);
    }

    // 一条后台数据转 map 对象
    public Map<String,Object> trans2Map4TraceEvent(){
        // Builds the same map as trans2Json but without device_id, app_version, device_model and
        // device_brand, and returns the map itself instead of a JSONObject.
        Map<String, Object> paramMaps = new LinkedHashMap<>();
        put2Map(paramMaps, "item_id", item_id);
        put2Map(paramMaps, "item_type", item_type);
        put2Map(paramMaps, "scene_id", scene_id);
        put2Map(paramMaps, "trace_info", trace_info);
        put2Map(paramMaps, "bhv_type", bhv_type);
        put2Map(paramMaps, "bhv_value", bhv_value);
        put2Map(paramMaps, "bhv_criterion", bhv_criterion);
        put2Map(paramMaps, "module_id", module_id);
        put2Map(paramMaps, "page_id", page_id);
        put2Map(paramMaps, "position", position);
        put2Map(paramMaps, "trace_id", trace_id);
        put2Map(paramMaps, "bhv_time", bhv_time);
        put2Map(paramMaps, "user_id", user_id);
        put2Map(paramMaps, "platform", platform);
        put2Map(paramMaps, "login", login);
        put2Map(paramMaps, "net_type", net_type);
        put2Map(paramMaps, "ip", ip);
        put2Map(paramMaps, "report_src", report_src);
        put2Map(paramMaps,"longitude",longitude);
        put2Map(paramMaps,"latitude",latitude);
        put2Map(paramMaps, "bhv_chapter_list", bhv_chapter_list);
        if (!TextUtils.isEmpty(packageTagInfo)) {
            put2Map(paramMaps, "package_tag", packageTagInfo); // 添加标签包标签
        }
        if(vip_form >= 0) {
            put2Map(paramMaps, "vip_form", vip_form);
        }
        if(userSex >= 0) {
            put2Map(paramMaps, "user_sex", userSex);
        }
        return paramMaps;
    }

    // 返回默认对象
    public static SingleReportContent empty(){
        return new SingleReportContent();
    }

    private void setUserSex(int anInt) {
        userSex = anInt;
    }

    /****************** get set ***************************/

    public String getApp_version() {
        return app_version;
    }

    public Set<String> getBhv_chapter_list() {
        return bhv_chapter_list;
    }

    public String getBhv_criterion() {
        return bhv_criterion;
    }

    public String getBhv_time() {
        return bhv_time;
    }

    public String getBhv_type() {
        return bhv_type;
    }

    public String getBhv_value() {
        return bhv_value;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getIp() {
        return ip;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogin() {
        return login;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getPackageTagInfo() {
        return packageTagInfo;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPosition() {
        return position;
    }

    public String getReport_src() {
        return report_src;
    }

    public String getScene_id() {
        return scene_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public Object getTrace_info() {
        return trace_info;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVip_form() {
        return vip_form;
    }

    /**
     * Only item_id counts, so a record built by loadCommonExtraData, which holds only common
     * fields, is empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(item_id);
    }

    /**
     * True only when bhv_type is exactly "exposure"; the match is case-sensitive and null gives
     * false.
     */
    public boolean needDoDataFilter() {
        return "exposure".equals(bhv_type);
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBhv_chapter_list(Set<String> bhv_chapter_list) {
        this.bhv_chapter_list = bhv_chapter_list;
    }

    public void setBhv_criterion(String bhv_criterion) {
        this.bhv_criterion = bhv_criterion;
    }

    public void setBhv_time(String bhv_time) {
        this.bhv_time = bhv_time;
    }

    public void setBhv_type(String bhv_type) {
        this.bhv_type = bhv_type;
    }

    public void setBhv_value(String bhv_value) {
        this.bhv_value = bhv_value;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setPackageTagInfo(String packageTagInfo) {
        this.packageTagInfo = packageTagInfo;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReport_src(String report_src) {
        this.report_src = report_src;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setTrace_info(Object trace_info) {
        this.trace_info = trace_info;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip_form(int anInt) {
        vip_form = anInt;
    }
}
