// Stand-in for CanOkHttp's OnDownPicListener: the outcome of one picture download, on the main thread.
package com.canyinghao.canokhttp.downpic;

public interface OnDownPicListener {

    void onSuccess(String filePath, long length);

    void onFail(String message);
}
