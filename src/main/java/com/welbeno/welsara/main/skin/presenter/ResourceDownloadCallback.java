/*
 * Receives download manager events for one skin archive. Progress and state events are only
 * logged. A failure posts a fail event for the theme through the presenter's
 * LoadingSkinInfoManager. A finished file is handed to ResourceUnzipJob, which calls back into the
 * presenter to verify the file and unpack it into localDir.
 */
package com.welbeno.welsara.main.skin.presenter;

import com.canyinghao.canokhttp.queue.CanFileGlobalCallBack;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.main.skin.http.CheckSkinResourceValidResponse;

import io.reactivex.schedulers.Schedulers;

import com.cytatro.utils.LogUtils;

/**
 * 文件下载回调
 */
class ResourceDownloadCallback implements CanFileGlobalCallBack {

    /**
     * Reply that started the download; it supplies the theme id for events, and the res code that
     * the file is checked against and that names the final folder.
     */
    final CheckSkinResourceValidResponse response;
    final SkinResourcePresenter presenter;
    /**
     * Directory the archive was downloaded into and is unpacked into; it ends with a separator
     * because the presenter appends names to it directly.
     */
    final String localDir;

    @Override
    public void onStart(String url) {
        LogUtils.d(presenter.tag, "goDownLoadResource onStart.");
    }

    ResourceDownloadCallback(SkinResourcePresenter presenter, CheckSkinResourceValidResponse response, String localDir) {
        this.presenter = presenter;
        this.response = response;
        this.localDir = localDir;
    }

    @Override
    public void onFailure(String url, int type, int code, String e) {
        LogUtils.d(presenter.tag, "goDownLoadResource onFailure. type : " + type + " code : " + code + "  e : " + e);
        this.presenter.loadingSkinInfoManager.postFailEvent(response.getRemoteSkinThemeBean().getSkin_theme_id()
                ,"下载失败。" + e);
    }

    @Override
    public void onDownedLocal(String oldPath, String newPath, boolean fromNet) {
        LogUtils.d(presenter.tag, "goDownLoadResource onDownedLocal.");
    }

    @Override
    public void onDowning(String url) {
        LogUtils.d(presenter.tag, "goDownLoadResource onDowning.");
    }

    @Override
    public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
        LogUtils.d(presenter.tag, "goDownLoadResource onProgress. :bytesRead " + bytesRead + "contentLength " + contentLength + "done " + done);
    }

    @Override
    public void onFileSuccess(String url, int stauts, String sss, String filePath, boolean isQuiet) {
        LogUtils.d(presenter.tag, "goDownLoadResource onFileSuccess. status : "
                + stauts + " msg : " + sss + " filePath : " + filePath);
        // Unpacking runs as a separate job on the RxJava io scheduler rather than inside this
        // callback; no listener is passed, so the job's result goes unused.
        ThreadPool.getInstance()
                .submit(new ResourceUnzipJob(this, filePath), null
                        , Schedulers.io());
    }
}
