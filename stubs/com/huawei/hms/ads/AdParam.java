// Stand-in for a Huawei ad request's parameters.
package com.huawei.hms.ads;

public class AdParam {
    /** Error code the stand-ins report: no ad available. */
    public static final int ERROR_CODE_NO_AD = 3;

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
