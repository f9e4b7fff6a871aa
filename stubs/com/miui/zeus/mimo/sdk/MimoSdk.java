// Stand-in for the Xiaomi (mimo) ad SDK entry point: initializes nothing.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    public static void init(Context context) {
    }
}
