/*
 * Holds shared constants for skin downloads: three progress states numbered 0 to 2, and
 * user-facing messages for unsupported file types, decompression and verification failures,
 * download failures, empty URLs and skin-info requests.
 */
package annotation.skin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载时提示信息
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DownloadMessages {


    int STATE_PENDING = 0;
    int STATE_RUNNING = 1;
    int STATE_DONE = 2;

    String UNSUPPORTED_FILE_TYPE_MSG = "不支持的文件类型";
    String DECOMPRESS_FAILED_MSG = "解压失败";
    String DECOMPRESS_VERIFY_FAILED_MSG = "解压文件校验失败";
    String DOWNLOAD_FAILED_MSG = "下载失败。";
    String EMPTY_DOWNLOAD_URL_MSG = "下载地址为空。";
    String SKIN_INFO_REQUEST_FAILED_MSG = "请求皮肤信息失败。";
    String EMPTY_SKIN_INFO_MSG = "请求皮肤信息为空。";

}
