/*
 * Receives an upload's outcome: the local file path and its result, or the failure.
 */
package com.welbeno.welsara.utils.upload;

public interface UploadListener<T> {
    void onSuccess(String path, T result);

    void onFail(Throwable e);
}
