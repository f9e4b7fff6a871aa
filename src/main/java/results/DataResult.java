package results;

/**
 * Data loaded from the network or a cache, with the state of the load.
 */
public class DataResult<T> {

    /** Told the result of a load. */
    public interface Callback<T> {
        void onResult(DataResult<T> result);
    }

    private final T data;
    private final ResultState state;

    public DataResult(T data, ResultState state) {
        this.data = data;
        this.state = state;
    }

    public T getData() {
        return data;
    }

    /** The same as getData, for callers that read the responses. */
    public T getResponses() {
        return data;
    }

    public ResultState getState() {
        return state;
    }

    public boolean isSuccess() {
        return state != null && state.isSuccess();
    }

    public boolean isFromNetwork() {
        return state != null && state.getSource() == ResultState.SOURCE_NETWORK;
    }
}
