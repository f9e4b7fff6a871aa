/*
 * Reports the outcome of an ad request, with error code and message.
 */
package com.welbeno.welsara.icartoon.adsdk;

public interface AdResultListener {

    /**
     * callback for client
     */
    void onResult(int requestType, boolean success, int errorCode, String errorMsg);
}
