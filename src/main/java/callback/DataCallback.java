package callback;

/**
 * Callback of a data request; see {@link SimpleDataCallback}.
 */
public interface DataCallback<T> extends SimpleDataCallback<T> {
}
