// Stand-in for CanOkHttp's CanSimpleCallBack: the results of one request, all on the main thread:
// onCache (stored copy), onResponse (body text), onFailure (errorType, code, message), and for file
// transfers onProgress / onFileSuccess. Every method does nothing unless overridden.
package com.canyinghao.canokhttp.callback;

public class CanSimpleCallBack {

    public void onCache(Object result) {
    }

    public void onResponse(Object result) {
    }

    /**
     * @param errorType one of CanOkHttp.ERROR_HTTP, ERROR_NETWORK, ERROR_PARSE
     * @param code      the HTTP status for ERROR_HTTP, else 0
     */
    public void onFailure(int errorType, int code, String msg) {
    }

    public void onProgress(long bytesRead, long contentLength, boolean done) {
    }

    public void onFileSuccess(int statusCode, String msg, String filePath) {
    }

    /** Body text arrives on the worker thread; the base posts it to onResponse. */
    public void handleBody(String body, boolean fromCache, Poster poster) {
        poster.post(() -> {
            if (fromCache) {
                onCache(body);
            } else {
                onResponse(body);
            }
        });
    }

    /** Posts work to the main thread unless the request was cancelled. */
    public interface Poster {
        void post(Runnable runnable);
    }
}
