// Stand-in for the Tencent (QQ connect) SDK handle; it connects to nothing.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, Object listener) {
        return false;
    }
}
