package callback;

/**
 * Callback of a server response; see {@link SimpleDataCallback}.
 */
public interface ResponseCallback<T> extends DataCallback<T> {
}
