// Stand-in for the GDT (Tencent ads) error object handed to no-ad callbacks.
package com.qq.e.comm.util;

public class AdError {
    /** Code the stand-ins report: no ad is available. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad (ad SDK not present)");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
