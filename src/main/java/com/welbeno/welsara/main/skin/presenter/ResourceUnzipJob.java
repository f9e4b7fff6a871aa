/*
 * Job that passes a downloaded archive path to the presenter's handleDownLoadFile, together with
 * the reply and directory held by the download callback.
 */
package com.welbeno.welsara.main.skin.presenter;

import com.canyinghao.canokhttp.threadpool.Job;

class ResourceUnzipJob implements Job<Boolean> {

    final String filePath;
    final ResourceDownloadCallback callback;

    ResourceUnzipJob(ResourceDownloadCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public Boolean run() {
        callback.presenter.handleDownLoadFile(callback.response, callback.localDir, filePath);
        return Boolean.FALSE;
    }

}
