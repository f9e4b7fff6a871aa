package callback;

/**
 * Result of a data request: the data with a status code and message, or a failure with its
 * type, code and message. onResult, onSuccess and onResponse are one result under three names:
 * onResult hands it to onSuccess and onSuccess to onResponse, so a callback overrides whichever
 * name it uses. Nothing is required; what is not overridden is ignored.
 */
public interface SimpleDataCallback<T> {

    default void onResult(T data, int code, String msg) {
        onSuccess(data, code, msg);
    }

    default void onSuccess(T data, int code, String msg) {
        onResponse(data, code, msg);
    }

    default void onResponse(T data, int code, String msg) {
    }

    default void onFailure(int errorType, int code, String msg) {
    }

    /** The request succeeded without data. */
    default void onEmptyResponse(Object data) {
    }
}
