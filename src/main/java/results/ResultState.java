package results;

/**
 * How a load ended: whether it succeeded and where its data came from (the source codes of
 * OposDozenDataResponse.DataType: 1 network, 2 local cache).
 */
public class ResultState {

    public static final int SOURCE_NETWORK = 1;

    private final boolean success;
    private final int source;

    private ResultState(boolean success, int source) {
        this.success = success;
        this.source = source;
    }

    public static ResultState create(boolean success, int source) {
        return new ResultState(success, source);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSource() {
        return source;
    }
}
