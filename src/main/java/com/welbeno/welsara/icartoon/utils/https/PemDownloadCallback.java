/*
 * Receives download events for one certificate archive enqueued by
 * HttpsPemFileLoader.downloadIfChanged. onFileSuccess submits a HandleDownloadJob on the RxJava IO
 * scheduler, so verification and unpacking happen on an IO thread and call back into the loader
 * with the stored response and folder. onFailure only logs and reports, leaving pemUpdated false
 * so a later checkHttpsPemFile can try again. The remaining events only log.
 */
package com.welbeno.welsara.icartoon.utils.https;

import com.canyinghao.canokhttp.queue.CanFileGlobalCallBack;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.icartoon.utils.report.ReportDataTraceHelper;

import io.reactivex.schedulers.Schedulers;
import com.cytatro.utils.LogUtils;

class PemDownloadCallback implements CanFileGlobalCallBack {
    /**
     * These fields carry the check result into HandleDownloadJob, which reads them directly.
     */
    final HttpsPemFileLoader loader;
    final HttpsPemFileResponse response;
    final String pemFolderPath;

    @Override
    public void onFailure(String url, int errorType, int code, String errMsg) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onFailure. type : " + errorType + " code : " + code + "  e : " + errMsg);
        ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "checkHttpsPemFileSuccess", "DownloadManager onFailure : " + errMsg);
    }

    @Override
    public void onFileSuccess(String url, int statusCode, String msg, String filePath, boolean isDowned) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onFileSuccess. status : " + statusCode + " msg : " + msg + " filePath : " + filePath);
        // isDowned is not consulted; the MD5 check in handleDownloadFile decides whether the file
        // is used.
        ThreadPool.getInstance().submit(new HandleDownloadJob(this, filePath), null, Schedulers.io());
    }

    PemDownloadCallback(HttpsPemFileLoader loader, HttpsPemFileResponse response, String pemFolderPath) {
        this.loader = loader;
        this.response = response;
        this.pemFolderPath = pemFolderPath;
    }

    @Override
    public void onDownedLocal(String url, String filePath, boolean isComplete) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onDownedLocal.");
    }

    @Override
    public void onDowning(String url) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onDowning.");
    }

    @Override
    public void onProgress(String url, long bytesRead, long total, boolean done) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onProgress. :bytesRead " + bytesRead + "contentLength " + total + "done " + done);
    }

    @Override
    public void onStart(String url) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onStart.");
    }
}
