package com.welbeno.welsara.icartoon.utils.report.bean;

/**
 * The login platforms: the key the account type carries, and the name reports use.
 */
public enum LoginType {
    QQ("qq", "QQ"),
    WEIXIN("weixin", "微信"),
    SINA("sina", "微博"),
    MKXQ("mkxq", "手机号"),
    DEVICE("device", "游客");

    private final String key;
    private final String reportName;

    LoginType(String key, String reportName) {
        this.key = key;
        this.reportName = reportName;
    }

    public String getKey() {
        return key;
    }

    /**
     * The report name of a login type key; an unknown key is reported as it is.
     */
    public static String getLoginType(String key) {
        for (LoginType type : values()) {
            if (type.key.equalsIgnoreCase(key)) {
                return type.reportName;
            }
        }
        return key;
    }
}
