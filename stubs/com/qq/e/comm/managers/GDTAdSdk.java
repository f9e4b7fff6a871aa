// Stand-in for the GDT (Tencent ads) SDK entry point: initializes nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
