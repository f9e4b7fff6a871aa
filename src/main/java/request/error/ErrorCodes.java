/*
 * Shared constants: the 4000 and 5000 bounds of an error code range, and the null context message.
 */
package request.error;

public class ErrorCodes {

    public static final int ERROR_CODE_START = 4000;
    public static final int ERROR_CODE_END = 5000;

    public static final String CONTEXT_NULL_MESSAGE = "context is null";

}
