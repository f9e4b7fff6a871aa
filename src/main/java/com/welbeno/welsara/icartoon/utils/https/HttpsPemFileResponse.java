/*
 * Holds the config endpoint's data for the certificate archive: its download URL and MD5, plus a
 * file suffix derived from the URL.
 */
package com.welbeno.welsara.icartoon.utils.https;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class HttpsPemFileResponse {
    //文件压缩包下载地址
    public String url;
    //文件压缩包md5
    public String check_value;

    /**
     * 获取文件压缩包的文件后缀
     *
     * @return 下载地址中最后一个 "." 之后的部分，没有则返回空串
     */
    public String getPemFilesResourceFileSuffix() {
        String pemZipFileUrl = getPemZipFileUrl();
        if (!TextUtils.isEmpty(pemZipFileUrl) && pemZipFileUrl.contains(".")) {
            String[] split = pemZipFileUrl.split("\\.");
            if (split.length == 0) {
                return "";
            }
            return split[split.length - 1];
        }
        return "";
    }

    public String getPemZipFileUrl() {
        return url;
    }

    public String getPemZipMd5() {
        return check_value;
    }
}
