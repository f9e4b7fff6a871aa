/*
 * Result codes 0 to 2 (fail, invalid, success) and the error message strings used when loading a
 * skin resource.
 */
package com.welbeno.welsara.main.skin.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps the annotation readable by reflection, while the int and String fields
 * are constants copied into the code that uses them.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LoadSkinResourceCode {
    /** 失败 */
    int FAIL = 0;
    /** 无效 */
    int INVALID = 1;
    /** 成功 */
    int SUCCESS = 2;
    // 错误信息
    /** 下载地址为空 */
    String ERROR_MSG_EMPTY_URL = "下载地址为空。";
    /** 解压失败 */
    String ERROR_MSG_UNZIP_FAIL = "解压失败";
    /** 下载失败 */
    String ERROR_MSG_DOWNLOAD_FAIL = "下载失败。";
    /** 解压文件校验失败 */
    String ERROR_MSG_UNCOMPLETE_FAIL = "解压文件校验失败";
    /** 获取更换信息失败 */
    String ERROR_MSG_REQUEST_INFO_FAIL = "请求皮肤信息失败。";
    /** 获取更换信息为空 */
    String ERROR_MSG_REQUEST_INFO_EMPTY = "请求皮肤信息为空。";
    /** 不支持的文件类型 */
    String ERROR_MSG_UNSUPPORT_FILE = "不支持的文件类型";
}
