// Stand-in for CanOkHttp's FutureListener: receives a Job's result on the main thread.
package com.canyinghao.canokhttp.threadpool;

public interface FutureListener<T> {

    void onFutureDone(T result);
}
