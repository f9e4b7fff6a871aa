package com.welbeno.welsara.icartoon.utils.https;

import com.canyinghao.canokhttp.queue.CanFileGlobalCallBack;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.icartoon.utils.report.ReportDataTraceHelper;

import io.reactivex.schedulers.Schedulers;
import com.cytatro.utils.LogUtils;

class PemDownloadCallback implements CanFileGlobalCallBack {
    final HttpsPemFileLoader loader;
    final HttpsPemFileResponse response;
    final String pemFolderPath;

    @Override
    public void onFailure(String url, int i, int i1, String errMsg) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onFailure. type : " + i + " code : " + i1 + "  e : " + errMsg);
        ReportDataTraceHelper.getInstance().eventDataTraceReport("HttpsPemFileLoader", "checkHttpsPemFileSuccess", "DownloadManager onFailure : " + errMsg);
    }

    @Override
    public void onFileSuccess(String url, int byteRead, String s1, String filePath, boolean b) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onFileSuccess. status : " + byteRead + " msg : " + s1 + " filePath : " + filePath);
        ThreadPool.getInstance().submit(new HandleDownloadJob(this, filePath), null, Schedulers.io());
    }

    PemDownloadCallback(HttpsPemFileLoader loader, HttpsPemFileResponse response, String pemFolderPath) {
        this.loader = loader;
        this.response = response;
        this.pemFolderPath = pemFolderPath;
    }

    @Override
    public void onDownedLocal(String url, String s, boolean b) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onDownedLocal.");
    }

    @Override
    public void onDowning(String url) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onDowning.");
    }

    @Override
    public void onProgress(String url, long bytesRead, long total, boolean b) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onProgress. :bytesRead " + bytesRead + "contentLength " + total + "done " + b);
    }

    @Override
    public void onStart(String url) {
        LogUtils.log("TAG-HttpsPemFileLoader", "devuser-pemfile goDownLoadResource onStart.");
    }
}
