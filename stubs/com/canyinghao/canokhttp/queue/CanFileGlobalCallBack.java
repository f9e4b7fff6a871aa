// Stand-in for CanOkHttp's CanFileGlobalCallBack: the events of one file download, on the main
// thread.
package com.canyinghao.canokhttp.queue;

public interface CanFileGlobalCallBack {

    /** The download starts. */
    void onStart(String url);

    /** The URL is already being downloaded. */
    void onDowning(String url);

    /** The file was already there; nothing was downloaded. */
    void onDownedLocal(String url, String filePath, boolean isComplete);

    void onProgress(String url, long bytesRead, long contentLength, boolean done);

    /** errorType as in CanOkHttp's onFailure. */
    void onFailure(String url, int errorType, int code, String msg);

    void onFileSuccess(String url, int statusCode, String msg, String filePath, boolean isDowned);
}
