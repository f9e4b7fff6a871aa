// Stand-in for CanOkHttp's DownFileUtils: the MIME type of a downloaded file from its extension.
package com.canyinghao.canokhttp.queue;

import android.webkit.MimeTypeMap;

public class DownFileUtils {

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (ext == null || ext.isEmpty()) {
            int dot = path == null ? -1 : path.lastIndexOf('.');
            ext = dot >= 0 ? path.substring(dot + 1) : "";
        }
        if ("apk".equalsIgnoreCase(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "*/*" : type;
    }
}
