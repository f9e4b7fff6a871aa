// Stand-in for the bytedance mediation SDK: holds nothing, shows nothing.
package com.bytedance.msdk.api.v2;

public class GMMediationAdSdk {
    public static void setThemeStatus(int status) {
    }
}
