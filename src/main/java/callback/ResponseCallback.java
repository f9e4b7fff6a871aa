package callback;

/**
 * Callback of a server response; see {@link SimpleDataCallback}. A class, so that a callback
 * that overrides a step can still call the default one through super.
 */
public class ResponseCallback<T> implements DataCallback<T> {

    @Override
    public void onResult(T data, int code, String msg) {
        onSuccess(data, code, msg);
    }

    @Override
    public void onSuccess(T data, int code, String msg) {
        onResponse(data, code, msg);
    }

    @Override
    public void onResponse(T data, int code, String msg) {
    }

    @Override
    public void onFailure(int errorType, int code, String msg) {
    }

    @Override
    public void onEmptyResponse(Object data) {
    }

    /** The request succeeded without data; the same as onEmptyResponse. */
    public void onEmpty(Object data) {
        onEmptyResponse(data);
    }
}
