/*
 * Mutable error holder with a code and a message, which default to -1 and an empty string. The
 * MimoAdError constructor copies that error's code and message.
 */
package request.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class RequestError {

    public static final String DISPATCHER_ERROR_MESSAGE = "Dispatcher request exception";

    public static final String NO_NETWORK_MESSAGE = "no network";

    private int errorCode = -1;
    private String errorMessage = "";

    public RequestError() {
    }

    /**
     * FeedAdImpl builds its ERROR_2001 and ERROR_3000 failures this way; onAdLoadFailed then
     * receives the copied code and message.
     */
    public RequestError(MimoAdError mimoAdError){
        errorCode = mimoAdError.ERROR_CODE;
        errorMessage = mimoAdError.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
