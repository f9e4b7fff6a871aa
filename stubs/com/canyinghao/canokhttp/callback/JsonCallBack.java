// Stand-in for CanOkHttp's JsonCallBack: parses the body with fastjson into the type argument of
// the subclass; doingInThread(result) runs on the worker thread, then onSuccess(result) on the main
// thread. A body that does not parse ends in onFailure(ERROR_PARSE, 0, message).
package com.canyinghao.canokhttp.callback;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonCallBack<T> extends CanSimpleCallBack {

    public void onSuccess(T result) {
    }

    public void doingInThread(T result) {
    }

    /** The T of the subclass, found on its generic superclass; Object when it is not known. */
    protected Type resultType() {
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) superType).getRawType();
                if (raw == JsonCallBack.class || raw == BaseJsonCallBack.class) {
                    Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                    return (arg instanceof Class || arg instanceof ParameterizedType) ? arg : Object.class;
                }
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }

    @Override
    public void handleBody(String body, boolean fromCache, Poster poster) {
        final T result;
        try {
            result = JSON.parseObject(body, resultType());
        } catch (final Exception e) {
            poster.post(() -> onFailure(CanOkHttp.ERROR_PARSE, 0, String.valueOf(e.getMessage())));
            return;
        }
        handleResult(result, poster);
    }

    /** Runs on the worker thread with the parsed result. */
    protected void handleResult(final T result, Poster poster) {
        doingInThread(result);
        poster.post(() -> onSuccess(result));
    }
}
