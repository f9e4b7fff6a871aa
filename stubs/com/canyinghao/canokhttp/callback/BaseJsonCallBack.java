// Stand-in for CanOkHttp's BaseJsonCallBack: a JsonCallBack that also turns the parsed result into
// R with transformResult on the worker thread, then calls onSuccess(result) and
// onTransformResult(r) on the main thread.
package com.canyinghao.canokhttp.callback;

public class BaseJsonCallBack<T, R> extends JsonCallBack<T> {

    public R transformResult(T result) {
        return null;
    }

    public void onTransformResult(R result) {
    }

    @Override
    protected void handleResult(final T result, Poster poster) {
        doingInThread(result);
        final R transformed = transformResult(result);
        poster.post(() -> {
            onSuccess(result);
            onTransformResult(transformed);
        });
    }
}
