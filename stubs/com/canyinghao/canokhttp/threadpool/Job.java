// Stand-in for CanOkHttp's Job: work run on the thread pool, returning a result.
package com.canyinghao.canokhttp.threadpool;

public interface Job<T> {

    T run();
}
