/*
 * Runs the post-download handling of a certificate archive as a thread-pool job, passing the file
 * path plus the callback's response and folder to the loader.
 */
package com.welbeno.welsara.icartoon.utils.https;

import com.canyinghao.canokhttp.threadpool.Job;

class HandleDownloadJob implements Job<Boolean> {
    final PemDownloadCallback callback;
    final String filePath;

    @Override
    public Boolean run() {
        callback.loader.handleDownloadFile(callback.response, callback.pemFolderPath, filePath);
        return false;
    }

    HandleDownloadJob(PemDownloadCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }
}
